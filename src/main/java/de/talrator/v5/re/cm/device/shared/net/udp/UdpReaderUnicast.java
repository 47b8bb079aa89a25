package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.logging.log4j.LogManager;

/**
 * Udp reader for unicast, pushing the datagrams to a {@link NetworkCallback}.
 */
public class UdpReaderUnicast extends UdpReader
{
    private static final String CLASS_NAME = UdpReaderUnicast.class.getName();
    private int port = -1;


    /**
     * Udp stream reader with a random UDP port, pushes incoming udp datagram payloads to a given call back object.
     *
     * @param callback
     */
    public UdpReaderUnicast(NetworkCallback callback)
    {
        logger = LogManager.getLogger(CLASS_NAME);
        shutdown = false;
        this.callback = callback;
    }


    /**
     * @param callback
     * @param port
     *            : defined or -1 for random port allocation
     */
    public UdpReaderUnicast(NetworkCallback callback, int port)
    {
        this(callback);
        this.port = port;
    }


    /**
     * port is the local port and serverPort the remote one. The remote address and port are the
     * target of send().
     */
    public UdpReaderUnicast(NetworkCallback callback, int port, InetAddress inetAddress, int serverPort)
    {
        this(callback, port);
        remotePort = serverPort;
        remoteAddress = inetAddress;
    }


    @Override
    protected void openSocket(int bufferSize, int soTimeout, boolean onlyAcceptEvenPorts)
    {
        // up to 10 attempts to open the socket
        int count = 0;
        while ( count < 10 && socket == null )
        {
            count++;
            try
            {
                if ( port != -1 )
                {
                    socket = new DatagramSocket(port);
                }
                else
                {
                    socket = new DatagramSocket();
                    // An even port leaves the next odd one free for RTCP.
                    while ( onlyAcceptEvenPorts && socket.getLocalPort() % 2 != 0 )
                    {
                        logger.info("UDP server port is specified to be EVEN, but we got '" + socket.getLocalPort() + "'. Close and try again.");
                        socket.close();
                        socket = new DatagramSocket();
                    }
                }
                socket.setSoTimeout(soTimeout);
                socket.setReceiveBufferSize(bufferSize);
            }
            catch (Exception e)
            {
                if ( socket != null )
                {
                    socket.close();
                }
                socket = null;
            }
        }
        if ( socket == null )
            logger.warn("No socket available");
    }
}
