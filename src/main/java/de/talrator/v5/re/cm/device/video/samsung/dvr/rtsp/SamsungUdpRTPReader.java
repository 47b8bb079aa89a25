package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrConnection;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Java implementation of a Samsung Udp reader. <br>
 * Opens a UDP socket and passes every received RTP packet to processData of the given SamsungDvrConnection.
 *
 */
public class SamsungUdpRTPReader implements Runnable, SSLConstantsIntf
{

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.udp.UdpRTPReader";
    private static final String CLASS_DEBUG_NAME = "UdpRTPReader";

    protected Logger logger = null;
    protected SamsungDvrConnection callback;
    protected volatile boolean shutdown;
    protected DatagramSocket socket;
    protected boolean abortOnTimeout = false;
    protected int datagramBuffersize = 2048;
    protected int remotePort = -1;
    protected InetAddress remoteAddress = null;

    private int port = -1;

    /**
     * Create the listener thread but do NOT start it yet.
     * 
     * @param callback
     *            callback function for received data.
     */
    public SamsungUdpRTPReader(SamsungDvrConnection callback)
    {
        logger = LogManager.getLogger(CLASS_NAME);
        shutdown = false;
        this.callback = callback;
    }

    /**
     * Create the listener thread but do NOT start it yet. The socket will be bound to the given port.
     * 
     * @param callback
     *            callback function for received data.
     * @param port
     *            to bind the socket to.
     */
    public SamsungUdpRTPReader(SamsungDvrConnection callback, int port)
    {
        this(callback);
        this.port = port;
    }

    /**
     * 
     * @param callback
     * @param port
     *            Local port for socket
     * @param inetAddress
     *            remote host
     * @param serverPort
     *            remote port
     */
    public SamsungUdpRTPReader(SamsungDvrConnection callback, int port, InetAddress inetAddress, int serverPort)
    {
        this(callback, port);
        remotePort = serverPort;
        remoteAddress = inetAddress;
    }

    public void init(int bufferSize)
    {
        init(bufferSize, 10000, false, 2048);
    }

    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout)
    {
        init(bufferSize, soTimeout, abortOnTimeout, 2048);
    }

    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout, int datagramBuffersize)
    {
        // SETTING A TIMEOUT TELLS US THAT WE WANT TO ACTUALLY DO SOMETHING WITH THIS SOCKET
        // -> CREATE SOCKET AND THEN THREAD
        // OTHERWISE REPORT AN ERROR AND RETURN
        if (soTimeout < 0)
        {
            callback.onError(DMConstantsIntf.ERR_CM_ARG_INVALID);
            return;
        }

        this.abortOnTimeout = abortOnTimeout;
        this.datagramBuffersize = datagramBuffersize;
        logger = LogManager.getLogger(CLASS_NAME);
        openSocket(bufferSize, soTimeout);
        if (socket != null)
        {
            // create and start reader thread
            new Thread(this, this.toString()).start();
        }
        else
        {
            logger.error("No socket, shutting down");
            callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        }
    }

    /**
     * @return the socket
     */
    public DatagramSocket getSocket()
    {
        return socket;
    }

    /**
     * 
     * @return the port we are listen to
     */
    public int getPort()
    {
        return socket == null ? -1 : socket.getLocalPort();
    }

    /**
     * Stops this runnable.
     */
    public void shutdown()
    {
        shutdown = true;
        try
        {
            if (socket != null)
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
     * Open a new Socket and store it internally, retrying up to ten times while no socket is available.
     * Without a given port, only an even local port is accepted.
     */
    protected void openSocket(int bufferSize, int soTimeout)
    {
        int numberOfTries = 10;
        int i = 0; // just to be sure we do not end in an endless loop
        while (i < numberOfTries && socket == null)
        {
            i++;
            try
            {
                if (port != -1)
                {
                    socket = new DatagramSocket(port);
                }
                else
                {
                    socket = new DatagramSocket();
                    while (socket.getLocalPort() % 2 != 0)
                    {
                        logger.info("UDP server port is specified to be EVEN, but we got '" + socket.getLocalPort() + "'. Close and try again.");//$NON-NLS-1$//$NON-NLS-2$
                        socket.close();
                        // try another port
                        socket = new DatagramSocket();
                    }

                }
                port = socket.getLocalPort();
                socket.setSoTimeout(soTimeout);
                socket.setReceiveBufferSize(bufferSize);
            }
            catch (Exception e)
            {
                socket = null;
            }
        }

        if (socket == null)
        {
            logger.warn("No socket available");
        }
    }

    public void connect(String host, int firstServerPort)
    {
        try
        {
            remoteAddress = InetAddress.getByName(host);
            remotePort = firstServerPort;
        }
        catch (UnknownHostException ex)
        {
            logger.error("Exception while connecting socke to " + host);
        }
    }

    /**
     * Wait for new UDP packets. For every received packet processData will be invoked.
     * Do not wait synchronized!
     */
    @Override
    public void run()
    {
        byte[] buffer = new byte[datagramBuffersize];
        while (!shutdown)
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

            try
            {
                socket.receive(packet);
            }
            catch (SocketTimeoutException ste)
            {
                if (abortOnTimeout)
                {
                    logger.warn(this.toString() + "SOTimeout reached. Aborting UDPReader.");
                    this.callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                    return;
                }
                continue;
            }
            catch (Exception e)
            {
                if (shutdown)
                {
                    return;
                }
                logger.error("Exception reading udp data", e);
                this.callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                return;
            }
            int length = packet.getLength();
            int offset = packet.getOffset();
            byte[] data = new byte[length];
            System.arraycopy(packet.getData(), offset, data, 0, length);
            this.callback.processData(data);
        }
    }

    @Override
    public String toString()
    {
        return "UdpRTPReader[port=" + this.getPort() + ", callback=" + this.callback.toString() + "]";
    }

    public int send(byte[] data)
    {
        if (shutdown)
        {
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }
        try
        {
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);
            socket.send(datagramPacket);
        }
        catch (Exception e)
        {
            if (shutdown)
            {
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
            }
            logger.warn(e);
            shutdown();
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;
    }

}
