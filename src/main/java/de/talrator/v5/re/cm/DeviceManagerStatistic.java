package de.talrator.v5.re.cm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * This class provides statistics of the device manager.
 *
 */
public final class DeviceManagerStatistic {

	/**
	 * Atomic counters let concurrent threads increment without locks and without losing counts.
	 * Each getter reads one counter on its own, so values read together are not a consistent
	 * snapshot.
	 */
	private final AtomicLong grabbedVideoFrames = new AtomicLong();
	private final AtomicLong grabbedAudioFrames = new AtomicLong();
	private final AtomicLong grabbedData = new AtomicLong();
	private final AtomicLong clientFrames = new AtomicLong();
	private final AtomicLong discardedClientFrames = new AtomicLong();
	private final AtomicLong writtenDatabaseFrames = new AtomicLong();
	private final AtomicLong discardedDatabaseFrames = new AtomicLong();

	/**
	 * Increments grabbed video frames number.
	 *
	 */
	public void incrementGrabbedVideoFrames() {
		grabbedVideoFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of grabbed video frames.
	 *
	 * @return the current number of grabbed video frames
	 */
	public long getGrabbedVideoFrames() {
		return grabbedVideoFrames.longValue();
	}

	/**
	 * Increments grabbed audio frames number.
	 *
	 */
	public void incrementGrabbedAudioFrames() {
		grabbedAudioFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of grabbed audio frames.
	 *
	 * @return the current number of grabbed audio frames
	 */
	public long getGrabbedAudioFrames() {
		return grabbedAudioFrames.longValue();
	}

	/**
	 * Increments the byte buffer length.
	 *
	 * @param length the byte buffer length
	 */
	public void incrementGrabbedData(int length) {
		// The length is added as given and widened to long. A negative length lowers the total.
		grabbedData.getAndAdd(length);
	}

	/**
	 * Gets the current number of grabbed video stream bytes.
	 *
	 * @return the current number of grabbed video stream bytes.
	 */
	public long getGrabbedData() {
		return grabbedData.longValue();
	}

	/**
	 * Increments the number of frames received by the clients.
	 *
	 */
	public void incrementClientFrames() {
		clientFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of received frames by the clients.
	 *
	 * @return the current number of received frames by the clients.
	 */
	public long getClientFrames() {
		return clientFrames.longValue();
	}

	/**
	 * Increments the number of discarded client frames.
	 *
	 */
	public void incrementDiscardedClientFrames() {
		discardedClientFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of discarded client frames.
	 *
	 * @return the current number of discarded client frames.
	 */
	public long getDiscardedClientFrames() {
		return discardedClientFrames.longValue();
	}

	/**
	 * Increments the number of written database frames.
	 *
	 */
	public void incrementWrittenDatabaseFrames() {
		writtenDatabaseFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of written database frames.
	 *
	 * @return the current number of written database frames.
	 */
	public long getWrittenDatabaseFrames() {
		return writtenDatabaseFrames.longValue();
	}

	/**
	 * Increments the number of discarded database frames.
	 *
	 */
	public void incrementDiscardedDatabaseFrames() {
		discardedDatabaseFrames.getAndIncrement();
	}

	/**
	 * Gets the current number of discarded database frames.
	 *
	 * @return the current number of discarded database frames.
	 */
	public long getDiscardedDatabaseFrames() {
		return discardedDatabaseFrames.longValue();
	}
}
