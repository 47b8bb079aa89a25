package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles reading/writing of UDP packets over a UDP socket.
 */
public abstract class UdpRTPReader implements Runnable {
    private static final String CLASS_NAME = UdpRTPReader.class.getName();
    private static final String CLASS_DEBUG_NAME = "UdpRTPReader";
    protected Logger logger = null;
    protected RTSPHandlerIntf callback;
    protected volatile boolean shutdown;
    protected DatagramSocket socket;
    protected boolean abortOnTimeout = false;
    protected int datagramBuffersize = 2048;
    protected int remotePort = -1;
    protected InetAddress remoteAddress = null;
    /**
     * MIN_VALUE marks that no init overload has stored a timeout yet.
     */
    private int soTimeoutValue = Integer.MIN_VALUE;

    /**
     * Uses a 10000 ms timeout, does not abort on timeout, and reads into a 2048 byte datagram
     * buffer.
     */
    public void init(int bufferSize) {
        soTimeoutValue = 10000;
        init(bufferSize, 10000, false, 2048);
    }

    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout) {
        soTimeoutValue = soTimeout;
        init(bufferSize, soTimeout, abortOnTimeout, 2048);
    }

    /**
     * Creates a UDP socket and starts a thread to monitor incoming UDP packets.
     *
     * @param bufferSize        the buffer size passed on to {@link #openSocket(int, int)}
     * @param soTimeout         the timeout for incoming UDP packets, milliseconds
     * @param abortOnTimeout    whether the reader thread shall shutdown on a read timeout
     * @param datagramBuffersize the size of the buffer a single datagram is read into
     */
    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout, int datagramBuffersize) {
        this.soTimeoutValue = soTimeout;
        // callback must be set before init. A negative timeout is reported here, and no socket or
        // logger is created.
        if (soTimeout < 0) {
            callback.onNetworkError(-21601);
            return;
        }
        this.abortOnTimeout = abortOnTimeout;
        this.datagramBuffersize = datagramBuffersize;
        logger = LogManager.getLogger(CLASS_NAME);
        openSocket(bufferSize, soTimeout);
        // openSocket must assign socket. The reader thread is only started when it did.
        if (socket != null) {
            new Thread(this, toString()).start();
        } else {
            logger.error("No socket, shutting down");
            callback.onNetworkError(-21656);
        }
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    /**
     * Returns the current local port
     *
     * @return a value > 0 if a socket exists else -1
     */
    public int getPort() {
        return socket == null ? -1 : socket.getLocalPort();
    }

    /**
     * Sets the timeout for packet receiving
     *
     * @param soTimeout the timeout in milliseconds
     */
    public void setSoTimeout(int soTimeout) throws SocketException {
        // This stores the value and applies it to the socket directly.
        if (socket != null) {
            this.soTimeoutValue = soTimeout;
            socket.setSoTimeout(soTimeout);
        }
    }

    /**
     * Closes the UDP socket.
     */
    public void shutdown() {
        // The flag is set before closing, so the exception the reader thread gets from the closed
        // socket is treated as a normal end.
        shutdown = true;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            logger.error("Exception closing stream", e);
        }
    }

    /**
     * Create the socket.
     *
     * @param bufferSize the buffer size for the socket
     * @param soTimeout  the read timeout in milliseconds
     */
    protected abstract void openSocket(int bufferSize, int soTimeout);

    /**
     * Thread for receiving UDP packets. Terminates on socket timeout if abortOnTimeout is set. The timeout is
     * registered at the first read.
     */
    @Override
    public void run() {
        // One buffer is reused for every receive. This is why each datagram is copied before it is
        // handed to the callback.
        byte[] buffer = new byte[this.datagramBuffersize];
        while (!shutdown) {
            final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                // This only applies when soTimeoutValue is non-zero. A value of 0 keeps receive
                // blocking with no timeout.
                if (socket.getSoTimeout() == 0 && socket.getSoTimeout() != soTimeoutValue) {
                    // first read - set the timeout so that the errors get returned quickly
                    socket.setSoTimeout(soTimeoutValue);
                }
                socket.receive(packet);
            } catch (SocketTimeoutException ste) {
                if (abortOnTimeout) {
                    logger.warn(toString() + "SOTimeout of " + soTimeoutValue + " ms reached. Aborting UDPReader.");
                    callback.onNetworkError(-21656);
                    return;
                }
                // Without abortOnTimeout, a timeout only lets the loop check the shutdown flag
                // again.
                continue;           // timeout reached, wait again till data is received
            } catch (Exception e) {
                if (shutdown) {
                    return;         // reader was closed
                }
                logger.error("Exception reading udp data");
                callback.onNetworkError(-21656);
                return;
            }
            // A datagram larger than the buffer is truncated to datagramBuffersize bytes.
            int length = packet.getLength();
            int offset = packet.getOffset();
            byte newPackage[] = new byte[length];
            System.arraycopy(packet.getData(), offset, newPackage, 0, length);
            callback.processData(newPackage);
        }
    }


    @Override
    public String toString() {
        return "UdpRTPReader[port=" + this.getPort() + ", callback=" + ((callback != null) ? callback.toString() : "<unknown>") + "]";
    }

    /**
     * Send data to the remote side
     *
     * @param data the data to send
     * @return 0 on success, a negative error code on failure or after shutdown
     */
    public int send(byte[] data) {
        if (shutdown) {
            return -21609;
        }
        try {
            // remoteAddress and remotePort must be set by a subclass. The default port of -1 makes
            // this constructor throw, which ends in the error path below.
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length, this.remoteAddress, this.remotePort);
            socket.send(datagramPacket);
            return 0;
        } catch (Exception e) {
            if (shutdown) {
                return -21609;
            }
            logger.warn(e);
            // Any send failure closes the socket, which also stops the reader thread.
            shutdown();
            return -21656;
        }
    }
}
