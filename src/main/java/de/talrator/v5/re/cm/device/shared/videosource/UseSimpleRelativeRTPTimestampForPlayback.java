package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.Core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * a TimestampCalculator for playback which uses the playback starting time as start and adds the scaled RTP relative
 * timestamp: no correction, pure math timestamps only
 */
public class UseSimpleRelativeRTPTimestampForPlayback implements TimestampCalculator {

	private final Logger logger = LogManager.getLogger(getClass().getName());

	/** fixed to 90khz clock rate this is the relation between the time stamp contained in the RTP header and the real */
	public static final int FIXED_CLOCK_RATIO_FOR_VIDEO = 90;

	private long videoPlaybackStartingTime = 0;
	private long timeStartRtp = 0;
	private double scale = 1.0;

	public UseSimpleRelativeRTPTimestampForPlayback() {
	}

	@Override
	public long calculateAbsoluteTimestamp(long absoluteTimestampFromSystem, RTPHeader rtpHeader, int mediaType) {
		long absoluteTimestampFromCamera = 0;
		// RTP timestamp
		long rtpTimestampFromHeader = rtpHeader.getTimestamp();

		// The first packet's RTP timestamp becomes the origin; reset() clears it, so the next
		// packet becomes the origin again.
		if (timeStartRtp == 0) { // no timestamps yet received
			timeStartRtp = rtpTimestampFromHeader;
		}

		// Ticks are divided by 90 in integer math before scaling: 180000 ticks is 2000 ms, which
		// at scale 2.0 adds 4000 ms to the start time. System time and media type are ignored.
		absoluteTimestampFromCamera = (long)(videoPlaybackStartingTime +  ((rtpTimestampFromHeader - timeStartRtp) / FIXED_CLOCK_RATIO_FOR_VIDEO) * scale);

		if (logger.isDebugEnabled()) {
			logger.debug("RTP-Header timestamp: " + rtpTimestampFromHeader + ". videoPlaybackStartingTime: "
					+ Core.getUniformFormattedDateTime(videoPlaybackStartingTime) + " => calculated timestamp: "
					+ Core.getUniformFormattedDateTime(absoluteTimestampFromCamera));
		}

		return absoluteTimestampFromCamera;
	}

	/**
	 * @param videoPlaybackStartingTime the videoPlaybackStartingTime to set
	 */
	public void setPlaybackStartingTime(long videoPlaybackStartingTime) {
		// Affects later calls only; the RTP origin is not reset.
		this.videoPlaybackStartingTime = videoPlaybackStartingTime;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public void reset()
	{
		timeStartRtp = 0;
	}

}
