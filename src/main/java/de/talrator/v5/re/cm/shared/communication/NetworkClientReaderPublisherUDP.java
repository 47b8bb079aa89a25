package de.talrator.v5.re.cm.shared.communication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * This implements a Publisher that is using the observer pattern to handle the data received from a client
 * given by a UDP socket. After initializing this instance will listen to the socket and
 * will notify a subscriber for each received data element to be distributed
 */
public class NetworkClientReaderPublisherUDP extends NetworkClientReaderPublisher implements Runnable
{

	private Thread myThread = null;
	private final DatagramSocket udpSocket;

	public NetworkClientReaderPublisherUDP(DatagramSocket udpSocket)
	{
		this.udpSocket = udpSocket;
	}


	/**
	 * Initializes this instance.
	 */
	@Override
	public int init()
	{
		int errorCode;

		// Returns if super class initialization failed.
		if ((errorCode = super.init()) != 0)
		{
			return errorCode;
		}

		//Start the separate thread to receive data
		myThread = new Thread(this, this.toString());
		myThread.start();
		return 0;
	}

	/**
	 * Does not call the base shutdown, so the shutdown flag stays false and subscribers stay
	 * registered. The receive loop then ends only when receive throws something other than a
	 * timeout.
	 */
	@Override
	public int shutdown()
	{
		return 0;
	}

	/**
	 *  This implements the Runnable interface and processes the data received by this UDP socket.
	 */
	@Override
	public void run()
	{
		// Loop until this instance is shutdown and do listen to the datagram servers socket to receive requests from clients.
		int datagramBuffersize = 2048;
		// One buffer is reused for every receive. A datagram longer than 2048 bytes is truncated
		// to fit it.
		byte[] buffer = new byte[datagramBuffersize];
		while (!isShutdown())
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				udpSocket.receive(packet);
			}
			catch (SocketTimeoutException ste)
			{
				// Happens only if a timeout is set on the socket. Continuing re-checks the
				// shutdown flag.
				continue;
			}
			catch (Exception e)
			{
				return;
			}
			int length = packet.getLength();
			int offset = packet.getOffset();
			// The bytes are copied out because the next receive overwrites the shared buffer.
			byte[] data = new byte[length];
			System.arraycopy(packet.getData(), offset, data, 0, length);

			publish(data);
		}
	}
}
