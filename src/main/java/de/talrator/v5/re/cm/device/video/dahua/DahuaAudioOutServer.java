/*
 * Streams audio frames to a Dahua camera over one long-lived HTTP POST connection whose body is
 * multipart. init starts a worker thread. Its run loop takes frames from the inherited queue and
 * writes each payload as one multipart part. The first write opens a socket, builds an
 * Authorization header and sends the POST header, and later parts are appended to the same socket.
 * A failed write drops the socket and retries that frame once on a fresh connection. shutdown sets
 * a flag, interrupts the worker and closes the socket under socketLock, which also guards
 * connection setup.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DahuaAudioOutServer extends AudioOutServer implements Runnable {

  private final NetworkParameter networkParameter;

  /**
   * The connection carrying the open POST body. It is null before the first frame and after a
   * failed write or shutdown. It is replaced under socketLock in establishStream but read without
   * the lock in sendAudio and writePart.
   */
  private Socket postSocket;
  private final Logger logger;

  /**
   * Volatile so the worker sees the flag set by shutdown from another thread; it ends the run
   * loop, makes establishStream a no-op and suppresses the retry in sendAudio.
   */
  private volatile boolean isShutdown = false;
  /**
   * Serializes opening a connection against shutdown closing it, so a new socket is not set up
   * while shutdown is releasing the old one.
   */
  private final Object socketLock = new Object();
  private Thread thread;

  /**
   * A null parameter is rejected with IllegalArgumentException because toString and every
   * connection step dereference it.
   */
  public DahuaAudioOutServer(NetworkParameter networkParameter) {
    super();
    if (networkParameter != null) {
      this.networkParameter = networkParameter;
      logger = LogManager.getLogger(this.getClass());
    } else {
      throw new IllegalArgumentException("NetworkParameter is null for DahuaAudioOutServer");
    }
  }

  /**
   * Starts the worker thread named after the class and always returns 0. shutdown interrupts the
   * thread stored here.
   */
  public int init() {
    thread = new Thread(this, getClass().getName());
    thread.start();
    logger.info(this + " initialized");
    return 0;
  }

  /**
   * Gives each frame at most one reconnect and resend. If the second attempt also fails, the
   * message of the first exception is logged and the frame is dropped. A failure after shutdown
   * returns silently.
   */
  private void sendAudio(byte[] audioToPost) {
    try {
      establishStream();
      writePart(audioToPost);
    } catch (java.io.IOException sex) {
      if (isShutdown) {
        return;
      }
      try {
        Socket socket = postSocket;
        if (socket != null) {
          socket.close();
        }
        // Clearing the field makes the following establishStream open a new socket and send a new
        // POST header instead of reusing the broken one.
        postSocket = null;
        establishStream();
        writePart(audioToPost);
      } catch (java.io.IOException iex) {
        logger.error("Sending audio data failed [" + sex.getMessage() + "] for " + this);
      }
    }
  }

  /**
   * Writes one multipart part. For a 320-byte payload it sends "--myboundary", "Content-Type:
   * Audio/G.711Mu" and "Content-Length: 320", each ending in CRLF, then a blank line, the 320
   * bytes and a final CRLF. It throws when no socket exists, so a failed connect reaches
   * sendAudio's retry path.
   */
  private void writePart(byte[] audioToPost) throws IOException {
    Socket socket = postSocket;
    if (socket == null) {
      throw new IOException("No connection for " + this);
    }
    OutputStream os = socket.getOutputStream();
    os.write("--myboundary".getBytes());
    os.write(SSLConstantsIntf.CRLF_BYTE);
    os.write(("Content-Type: Audio/G.711Mu").getBytes());
    os.write(SSLConstantsIntf.CRLF_BYTE);
    os.write(("Content-Length: " + audioToPost.length).getBytes());
    os.write(SSLConstantsIntf.DOUBLE_CRLF_BYTE);
    os.write(audioToPost);
    os.write(SSLConstantsIntf.CRLF_BYTE);
    os.flush();
  }

  /**
   * Reconnects only when there is no socket or it is closed; a peer that went away on an open
   * socket is only noticed through a write failure. If no socket could be created, no header is
   * sent and the next writePart throws.
   */
  private void establishStream() throws java.io.IOException {
    synchronized (socketLock) {
      if (isShutdown) {
        return;
      }
      if (postSocket == null || postSocket.isClosed()) {
        postSocket = getPostSocket();
        if (postSocket != null) {
          establishPostStream();
        }
      }
    }
  }

  /**
   * Connects to the SSL port when useHTTPS is set, otherwise to the HTTP port. Errors are logged
   * rather than thrown, and the method returns whatever postSocket then holds.
   */
  private Socket getPostSocket() {
    try {
      postSocket = networkParameter.useHTTPS() ? NetworkHelper
          .createNetworkConnection(networkParameter.getHost(), networkParameter.getSSLport(), true, networkParameter.getSoTimeout())
          : NetworkHelper
              .createNetworkConnection(networkParameter.getHost(), networkParameter.getHTTPport(), false, networkParameter.getSoTimeout());
      // A read timeout of 0 means reads never time out, and disabling Nagle's algorithm sends each
      // small audio part immediately rather than buffering it.
      postSocket.setSoTimeout(0);
      postSocket.setTcpNoDelay(true);
      logger.info(Basic.generateIndentedMultiLineLog("Opening socket for audio post request:", "   NetworkParameter: " + networkParameter));
    } catch (SocketException sex) {
      logger.error("Error creating socket for " + this + sex.getMessage());
    } catch (Exception ex) {
      logger.error("Unexpected error while creating socket for " + this + ex.getMessage());
    }
    return postSocket;
  }

  /**
   * Opens the multipart body by sending the request line and headers once per connection; each
   * later writePart call appends one part to it.
   */
  private void establishPostStream() throws java.io.IOException {
    OutputStream os;
    String authentication = createDahuaAudioOutAuthentication(networkParameter);
    try {
      os = postSocket.getOutputStream();
      String postRequest = buildPostRequest(networkParameter.getHost(), authentication);
      os.write(postRequest.getBytes());
      os.flush();
    } catch (java.lang.NullPointerException nex) {
      return;
    }
  }

  /**
   * Sends a GET of "/" first, then reads realm, nonce and qop from the network parameter. With
   * both realm and nonce present it builds a digest header for POST on the audio URI. Otherwise it
   * builds basic credentials from the user and password. A failed digest build is logged and
   * leaves the empty string.
   */
  private String createDahuaAudioOutAuthentication(NetworkParameter networkParameter) {
    String authentication = "";
    try {
      NetworkHelper.readGetRequest(networkParameter, "/", Integer.MIN_VALUE);
    } catch (TalraTorException ste) {
      logger.error("Error creating authentication for " + this + " : " + ste.getMessage());
    }

    String realm = networkParameter.getRealm();
    String nonce = networkParameter.getNonce();
    String qop = networkParameter.getQop();
    if (realm != null && nonce != null) {
      try {
        StringBuilder uri = new StringBuilder();
        // This URI has to match the request line in buildPostRequest exactly, because the digest
        // covers the URI that is sent.
        uri.append("/cgi-bin/audio.cgi?action=postAudio&httptype=multipart&channel=1");
        authentication = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "POST", uri.toString(), qop);
      } catch (Exception ex) {
        logger.error("Error creating authentication for " + this + " : " + ex.getMessage());
      }
    } else {
      authentication = NetworkHelper.createBasicAuthorization(networkParameter.getUserPWD());
    }
    return authentication;
  }

  private String buildPostRequest(String hostname, String authentication) {
    StringBuilder postCommand = new StringBuilder();
    postCommand.append("POST ").append("/cgi-bin/audio.cgi?action=postAudio&httptype=multipart&channel=1").append(" ").append("HTTP/1.1\r\n");
    // The authentication text is inserted with no separator of its own, so it must be empty or a
    // complete header line ending in CRLF. No Content-Length is sent, which leaves the body open
    // for an unbounded series of parts.
    postCommand.append("Host: ").append(hostname).append("\r\n").append(authentication);
    postCommand.append("Content-Type: multipart/x-mixed-replace; boundary=myboundary").append("\r\n");
    postCommand.append("\r\n");
    return postCommand.toString();
  }

  /**
   * An interrupt from shutdown wakes a blocked take, and the loop then sees the flag and exits. An
   * interrupt without shutdown is only logged, and the loop waits for the next frame.
   */
  @Override
  public void run() {
    while (!isShutdown) {
      try {
        MediaFrame mediaFrameToSend = take();
        byte[] singlePayLoad = mediaFrameToSend.getPayload();
        sendAudio(singlePayLoad);
      } catch (InterruptedException ex) {
        logger.info("Sending thread interrupted for " + this);
      }
    }
    logger.info("Shutting down " + this);
  }

  /**
   * Used in every log line; it shows the host and whichever port matches useHTTPS.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Audio out server [Host=[").append(networkParameter.getHost()).append("], ");
    sb.append(networkParameter.useHTTPS() ? "HTTPS port=[" + networkParameter.getSSLport() : "HTTP port=[" + networkParameter.getHTTPport()).append(
        "]]");
    return sb.toString();
  }

  @Override
  public int shutdown() {
    // The flag is set first so that establishStream and the retry in sendAudio stop opening
    // connections. The interrupt then wakes the worker, and the close happens under the lock so it
    // cannot interleave with connection setup.
    isShutdown = true;
    thread.interrupt();
    synchronized (socketLock) {
      if (postSocket != null) {
        try {
          postSocket.close();
        } catch (IOException ex) {
          logger.warn("Error closing socket for " + this + " : " + ex.getMessage());
        }
      }
      postSocket = null;
    }

    return super.shutdown();
  }
}
