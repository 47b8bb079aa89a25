package de.talrator.v5.re.cm.shared.communication;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * This implements a Publisher that is using the observer pattern to handle the bytes received from a client
 * given by the specified InputStream. After initializing this instance will listen to the input stream and
 * will notify a subscriber for each ContentFrame.
 */
public class NetworkClientReaderPublisherTCP extends NetworkClientReaderPublisher implements Runnable
{
	private Thread myThread = null;
	private final InputStream inputStream;
	
	public NetworkClientReaderPublisherTCP(InputStream inputStream)
	{
		this.inputStream = inputStream;
	}

	/**
	 * Initializes this instance.
	 */
	@Override
	public int init()
	{
		int errorCode;
		// A nonzero code from the base init is returned before any reader thread is started.
		if ((errorCode = super.init()) != 0)
		{
			return errorCode;
		}

		// The thread is named after this instance's toString.
		myThread = new Thread(this, this.toString());
		myThread.start();
		return 0;
	}


	/**
	 *  This implements the Runnable interface and executes the publishing of received ContentFrames to it its subscribers.
	 */
	@Override
	public void run()
	{
		while (!isShutdown())
		{
			try
			{
				Thread.sleep(1);

				// read blocks until bytes arrive, the socket's read timeout passes or the client
				// closes the connection, which ends this publisher.
				int availableBytesFromClient = inputStream.available();
				// if bytes read from client can be deserialized, notify to all registered subscribers
				// otherwise keep things in local byte array and check again in next run
				byte[] buffer = new byte[Math.max(availableBytesFromClient, 1)];
				int bytesRead = inputStream.read(buffer);
				if (bytesRead < 0)
				{
					shutdown();
				}
				else if (bytesRead > 0)
				{
					publish(bytesRead == buffer.length ? buffer : Arrays.copyOf(buffer, bytesRead));
				}
			}
			catch (SocketTimeoutException e)
			{
				// an idle client is no error; read again
			}
			catch (Throwable e)
			{
				logger.info("Exception handling input stream: " + e.getMessage());
				// Any throwable marks this publisher as shut down, which also ends this loop.
				shutdown();
			}
		}
	}
}
