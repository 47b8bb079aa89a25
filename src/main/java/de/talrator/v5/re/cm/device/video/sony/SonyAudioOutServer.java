/*
 * Pushes audio frames to the camera over one long-lived HTTP POST connection. init starts a worker
 * thread that takes frames from the inherited queue and writes each payload under socketLock. The
 * connection is opened lazily on the first send: a GET switches the camera's audio output on, then
 * a socket is opened and the POST header is written with basic or digest authorization. A 401
 * reply that has already arrived stores the challenge values and resends the header once. A failed
 * write reconnects and resends the payload once. shutdown sets the flag, interrupts the worker and
 * closes the socket.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HTTPHeader;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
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

/**
 * This class is responsible to send audio signals to the Sony camera
 */
public class SonyAudioOutServer extends AudioOutServer implements Runnable {

    /**
     * Holds host, ports, credentials and timeout, and also receives realm, nonce and qop from 401
     * challenges so later headers use digest authorization.
     */
    private final NetworkParameter networkParameter;

    private final Logger logger;

    /**
     * Shared by the worker and shutdown. The worker touches it only inside socketLock, and
     * shutdown also closes it once outside the lock.
     */
    private Socket postSocket;

    /**
     * Volatile because shutdown writes it from another thread while the worker loop reads it.
     */
    private volatile boolean isShutdown = false;                            // state of shutdown

    private final Object socketLock = new Object();

    private Thread thread;

    /**
     * True until the first connection attempt, so that attempt skips closeConnection when no
     * socket has existed yet.
     */
    private boolean initializing;

    private String urlSendAudio;
    private String urlOpenAudio;


    public SonyAudioOutServer(NetworkParameter networkParameter) {
        if (networkParameter == null) {
            // Rejects a null NetworkParameter at construction, because every connection step reads
            // it.
            throw new IllegalArgumentException("NetworkParameter is null for HikvisionAudioOutServer");
        }

        this.networkParameter = networkParameter;
        this.logger = LogManager.getLogger(this.getClass());
        this.urlSendAudio = "/audio-out/g711_64.cgi";
        this.urlOpenAudio = "/command/camera.cgi?AudioOut=on";

    }

    /**
     * Standard setup of this class
     *
     * @return 0 on success, an errorcode otherwise
     */
    public int init() {
        // Set before the thread starts, so the worker sees true on its first send.
        this.initializing = true;
        this.thread = new Thread(this, this.getClass().getName());
        this.thread.start();
        return 0;
    }

    /**
     * Allows one retry. On an IOException the socket is dropped, reconnected and the same payload
     * resent. If that fails too, the first exception's message is logged and the frame is lost.
     */
    private void sendAudio(byte[] payload) {
        try {
            this.establishStream();
            OutputStream os = postSocket.getOutputStream();
            os.write(payload);
            os.flush();
        } catch (IOException ioex) {
            try {
                if (this.postSocket != null) {
                    this.postSocket.close();
                }
                this.postSocket = null;
                this.establishStream();
                OutputStream os2 = postSocket.getOutputStream();
                os2.write(payload);
                os2.flush();
            } catch (IOException e) {
                this.logger.error("Sending audio data failed [" + ioex.getMessage() + "] for " + this);
            }
        }
    }

    private void establishStream() throws IOException {
        // After shutdown this throws, so sendAudio's retry also fails and only logs.
        if (this.isShutdown) {
            throw new SocketException("Audio output is shut down for " + this);
        }
        // Reconnects only when there is no socket or it is closed; an open socket is reused
        // without a new header.
        if (this.postSocket == null || this.postSocket.isClosed()) {
            // On every connection after the first, closeConnection closes the previous socket
            // before the camera audio is reopened.
            if (!this.initializing) {
                this.closeConnection();
            }
            this.initializing = false;
            this.openConnection();
            this.postSocket = this.getPostSocket();
            // getPostSocket returns null when socket creation failed, and that becomes an
            // IOException for the caller.
            if (this.postSocket == null) {
                throw new SocketException("No audio socket available for " + this);
            }
            this.establishPostStream();
        }
    }

    private Socket getPostSocket() {
        try {
            // Uses the SSL port when useHTTPS is set and the HTTP port otherwise. The result is
            // written straight to the field, which the 401 path in establishPostStream relies on
            // when it ignores the return value.
            postSocket = this.networkParameter.useHTTPS() ?
                    NetworkHelper.createNetworkConnection(this.networkParameter.getHost(), this.networkParameter.getSSLport(), true, this.networkParameter.getSoTimeout()) :
                    NetworkHelper.createNetworkConnection(this.networkParameter.getHost(), this.networkParameter.getHTTPport(), false, this.networkParameter.getSoTimeout());
            // A read timeout of 0 means reads never time out, and disabling Nagle sends small
            // audio writes immediately.
            this.postSocket.setSoTimeout(0);
            this.postSocket.setTcpNoDelay(true);
        } catch (SocketException ex) {
            this.logger.error("Error creating socket for " + this + " : " + ex.getMessage());
        } catch (Exception ex) {
            this.logger.error("Unexpected error while creating socket for " + this + " : " + ex.getMessage());
        }
        return this.postSocket;
    }

