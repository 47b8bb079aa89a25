/*
 * Builds RTP headers for one sender. Each call raises this instance's sequence number and stamps
 * the given timestamp, version 2, payload type 96 and one sync source id. The marker bit is set
 * only when no further packets follow.
 */
package de.talrator.v5.re.cm.device.shared.videoprofile;

/**
 * RTPgenerator generates RTP headers. Use {@link #createRTPheader(boolean bStillFollowingFrames, int nTimeStamp)} to get a {@link RtpHeader} for
 * transmission.
 * 
 * 
 */
class RtpGenerator {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.RTPgenerator";

	/**
	 * Computed once per instance from the clock plus the identity hash, so every header from this
	 * generator shares it.
	 */
	private final int syncSrcID = (int) System.currentTimeMillis() + hashCode();
	private int sequenceNumber = 0;


	public RtpHeader createRTPheader(final boolean bStillFollowingFrames, final int nTimestamp) {
		final byte version = 2;
		final byte padding = 0;
		final byte extension = 0;
		final byte csic = 0;
		final byte marker = bStillFollowingFrames ? (byte) 0 : (byte) 1;
		final byte payloadType = 96;

		// Incremented before use, so the first header carries 1.
		this.sequenceNumber++;

		return new RtpHeader(version, padding, extension, csic, marker, payloadType, this.sequenceNumber, nTimestamp, this.syncSrcID);
	}


	@Override
	public String toString() {
		final String classname = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + classname.substring(classname.lastIndexOf('.') + 1) + "]";
	}
}
