/*
 * Timestamps each packet with the current wall-clock time in milliseconds, ignoring the passed
 * time, RTP header and media type.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

public class SetNowAsTimestamp implements TimestampCalculator {

	@Override
	public long calculateAbsoluteTimestamp(long now, RTPHeader rtpHeader, int mediaType) {
		return System.currentTimeMillis();
	}

	@Override
	public void reset() {
		// Nothing to do - stateless class
	}

}