    private void establishPostStream() throws IOException {
        String postRequest;
        String authentication = this.createAudioOutAuthentication();
        OutputStream os = this.postSocket.getOutputStream();
        postRequest = this.buildPostRequest(this.networkParameter.getHost(), authentication);
        os.write(postRequest.getBytes());
        os.flush();
        InputStream in = this.postSocket.getInputStream();
        // The reply is inspected only if bytes are already buffered right after the header is
        // sent; available does not wait, so a slower reply goes unread.
        if (in.available() > 0) {
            byte[] readData = new byte[512];
            int read = in.read(readData);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (read > 0) {
                baos.write(readData, 0, read);
                // Keeps reading only while more bytes are buffered; it stops at the first point
                // where nothing is waiting.
                read = in.available() > 0 ? in.read(readData) : 0;
            }
            HTTPResponse httpResponse = new HTTPResponse(baos.toByteArray());
            HTTPHeader httpHeader = httpResponse.getHttpHeader();
            // On 401, the challenge values are stored, the socket is reopened and the header
            // resent with digest authorization. This happens once, and the second reply is not
            // checked.
            if (httpHeader != null && httpHeader.getStatusCode() == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) {
                if (httpHeader.getRealm() != null) {
                    this.networkParameter.setRealm(httpHeader.getRealm());
                }
                if (httpHeader.getNonce() != null) {
                    this.networkParameter.setNonce(httpHeader.getNonce());
                }
                if (httpHeader.getQop() != null) {
                    this.networkParameter.setQop(httpHeader.getQop());
                }
                this.postSocket.close();
                this.getPostSocket();
                os = this.postSocket.getOutputStream();
                authentication = this.createAudioOutAuthentication();
                postRequest = this.buildPostRequest(this.networkParameter.getHost(), authentication);
                os.write(postRequest.getBytes());
                os.flush();
            }
        }
    }

    private String createAudioOutAuthentication() {
        String authentication = "";
        String realm = this.networkParameter.getRealm();
        String nonce = this.networkParameter.getNonce();
        String qop = this.networkParameter.getQop();

        // Digest authorization is built only when both realm and nonce are known; otherwise basic
        // authorization from the user and password is used. A digest failure leaves the empty
        // string.
        if (realm != null && nonce != null) {
            try {
                String requestURL = "http://" + this.networkParameter.getHost() + this.urlSendAudio;
                authentication = NetworkHelper.createDigestAuthorization(this.networkParameter, realm, nonce, "POST", requestURL, qop);
            } catch (Exception ex) {
                this.logger.error("Error creating authentication for " + this + " : " + ex.getMessage());
            }
        } else {
            authentication = NetworkHelper.createBasicAuthorization(this.networkParameter.getUserPWD());
        }
        return authentication;
    }

    /**
     * No Content-Length is written, so the audio bytes sent afterwards on the same socket form the
     * request body.
     */
    private String buildPostRequest(String host, String authentication) {
        StringBuilder sb = new StringBuilder();

        sb.append("POST ").append(this.urlSendAudio).append(" HTTP/1.1").append("\r\n");
        sb.append("Connection").append(": ").append("Keep-Alive").append("\r\n");
        sb.append("Host: ").append(host).append("\r\n");
        sb.append(authentication).append("\r\n");

        return sb.toString();
    }

    @Override
    public void run() {
        // take blocks until a frame arrives. An interrupt from shutdown is caught, and the loop
        // then re-checks the flag and exits.
        while (!this.isShutdown) {
            try {
                MediaFrame mediaFrameToSend = this.take();
                byte[] singlePayLoad = mediaFrameToSend.getPayload();
                // Holding socketLock keeps shutdown's locked close from running in the middle of a
                // send.
                synchronized (this.socketLock) {
                    this.sendAudio(singlePayLoad);
                }
            } catch (InterruptedException exception) {
                this.logger.info("Sending thread interrupted for " + this);
            }
        }
        this.logger.info("Shutting down " + this);
    }

    /**
     * Shutdown method.
     *
     * @return 0 on success, an errorcode otherwise
     */
    @Override
    public int shutdown() {
        // The flag is set before the interrupt, so the woken worker leaves its loop instead of
        // taking another frame.
        this.isShutdown = true;
        thread.interrupt();
        // Closing outside the lock unblocks a worker that is writing.
        Socket current = this.postSocket;
        try {
            if (current != null) {
                current.close();
            }
        } catch (IOException ioe) {
            this.logger.info("Error closing socket for " + this);
        }
        // Acquiring the lock waits for any send in progress to end; the socket is then nulled so
        // no later code reuses it.
        synchronized (this.socketLock) {
            try {
                if (this.postSocket != null) {
                    this.postSocket.close();
                }
            } catch (IOException ioe) {
                this.logger.info("Error closing socket for " + this);
            }
            this.postSocket = null;
        }
        return super.shutdown();
    }

    /**
     * closes the connection
     */
    private void closeConnection() {
        try {
            this.postSocket.close();
        } catch (Exception ex) {
            logger.error("Error closing audio connection for " + this + " : " + ex.getMessage());
        }
    }

    /**
     * opens a new connection
     */
    private void openConnection() {
        // Failure is only logged, and the POST connection is still attempted afterwards.
        try {
            NetworkHelper.readGetRequest(networkParameter, this.urlOpenAudio, Integer.MAX_VALUE);
        } catch (TalraTorException ex) {
            logger.error("Error opening audio connection for " + this + " : " + ex.getMessage());
        }
    }
}
