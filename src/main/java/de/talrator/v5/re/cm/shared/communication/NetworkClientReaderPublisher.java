package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.device.shared.ImageStreamPaket;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This implements the publisher of the observer pattern that distributes the byte stream received from a client
 * to all subscribers that registered themselves on this publisher.
 * 
 * Every network client is responsible to read the bytes from its input stream
 * and publish them using this instance. This instance will parse the content of the received bytes
 * and will notify all subscribers, that are registered according to their sessionID. 
 */
public class NetworkClientReaderPublisher
{
	/**
	 * Maps each subscriber to the one session ID it listens to; subscribing it again replaces that
	 * ID.
	 */
	private final Map<NetworkClientReaderSubscriber, Long> store = new HashMap<NetworkClientReaderSubscriber, Long>();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private boolean isShutdown = false;
	protected Logger logger = null;

	/**
	 * Holds received bytes not yet consumed as a complete paket and carries them over between
	 * publish calls.
	 */
	ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public NetworkClientReaderPublisher()
	{
		logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * This method may be overridden in subclasses to initialize something in subclasses before
	 * getting bytes from the client. Additionally this returns without making anything or throwing
	 * an exception and that result classes which does not need an initialization do not have
	 * to override this method.
	 * It must be absolutely necessary that subclasses are calling this method at least to make sure
	 * that there is no additional initialization logic in base classes changing the behavior after
	 * updating the base.
	 */
	public int init()
	{
		// There is currently nothing to do for initializing.

		return 0;
	}


	/**
	 * Indicates the state of this publisher in general.
	 * 
	 * @return {@code true} if the publisher implementation was shutdown, {@code false} otherwise
	 */
	protected boolean isShutdown()
	{
		return isShutdown;
	}

	/**
	 * Shuts down this instance and removes all registered subscribers.
	 * <p>This shall be used if this needs to be destroyed to free resources
	 * and if there is no need to keep or cache a configured instance.</p>
	 * 
	 * @return {@code 0}
	 */
	protected int shutdown()
	{
		// The flag is checked and set outside the lock. Shutdown only clears the current
		// subscribers, and subscribe does not check the flag.
		if (isShutdown())
		{
			// Do not shutdown more than once.
			return 0;
		}

		isShutdown = true;
		lock.writeLock().lock();
		try
		{
			store.clear();
		}
		finally
		{
			lock.writeLock().unlock();
		}
		
		return 0;
	}

	/**
	 * This publishes every paket that follows the specified pattern.
	 * 
	 * @param buffer the buffer containing the bytes that shall be analyzed for paket type
	 * @return the number of notified subscribers, or {@code -20002} if the buffer is {@code null} or processing failed
	 */
	protected int publish(byte[] buffer)
	{
		if (buffer == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		lock.readLock().lock();
		int numberOfNotifiedSubscribers = 0;
		byte[] allData = null;
		int endOfTalraTorPayload = 0;
		try
		{
			// New bytes are appended to the carry-over, so a paket split across calls is parsed
			// once it is complete. If a paket fails to deserialize, only the bytes after it are
			// kept.
			baos.write(buffer);
			allData = baos.toByteArray();
			int startOfTalraTorPayload = 0;
			endOfTalraTorPayload = 0;
			// Each paket starts with the header magic. Its frame size is read from header bytes 18
			// to 21, and the paket spans 26 header bytes plus the frame. Example: with the magic
			// at 10 and a framesize of 100, the paket covers bytes 10 to 135 and the next search
			// starts at 136.
			while ((startOfTalraTorPayload = Basic.indexOfByteArray(allData, ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC, endOfTalraTorPayload, true)) != -1)
			{
				// copyOfRange pads with zeros past the end of the array, so a header that is cut
				// short does not throw here.
				int framesize = Basic.byteArrayToInt4(Arrays.copyOfRange(allData, startOfTalraTorPayload + 18, startOfTalraTorPayload + 22));
				if (framesize < 0)
				{
					// invalid frame size, skip this magic and search for the next paket
					logger.error("Discarding paket with invalid frame size: " + framesize);
					endOfTalraTorPayload = startOfTalraTorPayload + 1;
					continue;
				}
				// The long cast stops a frame size near Integer.MAX_VALUE from overflowing into a
				// negative sum that would pass this check.
				if ((long) startOfTalraTorPayload + 26 + framesize > allData.length)
				{
					// paket not complete yet, keep it starting at its magic for the next call
					endOfTalraTorPayload = startOfTalraTorPayload;
					break;
				}
				endOfTalraTorPayload = startOfTalraTorPayload + 26 + framesize;
				
				if (allData.length >= endOfTalraTorPayload)
				{
					ImageStreamPaket imageStreamPaket = ImageStreamPaket.deserialize(Arrays.copyOfRange(allData, startOfTalraTorPayload, endOfTalraTorPayload));
					// A paket goes to every subscriber with a matching session ID, and each one
					// gets its own deserialized ContentFrame. The count is per notification, not
					// per paket.
					for (Map.Entry<NetworkClientReaderSubscriber, Long> subscriber : store.entrySet())
					{
						if (imageStreamPaket.getSessionID() == subscriber.getValue().longValue())
						{
							// Pakets without payload do not cause a ContentFrame.
							if (imageStreamPaket.getPayload() != null)
							{
								ContentFrame receivedContentFrame = ContentFrame.deserialize(imageStreamPaket.getPayload());
								subscriber.getKey().notify(receivedContentFrame);
								numberOfNotifiedSubscribers++;
							}
						}
					}
				}
			}

			//keep remaining data that does not belong to a paket
			baos = new ByteArrayOutputStream();
			// Keeps the bytes from endOfTalraTorPayload on. That is an incomplete paket from its
			// magic, trailing bytes after the last paket, or all data if no magic was found.
			baos.write(allData, endOfTalraTorPayload, allData.length - endOfTalraTorPayload);
			return numberOfNotifiedSubscribers;
		}
		catch (TalraTorException talraTorException)
		{
			logger.error("Discaring packet cause parsing impossible: " + talraTorException.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("Processing received bytes failed: " + ex.getMessage());
		}
		finally
		{
			lock.readLock().unlock();
		}

		// Reached only through one of the catch blocks above.
		if (allData != null)
		{
			baos = new ByteArrayOutputStream();
			baos.write(allData, endOfTalraTorPayload, allData.length - endOfTalraTorPayload);
		}
		return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
	}

	/**
	 * Registers subscribers on this publisher with the associated sessionID.
	 * 
	 * @param subscriber - the subscriber that is to be registered
	 * @param sessionID - the session ID on which a registered subscriber will be notified
	 * @return {@code 0} on success, {@code -20002} if a parameter is {@code null}
	 */
	public int subscribe(NetworkClientReaderSubscriber subscriber, Long sessionID)
	{
		if (subscriber == null || sessionID == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		lock.writeLock().lock();
		try
		{
			store.put(subscriber, sessionID);
		}
		finally
		{
			lock.writeLock().unlock();
		}
		return 0;
	}

	/**
	 * Removes a registered subscriber from being notified
	 * 
	 * @param subscriber - the subscriber to be removed
	 * @return {@code 0} if the subscriber was removed, {@code -20110} if it was not registered,
	 *         {@code -20002} if it is {@code null}
	 */
	public int unsubscribe(NetworkClientReaderSubscriber subscriber)
	{
		if (subscriber == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		lock.writeLock().lock();
		try
		{
			return store.remove(subscriber) != null ? 0 : SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND;
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}
}
