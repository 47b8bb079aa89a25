package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;

import java.net.InetAddress;
import java.net.MulticastSocket;

import org.apache.logging.log4j.LogManager;

/**
 * Udp reader for multicast.
 */
public class UdpRTPReaderMulticast extends UdpRTPReader
{
	private String ip;
	private String localServerAddress;
	private int port = -1;


	/**
	 * Udp stream reader with random even UDP port, pushes incoming udp datagram payloads to a given call back object.
	 *
	 * @param callback
	 * @param ip
	 *            : ip to establish multicast reading upon
	 * @param localServerAddress
	 *            : explicitly specify interface to use
	 */
	public UdpRTPReaderMulticast(RTSPHandlerIntf callback, String ip, String localServerAddress)
	{
		this(callback, ip, -1, localServerAddress);
	}


	/**
	 * Udp stream reader with port, pushes incoming udp datagram payloads to a given call back object.
	 *
	 * @param callback
	 * @param ip
	 *            : ip to establish multicast reading upon
	 * @param port
	 *            : defined or -1 for random port allocation
	 * @param localServerAddress
	 *            : explicitly specify interface to use
	 */
	public UdpRTPReaderMulticast(RTSPHandlerIntf callback, String ip, int port, String localServerAddress)
	{
		// The constructor opens nothing. The socket is created in init through openSocket.
		logger = LogManager.getLogger(getClass().getName());
		shutdown = false;
		this.callback = callback;
		this.localServerAddress = localServerAddress;
		this.ip = ip;
		this.port = port;
	}


	@Override
	protected void openSocket(int bufferSize, int soTimeout)
	{
		try
		{
			logger.info(" try to open datagram socket, buffer is " + bufferSize + " bytes. Port: " + port);


			if ( port != -1 )
			{
				socket = new MulticastSocket(port);
			}
			else
			{
				// Without a fixed port, sockets on system-chosen ports are opened and closed until
				// an even one appears. This leaves the next odd port free for RTCP.
				while ((socket = new MulticastSocket()).getLocalPort() % 2 != 0)
				{
					logger.info("UDP server port is specified to be EVEN, but we got '" + socket.getLocalPort() + "'. Close and try again.");
					socket.close();
				}
			}
			// Timeout and buffer size apply to whichever socket was kept.
			socket.setSoTimeout(soTimeout);
			socket.setReceiveBufferSize(bufferSize);
			if ( localServerAddress != null )
			{
				/*
				 * can only be set on multicast sockets
				 * When binding socket to an InetAddress, the interface that will be used for multicasting will be that of the InetAddress.
				 * In case that InetAddress is an IPv4 address, only IPv4 interfaces will be considered. Analogously an IPv6 InetAddress will
				 * have an impact towards IPv6 interfaces only.
				 */
				((MulticastSocket) socket).setInterface(InetAddress.getByName(localServerAddress));
			}

			// The same ip string is resolved again in shutdown to leave the group.
			InetAddress addr = InetAddress.getByName(ip);
			((MulticastSocket) socket).joinGroup(addr);
			logger.info("Joining group: " + addr);

		}
		catch (Exception ex)
		{
			// Any failure, including an unresolvable group or interface, leaves socket null. init
			// then reports the error and starts no thread.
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
		// Set first so the read loop ends quietly when the socket closes. The group is left before
		// the socket is closed.
		shutdown = true;
		try
		{
			if ( socket != null )
			{
				if ( socket instanceof MulticastSocket )
				{
					InetAddress addr = InetAddress.getByName(ip);
					((MulticastSocket) socket).leaveGroup(addr);
					logger.info("Leaving Group: " + addr);
				}
				socket.close();
				socket = null;
			}
		}
		catch (Exception e)
		{
			// Only the ip is logged here, not the exception.
			logger.error("Exception closing stream [" + ip + "]");
			if ( socket != null )
			{
				socket.close();
				socket = null;
			}
		}
	}
}
