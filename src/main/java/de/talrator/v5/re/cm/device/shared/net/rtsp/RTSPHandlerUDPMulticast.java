package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.SetupRequest;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpRTPReaderMulticast;
import de.talrator.v5.shared.Basic;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * RTSPRequestHandler for transport protocol UDP Multicast.
 */
public class RTSPHandlerUDPMulticast extends RTSPHandlerSuper {

  /**
   * Used only as the logger name, so it must match the class's fully qualified name.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerUDPMulticast";
  /**
   * Lock for the public send; a request and its response are handled as one unit on this socket.
   */
  private final Object sendSemaphore = new Object();
  protected OutputStream outStream = null;
  protected InputStream inStream = null;
  protected Socket socket = null;
  protected String lineDelimiter = null;
  /** Send requests */
  private long sentRequests = 0L;
  /** Send bytes */
  private long sentBytes = 0L;
  /** Received responses */
  private long receivedResponses = 0L;
  /** Received bytes */
  private long receivedBytes = 0L;
  private UdpRTPReaderMulticast udpRTPReaderAudio = null;
  private UdpRTPReaderMulticast udpRTPReaderMetadata = null;
  protected UdpRTPReaderMulticast udpRTPReader = null;
  private String multicastAdress;
  private int[] multicastPort;
  private int multicastClientPort;
  private int[] multicastPortAudio;
  private String multicastAdressAudio;
  private String multicastAdressMetadata;
  private int[] multicastPortMetadata;

  /**
   * Constructor.
   */
  public RTSPHandlerUDPMulticast() {
    super();
    shutdown = false;

    logger = LogManager.getLogger(CLASS_NAME);
  }

