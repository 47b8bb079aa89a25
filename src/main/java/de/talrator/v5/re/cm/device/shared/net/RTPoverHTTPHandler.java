package de.talrator.v5.re.cm.device.shared.net;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/** Class to connect to the RTPoverHTTP server for streaming.
 */
public class RTPoverHTTPHandler implements Runnable, DMConstantsIntf {

    /**
     * Marker searched for in the stream. The two bytes at the found index give the frame length.
     */
    private static final byte[] MPEG4_BOUNDARY = { 0x24, 00 };
    
    /** Logger
     */
    protected Logger logger = null;

    /** The Socket to connect to  
     */
    private volatile Socket socket;

    /** Indicator for shutdown session
     */
    private volatile boolean isShutdown = false;

    /** The <code>NetworkParameter</code> containing host/port/plain/ssl/user/password information.
     */
    private NetworkParameter networkParameter;

    /** The <code>RTPoverHTTPCallback</code>.
     */
    private RTPoverHTTPCallback listener;

    /** Path to stream from
     */
    private String streamingUrl;

    /** Streaming thread
     */
    private Thread myThread;

    /** Constructor.
     */
    public RTPoverHTTPHandler() {
        super();
    }

    /** Initializes this handler.
     * @param aListener listener
     * @param aNetworkParameter network parameter, contains host, port, user, password information
     * @param aStreamingUrl path to stream from
     * @return 0 for success or error code < 0
     */
    public int init(RTPoverHTTPCallback aListener, NetworkParameter aNetworkParameter, String aStreamingUrl) {
        this.logger = LogManager.getLogger(getClass().getName());
        this.listener = aListener;
        this.networkParameter = aNetworkParameter;
        this.streamingUrl = aStreamingUrl;
        return 0;
    }

    @Override
    public void run() {
        String httpBasicAuthorizationHeader = "";
        try {
            httpBasicAuthorizationHeader = NetworkHelper.createBasicAuthorization(networkParameter);
        } catch (Exception ex) {
            logger.error("Exception while creating Basic Authorization for " + this + ": " + ex.getMessage());
        }
        // The header is concatenated directly before User-Agent. It must be empty or a complete
        // line ending in CRLF.
        httpBasicAuthorizationHeader = httpBasicAuthorizationHeader == null ? "" : httpBasicAuthorizationHeader;

        String host = networkParameter.getHost();
        String requestString =
                "GET " + streamingUrl + " HTTP/1.1\r\n" + httpBasicAuthorizationHeader
                        + "User-Agent: Java/1.4.2\r\nHost: " + host + "\r\nAccept: */*\r\nConnection: keep-alive\r\n\r\n";

        try {
            socket =
                    networkParameter.useHTTPS() ? NetworkHelper.createNetworkConnection(host,
                            networkParameter.getSSLport(), true) : NetworkHelper.createNetworkConnection(host,
                            networkParameter.getHTTPport(), false);
            // Each read blocks for at most 5000 ms. A timeout lands in the catch and ends the
            // session with -20100.
            socket.setSoTimeout(5000);
            OutputStream os = socket.getOutputStream();
            // Encoded with the platform default charset.
            os.write(requestString.getBytes());
            os.flush();
            InputStream is = socket.getInputStream();
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (!isShutdown()) {
                int len = is.read(buffer);
                // End of stream ends the session without an error report; only the final status is
                // sent.
                if (len < 0)
                    break;
                baos.write(buffer, 0, len);
                int startIndex = 0;
                if ((startIndex = indexOfByteArrayOutputStream(baos, MPEG4_BOUNDARY, 0, false)) != -1
                        && baos.size() - startIndex >= 2) {
                    byte[] preLengthBytes = Arrays.copyOfRange(baos.toByteArray(), startIndex, startIndex + 2);
                    // Big-endian 16-bit length, 0..65535. For example, bytes 0x01, 0x2C give 300.
                    int length = ((preLengthBytes[0] & 0xFF) << 8) + (preLengthBytes[1] & 0xFF);
                    startIndex += 2;
                    // Reads until length bytes follow the two length bytes. If the stream ends
                    // first, the incomplete frame is discarded.
                    while (baos.size() - startIndex < length) {
                        len = is.read(buffer);
                        if (len < 0)
                            break;
                        baos.write(buffer, 0, len);
                    }
                    if (baos.size() - startIndex < length)
                        break;
                    byte[] completeBuffer = baos.toByteArray();
                    // Bytes before startIndex are dropped. Bytes after the frame are written back
                    // for the next search.
                    baos.reset();
                    listener.onHttpData(Arrays.copyOfRange(completeBuffer, startIndex, startIndex + length));
                    if (completeBuffer.length - (startIndex + length) > 0) {
                        baos.write(completeBuffer, startIndex + length, completeBuffer.length - (startIndex + length));
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Exception while reading data from " + this + ": " + ex.getMessage());
            // Suppressed after shutdown(), because closing the socket makes the blocked read
            // throw.
            onNetworkError(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
        } finally {
            Socket currentSocket = socket;
            if (currentSocket != null) {
                try {
                    currentSocket.close();
                } catch (IOException ex) {
                    logger.error("Exception closing audio socket for " + this + ": " + ex.getMessage());
                }
                socket = null;
            }
        }
        // Inform the listener about the finished streaming session. 
        listener.sendStatusService(SSLConstantsIntf.ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED);
    }

    /**
     * Indicates if this handler is shutdown or not.
     * 
     * @return true in case the handler was shutdown with {@link RTPoverHTTPHandler#shutdown()} otherwise false
     */
    private boolean isShutdown() {
        return this.isShutdown;
    }

    /**
     * Reports a network error to the listener unless this handler is shutdown.
     * @param errorCode the error code passed to {@link RTPoverHTTPCallback#onNetworkError(int)}
     */
    private void onNetworkError(final int errorCode) {
        if (!isShutdown()) {
            logger.error("Network error: " + errorCode);
            this.listener.onNetworkError(errorCode);
        }
    }

    /**
     * Closes the connection.
     * @return 0 for success or an error code <0
     */
    public int shutdown() {
        // The flag is set before closing so that the resulting read exception is not reported as a
        // network error.
        this.isShutdown = true;
        Socket currentSocket = this.socket;
        if (currentSocket != null) {
            try {
                currentSocket.close();
                this.socket = null;
            } catch (IOException ex) {
                this.logger.error("Exception while closing socket for " + this.listener + ": " + ex.getMessage());
                return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
            }
        }
        return 0;
    }

    /**
     * Starts streaming, creates and starts the 'internal' streaming thread.
     */
    public void startStreaming() {
        // Each call starts a new thread. init must be called first, since run() uses the logger,
        // parameters and listener.
        myThread = new Thread(this, toString());
        myThread.start();
    }

    /**
     * Indexof-method for ByteArrayOutputStream.wrapper for
     * {@link Basic#indexOfByteArray(byte[], byte[], int, boolean)}
     * @param baos the {@link ByteArrayOutputStream} to search for 'pattern'
     * @param pattern the pattern of bytes searched
     * @param offset number of input bytes to ignore at the begin of the content
     * @param returnIndexBeforePattern in case true, the index before pattern will be returned
     * @return the position of byte array 'pattern' in 'ByteArrayOutputStream'
     */
    private int indexOfByteArrayOutputStream(final ByteArrayOutputStream baos, byte[] pattern, int offset,
            boolean returnIndexBeforePattern) {
        byte[] array = baos.toByteArray();
        // Copies the whole buffered content on every search.
        return Basic.indexOfByteArray(array, pattern, offset, returnIndexBeforePattern);
    }
}
