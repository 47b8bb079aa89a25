package de.talrator.v5.re.cm.device.shared.videosource;

/**
 * Callback to report strange things observed in incoming timestamp data.
 */
public interface TimestampCalculatorCallback {

	/**
	 * The server time has been observed jumping by this amount (=has become visibly inconsistent)
	 * 
	 * @param deltaInMS delta in ms
	 */
	public void serverTimeJumped(long deltaInMS);

	/**
	 * The camera time (RTP timestamp) has been observed jumping by this amount (=has become visibly inconsistent)
	 * 
	 * @param deltaInMS delta in ms
	 */
	public void cameraTimeJumped(long deltaInMS);

	/**
	 * So much drift has been accumulated (and was just now corrected by applying a jump of this size)
	 * 
	 * @param deltaInMS delta in ms
	 */
	public void hugeCumulatedDriftCorrectedByJump(long deltaInMS);

}
