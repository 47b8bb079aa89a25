package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.shared.communication.ProfileHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This is the base class for the video profile handlers of a {@link LiveCameraSrv} service. A {@link VideoProfileHandler} buffers the latest
 * video frames and manages the {@link VideoSourceClient} which is created by the {@link LiveCameraSrv} for this profile.
 * 
 * 
 */
public abstract class VideoProfileHandler extends Basic implements ProfileHandler {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoProfileHandler";

	protected Logger logger = null;
	protected Core core = null;
	protected LiveCameraSrv cameraSrv = null;
	protected VideoSourceClient videoSourceClient = null;
	/**
	 * Media type 33 clears the list, so it holds frames from the latest such frame onward.
	 * addToVideoBuffer holds the rules per media type.
	 */
	protected final List<ContentFrame> bufferedVideoFrames = Collections.synchronizedList(new LinkedList<ContentFrame>());
	private boolean hardwareMotionDetection = false;
	private int dynamicVideoProfileID = -1;

	protected MulticastGateway multicastGateway = null;

	private final Semaphore discardSemaphore = new Semaphore(1); // semaphore for method discard() to ensure that only one discard runs at a time for this VideoProfileHandler

	/**
	 * Flag to indicate that edge storage is running for this {@link VideoProfileHandler}
	 */
	private boolean isFillingFromEdgeStorage;

	/**
	 * Determines if we are actually receiving edge storage frame data.
	 * 
	 * @return true if we are receiving edgestorage
	 */
	public boolean isFillingFromEdgeStorage() {
		return this.isFillingFromEdgeStorage;
	}

	/**
	 * Sets whether the buffer is being filled from edge storage.
	 * 
	 * @param isFillingFromEdgeStorage true if we are filling buffer from edge storage
	 */
	public void setIsFillingFromEdgeStorage(final boolean isFillingFromEdgeStorage) {
		this.isFillingFromEdgeStorage = isFillingFromEdgeStorage;
	}

