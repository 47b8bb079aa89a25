package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.JitterCalculator;
import de.talrator.v5.re.cm.shared.StatisticalData;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class holds statistical data of an video-source.
 *
 */
public class SourceStatistics
{
	private final Logger logger;
	private final SystemTimeProvider systemTimeProvider;
	private final JitterCalculator jitterCalculator = new JitterCalculator();
	/**
	 * The counters below cover the window since lastStatsFrameSent; getStatisticalData clears them
	 * and starts a new window.
	 */
	private long lastStatsFrameSent;
	private long receivedVideoFrames = 0;
	private long receivedAudioFrames = 0;
	private long receivedVideoData = 0;
	private long receivedAudioData = 0;

	public SourceStatistics()
	{
		this(new DefaultSystemTimeProvider());
	}

	protected SourceStatistics(SystemTimeProvider systemTimeProvider)
	{
		this.logger = LogManager.getLogger(getClass().getName());
		this.systemTimeProvider = systemTimeProvider;
		this.lastStatsFrameSent = systemTimeProvider.currentTimeMillis();
	}

	public boolean isLastStatisticsOlderThanOneSecond()
	{
		// The window must exceed 1000 ms strictly; exactly one second returns false.
		return this.lastStatsFrameSent + TimeUnit.SECONDS.toMillis(1) < systemTimeProvider.currentTimeMillis();
	}

	/**
	 * Increments the number of received video frames
	 */
	public void incrementReceivedVideoFrames()
	{
		++receivedVideoFrames;

		try
		{
			// Jitter uses the time since the last snapshot and the frame count of the current
			// window. A failure is only logged, and the frame stays counted.
			this.jitterCalculator.calculateJitter(systemTimeProvider.currentTimeMillis(),
					this.lastStatsFrameSent, this.receivedVideoFrames);
		}
		catch(TalraTorException talraTorException)
		{
			logger.warn("Exception while calculating jitter because of " + talraTorException.getErrorCode()
					+ " for " + this);
		}
	}

	/**
	 * Increments the number of received audio frames
	 */
	public void incrementReceivedAudioFrames()
	{
		++receivedAudioFrames;
	}

	/**
	 * Increments the use of the bandwidth of the video stream by the specified amount of data.
	 *
	 * @param receivedVideoData number of bytes received
	 */
	public void incrementReceivedVideoData(long receivedVideoData)
	{
		this.receivedVideoData += receivedVideoData;
	}

	/**
	 * Increments the use of the bandwidth of the audio stream by the specified amount of data.
	 *
	 * @param receivedAudioData number of bytes received
	 */
	public void incrementReceivedAudioData(long receivedAudioData)
	{
		this.receivedAudioData += receivedAudioData;
	}

	/**
	 * @return byte-array of the statistical data object since the last creation.
	 * @param packetLossRatio the packet loss ratio
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getStatisticalData(long packetLossRatio) throws UnsupportedEncodingException
	{
		// Rates are scaled to one second by the window length. Example: 25 frames and 50000 bytes
		// over 2000 ms give a factor of 2.0, so 12500 milli-fps and 200000 bit/s.
		long realDistance = systemTimeProvider.currentTimeMillis() - this.lastStatsFrameSent;
		// A window of 0 ms gives a factor of 0. Float division then yields infinity or NaN, which
		// the long cast turns into Long.MAX_VALUE or 0.
		float factor = (float) (realDistance / 1000.0);
		long milliFPSVideoPerSecond = (long) ((receivedVideoFrames * 1000) / factor);
		long bitVideoPerSecond = (long) ((receivedVideoData * 8) / factor);

		long milliFPSAudioPerSecond = (long) ((receivedAudioFrames * 1000) / factor);
		long bitAudioPerSecond = (long) ((receivedAudioData * 8) / factor);

		if (logger.isDebugEnabled()) {
			logger.debug(String.format("fpsPerSecond video/audio: %d/%d, bitPerSecond video/audio: %d/%d, paketLossRatio: %d, maxJitter: %d for %s",
					milliFPSVideoPerSecond, milliFPSAudioPerSecond,
					bitVideoPerSecond, bitAudioPerSecond,
					packetLossRatio, jitterCalculator.getMaxVideoJitter(), this));
		}

		// Reset runs in finally, so the counters and window restart even if building the data
		// throws. The jitter calculator is not reset here.
		try
		{
			return StatisticalData.createStatisticalData(milliFPSVideoPerSecond, milliFPSAudioPerSecond,
					bitVideoPerSecond, bitAudioPerSecond, packetLossRatio, jitterCalculator.getMaxVideoJitter());
		} finally
		{
			reset();
		}
	}

	private void reset()
	{
		this.lastStatsFrameSent = systemTimeProvider.currentTimeMillis();
		this.receivedVideoFrames = 0;
		this.receivedVideoData = 0;
		this.receivedAudioFrames = 0;
		this.receivedAudioData = 0;
	}
}
