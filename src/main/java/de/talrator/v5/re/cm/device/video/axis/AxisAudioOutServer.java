/*
 * Sends audio frames to an Axis device over one long-lived HTTP POST to transmit.cgi. init asks
 * the device to use a long receiver timeout and then starts a thread that runs run. That thread
 * takes frames from the inherited queue and writes each payload to the POST socket. The socket is
 * opened lazily under socketLock, and opening it sends the POST header with digest or basic
 * authorization. When a write fails or the device answers with a 408 status, the socket is
 * reopened once and the frame is resent. shutdown sets the shutdown flag, wakes the thread and
 * closes the socket.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPHeader;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AxisAudioOutServer extends AudioOutServer implements Runnable {

    private final NetworkParameter networkParameter;
    private final Logger logger;
    private Socket postSocket;
    private boolean isShutdown = false;
    private Thread thread;
    /**
     * Guards postSocket, which the sending thread and shutdown both use.
     */
    private final Object socketLock = new Object();
	/**
	 * Receive buffer that holds the device's reply. It is used only by the sending thread.
	 */
	byte response[] = new byte[1024];


    public AxisAudioOutServer(NetworkParameter networkParameter) {
        if (networkParameter != null) {
            this.networkParameter = networkParameter;
            logger = LogManager.getLogger(getClass());
        } else {
            throw new IllegalArgumentException("NetworkParameter is null for AxisAudioOutServer");
        }
    }


    /**
     * Always returns 0. A failure to update the receiver timeout is only logged, and the sending
     * thread is started anyway.
     */
    public int init() {
    	try {
        	HttpHandler httpHandler = new HttpHandlerImpl(networkParameter);
    		String url = "/axis-cgi/param.cgi?action=update&Audio.ReceiverTimeout=9999";
        	httpHandler.readGetRequest(url);
    	} catch (Exception ex) {
    		logger.info("Could not set timeout value for " + this + ". Reason: " + ex.getMessage() + " Will continue anyway...");
    	}
    	
        thread = new Thread(this, getClass().getName());
        thread.start();
        logger.info(this + " initialized");
        return 0;
    }


    private void sendAudio(byte[] audioData) {
    	
        try {
            Socket socket = streamSocket();
        	OutputStream os = socket.getOutputStream();
            os.write(audioData);
            os.flush();
            
            // this is only for awaiting a reply or a timeout from the device
            InputStream is = socket.getInputStream();
            try {
            		// The socket has a 1 ms read timeout, so this read normally ends with a
            		// SocketTimeoutException. That exception is ignored below.
            		int length = is.read(response);
            		if (length > 0) {
                		byte[] r = new byte[length];
                		System.arraycopy(response, 0, r, 0, length);
                		HTTPResponse httpRes = new HTTPResponse(r);
                		HTTPHeader header = httpRes.getHttpHeader();
                		if (header != null) {
                			int returncode = header.getStatusCode();
                			// A 408 status from the device is turned into an IOException, so the
                			// handler below reconnects.
                			if (returncode == HTTPStatusCode.HTTP_REQUEST_TIME_OUT.getStatusCode()) {
                				throw new IOException("Axis device sent timeout on Audio Out stream. ");
                			}
                		}
            		}
            } catch (SocketTimeoutException exp) {
            }
  

        } catch (IOException iOException) {
            logger.info(iOException.getMessage() + "Will restart Audio Out stream for " + this);
            try {
                // Closing and clearing the socket under the lock makes streamSocket open a new
                // socket and send a new POST header.
                synchronized (socketLock) {
                    if (postSocket != null) {
                        postSocket.close();
                    }
                    postSocket = null;
                }

            	// The frame is resent only once. A second failure is logged and the frame is
            	// dropped.
            	OutputStream os = streamSocket().getOutputStream();
	            os.write(audioData);
	            os.flush();
			} catch (IOException ioe) {
				logger.error("Sending audio data failed [" + iOException.getMessage() + "] for " + this);
			}
        }
    }

    private void establishStream() throws IOException {
        synchronized (socketLock) {
            // Once shutdown has started, no new connection is opened.
            if (isShutdown) {
                throw new IOException("Audio Out stream is shut down. ");
            }
            // An open socket is reused, so the POST header goes out only when a new socket is
            // created.
            if (postSocket == null || postSocket.isClosed()) {
                postSocket = getPostSocket();
                if (postSocket == null) {
                    throw new IOException("No socket for audio post request. ");
                }
                establishPostStream();
            }
        }
    }

    private Socket streamSocket() throws IOException {
        // The lock is reentrant, so establishStream can take the same lock again here.
        synchronized (socketLock) {
            establishStream();
            return postSocket;
        }
    }

    private Socket getPostSocket() {
        try {
            // Assigns the field directly. If creating the socket throws, the error is only logged
            // and the method returns whatever postSocket held before.
            postSocket = networkParameter.useHTTPS()
                    ? NetworkHelper.createNetworkConnection(networkParameter.getHost(), networkParameter.getSSLport(),
                    true, networkParameter.getSoTimeout())
                    : NetworkHelper.createNetworkConnection(networkParameter.getHost(), networkParameter.getHTTPport(),
                    false, networkParameter.getSoTimeout());
            // A 1 ms read timeout keeps the reply check in sendAudio from blocking the sending
            // thread.
            postSocket.setSoTimeout(1);
            postSocket.setTcpNoDelay(true);
            logger.info(Basic.generateIndentedMultiLineLog(new String[]{"Opening socket for audio post request:",
                    "   NetworkParameter: " + networkParameter}));
        } catch (SocketException socketException) {
            logger.error("Error creating socket for " + this);
        } catch (Exception exception) {
            logger.error("Unexpected error while creating socket for " + this);
        }
        return postSocket;
    }

    private void establishPostStream() throws IOException {
        String authentication = createAxisAudioOutAuthentication(networkParameter);
        OutputStream os = postSocket.getOutputStream();
        String postRequest = buildPostRequest(networkParameter.getHost(), authentication);
        os.write(postRequest.getBytes());
        os.flush();
    }

    private String createAxisAudioOutAuthentication(NetworkParameter networkParameter) {
        String authentication = "";
        /*
         * Send an initial request so that realm and nonce for digest
         * authentication are available in the network parameters.
         */
        try {
            // This initial request is made only to fill in the realm, nonce and qop in
            // networkParameter. Its result is ignored.
            NetworkHelper.readGetRequest(networkParameter, "/axis-cgi/view/param.cgi?action=list&group=root.Brand.Brand",
                    Integer.MIN_VALUE);
        } catch (TalraTorException talraTorException) {
            logger.error("Error creating authentication for " + this);
        }

        String realm = networkParameter.getRealm();
        String nonce = networkParameter.getNonce();
        String qop = networkParameter.getQop();

        // Digest authorization is used when the device supplied both a realm and a nonce, and
        // basic authorization otherwise. If building the digest fails, the method returns an empty
        // string.
        if (realm != null && nonce != null) {
            try {
                String requestURL = "http://" +
                        networkParameter.getHost() +
                        "/axis-cgi/audio/transmit.cgi";
                authentication = NetworkHelper.createDigestAuthorization(networkParameter,
                        realm, nonce, "POST", requestURL, qop);
            } catch (Exception exception) {
                logger.error("Error creating authentication for " + this);
            }
        } else {
            authentication = NetworkHelper.createBasicAuthorization(networkParameter.getUserPWD());
        }

        return authentication;
    }

    private String buildPostRequest(String host, String authentication) {
        // The large Content-Length together with Keep-Alive keeps the device reading the body
        // while frames are written. The final CRLF follows the authentication text, and with an
        // empty authentication it forms the blank line that ends the headers.
        String postRequest = "POST /axis-cgi/audio/transmit.cgi HTTP/1.0\r\n" + "Content-Type: audio/basic\r\n" +
                "Content-Length: 9999999\r\n" + "Connection: Keep-Alive\r\n" + "Cache-Control: no-cache\r\n" +
                "User-Agent: Java/1.7.0\r\n" + "Host: " + host + "\r\n" + authentication + "\r\n";
        return postRequest;
    }

    @Override
    public void run() {
        // The loop ends only when the flag is set. shutdown interrupts the thread so that a
        // blocked take returns and the flag is checked again.
        while (!isShutdown) {
            try {
                MediaFrame mediaFrameToSend = take();
                byte[] singlePayLoad = mediaFrameToSend.getPayload();
                sendAudio(singlePayLoad);
            } catch (InterruptedException exception) {
                logger.info("Sending thread interrupted for " + this);
            }
        }
        logger.info("Shutting down " + this);
    }

    @Override
    public String toString() {
        // Shows the HTTPS port when HTTPS is in use and the HTTP port otherwise.
        String toString = "Axis audio out server [Host=[" + networkParameter.getHost() + "], " +
                (!networkParameter.useHTTPS() ? "HTTP port=[" + networkParameter.getHTTPport() :
                        "HTTPS port=[" + networkParameter.getSSLport()) + "]]";
        return toString;
    }

    @Override
    public int shutdown() {
        // The flag is set before the interrupt, so run exits and establishStream refuses to
        // reconnect.
        isShutdown = true;
        thread.interrupt();
        synchronized (socketLock) {
            try {
                if (postSocket != null) {
                    postSocket.close();
                }
            } catch (IOException ioe) {
                logger.info("Error closing socket for " + this);
            }
            postSocket = null;
        }
        return super.shutdown();
    }

}
