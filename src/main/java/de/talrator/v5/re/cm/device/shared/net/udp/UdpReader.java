package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Accepts udp packets on a given port and passes them to the given callback.
 */
public abstract class UdpReader implements Runnable
{
    private static final String CLASS_NAME = UdpReader.class.getName();
    private static final String CLASS_DEBUG_NAME = "UdpReader";

    protected Logger logger = null;
    protected NetworkCallback callback;
    protected boolean shutdown;
    protected DatagramSocket socket;
    protected boolean abortOnTimeout = false;
    protected int datagramBuffersize = 2048;
    protected int remotePort = -1;
    protected InetAddress remoteAddress = null;
    /**
     * Integer.MIN_VALUE means no timeout has been set yet. The value is only used in log messages.
     */
    private int soTimeoutValue = Integer.MIN_VALUE;

    /**
     * Opens the socket and starts reading, pushing incoming udp datagram payloads to the callback.
     * Default socket timeout is 10 seconds
     *
     * @param bufferSize
     *            : receive buffer size of the socket
     */
    public void init(int bufferSize)
    {
        // Stored so timeout warnings report the 10000 ms default.
        this.soTimeoutValue = 10000;
        this.init(bufferSize, soTimeoutValue, false, false, 2048);
    }


    /**
     * Opens the socket and starts reading, pushing incoming udp datagram payloads to the callback.
     * 
     * @param bufferSize
     *            : receive buffer size of the socket
     * @param soTimeout
     *            : millis of socket timeout, passed on to socket (for receiving) - 0 means infinite wait time
     * @param
     *            abortOnTimeout : Reader will shutdown completely upon socket timeout.
     */
    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout)
    {
        this.soTimeoutValue = soTimeout;
        this.init(bufferSize, soTimeout, abortOnTimeout, false, 2048);
    }


    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout, boolean onlyAcceptEvenPorts)
    {
        this.soTimeoutValue = soTimeout;
        this.init(bufferSize, soTimeout, abortOnTimeout, onlyAcceptEvenPorts, 2048);
    }


    /**
     * All other overloads end here. onlyAcceptEvenPorts is passed on to openSocket unchanged. A
     * negative timeout is reported before any socket is opened, and zero waits forever. The
     * callback must be non-null, because toString() names the thread after it.
     */
    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout, boolean onlyAcceptEvenPorts, int datagramBuffersize)
    {
        this.soTimeoutValue = soTimeout;
        if ( soTimeout < 0 )
        {
            callback.onNetworkError(DMConstantsIntf.ERR_CM_ARG_INVALID);
            return;
        }

        this.abortOnTimeout = abortOnTimeout;
        this.datagramBuffersize = datagramBuffersize;
        logger = LogManager.getLogger(CLASS_NAME);

        openSocket(bufferSize, soTimeout, onlyAcceptEvenPorts);
        if ( socket != null )
        {
            // The thread starts only after openSocket produced a socket.
            new Thread(this, toString()).start();
        }
        else
        {
            logger.error("No socket, shutting down");
            callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        }
    }


    public DatagramSocket getSocket()
    {
        return this.socket;
    }


    public int getPort()
    {
        return (socket == null) ? -1 : socket.getLocalPort();
    }


    public void shutdown()
    {
        // Set before closing, so the receive exception raised by the close ends the loop without a
        // network error.
        shutdown = true;
        try
        {
            if ( socket != null )
            {
                socket.close();
                socket = null;
            }
        }
        catch (Exception e)
        {
            logger.error("Exception closing stream", e);
        }
    }


    /**
     * Must be implemented by the subclasses to create and configure the socket.
     *
     * @param bufferSize
     *            : receive buffer size of the socket
     * @param soTimeout
     *            : socket timeout in millis
     * @param onlyAcceptEvenPorts
     */
    protected abstract void openSocket(int bufferSize, int soTimeout, boolean onlyAcceptEvenPorts);


    @Override
    public void run()
    {
        // One buffer is reused for every receive. Datagrams longer than datagramBuffersize are cut
        // to that length.
        byte[] buffer = new byte[datagramBuffersize];
        DatagramPacket packet;
        while ( !shutdown )
        {
            packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                socket.receive(packet);
            }
            catch (SocketTimeoutException ste)
            {
                // Every timeout is logged at warn level, even when reading continues. An idle
                // socket therefore logs once per timeout period.
                logger.warn("Timeout reading from socket after [" + soTimeoutValue + " ms] for " + socket + " / " + this);

                // Only with abortOnTimeout does a timeout end the thread, and the socket is left
                // open.
                if ( abortOnTimeout )
                {
                    logger.warn(toString() + "SOTimeout reached. Aborting UDPReader.");
                    callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                    return;
                }
                continue;
            }
            catch (Exception e)
            {
                // A close from shutdown() makes receive throw; the flag turns that into a silent
                // exit.
                if ( shutdown )
                    return;
                logger.error("Exception reading udp data", e);
                callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                return;
            }
            int length = packet.getLength();
            int offset = packet.getOffset();
            // Copies exactly the received bytes, so later receives into the shared buffer cannot
            // change the data handed over.
            byte[] data = new byte[length];
            System.arraycopy(packet.getData(), offset, data, 0, length);
            callback.onUdpData(data);
        }
    }


    public String toString()
    {
        return CLASS_DEBUG_NAME + "[port=" + getPort() + ", callback=" + callback.toString() + "]";
    }


    /**
     * Returns 0 on success, or -21609 once shut down. Any other send failure closes the reader and
     * returns -21656.
     */
    public int send(byte[] data)
    {
        if ( shutdown )
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        try
        {
            DatagramPacket p = new DatagramPacket(data, data.length, remoteAddress, remotePort);
            socket.send(p);

        }
        catch (Exception e)
        {
            if ( shutdown )
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;

            logger.warn(e);
            shutdown();
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;

    }

}
