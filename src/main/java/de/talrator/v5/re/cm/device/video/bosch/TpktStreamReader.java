package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Helper class for reading TPKT-wrapped data from a given InputStream and handing
 * it to a callback on {@link RCPNetworkCallback#onRCPDataPacket(byte[])}. Automatically
 * starts a Thread to perform he reading.
 */
public class TpktStreamReader implements Runnable {

    /** The Constant CLASS_NAME. */
    private final static String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.bosch.TpktStreamReader";
    
    /** The logger. */
    private final Logger logger;
    
    /** The callback. */
    private RCPNetworkCallback callback = null;
    
    /** The shutdown. */
    private volatile boolean shutdown;
    
    /** The stream. */
    private volatile InputStream stream = null;
    
    /** The report time out. */
    private boolean reportTimeOut = false;

    /**
     * Instantiates a new TPK t stream reader.
     */
    public TpktStreamReader() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Initializes this TPK t stream reader.
     *
     * @param inStream The InputStream to read TPK t packets from
     * @param cb       The callback to hand the payload data to
     * @param reportTimeOut If SocketTimeoutExceptio shall be report to the callback 
     *                       (otherwise ignore and continue with reading)
     * @return the int
     */
    public int init(final InputStream inStream, final RCPNetworkCallback cb, boolean reportTimeOut) {
        // The thread starts only after both checks pass. On either error code nothing runs and the
        // stream stays open.
        this.shutdown = false;
        this.stream = inStream;
        if (this.stream == null) {
            logger.error("InputStream null. No further info available.");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        // This must be checked before the thread is created, because the thread name comes from
        // toString, which dereferences callback.
        this.callback = cb;
        if (this.callback == null) {
            logger.error("Callback null for " + stream);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.reportTimeOut = reportTimeOut;
        new Thread(this, this.toString()).start();
        return 0;
    }

    /**
     * See {@link #init(InputStream, RCPNetworkCallback, boolean)}. reportTimeOut -> false
     * @param inStream The InputStream to read TPK t packets from
     * @param cb       The callback to hand the payload data to
     * @return the int
     */
    public int init(
            final InputStream inStream, final RCPNetworkCallback cb) {
        return init(inStream, cb, false);
    }

    /**
     * Cancels the TPK t stream reader and closes the supplied InputStream.
     */
    public synchronized void shutdown() {
        if (shutdown) {
            return;
        }
        // The reader thread calls this on exit, so an earlier external call makes that later call
        // a no-op.
        shutdown = true;
        try {
            stream.close();
        } catch (Exception e) {
            logger.error("Exception closing stream", e);
        }
        stream = null;
    }

    /**
     * Reads from the stream
     * 
     */
    @Override
    public void run() {
        try {
            // Each frame is a four-byte header (version 3, a reserved byte, and a two-byte total
            // length that includes the header) followed by the payload. A length field of 16 means
            // 12 payload bytes.
            outer : while (!shutdown) {
                // Read TPKT header
                byte[] header = new byte[4];
                int headerOffset = 0;
    
                // read may return fewer bytes than requested, so both the header loop and the
                // payload loop accumulate until the buffer is full.
                while ((!shutdown) && (headerOffset != header.length)) {
                    try {
                        int read = stream.read(header, headerOffset, header.length - headerOffset);
                        if (read == -1) {
                            logger.warn("End Read Thread. Outer.");
                            callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                            break outer;
                        }
                        headerOffset += read;
                    } catch (SocketTimeoutException ste) {
                        // Timeouts are tolerated only while reading the header. In the payload
                        // loop they reach the general handler and end the thread.
                        if (reportTimeOut) {
                            callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                            break outer;
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        // An exception after shutdown() has closed the stream ends the loop
                        // without reporting an error.
                        if (shutdown){
                            break outer;
                        }
                        logger.error("Exception reading tpk header", e);
                        callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                        break outer;
                    }
                }
    
                if (headerOffset < 4){
                    continue;
                }
                
                // Handle TPKT data
                int version = header[0];
                // header[0] is a signed byte, so a value of 0x83 would be logged as -125.
                if (version != 3) {
                    // Wrong version
                    logger.error(("Wrong TPKT version, expected 3, is " + version));
                    callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                    break;
                }
    
                int packetSize = Packet.bytesToInt(header, 2, 2) - header.length;
                // Length fields 0 to 3 end the thread. Exactly 4 gives an empty payload, which is
                // still delivered.
                if (packetSize < 0) {
                    logger.error("Invalid TPKT length " + (packetSize + header.length));
                    callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                    break;
                }
    
                // Read TPKT payload data
                byte[] data = new byte[packetSize];
                int dataOffset = 0;
                while ((!shutdown) && (dataOffset != packetSize)) {
                    int read = 0;
                    try {
                        read = stream.read(data, dataOffset, packetSize - dataOffset);
                    } catch (Exception e) {
                        if (shutdown){
                            break;
                        }
                        logger.error("Exception reading tpk body", e);
                        callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                        break outer;
                    }
                    if (read == -1) {
                        logger.warn("End Read Thread. Inner.");
                        callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
                        break outer;
                    }
                    dataOffset += read;
                }
    
                // Hand data to callback
                if (!shutdown) {
                    // Only complete payloads reach the callback; a payload cut short by shutdown
                    // is dropped. Each delivery gets its own array.
                    byte[] copy = new byte[data.length];
                    System.arraycopy(data, 0, copy, 0, data.length);
                    callback.onRCPDataPacket(copy);
                }
            }
        } catch (Throwable t) {
            // This also catches exceptions thrown by the callback itself. Those end the thread
            // without a call to onNetworkError.
            logger.error("Exception while reading strom for " + callback);
            logger.error(t,t);
            shutdown();
        }
        // In case we got here due to some exception above before the shutdown() call.
        // Will take no action in case it was already called.
        shutdown();
    }

    /**
     * Gets the string representation of this object.
     * @return  Readable string representation
     */
    @Override
    public String toString() {

        return CLASS_NAME + "[callback=" + callback.toString() + "]";
    }
}
