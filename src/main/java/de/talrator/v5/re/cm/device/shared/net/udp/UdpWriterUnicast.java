package de.talrator.v5.re.cm.device.shared.net.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Sends udp datagrams to one fixed remote address and port, e.g. RTCP receiver reports. The socket
 * of a reader can be shared, so that the datagrams leave from the reader's port.
 */
public class UdpWriterUnicast
{
    private final Logger logger = LogManager.getLogger(UdpWriterUnicast.class.getName());
    private final InetAddress remoteAddress;
    private final int remotePort;
    private DatagramSocket socket;
    /** Only a socket opened here is closed by shutdown. */
    private final boolean ownSocket;
    private boolean shutdown = false;


    /**
     * @param remoteAddress
     *            : address of the receiver
     * @param socket
     *            : socket to send from, null opens an own socket on a random port
     * @param remotePort
     *            : port of the receiver
     * @throws SocketException
     *             if no own socket could be opened
     */
    public UdpWriterUnicast(InetAddress remoteAddress, DatagramSocket socket, int remotePort) throws SocketException
    {
        this(remoteAddress, socket, remotePort, 0);
    }


    /**
     * As above; an own socket is opened on localPort (0: a random port).
     */
    protected UdpWriterUnicast(InetAddress remoteAddress, DatagramSocket socket, int remotePort, int localPort) throws SocketException
    {
        this.remoteAddress = remoteAddress;
        this.remotePort = remotePort;
        this.ownSocket = (socket == null);
        this.socket = ownSocket ? new DatagramSocket(localPort) : socket;
    }


    /**
     * Sends to the fixed remote address and port.
     */
    public int send(byte[] data)
    {
        return send(data, remoteAddress, remotePort);
    }


    /**
     * Returns 0 on success, -21609 once shut down and -21656 when sending fails.
     */
    public int send(byte[] data, InetAddress address, int port)
    {
        if ( shutdown || socket == null )
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        try
        {
            socket.send(new DatagramPacket(data, data.length, address, port));
        }
        catch (Exception e)
        {
            if ( shutdown )
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
            logger.warn("Exception sending udp data to " + address + ":" + port + ": " + e.getMessage());
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;
    }


    public int getLocalPort()
    {
        return (socket == null) ? -1 : socket.getLocalPort();
    }


    public void shutdown()
    {
        shutdown = true;
        if ( ownSocket && socket != null )
        {
            socket.close();
        }
        socket = null;
    }


    @Override
    public String toString()
    {
        return "UdpWriterUnicast[local=" + getLocalPort() + ", remote=" + remoteAddress + ":" + remotePort + "]";
    }
}