	/**
	 * Default constructor of {@link VideoProfileHandler}
	 */
	public VideoProfileHandler() {
		this.logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Initializes this object.
	 * 
	 * @param core
	 * @param cameraSrv
	 * @param dynamicVideoProfileID
	 * @return 0 if successful, -21601 if <code>core</code> or <code>cameraSrv</code> is <code>null</code> or <code>dynamicVideoProfileID</code> is negative
	 */
	protected int init(final Core core, final LiveCameraSrv cameraSrv, final int dynamicVideoProfileID) {
		// Each field is assigned before its check, so earlier arguments stay set when a later one
		// fails. All three failures return the same code.
		this.core = core;
		if (core == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.cameraSrv = cameraSrv;
		if (cameraSrv == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.dynamicVideoProfileID = dynamicVideoProfileID;
		if (dynamicVideoProfileID < 0) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		return 0;
	}

	/**
	 * Checks whether this {@link VideoProfileHandler} is shut down.
	 * 
	 * @return true if shut down, false otherwise
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Shutdowns this {@link VideoProfileHandler} and closes the <code>videoSourceClient</code>.
	 * 
	 * @return 0 if successful or already shutting down, otherwise the error code of shutting down the <code>videoSourceClient</code>
	 */
	@Override
	public int shutdown() {
		// A true result returns 0 without touching the video source client.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		return shutdownVideoSourceClient();
	}

	/**
	 * Shutdowns a video source client.
	 * 
	 * @return 0 if successful or <code>videoSourceClient</code> is <code>null</code>, otherwise the error code of its shutdown
	 */
	public int shutdownVideoSourceClient() {
		int errorCode = 0;
		// The field is cleared even if the client's shutdown fails. checkNetwork then sees no
		// client and calls discard, which may create a new one.
		if (this.videoSourceClient != null) {
			if ((errorCode = this.videoSourceClient.shutdown()) != 0) {
				this.logger.warn("Shutting down " + this.videoSourceClient + " failed with error [" + errorCode + "] :-(");
			}
			this.videoSourceClient = null;
		}
		return errorCode;
	}

	/**
	 * Checks the framerate of the{@link VideoProfileHandler}.
	 */
	public abstract void checkFramerate();

	/**
	 * Checks the network of the {@link VideoProfileHandler}.
	 * 
	 * @return always 0
	 */
	public int checkNetwork() {
		// check if a video subscription exists
		if (this.videoSourceClient == null) {
			// start video subscription
			discard();
			return 0;
		}

		// check video client lifetime
		if (this.videoSourceClient.getLifetime() > DMConstantsIntf.CM_MAX_LIFETIME_VIDEOSOURCECLIENT) {
			this.logger.info("Lifetime of " + this.videoSourceClient + " has expired!");
			discard();
			return 0;
		}

		// check if client is shutting down or already shut down
		if (this.videoSourceClient.isShutdown()) {
			this.logger.info("Invalid " + this.videoSourceClient + " for " + this + " detected! Discarding ...");
			discard();
		}
		return 0;
	}

	@Override
	public long getFramerate() {
		return getHighestFramerate();
	}

	/**
	 * Discards of the {@link VideoProfileHandler}. Clears the {@link VideoProfileHandler#bufferedVideoFrames}, shuts down the
	 * {@link VideoProfileHandler#videoSourceClient} and tries to create a new one.
	 */
	@Override
	public void discard() {
		try {
			// Non-blocking. While a discard is running, another call returns at once instead of
			// waiting or repeating the work.
			if (!this.discardSemaphore.tryAcquire()) {
				this.logger.info("Cannot aquire [discardSemaphore] for " + this);
				return;
			}
			synchronizedDiscard();
		}
		catch (final Throwable ex) {
			// Throwable is caught so that the release below always runs once the permit was
			// acquired. A failed tryAcquire returns above and never releases.
			this.logger.warn(ex, ex);
		}
		this.discardSemaphore.release();
	}

	/**
	 * Discards of the {@link VideoProfileHandler} while holding the discard semaphore. Clears the {@link VideoProfileHandler#bufferedVideoFrames}
	 * and shuts down the {@link VideoProfileHandler#videoSourceClient}. After that a new video source client is created if needed.
	 */
	protected void synchronizedDiscard() {
		// Nothing is cleared or created while the core is shutting down.
		if (this.core != null && this.core.isShutdown()) {
			return;
		}

		// The buffer is cleared and the old client shut down even if this handler is shut down.
		// Only the creation of a new client is skipped below.
		this.bufferedVideoFrames.clear();
		if (this.videoSourceClient != null) {
			this.videoSourceClient.shutdown();
			this.videoSourceClient = null;
		}

		if (isShutdown() || this.core.isShutdown()) {
			return;
		}

		// While stream on demand is active and the stream is disabled, no new client is created.
		if (this.cameraSrv.isStreamOnDemandActivatedAndStreamDisabled()) {
			return;
		}

		final long framerate = getHighestFramerate();
		// A highest framerate of zero or less means no client is created.
		if (framerate > 0) {
			// An unreachable camera is only logged, and no status is sent. checkNetwork calls
			// discard again while no client exists.
			if (this.cameraSrv.checkReachability(this) == 0) {
				final int errorCode = tryCreateVideoSourceClient();
				if (errorCode != 0) {
					sendStatusService(errorCode);
				}
			}
			else {
				this.logger.error("Checking  [Reachability] for " + this + " failed :-(");
			}
		}
	}

	/**
	 * This method is trying to create a new video source client.
	 * 
	 * @return error code, 0 no error
	 */
	protected int tryCreateVideoSourceClient() {
		// Returns -20001 when the camera service yields no client, or the code of a
		// TalraTorException. Other exceptions reach the caller.
		int errorCode = 0;
		try {
			this.videoSourceClient = this.cameraSrv.createVideoSourceClient(this.core, this);
			if (this.videoSourceClient == null) {
				logger.error("Creating [VideoSourceClient] failed for " + this);
				errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		}
		catch (final TalraTorException ex) {
			logger.error("Error while creating Video Source Client: " + ex.getMessage() + ", Errorcode: " + ex.getErrorCode());
			errorCode = ex.getErrorCode();
		}
		return errorCode;
	}

	/**
	 * Checks the edge storage on device start.
	 * 
	 * @return 0 if successful, otherwise an error code
	 */
	public abstract int checkEdgeStorageOnDeviceStart();

	@Override
	public void sendStatusService(final int statusCode) {
		this.cameraSrv.sendStatusService(statusCode);
	}

	public void notifyForNetworkProblems() {
		this.cameraSrv.notifyForNetworkProblems();
		// The status is sent after the camera service has been notified.
		this.cameraSrv.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
	}

	/**
	 * Gets the highest framerate for a {@link VideoProfileHandler}.
	 * 
	 * @return the highest framerate
	 */
	public abstract long getHighestFramerate();

	/**
	 * This method adds frames to the buffered video frames.
	 * 
	 * A new I-Frame clears all prior frames.
	 * 
	 * @param codec the {@link Codec} of this {@link VideoProfileHandler}
	 * @param cf the {@link ContentFrame} to be added
	 */

	protected final void addToVideoBuffer(final Codec codec, final ContentFrame cf) {
		try {
			if (cf != null) {

				// Only media types 35, 33 and 0 change the buffer. All others, and null frames,
				// are ignored.
				final int mediatype = cf.getMediatype();
				switch (mediatype) {
					case 35: {
						// added to the buffer without further modification
						this.bufferedVideoFrames.add(cf);
						break;
					}
					case 33: {
						// A new I-Frame clears all older video frames
						this.bufferedVideoFrames.clear();
						this.bufferedVideoFrames.add(cf);
						break;
					}
					case 0: {
						if (codec == Codec.MJPEG) {
							// For MJPEG every frame is a complete image, so older frames get removed
							this.bufferedVideoFrames.clear();
							this.bufferedVideoFrames.add(cf);
						}
						else {
							// Other codecs keep appending video frames
							this.bufferedVideoFrames.add(cf);

							// Video frames more than 2s older than the new frame are removed to avoid that the bufferedVideoFrames list will take a size
							// high enough to cause performance deterioration during the loop iteration.
							final List<ContentFrame> oldVideoFrames = new ArrayList<ContentFrame>();
							synchronized (this.bufferedVideoFrames) {
								for (final ContentFrame cfToCheck : this.bufferedVideoFrames) {
									// Example: a new frame starting at 10000 ms removes frames
									// starting before 8000 ms. A frame at exactly 8000 ms stays.
									if (cfToCheck.getStartTimestamp() < cf.getStartTimestamp() - 2000L) {
										oldVideoFrames.add(cfToCheck);
									}
								}
								this.bufferedVideoFrames.removeAll(oldVideoFrames);
							}
						}
						break;
					}
					default:
						break;
				}
			}
		}
		catch (final Throwable ex) {
			this.logger.error(ex, ex);
			// The caller sees only the message. The stack trace is logged on the line above.
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns a copy of the buffered video frames.
	 * 
	 * @return a list which contains the buffered {@link ContentFrame}
	 * @see ContentFrame
	 */
	public final LinkedList<ContentFrame> getVideoBuffer() {
		// A snapshot: callers can iterate or change it without affecting the buffer.
		final LinkedList<ContentFrame> result = new LinkedList<ContentFrame>();
		result.addAll(this.bufferedVideoFrames);
		return result;
	}

	/**
	 * Checks if the Codec is MPEG4, H264 oder H265.
	 * 
	 * @return true or false depending on the the requested Codec
	 */
	public final boolean isMPEG() {
		try {
			final Codec streamingMode = getVideoSourceParameter().getMediaCodec();
			// H265 counts as MPEG here.
			return streamingMode == Codec.MPEG4 || streamingMode == Codec.H264 || streamingMode == Codec.H265;
		}
		catch (final Throwable ex) {
			this.logger.error(ex, ex);
			throw new RuntimeException(ex.getMessage());
		}
	}

	public abstract boolean isStandardVideoProfile();

	public abstract VideoSourceParameter getVideoSourceParameter();

	public abstract String getVideoProfileName();

	@Override
	public VideoProfileHandler getVideoProfileHandler() {
		return this;
	}

	public VideoSourceClient getVideoSourceClient() {
		return this.videoSourceClient;
	}

	public void setHardwareMotionDetection(final boolean activate) {
		this.hardwareMotionDetection = activate;
	}

	public boolean hasHardwareMotionDetection() {
		return this.hardwareMotionDetection;
	}

	public int getDynamicVideoProfileID() {
		return this.dynamicVideoProfileID;
	}

	public final MulticastGateway getMulticastGateway() {
		return this.multicastGateway;
	}

	public LiveCameraSrv getLiveCameraSrv() {
		return this.cameraSrv;
	}

	@Override
	public String toString() {
		final String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", DynamicVideoProfileID=[" + this.dynamicVideoProfileID + "], " + this.cameraSrv + ", " + getVideoSourceParameter() + ", " + this.videoSourceClient + "]";
	}

}
