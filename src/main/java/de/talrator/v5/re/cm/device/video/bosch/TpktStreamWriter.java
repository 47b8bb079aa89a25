package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;

import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Helper class for writing TPKT-wrapped data to a given OutputStream.
 * The header and the payload are written with the OutputStream's write(byte[]) method
 * and flushed afterwards.
 */
public class TpktStreamWriter {

    /** The Constant CLASS_NAME. */
    private final static String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.bosch.TpktStreamWriter";
    
    /** The logger. */
    private final Logger logger;
    
    /** The callback. */
    private final RCPNetworkCallback callback;
    
    /** The stream. */
    private final OutputStream stream;
    
    /** The shutdown. */
    private volatile boolean shutdown = false;

    /**
     * Instantiates a new TPK t stream writer.
     */
    public TpktStreamWriter(final OutputStream outStream, final RCPNetworkCallback cb) {
        logger = LogManager.getLogger(CLASS_NAME);
        this.callback = cb;
        this.stream = outStream;
    }

    /**
     * Cancels the TPK t stream writer and closes the supplied OutputStream.
     */
    public void shutdown() {
        // Only the first call closes the stream; later calls return at once.
        if (shutdown) {
            return;
        }
        shutdown = true;
        try {
            stream.close();
        } catch (Exception e) {
            logger.error("Exception closing stream", e);
        }
    }

    /**
     * Serializes the packet and sends it wrapped in a TPKT envelope.
     *
     * @param p The packet to send
     */
    public void send(final Packet p) {
        send(p.serialize());
    }

    /**
     * Sends data and wraps it in a TPKT envelope. Synchronized.
     *
     * @param data The data to send
     */
    public synchronized void send(final byte[] data) {
        // Data sent after shutdown is logged and dropped, and the callback is not told.
        if (shutdown) {
            logger.info("Shutdown in progress");
            return;
        }

        // Construct TPKT header
        byte[] packetSize = Packet.intTo2Bytes(data.length + 4); // TPKT header
        // The total length counts the four header bytes, so 12 payload bytes give 16. Two bytes
        // hold at most 65535, so a payload can be at most 65531 bytes.
        byte[] header = new byte[4];
        header[0] = 0x03; // version
        header[1] = 0x00; // reserved
        header[2] = packetSize[0];
        header[3] = packetSize[1];

        // Write data to stream
        try {
            // The method is synchronized so that the header and payload of concurrent sends are
            // not interleaved on the stream.
            stream.write(header);
            stream.write(data);
            stream.flush();
        } catch (Exception e) {
            // A write that fails because shutdown() closed the stream is expected and is not
            // reported.
            if (shutdown) {
                return;
            }
            logger.error("Exception writing to network", e);
            callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
        }
    }
}
