package de.talrator.v5.re.cm.device.shared.net.udp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Accepts udp packets on a given port and passes them to the given callback.
 */
public abstract class UdpRTPReader implements Runnable
{
	private static final String CLASS_NAME = UdpRTPReader.class.getName();
	private static final String CLASS_DEBUG_NAME = "UdpRTPReader";

	protected Logger logger = null;
	protected RTSPHandlerIntf callback; // rtsp
	protected volatile boolean shutdown;
	protected DatagramSocket socket;
	protected boolean abortOnTimeout = false;
	protected int datagramBuffersize = 2048;
	protected int remotePort = -1;
	protected InetAddress remoteAddress = null;
	/**
	 * Integer.MIN_VALUE means no timeout has been set yet. The value is only reported in the
	 * timeout log message.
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
		// Stored so the timeout log reports the 10000 ms default.
		this.soTimeoutValue = 10000;
		this.init(bufferSize, soTimeoutValue, false, 2048);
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
		this.init(bufferSize, soTimeout, abortOnTimeout, 2048);
	}

	/**
	 * All other overloads end here. A negative timeout is reported to the callback before any
	 * socket is opened; zero waits forever. The callback must be set before this call, because
	 * toString() uses it for the thread name.
	 */
	public void init(int bufferSize, int soTimeout, boolean abortOnTimeout, int datagramBuffersize)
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

		openSocket(bufferSize, soTimeout);
		if ( socket != null )
		{
			// The thread starts only after openSocket succeeded, so run() begins with a socket.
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


	/**
	 * Does nothing when no socket is open.
	 */
	public void setSoTimeout(int soTimeout) throws SocketException
	{
		if ( socket != null )
		{
			soTimeoutValue = soTimeout;
			socket.setSoTimeout(soTimeout);
		}
	}


	public void shutdown()
	{
		// The flag is set before closing, so the read loop treats the resulting receive exception
		// as a normal stop, not a network error.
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
	 */
	protected abstract void openSocket(int bufferSize, int soTimeout);


    @Override
	public void run()
	{
		// One buffer serves every receive. Datagrams longer than datagramBuffersize are cut to
		// that length.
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
				// Without abortOnTimeout, timeouts are ignored and reading continues. With it, the
				// error is reported once and the thread ends without closing the socket.
				if ( abortOnTimeout )
				{
					logger.warn(toString() + "SOTimeout of " + soTimeoutValue + " ms reached. Aborting UDPReader.");
					callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
					return;
				}
				continue;
			}
			catch (Exception e)
			{
				if ( shutdown )
					return;
				logger.error("Exception reading udp data");
				callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
				return;
			}
			int length = packet.getLength();
			int offset = packet.getOffset();
			// Copies only the received bytes, so the callback gets its own array. It is not
			// overwritten by the next receive.
			byte[] data = new byte[length];
			System.arraycopy(packet.getData(), offset, data, 0, length);

			callback.processData(data);
		}
	}


	public String toString()
	{
		return CLASS_DEBUG_NAME + "[port=" + getPort() + ", callback=" + callback.toString() + "]";
	}


	/**
	 * Returns 0 on success, or -21609 after shutdown without sending. Any other failure shuts the
	 * reader down and returns -21656. The target is remoteAddress:remotePort.
	 */
	public int send(byte[] data)
	{
		if ( shutdown )
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
		try
		{
			DatagramPacket datagramPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);

			socket.send(datagramPacket);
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
