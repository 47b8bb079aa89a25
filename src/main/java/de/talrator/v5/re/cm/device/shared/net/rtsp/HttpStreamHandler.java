/*
 * Opens an HTTP server-push stream and forwards each chunk read from it to an
 * HttpStreamListenerIntf. init must store listener, NetworkParameter and URL before startStreaming
 * sends a GET on one socket, opens a second socket for posting, reports status 0 and then reads on
 * its own thread via run or in the caller's thread. readHttpStream reads until either side reports
 * shutdown or the server closes the stream, then closes sockets and notifies the listener.
 * Shutdown state and error codes come from Basic, keyed by CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HttpStreamHandler extends Basic implements Runnable {

  private static final String CLASS_NAME   = "de.talrator.v5.re.cm.device.shared.net.rtsp.HttpStreamHandler";
  private final Logger logger;

  private Thread              thread       = null;
  private HttpStreamListenerIntf       listener     = null;

  private NetworkParameter    networkParameter = null;
  /**
   * getSocket carries the GET request and the incoming stream; postSocket is a separate connection
   * to the same host, exposed by getPostSocket.
   */
  private Socket              getSocket        = null;
  private Socket              postSocket       = null;

  private String              url              = null;

  /**
   * With the duplex tunnel off, authorization is always sent and readHttpStream leaves postSocket
   * open.
   */
  private boolean useHTTPPersistentDuplexTunnel = false;
  private boolean useAuthenticationForHTTPTunnel = false;

  
  /**
   * Create an instance of a RTSP Socket Connection.
   */
  public HttpStreamHandler() {
    logger = LogManager.getLogger(this.getClass().getName());
  }

  public HttpStreamHandler(boolean useHTTPPersistentDuplexTunnel, boolean useAuthenticationForHTTPTunnel)
  {
    logger = LogManager.getLogger(this.getClass().getName());
    this.useHTTPPersistentDuplexTunnel = useHTTPPersistentDuplexTunnel;
    this.useAuthenticationForHTTPTunnel = useAuthenticationForHTTPTunnel;
  }
  
  /**
   * Use this class as "wrapper" for established TCP channel (socket). Reads data and forwards
   * this data directly to the registered listener.
   * 
   * @param listener
   *          Callback listener, cannot be null
   * @param networkParameter
   *          Network Parameter, cannot be null
   * @param url
   *          Used URL beyond HTTP (without host / Example: "/axis-media/media.amp?videocodec=h264", cannot be
   *          null
   * @return Error-Code of the Parameter check
   */
  public int init(HttpStreamListenerIntf listener, NetworkParameter networkParameter, String url) {
    // Each field is assigned before its own null check, so a null argument leaves later fields
    // untouched; 0 comes back only when all three are non-null.
    this.listener = listener;
    if (listener != null) {
      this.networkParameter = networkParameter;
      if (networkParameter != null) {
        this.url = url;
        if (url != null) {
          return 0;
        }
      }
    }
    return ERR_SSL_ARG_INVALID;
  }

  /**
   * Shutdown internal processing loop and closes the established network connection
   * 
   * @return Error-code of this method, 0 means it terminated successfully
   */
  @Override
  public final int shutdown() {
    // When super.startShutdown returns true, the sockets are left as they are.
    if (super.startShutdown(CLASS_NAME)) {
      return 0;
    }
    // Each socket is nulled in finally, whether close succeeds or throws, so a second call skips
    // it.
    if (this.getSocket != null) {
      try {
        this.getSocket.close();
      } catch (Throwable ex) {
        logger.warn("Unable to close RTSP get socket. Setting to null");
      } finally {
        this.getSocket = null;
      }
    }
    if (this.postSocket != null) {
      try {
        this.postSocket.close();
      } catch (Throwable ex) {
        logger.warn("Unable to close RTSP post socket. Setting to null");
      } finally {
        this.postSocket = null;
      }
    }
    return 0;
  }

  /**
   * Check if shutdown was requested from the controller
   * 
   * @return TRUE - a shutdown was requested
   */
  public final boolean isShutdown() {
    return super.isShutdown(CLASS_NAME);
  }

  /**
   * Starts the streaming process. Just call this method and wait for callbacks
   * 
   * @param asynchronous
   *          TRUE - streaming is processed in a separate thread, FALSE - method returned after
   *          terminating the streaming process
   * @param headerOnly
   *          TRUE - reads the first response data right after sending the request
   * @return Error code, 0 means everything was ok
   */
  public final int startStreaming(boolean asynchronous, boolean headerOnly) {
    int errorCode = 0;
    if ((this.listener != null) && (this.networkParameter != null) && (this.url != null)) {
      logger.info(Basic.generateIndentedMultiLineLog(new String[] {
          "Starting Http Streaming with following Parameter:",
          "   Listener        : " + this.listener,
          "   NetworkParameter: " + this.networkParameter,
          "   URL             : [" + this.url + "]",
      }));

      try {
        // Authorization is omitted only when the duplex tunnel is on and tunnel authentication is
        // off.
        boolean useAuthentication = useAuthenticationForHTTPTunnel || !useHTTPPersistentDuplexTunnel;
        this.getSocket = establishServerPushStream(networkParameter, url, headerOnly, useAuthentication);
        // establishPostSocket returns null instead of throwing, so a failed post socket still
        // leads to status 0.
        this.postSocket = establishPostSocket(networkParameter);
        this.listener.sendStatusService(0);
      } catch (Throwable ex) {
        // Any failure opening the GET stream is reported and returned without reading.
        errorCode = ERR_SSL_TCP_NOT_REACHABLE;
        logger.error(ex, ex);
        this.listener.sendStatusService(errorCode);
        return errorCode;
      }
      if (asynchronous) {
        thread = new Thread(this, toString());
        thread.start();
      } else {
        errorCode = readHttpStream();
      }
    } else {
      errorCode = ERR_SSL_ARG_INVALID;
    }
    return errorCode;
  }

  /**
   * Default run-method to process HTTP serverpush stream.
   */
  @Override
  public final void run() {
    // Marks the run active in Basic around the read; a non-zero result goes out as a status, then
    // shutdown closes any socket still open.
    super.setRunFinished(CLASS_NAME, false);
    try {
      int errorCode;
      if ((errorCode = this.readHttpStream()) != 0) {
        this.listener.sendStatusService(errorCode);
      }
    } catch (Throwable ex) {
      logger.warn(ex, ex);
    }
    super.setRunFinished(CLASS_NAME, true);
    this.shutdown();
  }

  private Socket establishPostSocket(NetworkParameter networkParameter) {
    try {
      // HTTPS selects the SSL port with TLS, otherwise the HTTP port; the timeout is passed at
      // creation and set again.
      this.postSocket = networkParameter.useHTTPS() ? NetworkHelper.createNetworkConnection(
          networkParameter.getHost(), networkParameter.getSSLport(), true,
          networkParameter.getSoTimeout())
          : NetworkHelper.createNetworkConnection(networkParameter.getHost(),
              networkParameter.getHTTPport(), false, networkParameter.getSoTimeout());
      this.postSocket.setSoTimeout(networkParameter.getSoTimeout());

      logger.info(Basic.generateIndentedMultiLineLog(new String[]{
          "Opening socket for RTSP post requests on port " + postSocket.getLocalPort() + " for " + listener + ":",
          "   NetworkParameter: " + networkParameter}));

      return postSocket;

    } catch (SocketException socketException) {
      // Failures are logged and null is returned, which startStreaming stores in postSocket.
      logger.error("Error creating socket for tunneled RTSP request " + networkParameter);
    } catch (Exception exception) {
      logger.error("Unexpected error while creating socket for tunneled RTSP request " + networkParameter);
    }

    return null;
  }

  private Socket establishServerPushStream(NetworkParameter networkParameter, String url, boolean headerOnly, boolean useAuthentication) throws Exception {
    String authorization;

    String realm = networkParameter.getRealm();
    String nonce = networkParameter.getNonce();
    String qop = networkParameter.getQop();

    // Digest is built when realm and nonce are both known, for GET and this URL; otherwise Basic
    // from the user/password value.
    if (realm != null && nonce != null) {
      authorization = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce,  "GET", url, qop);
    } else {
      authorization = NetworkHelper.createBasicAuthorization(networkParameter.getUserPWD());
    }

    String additionalData = (networkParameter.getAdditionalData() != null) ? networkParameter.getAdditionalData() : "";
    // additionalData and authorization are spliced in verbatim before User-Agent, so each must end
    // with its own CRLF.
    String request = "GET " + url + " HTTP/1.1\r\n" + additionalData + ((useAuthentication) ? authorization : "") + "User-Agent: Java/1.7.0\r\n" + "Host: "
        + networkParameter.getHost() + "\r\nAccept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2, application/x-rtsp-tunnelled\r\nConnection: keep-alive\r\n\r\n";
    Socket socket = networkParameter.useHTTPS() ? NetworkHelper.createNetworkConnection(networkParameter.getHost(), networkParameter.getSSLport(), true)
        : NetworkHelper.createNetworkConnection(networkParameter.getHost(), networkParameter.getHTTPport(), false);
    try {
    socket.setSoTimeout(networkParameter.getSoTimeout());
    socket.setReceiveBufferSize(256 * 1024);
    socket.setSendBufferSize(256 * 1024);

    logger.info(Basic.generateIndentedMultiLineLog(new String[]{"Opening socket for GET requests on port " + socket.getLocalPort() + " for " + listener + ":",
        "   NetworkParameter: " + networkParameter}));

    OutputStream os = socket.getOutputStream();
    os.write(request.getBytes());
    os.flush();
     
    // Reads at most 2048 bytes of the first response and drops them, so readHttpStream starts
    // after them; this blocks until data or a timeout.
    if (headerOnly) {
      InputStream is = socket.getInputStream();
      byte[] buffer = new byte[2*1024];
      ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
      int len = is.read(buffer);
      if (len > 0) {
        baos.write(buffer, 0, len);
      }
    }
    } catch (Exception ex) {
      // Closing before rethrowing leaves no socket open when this method throws.
      try {
        socket.close();
      } catch (IOException closeEx) {
        logger.warn(closeEx, closeEx);
      }
      throw ex;
    }
    return socket;
    
  }

  public Socket getPostSocket() {
    // Null before startStreaming, after a failed open, after shutdown, and after readHttpStream
    // ends in tunnel mode.
    return postSocket;
  }
  
  @Override
  public final String toString() {
    String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    // The post socket appears only in tunnel mode.
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Listener=" + this.listener + ", " + this.networkParameter + ", " + this.getSocket + (useHTTPPersistentDuplexTunnel?", "+postSocket:"") + ", URL=[" + this.url + "]]";
  }

  /**
   * Reads data from the established network connection and dispatch each received BufferItem -
   * blocking call
   * 
   * @return Error code, 0 means everything was fine, else an error code
   */
  protected final int readHttpStream() {
    int errorCode = 0;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // One byte under 64 KiB, the most a single read forwards.
    byte[] buffer = new byte[1024 * 64 - 1];
    int len;
    try {
      InputStream is = getSocket.getInputStream();
      // Both sides are checked before every read, so either can stop the loop.
      while ((this.isShutdown() == false) && (this.listener.isShutdown() == false)) {
        try {
          baos.reset();
          if ((len = is.read(buffer)) > 0) {
            baos.write(buffer, 0, len);
            // toByteArray gives the listener a fresh array per chunk, so reusing buffer and baos
            // leaves delivered data intact.
            this.listener.deliverRawContent(baos.toByteArray());
          } else {
            // read returns -1 when the server closes the stream; with a non-empty buffer it never
            // returns 0.
            errorCode = ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
            break;
          }
        } catch (SocketTimeoutException ex) {
          logger.warn("Timeout reading from socket after [" + networkParameter.getSoTimeout() + " ms] for " + getSocket + " / " + this);
          // With getIgnoreSoTimeout set a timeout only logs and reads again; otherwise it is
          // rethrown and handled as an IOException below.
          if (!networkParameter.getIgnoreSoTimeout()) {
            throw ex;
          }
        } catch (NullPointerException npe) {
          // A NullPointerException here stops streaming and returns 0, skipping the cleanup and
          // notifications below.
          this.shutdown();
          return 0;
        }
      }
    } catch (IOException ex) {
      // An IOException after shutdown, such as from a socket closed on another thread, is not
      // reported.
      if (this.isShutdown() == false) {
        logger.warn("Network problems for " + this + " on port " + getSocket.getLocalPort());
        this.listener.notifyForNetworkProblems();
      }
    } catch (Throwable ex) {
      logger.warn(ex, ex);
      logger.warn("Unexpected exception occured for " + this);
      this.listener.notifyForNetworkProblems();
    }
    try {
      if (getSocket != null) {
        getSocket.close();
        getSocket = null;
      }
    } catch (IOException ioex) {
      logger.warn(ioex, ioex);
    }
    
    try {
      if (useHTTPPersistentDuplexTunnel && postSocket != null) {
        postSocket.close();
        postSocket = null;
      }
    } catch (IOException ioex) {
      logger.warn(ioex, ioex);
    }
    
    // Only a closed stream sets errorCode, so this notifies for that case; exception paths
    // notified above.
    if (errorCode != 0) {
      this.listener.notifyForNetworkProblems();
    }

    return errorCode;
  }
}
