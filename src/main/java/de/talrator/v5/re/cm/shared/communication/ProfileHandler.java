package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.shared.ContentFrame;

/**
 * Handler of a video profile.
 */
public interface ProfileHandler
{
	/**
	 * Gets the current framerate
	 * 
	 * @return the current framerate
	 */
	public long getFramerate();

	/**
	 * This shall cause the destruction of this instance using the shutdown method to make sure that
	 * the shutdown will be already caused while the discarding.
	 * Usually it will be the tear down done to destroy this instance which may be or must not be
	 * already initialized.
	 */
	public void discard();

	/**
	 * sends a ContentFrame to start video recording taking a {@link ContentFrame} as parameter
	 * 
	 * @param rawData - a ContentFrame containing the video data to record
	 * @param isFrameDropped is true if the frame is dropped
	 */
	public void deliverFrame(ContentFrame rawData, boolean isFrameDropped);

	/**
	 * Sends a status service message.
	 * 
	 * @param payloadInfo - information on the payload
	 */
	public void sendStatusService(int payloadInfo);

	/**
	 * Gets the {@link VideoProfileHandler}
	 * 
	 * @return the VideoProfileHandler
	 */
	public VideoProfileHandler getVideoProfileHandler();
	
	/**
	 * Indicates the state of this recording handler in general.
	 * 
	 * @return {@code true} if the recording handler was shutdown, {@code false} otherwise
	 */
	public boolean isShutdown();
}
