/*
 * Streams outgoing audio frames to a device over a long-lived HTTP PUT connection on a dedicated
 * thread. init starts the thread, whose run loop takes queued frames from the parent
 * AudioOutServer and writes each payload to a raw socket. Before the first write, and after a
 * broken socket, establishStream asks the device to open an audio session through the HTTP
 * handler, connects the socket and sends a PUT header. A 401 reply is answered by storing realm,
 * nonce and qop in the shared network parameters and resending with digest credentials. shutdown,
 * called from another thread, stops the loop and closes the socket.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HTTPHeader;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HikvisionAudioOutServer extends AudioOutServer implements Runnable
{
  private final NetworkParameter networkParameter;
  private final Logger logger;
  /**
   * Volatile because the sending thread replaces it while shutdown, on another thread, closes and
   * clears it; readers copy it to a local before the null check.
   */
  private volatile Socket postSocket;
  private volatile boolean isShutdown = false;
  private Thread thread;
  /**
   * True only between init and the first stream setup, so that first setup skips the close request
   * to the device.
   */
  private boolean initializing;
  private String urlSendAudio, urlOpenAudio, urlCloseAudio;
  private HttpHandler httpHandler;

  public HikvisionAudioOutServer(NetworkParameter networkParameter, HttpHandler httpHandler, boolean isCGIDevice)
  {
    super();
    if(networkParameter != null)
    {
      this.networkParameter = networkParameter;
      this.httpHandler = httpHandler;
      this.logger = LogManager.getLogger(this.getClass());

      if(isCGIDevice)
      {
        this.urlSendAudio = "/TwowayAudio/sendData";
        this.urlOpenAudio = "/TwowayAudio/open";
        this.urlCloseAudio = "/TwowayAudio/close";
      }
      else
      {
        this.urlSendAudio = "/ISAPI/System/TwoWayAudio/channels/1/audioData";
        this.urlOpenAudio = "/ISAPI/System/TwoWayAudio/channels/1/open";
        this.urlCloseAudio = "/ISAPI/System/TwoWayAudio/channels/1/close";
      }
    }
    else
    {
      throw new IllegalArgumentException("NetworkParameter is null for HikvisionAudioOutServer");
    }
  }

  /**
   * Always returns 0. It must run before shutdown, which interrupts the thread created here.
   */
  public int init()
  {
    this.initializing = true;
    this.thread = new Thread(this, this.getClass().getName());
    thread.start();
    this.logger.info(this + " initialized");
    return 0;
  }

  /**
   * Makes at most two attempts: on an IOException it closes and drops the socket, rebuilds the
   * stream and writes once more; a second failure is only logged, with the first error's message,
   * and the frame is lost.
   */
  private void sendAudio(byte[] audioData)
  {
    try
    {
      establishStream();
      OutputStream os = getOpenSocket().getOutputStream();
      os.write(audioData);
      os.flush();
    }
    catch (IOException iOException)
    {
      // After shutdown the socket was closed on purpose, so no reconnect is tried.
      if (isShutdown)
        return;
      try
      {
        Socket brokenSocket = postSocket;
        if (brokenSocket != null)
          brokenSocket.close();
        postSocket = null;
        establishStream();
        OutputStream os = getOpenSocket().getOutputStream();
        os.write(audioData);
        os.flush();
      }
      catch (IOException ioe)
      {
        logger.error("Sending audio data failed [" + iOException.getMessage() + "] for " + this);
      }
    }
  }

  /**
   * Rebuilds only when there is no socket or it is closed. The order matters: close the previous
   * device session (except on the first call), open a new one, then connect and send the PUT
   * header.
   */
  private void establishStream() throws IOException
  {
    if (postSocket == null || getOpenSocket().isClosed())
    {
      if (initializing == false)
      {
        closeConnection();
      }

      initializing = false;
      openConnection();
      postSocket = getPostSocket();

      establishPutStream();
    }
  }

  /**
   * Connects to the SSL port when HTTPS is configured and to the HTTP port otherwise. Errors are
   * only logged, so the field and the return value keep whatever they held before, possibly null.
   */
  private Socket getPostSocket()
  {
    try
    {
      this.postSocket = this.networkParameter.useHTTPS() == true
              ? NetworkHelper.createNetworkConnection(this.networkParameter.getHost(), this.networkParameter.getSSLport(), true, networkParameter.getSoTimeout())
              : NetworkHelper.createNetworkConnection(this.networkParameter.getHost(), this.networkParameter.getHTTPport(), false, networkParameter.getSoTimeout());

      // Reads never time out on this long-lived stream, and Nagle is off so that small audio
      // writes go out at once.
      this.postSocket.setSoTimeout(0);
      this.postSocket.setTcpNoDelay(true);
    }
    catch (SocketException ex)
    {
      this.logger.error("Error creating socket for " + this + " : " + ex.getMessage());
    }
    catch (Exception ex)
    {
      this.logger.error("Unexpected error while creating socket for " + this + " : " + ex.getMessage());
    }
    return this.postSocket;
  }

  /**
   * Sends the PUT header, then blocks for one reply of at most 512 bytes. Only a 401 is acted on:
   * the challenge values are saved, the socket is replaced and the header is resent with new
   * credentials; any other reply, or none, leaves the stream as it is.
   */
  private void establishPutStream() throws IOException
  {
    InputStream in;
    //Send an initial update stream
    String authentication = createAudioOutAuthentication();
    OutputStream os = getOpenSocket().getOutputStream();
    String putRequest = buildPutRequest(networkParameter.getHost(), authentication);
    os.write(putRequest.getBytes());
    os.flush();

    in = getOpenSocket().getInputStream();
    byte[] buffer = new byte[512];
    int bytesRead = in.read(buffer);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (bytesRead > 0)
    {
      baos.write(buffer, 0, bytesRead);
      HTTPResponse httpResponse = new HTTPResponse(baos.toByteArray());
      HTTPHeader httpHeader = httpResponse.getHttpHeader();

      if (httpHeader != null)
      {
        if (httpHeader.getStatusCode() == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode())
        {
          if (httpHeader.getRealm() != null)
            networkParameter.setRealm(httpHeader.getRealm());

          if (httpHeader.getNonce() != null)
            networkParameter.setNonce(httpHeader.getNonce());

          if (httpHeader.getQop() != null)
            networkParameter.setQop(httpHeader.getQop());

          // The retry needs a fresh connection; getPostSocket stores it in the field that
          // getOpenSocket reads.
          getOpenSocket().close();
          this.getPostSocket();
          os = getOpenSocket().getOutputStream();
          authentication = createAudioOutAuthentication();
          putRequest = buildPutRequest(networkParameter.getHost(), authentication);
          os.write(putRequest.getBytes());
          os.flush();
        }
      }
    }
  }

  private String createAudioOutAuthentication()
  {
    String authentication = "";
    String realm = networkParameter.getRealm();
    String nonce = networkParameter.getNonce();
    String qop = networkParameter.getQop();
    if (realm != null && nonce != null)
    {
      try
      {
        String requestURL = "http://" + networkParameter.getHost() + this.urlSendAudio;
        authentication = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "PUT", requestURL, qop);
      }
      catch (Exception ex)
      {
        logger.error("Error creating authentication for " + this + " : " + ex.getMessage());
      }
    }
    else //basic authentication
    {
      authentication = NetworkHelper.createBasicAuthorization(networkParameter.getUserPWD());
    }
    return authentication;
  }

  /**
   * The header declares Content-Length 0 and keep-alive; the audio bytes are written afterwards on
   * the same socket with no further framing. The authentication text comes last, followed by CRLF.
   */
  private String buildPutRequest(String host, String authentication)
  {
    String postRequest = "PUT " + this.urlSendAudio + " HTTP/1.1" + "\r\n"
      + "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*.*;q=0.8" + "\r\n"
      + "Accept-Charset: gb2312,utf8;q=0.7,*;q=0.7" + "\r\n"
      + "Content-Type: application/octet-stream" + "\r\n"
      + "Content-Length: 0" + "\r\n"
      + "Connection: keep-alive" + "\r\n"
      + "Cache-Control: no-cache" + "\r\n"
      + "User-Agent: Java/1.8.0" + "\r\n"
      + "Host: " + host + "\r\n"
      + authentication + "\r\n";
    return postRequest;
  }

  @Override
  public void run()
  {

    // An interrupt from shutdown ends take with an InterruptedException, and the loop then sees
    // the flag and exits.
    while (!this.isShutdown)
    {
      try
      {
        MediaFrame mediaFrameToSend = this.take();
        byte[] singlePayLoad = mediaFrameToSend.getPayload();
        sendAudio(singlePayLoad);
      }
      catch (InterruptedException exception)
      {
        logger.info("Sending thread interrupted for " + this);
      }
    }
    logger.info("Shutting down " + this);
  }

  @Override
  public int shutdown()
  {
    this.isShutdown = true;
    this.thread.interrupt();
    try
    {
      Socket socket = this.postSocket;
      if (socket != null)
      {
        socket.close();
      }
    }
    catch (IOException ioe)
    {
      logger.info("Error closing socket for " + this);
    }
    this.postSocket = null;
    return super.shutdown();
  }

  /**
   * Failures of the close and open requests are only logged, so stream setup carries on
   * regardless.
   */
  private void closeConnection()
  {
    try
    {
      httpHandler.readPutRequest(urlCloseAudio, "");
    }
    catch (TalraTorException ste)
    {
      logger.error("Error closing audio connection for " + this + " : " + ste.getMessage());
    }
  }

  /**
   * Turns a missing socket into an IOException so that callers take the same reconnect path as for
   * a failed write.
   */
  private Socket getOpenSocket() throws IOException
  {
    Socket socket = this.postSocket;
    if (socket == null)
      throw new IOException("No audio socket available for " + this);
    return socket;
  }

  private void openConnection()
  {
    try
    {
      httpHandler.readPutRequest(urlOpenAudio, "");
    }
    catch (TalraTorException ex)
    {
      logger.error("Error opening audio connection for " + this + " : " + ex.getMessage());
    }
  }

}
