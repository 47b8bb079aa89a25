package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.logging.log4j.LogManager;

/**
 * Udp reader for unicast.
 */
public class UdpRTPReaderUnicast extends UdpRTPReader
{
	private static final String CLASS_NAME = UdpRTPReaderUnicast.class.getName();
	private int port = -1;


	/**
	 * Udp stream reader with random even UDP port, pushes incoming udp datagram payloads to a given call back object.
	 *
	 * @param callback
	 */
	public UdpRTPReaderUnicast(RTSPHandlerIntf callback)
	{
		// With this constructor the port stays -1, which means a random even port.
		logger = LogManager.getLogger(CLASS_NAME);
		shutdown = false;
		this.callback = callback;
	}


	/**
	 *
	 * @param callback
	 * @param port
	 *            : defined or -1 for random port allocation
	 */
	public UdpRTPReaderUnicast(RTSPHandlerIntf callback, int port)
	{
		this(callback);
		this.port = port;
	}


	/**
	 * port is the local port and serverPort the remote one. The remote address and port are the
	 * target of send().
	 */
	public UdpRTPReaderUnicast(RTSPHandlerIntf callback, int port, InetAddress inetAddress, int serverPort)
	{
		this(callback, port);
		remotePort = serverPort;
		remoteAddress = inetAddress;
	}


    @Override
	protected void openSocket(int bufferSize, int soTimeout)
	{
		// up to 10 attempts to open the socket
		int count = 0;
		// Stops at the first socket that opens and configures, or after 10 attempts. A failed
		// attempt resets socket to null, so the loop tries again.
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
					// The same even-port search as the multicast reader.
					while ((socket = new DatagramSocket()).getLocalPort() % 2 != 0)
					{
						logger.info("UDP server port is specified to be EVEN, but we got '" + socket.getLocalPort() + "'. Close and try again.");
						socket.close();
					}
				}
				socket.setSoTimeout(soTimeout);
				socket.setReceiveBufferSize(bufferSize);
			}
			catch (Exception e)
			{
				socket = null;
			}
		}
		if ( socket == null )
			logger.warn("No socket available");
	}
}
