package de.talrator.v5.re.cm.device.shared.videosource;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * a TimestampCalculator which uses the absolute timestamp from first packet and from then onwards uses the RTP relative
 * timestamp delta chain.
 */
public class UseRelativeRTPTimestamp implements TimestampCalculator {

	private final Logger logger = LogManager.getLogger(getClass().getName());

	/** fixed to 90khz clock rate this is the relation between the time stamp contained in the RTP header and the real */
	public static final int FIXED_CLOCK_RATIO_FOR_VIDEO = 90;

	/** Absolute time in ms at which the RTP timestamp would have been zero. */
	private Long timeStartRtp = 0L;
	/** The RTP time in ms from which this calculator started. */
	private Long rtpRandomStart = 0L;
	/** Last calculated camera timestamp. */
	private Long previousAbsoluteTimestampFromCamera = 0L;
	/** Last RTP time arrival. Does wrap around at 2^32. */
	private long previousRtpTimestampFromHeader = 0L;

	/** If we see a gap of 3 seconds in {@link #calculateAbsoluteTimestamp(long, RTPHeader, int)} we compensate */
	public static final long THRESHOLD_FOR_JUMP_DETECTION = TimeUnit.SECONDS.toMillis(3);

	/** Last incoming Server time arrival, but this time the undisturbed system timer used to calculate this time */
	private Long previousAbsoluteTimestampFromSystem = 0L;

	/** How much camera (ONVIF-)time do we already show a drift from the observed server time */
	private long currentDriftCompensation = 0L;
	private final TimestampCalculatorCallback timestampCalculatorCallback;

	public UseRelativeRTPTimestamp(TimestampCalculatorCallback timestampCalculatorCallback) {
		this.timestampCalculatorCallback = timestampCalculatorCallback;
	}

	@Override
	public long calculateAbsoluteTimestamp(long absoluteTimestampFromSystem, RTPHeader rtpHeader, int mediaType) {
		long absoluteTimestampFromCamera = 0;
		// RTP timestamp
		long rtpTimestampFromHeader = rtpHeader.getTimestamp();

		// A zero timeStartRtp means no packet has been seen yet; the first packet maps straight to
		// system time.
		if (timeStartRtp == 0) { // no timestamps yet received
			initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);

			absoluteTimestampFromCamera = absoluteTimestampFromSystem;

		} else if (isWrapAround(rtpTimestampFromHeader)) {
			// Continues from the previous camera time across the 2^32 wrap: a previous value of
			// 2^32-900 and a current value of 900 ticks give (900+900)/90 = 20 ms later. Wrapped
			// packets skip jump and drift correction.
			long restBeforeWarpAround = (long) Math.pow(2, 32) - previousRtpTimestampFromHeader;

			absoluteTimestampFromCamera = previousAbsoluteTimestampFromCamera
					+ (restBeforeWarpAround + rtpTimestampFromHeader) / FIXED_CLOCK_RATIO_FOR_VIDEO;

			// Calculate new start time
			rtpRandomStart = rtpHeader.getTimestamp() / FIXED_CLOCK_RATIO_FOR_VIDEO;
			timeStartRtp = absoluteTimestampFromCamera - rtpRandomStart;
		} else {
			// RTP runs at 90 ticks per ms, so 900000 ticks is 10000 ms after timeStartRtp.
			absoluteTimestampFromCamera = timeStartRtp + (rtpTimestampFromHeader / FIXED_CLOCK_RATIO_FOR_VIDEO);

			absoluteTimestampFromCamera = jumpCorrection(rtpTimestampFromHeader, rtpHeader,
					absoluteTimestampFromSystem, absoluteTimestampFromCamera);

			// Correct the drift towards the system time
			if (absoluteTimestampFromCamera != absoluteTimestampFromSystem) {
				absoluteTimestampFromCamera = driftCorrection(absoluteTimestampFromSystem, absoluteTimestampFromCamera);
			}
		}

		previousRtpTimestampFromHeader = rtpTimestampFromHeader;
		previousAbsoluteTimestampFromSystem = absoluteTimestampFromSystem;
		previousAbsoluteTimestampFromCamera = absoluteTimestampFromCamera;

