package de.talrator.v5.re.cm.device.shared.videosource;

/**
 * Implementations of this interface must take RTP header and system time and compute a current time base for the
 * received RTP data.
 */
public interface TimestampCalculator {

	/**
	 * @param absoluteTimestampFromSystem incoming current undisturbed system time
	 * @param rtpHeader incoming rtpHeader for this calculation
	 * @param mediaType type of this frame. Value of media type can affect calculated result.
	 * @return computed recommended base for current timestamp.
	 */
	public long calculateAbsoluteTimestamp(long absoluteTimestampFromSystem, RTPHeader rtpHeader, int mediaType);

	/**
	 * Resets the calculator state
	 */
	public void reset();
}
