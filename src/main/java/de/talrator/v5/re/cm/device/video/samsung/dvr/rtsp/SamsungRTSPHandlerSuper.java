/*
 * Abstract RTSP client for a Samsung DVR that opens a socket, runs the DESCRIBE, SETUP and PLAY
 * sequence, and tears down or pauses the stream. Every request goes through sendRTSPRequest, which
 * stamps the current session ID and passes the request to the subclass's sendRTSPPacket;
 * subclasses typically reach the network through send(), which writes raw bytes and reads until
 * the answer is complete. start() keeps the session ID and server port from the answers and starts
 * a thread that sends PLAY only after dummyPacketsSent becomes true. Call
 * setDatabaseProxyInformation before init, and init before any request, because the host and
 * socket streams come from them.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPConstantsIntf;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungDescribeRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPauseRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPlayRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungSetupRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungTeardownRequest;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public abstract class SamsungRTSPHandlerSuper implements SSLConstantsIntf, RTSPConstantsIntf {

  /** logger */
  protected Logger logger = null;

  /**
   * Once true, send() returns null without writing, and an exception raised after that point also
   * yields null without logging.
   */
  protected boolean shutdown = false;
  protected SamsungRTSPStreamSettings rtspSettings;
  /**
   * Null until the DESCRIBE answer. After that, sendRTSPRequest copies it onto every request, and
   * a SETUP answer replaces it only when it carries one.
   */
  protected String sessionID;
  protected static final String CONTENT_LENGTH = "content-length:";
  /**
   * The TCP subclass stamps this on each packet and then increments it, so numbering starts at 1.
   */
  protected int sequenceNumber = 1;

  protected boolean printDebug;
  protected String authorization; // Authorization pass phrase
  private int firstServerPort;
  /**
   * Volatile because the PLAY thread created in start() polls it while another thread sets it.
   */
  protected volatile boolean dummyPacketsSent = false;
  protected DCPHandler dcpHandler;
  protected boolean isArchivePlayback;
  /**
   * Taken from the width_height pair in the DESCRIBE answer; stays 0 if that answer's data is
   * null.
   */
  private int width;
  private int height;

  /** Socket streams */
  protected OutputStream outputStream = null;
  protected InputStream inputStream = null;
  protected DatabaseProxyInformation dataBaseProxyInformation;
  protected Socket socket = null;
  protected String lineDelimiter = "\r\n";

  /**
   * Returns 0 on success, ERR_SSL_UNKNOWN when no proxy information was set, and
   * ERR_CM_RTSP_NOT_REACHABLE when the connection or its streams cannot be opened.
   */
  public int init(final SamsungRTSPStreamSettings rtspSettings) {
    if (dataBaseProxyInformation == null) {
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    String host = dataBaseProxyInformation.getHost();
    int rtspPort = rtspSettings.getRTSPPort();
    try {
      socket = new Socket(host, rtspPort);
      // With a nonzero timeout, a blocked read in send() throws SocketTimeoutException, and send()
      // turns that into a null result.
      socket.setSoTimeout(rtspSettings.getTimeOut());
    } catch (Exception e) {
      logger.error("Cannot connect to " + host + ":" + rtspPort, e);
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
    }

    try {
      inputStream = socket.getInputStream();
      outputStream = socket.getOutputStream();
    } catch (Exception e) {
      logger.error("Cannot get streams from socket", e);
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
    }

    return 0;
  }


  public abstract SamsungRTSPResponse sendRTSPPacket(final SamsungRTSPRequest request);

  public abstract int playStream(final long timestamp, final int channelNumber, final boolean playBackwards, final int speed, final int bandwidthInKbps);

  /**
   * A null packet response becomes a TalraTorException with ERR_SSL_TCP_NOT_REACHABLE. A response
   * carrying an RTSP error status is returned unchanged for the caller to check.
   */
  public SamsungRTSPResponse sendRTSPRequest(final SamsungRTSPRequest request) throws TalraTorException {
    SamsungRTSPResponse packetResponse;

    if (sessionID != null) {
      request.setSessionID(sessionID);
    }

    request.init();

    /* Print all details for debugging */
    if (printDebug) {
      logger.info("Request:\r\n" + request.getData());
    }
    packetResponse = sendRTSPPacket(request);
    if (packetResponse == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, "No RTSP answer received for url " + request.getUrl());
    }

    return packetResponse;
  }


  /**
   * A null argument keeps the current pass phrase rather than clearing it.
   */
  public void replaceAuthorization(String authorization) {
    if (authorization != null) {
      this.authorization = authorization;
    }
  }

  /**
   * Returns 0 after a successful SETUP, ERR_CM_RTSP_UNAUTHORIZED on a 401 to DESCRIBE, the raw
   * RTSP status for other DESCRIBE failures, and ERR_CM_RTSP_REQUEST_FAILED when SETUP fails or an
   * unexpected exception occurs. The PLAY result never reaches the return value because PLAY runs
   * on a separate thread.
   */
  public int start(final int channelNumber) {
    int errorCode = 0;

    try {
      final String rtspUrl = rtspSettings.getRtspUrl();
      SamsungRTSPResponse response = null;
      final SamsungDescribeRequest describeReq = new SamsungDescribeRequest();
      describeReq.init(rtspUrl, rtspSettings);
      if (authorization != null) {
        describeReq.setPassPhrase(authorization);
      }
      describeReq.setParameter("Accept:", "application/sdp, application/rtsl");
      response = sendRTSPRequest(describeReq);

      if (rtspSettings.isPrintDebug()) {
        logger.info("Answer to RTSP DESCRIBE: " + response.getData());
      }
      /* Get session id */
      sessionID = response.getSessionID();

      errorCode = response.getErrorCode();
      if (errorCode == RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()) {
        return DMConstantsIntf.ERR_CM_RTSP_UNAUTHORIZED;
      } else if (errorCode != RTSPStatusCode.RTSP_OK.getStatusCode()) {
        logger.error("Error while first RTSP request. errorCode: " + errorCode);
        return errorCode;
      }

      final String describeResponse = response.getData();
      if (describeResponse != null) {
        // The greedy printable run stays on one line and backtracks to the last blank before a
        // digits_digits pair. For example, "m=video 0 RTP/AVP 96 704_480" yields width 704 and
        // height 480.
        final String regex = "m=video[\\p{Print}]+[\\p{Blank}]([\\p{Digit}]+)_([\\p{Digit}]+)";
        String result1 = "";
        String result2 = "";

        Matcher matcher = Pattern.compile(regex).matcher(describeResponse);
        if (matcher.find()) {
          result1 = matcher.group(1);
          result2 = matcher.group(2);
        }
        // With no match both strings stay empty, parseInt throws NumberFormatException, and the
        // generic catch returns ERR_CM_RTSP_REQUEST_FAILED before SETUP is sent.
        width = Integer.parseInt(result1);
        height = Integer.parseInt(result2);
      }

      final SamsungSetupRequest setupReq = new SamsungSetupRequest();
      setupReq.init(rtspUrl, rtspSettings, false);
      if (authorization != null) {
        setupReq.setPassPhrase(authorization);
      }
      response = sendRTSPRequest(setupReq);

      if (rtspSettings.isPrintDebug()) {
        logger.info("Answer to RTSP SETUP (Video): " + response.getData());
      }

      errorCode = response.getErrorCode();
      if (errorCode != RTSPStatusCode.RTSP_OK.getStatusCode()) {
        logger.error("Setting up stream failed with errorCode: " + errorCode);
        return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
      }

      if (response.getSessionID() != null) {
        sessionID = response.getSessionID();
      }

      // Integer.MIN_VALUE means the answer named no server port, so the previous value is kept (0
      // if never set).
      if (response.getFirstServerPort() != Integer.MIN_VALUE) {
        firstServerPort = response.getFirstServerPort();
      }

      /* The PLAY request is sent from a separate thread once the dummy packets have been sent */
      new Thread(new Runnable() {
        @Override
        public void run() {
          // No PLAY is sent from this thread for archive playback.
          if (!isArchivePlayback) {
            /* Create request object */
            SamsungPlayRequest playReq = new SamsungPlayRequest();
            playReq.init(rtspUrl, rtspSettings);
            if (authorization != null) {
              playReq.setPassPhrase(authorization);
            }

            // Polls every 10 ms until setDummyPacketsSent(true) is called. An interrupt is only
            // logged and does not end the wait.
            while (!dummyPacketsSent) {
              try {
                Thread.sleep(10);
              } catch (InterruptedException ex) {
                logger.info("Exception ");
              }
            }

            try {
              SamsungRTSPResponse response = sendRTSPRequest(playReq);
              if (rtspSettings.isPrintDebug()) {
                logger.info("Answer to RTSP PLAY: " + response.getData());
              }

              int errorCode = 0;
              // A failed PLAY is only logged, because start() has usually returned by the time
              // this runs.
              if ((errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK.getStatusCode()) {
                logger.error("Starting stream failed with errorCode: " + errorCode);
              }
            } catch (TalraTorException ex) {
              logger.error(ex, ex);
            }
          }
        }
      }, toString()).start();
    } catch (TalraTorException ex) {
      logger.error("Exception while setting up RTSP stream: " + ex.getMessage(), ex);
      return ex.getErrorCode();
    } catch (Exception ex) {
      logger.error("Exception while setting up RTSP stream: " + ex.getMessage(), ex);
      return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
    }

    // By this point errorCode holds the SETUP status that already passed the OK check, so the
    // normal path maps 200 to 0.
    errorCode = errorCode == RTSPStatusCode.RTSP_OK.getStatusCode() ? 0 : errorCode;
    return errorCode;
  }


  public void setDCPHandler(final DCPHandler dcpHandler) {
    this.dcpHandler = dcpHandler;
  }

  /**
   * Sends TEARDOWN and only logs failures; it does not set the shutdown flag.
   */
  public void shutdown() {
    try {
      final SamsungTeardownRequest teardownReq = new SamsungTeardownRequest();
      teardownReq.init(rtspSettings.getRtspUrl(), rtspSettings);
      if (authorization != null) {
        teardownReq.setPassPhrase(authorization);
      }
      sendRTSPRequest(teardownReq);
    } catch (Exception ex) {
      logger.error("Exception while tearing down stream: " + rtspSettings.getRtspUrl());
    }
  }


  public int getFirstServerPort() {
    return firstServerPort;
  }

  public void setDummyPacketsSent(final boolean dummyPacketsSent) {
    this.dummyPacketsSent = dummyPacketsSent;
  }

  public boolean isDummyPacketsSent() {
    return dummyPacketsSent;
  }

  public void setDatabaseProxyInformation(final DatabaseProxyInformation databaseProxyInformation) {
    this.dataBaseProxyInformation = databaseProxyInformation;
  }

  /**
   * Errors from PAUSE are logged and not reported to the caller.
   */
  public void pauseStream() {
    SamsungPauseRequest pauseRequest = new SamsungPauseRequest();
    pauseRequest.init(rtspSettings.getRtspUrl(), rtspSettings);
    pauseRequest.setPassPhrase(authorization);
    try {
      sendRTSPRequest(pauseRequest);
    } catch (TalraTorException ex) {
      logger.error(ex, ex);
    }
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  /**
   * Writes data and, if readAnswer is set, gathers chunks until one of these holds: a chunk
   * contains "unauthorized", the body reaches Content-Length, or, when no length was seen, the
   * buffer ends with CRLF CRLF or CRLF NUL. It returns the bytes gathered, null on shutdown,
   * timeout or logged error, and a made-up 200 OK when errors are suppressed.
   */
  protected byte[] send(final byte[] data, final boolean supressError, final boolean readAnswer) {
    int len = 0;
    final int bufferSize = 4096;

    ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);
    byte[] buffer = new byte[bufferSize];
    int contentLength = -1;
    int startPos = -1;
    int startOfContent = -1;
    long bytesOfContentRead = 0;

    if (shutdown) {
      return null;
    }

    try {
      /* Log the time for exceptional error cases */
      long timeRequestSent = System.currentTimeMillis();

      outputStream.write(data);
      outputStream.flush();

      final long now = System.currentTimeMillis();
      // Only logs a warning when write plus flush took longer than 10 seconds.
      if (now > (timeRequestSent + 10000)) {
        logger.warn("Long delay while sending RTSP request: " + (now - timeRequestSent) + "ms.");
      }

      // read() returns -1 at end of stream, which ends the loop with whatever was gathered. When
      // readAnswer is false, the loop is skipped and an empty array is returned.
      while (readAnswer && (len = inputStream.read(buffer, 0, buffer.length)) > 0) {
        if (len > 0) {
          baos.write(buffer, 0, len);
          // The chunk is lowercased so the lowercase CONTENT_LENGTH matches any letter case in the
          // header.
          String tmp = new String(buffer, 0, len).toLowerCase();
          if (tmp.toLowerCase().indexOf("unauthorized") != -1) {
            break;
          }

          if (tmp.indexOf(CONTENT_LENGTH) != -1) {
            startPos = tmp.indexOf(CONTENT_LENGTH) + CONTENT_LENGTH.length();
            // Both searches look only within this chunk. For example, if a 120-byte chunk has CRLF
            // CRLF starting at index 97, then startOfContent is 101 and 19 body bytes are counted.
            startOfContent = tmp.indexOf(lineDelimiter + lineDelimiter) + lineDelimiter.length() + lineDelimiter.length();
            bytesOfContentRead = len - startOfContent;

            try {
              // The value runs from the end of the header name to the next CRLF after it.
              contentLength = Integer.parseInt(tmp.substring(startPos, tmp.indexOf(lineDelimiter, startPos)).trim());
            } catch (final NumberFormatException nfe) {
              logger.error("Can't convert content-length into number: " + nfe.getMessage(), nfe);
            }
          } else {
            // After the length header has been seen, every later chunk counts fully as body.
            bytesOfContentRead = (startPos != -1) ? bytesOfContentRead + len : bytesOfContentRead;
          }

          /* Reading of large data / snapshots necessary - as known contentLength */
          if ((startPos != -1 && bytesOfContentRead >= contentLength) ||
              /* OR Reading short messages (no big data, no content-length)
               * has \r\n\r\n at the end */
              (baos.toString().endsWith(lineDelimiter + lineDelimiter) && startPos == -1) ||
              /* OR the response is terminated with \r\n and \0 w/o any other
              * information */
              (baos.toString().endsWith(lineDelimiter + "\0") && startPos == -1)) {
            // With Content-Length 19 and 19 body bytes counted, 19 >= 19 ends reading. If the
            // length failed to parse, contentLength stays -1 and this check ends reading at once.
            break;
          }

        }
      }

      return baos.toByteArray();
    } catch (SocketTimeoutException ste) {
      // Falls through to the final return null.
      logger.warn("SOTimeout reached. Aborting RTSPHandler.");
    } catch (Exception e) {
      if (shutdown) {
        return null;
      }

      if (!supressError) {
        logger.error("Exception writing to network. Port: " + rtspSettings.getRTSPPort(), e);
      } else {
        logger.info("Auto-generated RTSP answer cause Arecont don't send one.");
        // The caller then treats the request as answered with status 200.
        return "RTSP/1.0 200 OK\r\n\r\n".getBytes();
      }
    }

    return null;
  }

}