		return absoluteTimestampFromCamera;
	}

	private long driftCorrection(long absoluteTimestampFromSystem, long absoluteTimestampFromCamera) {
		// The camera time moves at most 1 ms per packet toward system time, so a 5 ms gap closes
		// after 5 packets. timeStartRtp shifts as well, so later packets keep the correction.
		long correction = absoluteTimestampFromSystem < absoluteTimestampFromCamera ? -1 : 0;
		correction = absoluteTimestampFromSystem > absoluteTimestampFromCamera ? 1 : correction;

		if (correction != 0) {
			timeStartRtp += correction;

			absoluteTimestampFromCamera += correction;
			currentDriftCompensation += correction;

			if (logger.isDebugEnabled()) {
				logger.debug("Current drift compensation [ms]: " + currentDriftCompensation);
			}
		}
		return absoluteTimestampFromCamera;
	}

	private long jumpCorrection(long rtpTimestampFromHeader, RTPHeader rtpHeader, long absoluteTimestampFromSystem,
			long absoluteTimestampFromCamera) {

		/**
		 * This detection is to handle cameras which change their time and also really big network delays. The
		 * resulting clock value should be smooth but always stay near to the server time.
		 */
		// Camera time (ONVIF time, RTP-time) went backwards? => Timejump detected at camera side.
		if (previousRtpTimestampFromHeader > rtpTimestampFromHeader) {
			initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);
			absoluteTimestampFromCamera = absoluteTimestampFromSystem;

			if (timestampCalculatorCallback != null) {
				timestampCalculatorCallback.cameraTimeJumped(
						(rtpTimestampFromHeader - previousRtpTimestampFromHeader) / FIXED_CLOCK_RATIO_FOR_VIDEO);
			}
		} else
			// Camera time jumped forward by more than the threshold?
			if (previousRtpTimestampFromHeader
					+ THRESHOLD_FOR_JUMP_DETECTION * FIXED_CLOCK_RATIO_FOR_VIDEO < rtpTimestampFromHeader
					&& Math
							.abs(absoluteTimestampFromSystem
									- absoluteTimestampFromCamera) > THRESHOLD_FOR_JUMP_DETECTION) {
				initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);
				absoluteTimestampFromCamera = absoluteTimestampFromSystem;

				if (timestampCalculatorCallback != null) {
					timestampCalculatorCallback.cameraTimeJumped(
							(rtpTimestampFromHeader - previousRtpTimestampFromHeader) / FIXED_CLOCK_RATIO_FOR_VIDEO);
				}
			} else
				// Server time went backwards?
				if (previousAbsoluteTimestampFromSystem > absoluteTimestampFromSystem) {
					initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);
					absoluteTimestampFromCamera = absoluteTimestampFromSystem;

					if (timestampCalculatorCallback != null) {
						timestampCalculatorCallback
								.serverTimeJumped(absoluteTimestampFromSystem - previousAbsoluteTimestampFromSystem);
					}
				} else
					// Difference between server and camera timer is over three seconds?
					if (Math
							.abs(Math
									.abs(absoluteTimestampFromSystem
											- previousAbsoluteTimestampFromSystem)
									- Math
											.abs(absoluteTimestampFromCamera
													- previousAbsoluteTimestampFromCamera)) > THRESHOLD_FOR_JUMP_DETECTION) {
						initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);
						absoluteTimestampFromCamera = absoluteTimestampFromSystem;

						if (timestampCalculatorCallback != null) {
							timestampCalculatorCallback
									.serverTimeJumped(absoluteTimestampFromSystem - previousAbsoluteTimestampFromSystem);
						}
					} else
						// Accumulated drift exceeds the threshold?
						if (Math.abs(absoluteTimestampFromSystem - absoluteTimestampFromCamera) > THRESHOLD_FOR_JUMP_DETECTION) {
							if (timestampCalculatorCallback != null) {
								timestampCalculatorCallback.hugeCumulatedDriftCorrectedByJump(
										absoluteTimestampFromSystem - absoluteTimestampFromCamera);
							}
							initializeTimeValues(rtpHeader, absoluteTimestampFromSystem);
							absoluteTimestampFromCamera = absoluteTimestampFromSystem;
						}
		return absoluteTimestampFromCamera;
	}

	/**
	 * Rebases so that timeStartRtp + timestamp/90 equals system time now, and drops any
	 * accumulated drift.
	 */
	private void initializeTimeValues(RTPHeader rtpHeader, long absoluteTimestampFromSystem) {
		// Set random start based on incoming RTP random (and if necessary modified) time
		rtpRandomStart = rtpHeader.getTimestamp() / FIXED_CLOCK_RATIO_FOR_VIDEO;
		// Our camera stream time now is 
		// real computer time now - camera time now = absolute virtual stream time when camera recording time = zero.
		timeStartRtp = absoluteTimestampFromSystem - rtpRandomStart;

		currentDriftCompensation = 0;
	}

	/**
	 * This method checks, if the value of rtpTimestamp reaches its maximum + zero, which is 2^32
	 * 
	 * @param rtpTimestampFromHeader rtpTimestampFromHeader
	 * @return isWrapAround
	 */
	private boolean isWrapAround(long rtpTimestampFromHeader) {
		// A wrap is assumed only when the previous value is nonzero and lies within the last 2 h
		// of the 2^32/90 ≈ 47721858 ms range, and the current value lies within the first 2 h.
		if (previousRtpTimestampFromHeader != 0 && rtpTimestampFromHeader / FIXED_CLOCK_RATIO_FOR_VIDEO < TimeUnit.HOURS
				.toMillis(2)
				&& previousRtpTimestampFromHeader / FIXED_CLOCK_RATIO_FOR_VIDEO > ((long) Math
						.pow(2, 32) / FIXED_CLOCK_RATIO_FOR_VIDEO - TimeUnit.HOURS.toMillis(2))) {
			logger
					.info("Guess we have an overflow/wrap-around: Old one: " + previousRtpTimestampFromHeader
							+ ". In this packet: " + rtpTimestampFromHeader);
			return true;
		}
		return false;
	}

	@Override
	public void reset() {
	}

}
