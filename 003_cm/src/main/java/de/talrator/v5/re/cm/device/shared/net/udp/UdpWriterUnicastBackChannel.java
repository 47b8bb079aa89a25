package de.talrator.v5.re.cm.device.shared.net.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends the RTP packets of an audio back channel to the device. Either it shares a given socket,
 * or it opens its own one on the given local port, which is then announced in the RTSP SETUP.
 */
public class UdpWriterUnicastBackChannel
{
    private final Logger logger = LogManager.getLogger(UdpWriterUnicastBackChannel.class.getName());
    private DatagramSocket socket;
    /** Only a socket opened here is closed by shutdown. */
    private final boolean ownSocket;
    private boolean shutdown = false;


    /**
     * @param socket
     *            : socket to send from, null opens an own socket on localPort
     * @param localPort
     *            : local port of the own socket, used when socket is null
     * @throws SocketException
     *             if the own socket could not be opened
     */
    public UdpWriterUnicastBackChannel(DatagramSocket socket, int localPort) throws SocketException
    {
        this.ownSocket = (socket == null);
        this.socket = ownSocket ? new DatagramSocket(localPort) : socket;
    }


    /**
     * Returns 0 on success, -21609 once shut down and -21656 when sending fails.
     */
    public int send(byte[] data, InetAddress address, int port)
    {
        if ( shutdown || socket == null )
            return -21609;
        try
        {
            socket.send(new DatagramPacket(data, data.length, address, port));
        }
        catch (Exception e)
        {
            if ( shutdown )
                return -21609;
            logger.warn("Exception sending back channel data to " + address + ":" + port + ": " + e.getMessage());
            return -21656;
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
}
