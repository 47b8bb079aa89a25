/*
 * RTSP handler that carries commands over its own TCP socket with no read timeout, using port 554
 * when none is configured. Each packet gets the next sequence number and goes through the base
 * send(); a missing answer becomes an error response instead of null. start() sets
 * dummyPacketsSent so the base PLAY thread does not wait, runs the base DESCRIBE and SETUP, then
 * opens a SamsungTCPReader on the RTSP port plus two and sends it the session line ending in a
 * zero byte. For archive URLs, playStream sends a DCP play search before starting, and pauseStream
 * also closes the reader.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrConnection;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SamsungRTSPHandlerTCP extends SamsungRTSPHandlerSuper {

  private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPHandlerTCP";

  /**
   * This class's init fills this field, not the inherited socket field.
   */
  private Socket socket;
  private String host;
  private int rtspPort;
  private final SamsungDvrConnection samsungDvrConnection;
  /** The reader for the RTP data */
  protected SamsungTCPReader tcpReader = null;

  /**
   * setDatabaseProxyInformation must still be called before init, because init reads the host from
   * it.
   */
  public SamsungRTSPHandlerTCP(final SamsungDvrConnection samsungDvrConnection) {
    this.shutdown = false;
    this.logger = LogManager.getLogger(CLASS_NAME);
    this.samsungDvrConnection = samsungDvrConnection;
  }

  @Override
  public int init(final SamsungRTSPStreamSettings rtspSettings) {
    final int rc = 0;

    this.rtspSettings = rtspSettings;
    this.host = dataBaseProxyInformation.getHost();
    // -1 means no port is configured, so a setting of -1 connects to 554.
    this.rtspPort = (rtspSettings.getRTSPPort() != -1) ? rtspSettings.getRTSPPort() : 554;
    /* Search is the URL for playback */
    isArchivePlayback = this.rtspSettings.getRtspUrl().contains("search");

    try {
      this.socket = new Socket(this.host, this.rtspPort);
      // A timeout of 0 makes reads in send() block until data arrives or the peer closes, so
      // SocketTimeoutException does not occur.
      this.socket.setSoTimeout(0);

      this.inputStream = socket.getInputStream();
      this.outputStream = socket.getOutputStream();
    } catch (final UnknownHostException ex) {
      /* return exception */
      logger.error("Error creating socket for " + this + " : " + ex.getMessage());
      return DMConstantsIntf.ERR_CM_NETWORK;
    } catch (final IOException ex) {
      /* return exception */
      logger.error("Error creating socket for " + this + " : " + ex.getMessage());
      return DMConstantsIntf.ERR_CM_NETWORK;
    }

    // Always 0 here; the failure paths return earlier.
    return rc;
  }

  @Override
  public void shutdown() {
    /* Call super shutdown for tear down */
    super.shutdown();
    // Set after the teardown call. From then on send() returns null before writing anything.
    shutdown = true;
  }

  @Override
  public SamsungRTSPResponse sendRTSPPacket(final SamsungRTSPRequest request) {

    /* Raw answer bytes */
    byte[] response = null;
    /* Parsed answer */
    SamsungRTSPResponse packetResponse = null;
    int errorCode;

    /* Increment sequence number */
    request.setSequenceNumber(this.sequenceNumber++);

    /* Send data via socket. As over UDP, no answer is read to a TEARDOWN: reads never time out */
    if ((response = send(request.serialize(), request.isSuppressError(), request.getCommand() != 13)) != null) {
      packetResponse = new SamsungRTSPResponse(response);
    } else {
      final String errorMessage = "response is null for " + toString();
      logger.error(errorMessage);
      errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
      // Because an error response is returned instead of null, the base sendRTSPRequest does not
      // throw for this handler, and callers see ERR_CM_TCP_NOT_REACHABLE through getErrorCode.
      return new SamsungRTSPResponse(errorCode);
    }

    return packetResponse;
  }


  @Override
  public int start(final int channelNumber) {
    int errorCode = 0;

    /* Over TCP no dummy packets are needed, so the PLAY request may be sent right away */
    dummyPacketsSent = true;

    // A nonzero result from the base sequence skips opening the data connection.
    errorCode = super.start(channelNumber);

    if (errorCode != 0) {
      return errorCode;
    }

    /* Send the session, terminated by a zero byte, over the TCP data connection before video is received */
    try {
      // For example, session "12345" gives the 14 bytes "Session: 12345" followed by one zero
      // byte.
      final String session = "Session: " + sessionID;
      final ByteArrayOutputStream completeSession = new ByteArrayOutputStream();
      completeSession.write(session.getBytes());
      completeSession.write(0);

      // The data connection uses the RTSP port plus two, so 554 leads to 556.
      this.tcpReader = new SamsungTCPReader(samsungDvrConnection, host, this.rtspPort + 2);
      this.tcpReader.init(16384, 5000, true);
      logger.info("TCP ports '" + this.tcpReader.getPort() + "' and '" + this.tcpReader.getSocket().getRemoteSocketAddress() + "' opened for " + samsungDvrConnection);
      this.tcpReader.send(completeSession.toByteArray());
    } catch (final Exception ex) {
      logger.warn("Exception while starting RTSP stream for " + this + " : " + ex.getMessage());
      // Any failure while opening the reader or sending the session is reported as
      // ERR_SSL_UNKNOWN.
      errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }
    return errorCode;
  }

  @Override
  public int playStream(final long timestamp, final int channelNumber, final boolean playBackwards, final int speed, final int bandwidthInKbps) {
    int errorCode = 0;
    if (isArchivePlayback) {
      final Date time = new Date(timestamp);
      // Fallback of 16 used when the encoder count cannot be read from the DCP describe answer.
      int maxNumberOfVideoSources = 16;
      try {
        final String describeResponse = dataBaseProxyInformation.getDcpDescribeResponse();
        final String encoderNumber = DCPHandler.readParameterFromDescribeResponse(describeResponse, "encoder_number");
        final String[] parts = encoderNumber.split(":");
        // Uses the last colon-separated part, so "x:8" gives 8.
        maxNumberOfVideoSources = Integer.parseInt(parts[parts.length - 1]);
      } catch (final TalraTorException talraTorException) {
        logger.warn("Problems while reading number of encoders, fallback is " + maxNumberOfVideoSources, talraTorException);
      }
      try {
        // The DCP play search is sent before the RTSP start. If it throws, start is not called and
        // the exception's error code is returned.
        dcpHandler.sendPlaySearch(playBackwards, speed, time, new int[]{channelNumber}, maxNumberOfVideoSources, bandwidthInKbps);
        errorCode = start(channelNumber);
      } catch (final TalraTorException talraTorException) {
        logger.error(talraTorException, talraTorException);
        errorCode = talraTorException.getErrorCode();
      }
    }
    return errorCode;
  }

  /**
   * The reader is closed and dropped, so the next start() opens a new one.
   */
  @Override
  public void pauseStream() {
    super.pauseStream();
    if (tcpReader != null) {
      tcpReader.shutdown();
      tcpReader = null;
    }
  }

}
