/*
 * Opens a multicast socket on a fixed or random local port and joins the group given by ip, and on
 * shutdown leaves the group and closes the socket. The socket field is shared with UdpReader. Both
 * openSocket and shutdown leave it null when they fail, so a failed open ends with no socket
 * rather than a half-set-up one.
 */
package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;

import java.net.InetAddress;
import java.net.MulticastSocket;

import org.apache.logging.log4j.LogManager;

/**
 * Udp reader for multicast, pushing the datagrams to a {@link NetworkCallback}.
 */
public class UdpReaderMulticast extends UdpReader
{
    private final String ip;
    private final int port;


    /**
     * Udp stream reader joining the given multicast group on the given port.
     *
     * @param callback
     * @param ip
     *            : multicast group to join
     * @param port
     *            : local port, -1 for random port allocation
     */
    public UdpReaderMulticast(NetworkCallback callback, String ip, int port)
    {
        logger = LogManager.getLogger(getClass().getName());
        shutdown = false;
        this.callback = callback;
        this.ip = ip;
        this.port = port;
    }


    @Override
    protected void openSocket(int bufferSize, int soTimeout, boolean onlyAcceptEvenPorts)
    {
        try
        {
            if ( port != -1 )
            {
                socket = new MulticastSocket(port);
            }
            else
            {
                socket = new MulticastSocket();
                // With port -1 and even ports required, each odd random port is closed and a new
                // socket is opened. For example, 50001 is dropped and 50002 is kept.
                while ( onlyAcceptEvenPorts && socket.getLocalPort() % 2 != 0 )
                {
                    socket.close();
                    socket = new MulticastSocket();
                }
            }
            socket.setSoTimeout(soTimeout);
            socket.setReceiveBufferSize(bufferSize);

            // If resolving the group or joining it throws, the catch below closes the socket and
            // sets it to null.
            InetAddress addr = InetAddress.getByName(ip);
            ((MulticastSocket) socket).joinGroup(addr);
            logger.info("Joining group: " + addr);
        }
        catch (Exception ex)
        {
            logger.warn("Exception during multicast socket creation", ex);
            if ( socket != null )
            {
                socket.close();
            }
            socket = null;
        }
    }


    @Override
    public void shutdown()
    {
        // The flag is set even when no socket is open.
        shutdown = true;
        try
        {
            if ( socket != null )
            {
                // The group address is not stored, so it is resolved again from ip.
                InetAddress addr = InetAddress.getByName(ip);
                ((MulticastSocket) socket).leaveGroup(addr);
                logger.info("Leaving Group: " + addr);
                socket.close();
                socket = null;
            }
        }
        catch (Exception e)
        {
            logger.error("Exception closing stream [" + ip + "]");
            // If leaving the group fails, the socket is still closed and cleared.
            if ( socket != null )
            {
                socket.close();
                socket = null;
            }
        }
    }
}
