package de.talrator.v5.re.cm.shared.communication;

import java.io.InputStream;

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
				// available() does not block, so the 1 ms sleep keeps the loop from spinning while
				// no bytes arrive.
				Thread.sleep(1);

				int availableBytesFromClient = inputStream.available();
				if (availableBytesFromClient > 0)
				{
					// if bytes read from client can be deserialized, notify to all registered subscribers
					// otherwise keep things in local byte array and check again in next run
					byte[] buffer = new byte[availableBytesFromClient];
					if (inputStream.read(buffer) > 0)
					{
						publish(buffer);
					}
				}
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
