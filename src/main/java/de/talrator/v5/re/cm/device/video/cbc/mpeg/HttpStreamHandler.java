/*
 * Opens an HTTP server-push stream through NetworkHelper and reads it in a loop, handing the bytes
 * of each read to the listener. Callers run init with a listener, network parameters and URL, then
 * startServerPush, which opens the socket, reports a status and either reads on the calling thread
 * or starts a thread whose run reads and then calls shutdown. The socket field is shared by the
 * read loop and shutdown: closing it from another thread makes a blocked read throw, which ends
 * the loop. Reading stops when this handler or the listener reports shutdown, at end of stream, or
 * on an error.
 */
package de.talrator.v5.re.cm.device.video.cbc.mpeg;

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
 * Reads an HTTP server-push stream from a socket and passes each read to the listener.
 */
public class HttpStreamHandler extends Basic implements Runnable {

    /**
     * Key under which Basic keeps this class's shutdown and run-finished state, passed to
     * isShutdown, startShutdown and setRunFinished.
     */
    private static final String CLASS_NAME               = "de.talrator.v5.re.cm.device.video.cbc.mpeg.HttpStreamHandler";
    private Logger              logger                   = null;

    /**
     * Set only in asynchronous mode; it is started but never joined here.
     */
    private Thread              thread                   = null;
    private HttpStreamListenerIntf   listener                 = null;
    private NetworkParameter    networkParameter         = null;
    /**
     * Opened by startServerPush and cleared either by shutdown or at the end of
     * readHttpServerPush, whichever closes it first.
     */
    private Socket              socket                   = null;
    private String              sURL                     = null;

    public HttpStreamHandler() {
        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * A null argument gives -20002. startServerPush checks the same fields again.
     */
    public int init(HttpStreamListenerIntf listener, NetworkParameter networkParameter, String sURL) {
        this.listener = listener;
        if(this.listener == null){
            return ERR_SSL_ARG_INVALID;
        }
        this.networkParameter = networkParameter;
        if(this.networkParameter == null){
            return ERR_SSL_ARG_INVALID;
        }
        this.sURL = sURL;
        if(this.sURL == null){
            return ERR_SSL_ARG_INVALID;
        }
        return 0;
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public int shutdown() {

        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        if(socket != null){
            try{
                // Close errors are ignored; the socket is dropped either way.
                socket.close();
            }catch(Throwable ttt){
                // intentionally
            }
            socket = null;
        }
        return 0;
    }

    public int startServerPush(boolean bAsynchronous) {
        if(this.listener == null){
            return ERR_SSL_ARG_INVALID;
        }
        if(this.networkParameter == null){
            return ERR_SSL_ARG_INVALID;
        }
        if(this.sURL == null){
            return ERR_SSL_ARG_INVALID;
        }
        logger.info("Starting HttpServerPush with following Parameter:");
        logger.info("   Listener        : " + this.listener);
        logger.info("   NetworkParameter: " + this.networkParameter);
        logger.info("   URL             : [" + this.sURL + "]");
        try{
            // The credentials come from the same NetworkParameter, so it must hold them before
            // this call.
            socket = NetworkHelper.establishServerPushStream(this.networkParameter, this.networkParameter.getUserPWD(), this.sURL);
            // Status 0 is reported on connect and -20100 on failure.
            listener.sendStatusService(0);
        } catch(Throwable ex) {
            int errorCode = ERR_SSL_TCP_NOT_REACHABLE;
            logger.error(ex, ex);
            listener.sendStatusService(errorCode);
            return errorCode;
        }
        
        if(bAsynchronous){
            // The thread is named after toString(). In synchronous mode the caller's thread reads
            // until the stream ends.
            thread = new Thread(this, toString());
            thread.start();
            return 0;
        }else{
            return readHttpServerPush();
        }
    }

    public void run() {

        super.setRunFinished(CLASS_NAME, false);
        try{
            int errorCode = 0;
            if ((errorCode = readHttpServerPush()) != 0) {
                listener.sendStatusService(errorCode);
            }
        }catch(Throwable ex){
            logger.warn(ex, ex);
        }
        super.setRunFinished(CLASS_NAME, true);
        // Shuts down after reading stops, so the socket is released.
        shutdown();
    }

    protected int readHttpServerPush() {
        int errorCode = 0;
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[65535];
        try {
            InputStream inputStream = socket.getInputStream();
            // Both flags are checked only between reads, so a shutdown during a blocked read takes
            // effect once read returns or throws.
            while(!isShutdown() && !listener.isShutdown()) {
                try {
                    try {
                        // Reset before each read, so every delivery holds only that read's bytes,
                        // at most 65535.
                        baos.reset();
                        len = inputStream.read(buffer);
                        // Both -1 (end of stream) and 0 end the loop quietly: the code stays 0 and
                        // no network problem is reported.
                        if(len <= 0) {
                            break;
                        }
                        baos.write(buffer, 0, len);
                        listener.deliverRawContent(baos.toByteArray());
                    } catch(InterruptedIOException soTimeoutException){
                        // A socket timeout is skipped when ignored. Otherwise it ends reading and
                        // reports network problems.
                        if(!networkParameter.getIgnoreSoTimeout()) {
                            throw soTimeoutException;
                        }
                    }
                } catch(NullPointerException npe) {
                    this.shutdown();
                    return 0;
                }
            }
        } catch(IOException ex){
            logger.warn(ex, ex);
            logger.warn("Network problems for " + this);
            listener.notifyForNetworkProblems();
        } catch(Throwable ex){
            logger.warn(ex, ex);
            logger.warn("Unexpected exception occured for " + this);
            listener.notifyForNetworkProblems();
        }
        try {
            // Works on a local copy so the null check and the close use one reference even if
            // shutdown clears the field meanwhile.
            Socket s = socket;
            if(s != null){
                s.close();
                socket = null;
            }
        } catch(IOException ioex) {
            logger.warn(ioex, ioex);
        }
        return errorCode;
    }

    public String toString() {
        // Gives for example "[HttpStreamHandler@1b6d3586, Listener=..., ..., URL=[...]]"; this
        // text also names the reading thread.
        String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Listener=" + listener + ", " + networkParameter + ", " + socket + ", URL=[" + sURL + "]]";
    }
}
