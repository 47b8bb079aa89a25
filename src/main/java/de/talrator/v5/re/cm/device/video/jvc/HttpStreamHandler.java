package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * Title: HttpStreamHandler
 * </p>
 * <p>
 * Description: This class opens an HTTP server push stream and hands every
 * chunk of data read from it to the listener. <BR>
 * </p>
 *
 */
public class HttpStreamHandler extends Basic implements Runnable {

    /**
     * Key for the shutdown and run-finished bookkeeping in Basic.
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jvc.HttpStreamHandler";
    
    /**
     * Logfile logger instance of this object.
     */
    private Logger log4j = null;

    /**
     * Thread running this object, if it is started asynchronous.
     */
    private Thread thread = null;

    private HttpStreamListenerIntf httpStreamListenerIntf = null;

    private NetworkParameter networkParameter = null;

    private Socket socket = null;

    private String url = null;

    /**
     * Constructor of class without any arguments.
     */
    public HttpStreamHandler() {
        super();
        log4j = org.apache.logging.log4j.LogManager.getLogger(getClass().getName());
    }

    /**
     * Each field is stored before its null check, so a failed init can leave earlier arguments
     * set. Any null argument returns -20002.
     */
    public int init(HttpStreamListenerIntf httpStreamListenerIntf, NetworkParameter networkParameter, String url) {
        this.httpStreamListenerIntf = httpStreamListenerIntf;
        if (httpStreamListenerIntf == null) {
            return ERR_SSL_ARG_INVALID;
        }
        this.networkParameter = networkParameter;
        if (networkParameter == null) {
            return ERR_SSL_ARG_INVALID;
        }
        this.url = url;
        if (url == null) {
            return ERR_SSL_ARG_INVALID;
        }

        return 0;
    }
    
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {

        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        if (log4j.isDebugEnabled()) {
            log4j.info("Shutting down " + this + " ...");
        }

        // CLOSE SOCKET
        if (socket != null) {
            try {
                // Closing the socket from another thread makes a read blocked in
                // readHttpServerPush fail, which ends the read loop.
                socket.close();
            } catch (Throwable ignore) {
                ;
            }
            socket = null;
        }
        return 0;
    }

    /**
     * This methods starts the HttpServerPush - processing. It can start
     * synchronous or asynchronous. Synchronous means: it blocks the current
     * thread until the process ends. <BR>
     *
     * @param asynchronous Flag for asynchronous/synchronous. <BR>
     * @return error code, 0 on success
     */
    public int startServerPush(boolean asynchronous) {
        int errorCode = 0;

        log4j.info("Starting HttpServerPush with following Parameter:");
        log4j.info("   Listener        : " + httpStreamListenerIntf);
        log4j.info("   NetworkParameter: " + networkParameter);
        log4j.info("   URL             : [" + url + "]");

        try {
            // Any failure to open the stream is reported to the listener as -20100, and no reading
            // thread is started.
            socket = NetworkHelper.establishServerPushStream(
                    networkParameter, networkParameter.getUserPWD(), url);

            // The listener gets 0 once the stream is open, before the first read.
            httpStreamListenerIntf.sendStatusService(0);
        } catch (Throwable ex) {
            errorCode = ERR_SSL_TCP_NOT_REACHABLE;
            log4j.error(ex, ex);
            httpStreamListenerIntf.sendStatusService(errorCode);
            return errorCode;
        }

        if (asynchronous) {
            thread = new Thread(this, toString());
            thread.start();

            return 0;
        } else {
            // Synchronous mode reads on the caller's thread and only returns the code. Unlike run,
            // it does not pass a nonzero code to the listener.
            return readHttpServerPush();
        }
    }

    /**
     * This method is part of the Runnable - Interface and will start the
     * readHttpServerPush and notify the listener in case of errors. <BR>
     */
    @SuppressWarnings({"unused", "fallthrough"})
    @Override
    public void run() {
        int errorCode = 0;

        super.setRunFinished(CLASS_NAME, false);

        // READ STREAM and NOTIFY LISTENER
        try {
            if ((errorCode = readHttpServerPush()) != 0) {
                switch (errorCode) {
                    // -20103 (end of stream) is reported as a network problem. Other nonzero codes
                    // go to sendStatusService.
                    case ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED:
                        httpStreamListenerIntf.notifyForNetworkProblems();
                        break;
                    default:
                        httpStreamListenerIntf.sendStatusService(errorCode);
                }
            }
        } // else = no error
        catch (Throwable ex) {
            log4j.warn(ex, ex);
        }
        super.setRunFinished(CLASS_NAME, true);

        // Event shutdown
        shutdown();
    }

    /**
     * This method reads the stream and delivers every chunk read to the
     * listener by calling its #deliverRawContent - method. <BR>
     *
     * @return error code, 0 on success
     */
    @SuppressWarnings("empty-statement")
    protected int readHttpServerPush() {
        int errorCode = 0;
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;

        // Each read delivers whatever bytes have arrived, up to 65535. Chunks are not aligned to
        // images or stream boundaries.
        byte[] buffer = new byte[65535];

        try {
            is = socket.getInputStream();
            while (!isShutdown() && ! httpStreamListenerIntf.isShutdown()) {
                try {
                    // Reset on every pass so each delivery holds only the current read.
                    // toByteArray hands the listener a fresh array.
                    baos.reset();
                    // read returns -1 at end of stream. 0 is treated the same way.
                    if ((len = is.read(buffer)) <= 0) {
                        errorCode = ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                        break;
                    } else {
                        baos.write(buffer, 0, len);
                        httpStreamListenerIntf.deliverRawContent(baos.toByteArray());
                    }
                } catch (InterruptedIOException soTimeoutException) {
                    // Socket read timeouts arrive as InterruptedIOException. If they are ignored,
                    // the loop reads again. Otherwise the outer IOException handler notifies
                    // network problems, and errorCode stays 0.
                    if (networkParameter.getIgnoreSoTimeout()) {
                        ;
                    } else {
                        throw soTimeoutException;
                    }
                } catch (NullPointerException npe) {
                    // ok shutdown
                    shutdown();
                    return 0;
                }
            }
        } catch (IOException ex) {
            log4j.warn(ex, ex);
            log4j.warn("Network problems for "
                    + this);
            httpStreamListenerIntf.notifyForNetworkProblems();
        } catch (Throwable ex) {
            log4j.warn(ex, ex);
            log4j.warn("Unexpected exception occured for "
                    + this);
            httpStreamListenerIntf.notifyForNetworkProblems();
        }

        // Reached on every exit except the NullPointerException path, which returns early.
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (java.io.IOException ioex) {
            log4j.warn(ioex, ioex);
        }
        return errorCode;
    }

    /**
     * Returns the full informations of this object. <BR>
     *
     * @return Full content information. <BR>
     * @see java.lang.Object#toString();
     */
    @Override
    public String toString() {
        // Shows the simple class name with the hash code in hex, followed by listener, parameters,
        // socket and URL.
        String sThis = this.getClass().getName() + "@"
                + Integer.toHexString(this.hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1)
                + ", Listener=" + httpStreamListenerIntf + ", " + networkParameter
                + ", " + socket + ", URL=[" + url + "]]";
    }
}