  @Override
  public int init(final RTSPStreamSettings rtspSettings) {
    if (rtspSettings == null) {
      // -21601 is returned for every invalid argument here and in the other init overloads.
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.rtspSettings = rtspSettings;

    this.callback = rtspSettings.getCallback();
    this.audioHandlerCallback = rtspSettings.getAudioHandlerCallback();
    this.metadataHandlerCallback = rtspSettings.getMetadataHandlerCallback();
    this.networkParameter = rtspSettings.getNetworkParameter();
    this.printDebug = rtspSettings.isPrintDebug();
    this.isAudioEnabled = rtspSettings.isIsAudioEnabled();
    this.isMetadataEnabled = rtspSettings.isMetadataEnabled();

    this.basicAuthenticationDisabled = rtspSettings.isBasicAuthenticationDisabled();

    if ((this.networkParameter == null) || (this.callback == null)) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    // The delimiter bytes come from the network parameter and are decoded with the platform
    // default charset.
    return init(this.networkParameter.getHost(),
                this.rtspSettings.getRTSPPort(),
                new String(this.networkParameter.getHttpSingleLineDelimitter()), rtspSettings.getTimeOut());
  }

  /**
   * Initializes the object; connects to the target system.
   * 
   * @param host
   *          host to connect
   * @param port
   *          port on client
   * @return 0 on success or a negative error code otherwise
   */
  public int init(final String host, final int port) {
    // Defaults to "\r\n" as the line delimiter.
    return init(host, port, "\r\n");
  }

  /**
   * Initializes the object; connects to the target system.
   * 
   * @param host
   *          host to connect
   * @param port
   *          port on client
   * @param sDelim
   *          SingleLine delimiter
   * @return 0 on success or a negative error code otherwise
   */
  public int init(final String host, final int port, final String sDelim) {
    // Defaults to a 10000 ms read timeout.
    return init(host, port, sDelim, 10000);
  }

  /**
   * Initializes the object; connects to the target system.
   * 
   * @param host
   *          host to connect
   * @param port
   *          port on client
   * @param sDelim
   *          SingleLine delimiter
   * @param timeOut
   *          The timeout for the socket
   * @return 0 on success or a negative error code otherwise
   */
  @SuppressFBWarnings(value = { "UNENCRYPTED_SOCKET" }, justification = "No encryption possible for RTSP 1.")
  public int init(final String host, final int port, final String sDelim, final int timeOut) {
    // Valid ports are 1 to 65535.
    if ((host == null) || (port <= 0) || (port > 65535) || (sDelim == null)) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    lineDelimiter = sDelim;

    try {
      socket = new Socket(host, port);
      socket.setSoTimeout(timeOut);
      // Both socket buffers are 256 KB (262144 bytes).
      socket.setReceiveBufferSize(262144);
      socket.setSendBufferSize(262144);
      logger.info(Basic.generateIndentedMultiLineLog(new String[] {"   Socket            : [" + socket + "]",
                                                     "   SoTimeout         : [" + socket.getSoTimeout() + "]",
                                                     "   ReceiveBufferSize : [" + socket.getReceiveBufferSize() + "]"}));
    }
    catch (Exception e) {
      logger.error("Cannot connect to " + host + ":" + port, e);
      // -21662 means a network error, both for connect failures and for stream failures below.
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE; // Networkerror
    }

    try {
      inStream = socket.getInputStream();
      outStream = socket.getOutputStream();
    }
    catch (Exception e) {
      logger.error("Cannot get streams from socket", e);
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE; // Networkerror
    }

    return 0;
  }

  @Override
  public void shutdown() {
    // Repeated calls do nothing once the flag is set.
    if (shutdown) {
      return;
    }

    // The RTP readers are stopped before the base class shuts down and before the control socket
    // closes.
    if (udpRTPReader != null) {
      udpRTPReader.shutdown();
      udpRTPReader = null;
    }
    if (udpRTPReaderAudio != null) {
      udpRTPReaderAudio.shutdown();
      udpRTPReaderAudio = null;
    }
    if (udpRTPReaderMetadata != null) {
      udpRTPReaderMetadata.shutdown();
      udpRTPReaderMetadata = null;
    }

    super.shutdown();

    // The flag is set before the streams close, so a send blocked on them returns an empty answer
    // instead of logging an error.
    shutdown = true;

    try {
      if (inStream != null) {
        inStream.close();
      }
      if (outStream != null) {
        outStream.close();
      }
      if (socket != null) {
        try {
          socket.close();
        }
        catch (Exception e) {
          logger.error("Cannot close socket", e);
        }
        socket = null;
      }
    }
    catch (Exception e) {
      logger.error("Exception closing stream", e);
    }
  }

  /**
   * Starts the multicast RTP readers for video and, if enabled, audio and metadata.
   * @return 0
   */
  @Override
  public int start() {
    // Needs a prior SETUP response: multicastPort and, when enabled, the audio and metadata ports
    // must be set or indexing them fails.
    super.start();
    udpRTPReader = new UdpRTPReaderMulticast(callback, multicastAdress,
                                             multicastPort[0], networkParameter.getLocalServerAddress());
    // 512 KB receive buffer
    udpRTPReader.init(524288,
                      networkParameter.getSoTimeout(), true);

    if (isAudioEnabled) {
      udpRTPReaderAudio = new UdpRTPReaderMulticast(audioHandlerCallback, multicastAdressAudio,
                                                    multicastPortAudio[0], networkParameter.getLocalServerAddress());
      // 512 KB receive buffer
      udpRTPReaderAudio.init(524288, 5000, true);
    }
    if (isMetadataEnabled) {
      udpRTPReaderMetadata = new UdpRTPReaderMulticast(metadataHandlerCallback, multicastAdressMetadata,
                                                       multicastPortMetadata[0], networkParameter.getLocalServerAddress());
      // 512 KB receive buffer
      udpRTPReaderMetadata.init(524288, 10000, true);
    }

    return 0;
  }

  @Override
  public void run() {
  }

  /**
   * Sends a message via the socket.
   * 
   * @param data
   *          message to send
   * @param suppressError
   * @return answer
   */
  public byte[] send(final byte[] data, final boolean suppressError) {
    // Only this overload takes the lock.
    synchronized (sendSemaphore) {
      return send(data, suppressError, true);
    }
  }

  /**
   * @param delimiter
   */
  public void setLineDelimiter(final String delimiter) {
    lineDelimiter = delimiter;
  }

  /**
   * @return Statistics
   */
  public final String getStatistics() {
    return "Send requests/bytes: " + sentRequests + "/" + sentBytes + ", " +
      "Received responses/bytes: " + receivedResponses + "/" + receivedBytes;
  }

  /**
   * Sends packet UDP RTSPResponse received.
   * 
   * @param request
   *          request
   * @return response
   */
  @Override
  protected RTSPResponse sendRTSPPacket(final RTSPRequest request) {
    final RTSPRequest packet = request;
    boolean readAnswer = true;
    byte[] response;

    // Post-increment: the request gets the current number and the counter moves on.
    packet.setSequenceNumber(sequenceNumber++);

    if (request.getCommand() == 13) {
      readAnswer = false;
    }

    // The client port learned from the command-5 response is inserted here, so that response must
    // arrive before any SETUP.
    if ((request.getCommand() == 11) && (request instanceof SetupRequest)) {
      ((SetupRequest) request).setMulticastClientPort(multicastClientPort);
    }

    if ((response = send(packet.serialize(), packet.isSuppressError(), readAnswer)).length != 0) {
      RTSPResponse packetResponse = new RTSPResponse(response, rtspSettings);

      if (request.getCommand() == 5) {
        multicastClientPort = packetResponse.getMulticastClientPort();
      }

      // SETUP responses fill the audio, metadata or video target according to the request's flags.
      // An address is replaced only when the response carries one, so an earlier address is kept
      // otherwise.
      if (request.getCommand() == 11) {
        if (packet.isAudioSetup) {
          if (packetResponse.getMulticastAddress() != null) {
            multicastAdressAudio = packetResponse.getMulticastAddress();
          }
          multicastPortAudio = packetResponse.getMulticastPort();
        } else if (packet.isMetadataSetup) {
          if (packetResponse.getMulticastAddress() != null) {
            multicastAdressMetadata = packetResponse.getMulticastAddress();
          }
          multicastPortMetadata = packetResponse.getMulticastPort();
        } else {
          if (packetResponse.getMulticastAddress() != null) {
            multicastAdress = packetResponse.getMulticastAddress();
          }
          multicastPort = packetResponse.getMulticastPort();
        }
      }

      return packetResponse;
    }

    if (!readAnswer) {
      return new RTSPResponse(0);
    }

    // Sends error
    String errorMessage = "response is null for " + this;
    logger.error(errorMessage);
    final int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
    // An empty answer to a request that expects one reaches the callback as error -21656.
    callback.onNetworkError(errorCode);

    return new RTSPResponse(errorCode);
  }

  /**
   * Not used in UDPMulticast H264.
   * 
   * @param receiverReport
   *          Receiver Report
   * @return error code
   * 
   */
  @Override
  public int sendReceiverReportVideo(final byte[] receiverReport) {
    // Not used
    return 0;
  }

  /**
   * Not used in UDP H264.
   * 
   * @param receiverReport
   *          Receiver Report
   * @return error code
   * 
   */
  @Override
  public int sendReceiverReportAudio(final byte[] receiverReport) {
    // Not used
    return 0;
  }

  /**
   * Not used in UDP H264.
   *
   * @param receiverReport
   *          Receiver Report
   * @return error code
   *
   */
  @Override
  public int sendReceiverReportMetadata(final byte[] receiverReport) {
    // Not used
    return 0;
  }

  /**
   * @param  audioData RtpPacket
   * @return error code
   */
  @Override
  public int sendRTPPacket(RtpSenderPacket audioData) {
    //Not supported
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Sends a message via the socket.
   * 
   * @param data
   *          message to send
   * @param supressError
   *          suppress errors
   * @param readAnswer
   *          Try to read the answer
   * @return answer
   */
  private byte[] send(final byte[] data, final boolean supressError, final boolean readAnswer) {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
    final byte[] buffer = new byte[4096];
    int len;
    int contentLength = -1;
    int startPos = -1;
    long bytesOfContentRead = 0;

    // After shutdown nothing is written and an empty answer is returned.
    if (shutdown) {
      return new byte[0];
    }

    try {
      final long timeRequestSent = System.currentTimeMillis();

      outStream.write(data);
      outStream.flush();

      sentRequests++;
      if (data != null) {
        sentBytes += data.length;
      }
      
      final long now = System.currentTimeMillis();
      // Only a warning: a write taking over 10 s is logged but still treated as sent.
      if (now > (timeRequestSent + 10000L)) {
        logger.warn("Long delay while sending RTSP request: " + (now - timeRequestSent) + "ms.");
      }

      // if no valid answer is found or the content is not completely read, the routine
      // will continue until the responce (including the content) is completely read
      while (readAnswer && (len = inStream.read(buffer, 0, buffer.length)) > 0) {
        if (len > 0) {
          // received data
          receivedResponses++;
          receivedBytes += len;

          baos.write(buffer, 0, len);

          // Only the current chunk is lowercased, so header names match in any case but a header
          // split across two reads is not found.
          final String tmp = new String(buffer, 0, len).toLowerCase();

          // after receiving a 'Unauthorized', leave the loop to not try to read more data
          if (tmp.toLowerCase().contains("unauthorized")) {
            break;
          }
          else if (tmp.contains("content-length:")) {
            // first block with a content
            startPos = tmp.indexOf("content-length:") + "content-length:".length();
            // Example: in a 200-byte chunk with the blank line at index 150 and "\r\n", content
            // starts at 154, so 46 content bytes are counted.
            bytesOfContentRead = contentBytesRead(baos); // start of content

            try {
              contentLength =
                Integer.parseInt(tmp.substring(startPos, tmp.indexOf(lineDelimiter, startPos)).trim());
            }
            catch (NumberFormatException nfe) {
              // contentLength stays -1, so the completion check below ends the loop at once.
              logger.error("Can't convert content-length into number: " + nfe.getMessage(), nfe);
            }
          }
          else {
            // following block with/without a content
            // could be that content-length != full content => wait for the remaining content
            bytesOfContentRead = (startPos != -1) ? contentBytesRead(baos) : bytesOfContentRead;
          }
          // detect whether the response is complete
          if ((startPos != -1) && (bytesOfContentRead >= contentLength)) {
            // call back loop if all content has been read or
            // if it's the last block containg the content
            break;
          }
          else if (baos.toString().endsWith(lineDelimiter + lineDelimiter) && (startPos == -1)) {
            // last frame is empty: only header (for OPTION requests for example)
            break;
          }
        }
      }

      return baos.toByteArray();
    }
    catch (SocketTimeoutException ste) {
      logger.warn("SOTimeout reached. Aborting RTSPHandler.");
      return new byte[0];
    }
    catch (Exception e) {
      if (shutdown) {
        return new byte[0];
      }

      if (!supressError) {
        logger.error("Exception writing to network", e);
        return new byte[0];
      }
      else {
        /*
         * The camera discard the close teardown calls => auto-generated answer
         */
        logger.info("Auto-generated RTSP answer cause Camera didn't send one.");
        // A synthetic success answer is returned when the caller asked for errors to be
        // suppressed.
        return "RTSP/1.0 200 OK\r\n\r\n".getBytes();
      }
    }
  }

  private long contentBytesRead(final ByteArrayOutputStream baos) {
    final int endOfHeader = baos.toString().indexOf(lineDelimiter + lineDelimiter);
    return (endOfHeader == -1) ? -1L
      : (baos.size() - endOfHeader - lineDelimiter.length() - lineDelimiter.length());
  }

}
