package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * APer CameraSrv
 * <br>Base data for an AperCameraSrv.
 * 
 */
public final class AperCameraSrv extends LiveCameraSrv {

	/**
	 * Basic profile token
	 */
	public static final String PROFILE_1 = "MAIN_PROFILE";
	/**
	 * Second profile token
	 */
	public static final String PROFILE_2 = "SECOND_PROFILE";
	
	/**
	 * ensoniq sources
	 */
	// Source number 1
	public static final String VIDEO_SOURCE_1 = "general_vsource";
	/**
	 * ensoniq video encoder 1
	 */
	public static final String VIDEO_ENCODER_1 = "main_vencoder";
	/**
	 * ensoniq video encoder 2
	 */
	public static final String VIDEO_ENCODER_2 = "second_vencoder";
	
	/**
	 * ensoniq audio sources
	 */
	public static final String AUDIO_SOURCE_1 = "general_asource";
	/**
	 * ensoniq audio encoder 1
	 */
	public static final String AUDIO_ENCODER_1 = "main_aencoder";
	/**
	 * ensoniq audio encoder 2
	 */
	public static final String AUDIO_ENCODER_2  = "second_aencoder";
	
	/**
	 * contains an error code, which occurred during the preparation step
	 */
	private int preparationError = 0;
	
	/**
	 * <code>true</code> if basic profile settings are used
	 */
	private boolean basicConfigurationIsSet = false;
	
	/**
	 * <code>true</code> if the basic profile streams MJPEG on the second profile
	 */
	private boolean invertStreams = false;
		
	/**
	 * Stores the error code of the preparation step and initializes this
	 * CameraSrv.
	 * 
	 * @see de.talrator.v5.re.cm.Core
	 */
	public int init(Core core, Device device, Entity entity, int preparationError) {
		// Stored before init so that every later createVideoSourceClient call fails with this code
		// instead of building a client.
		this.preparationError = preparationError;
		return init(core, device, entity);
	}
	
	/**
	 * Returns a {@link DoNothingCameraControl} as the ensoniq APer devices do not support
	 * camera controlling via ONVIF.
	 */
	@Override
	public CameraControl createCameraControl(Long entityType) {
		// APers do not support ONVIF camera control
		return new DoNothingCameraControl();
	}
	
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener)
			throws TalraTorException {
		int errorCode = 0;
		VideoSourceClient videoSourceClient = null;
		logger.info("Creating new [ VideoSourceClient ] with VideoProfileHandler=" + listener + " ...");
		try {

			if (preparationError!= 0) {
				errorCode = preparationError;
			} else {
				// For a non-ONVIF device no client is built and errorCode stays 0, so null is
				// returned without an exception.
				AperDevice device = (AperDevice) getDevice();
				
				// only create a video source client if we use ONVIF to stream video
				if (device.isOnvifDevice()) { 
					videoSourceClient = new AperOnvifVideoSourceClient(); 
					AperOnvifVideoSourceClient avsc = (AperOnvifVideoSourceClient) videoSourceClient;
					
					String profile = "";
					
					Codec streamingMode = listener.getVideoSourceParameter().getMediaCodec();
					
					// check, which type of VideoProfileHandler we have
					if (listener instanceof BasicVideoProfileHandler) {
						// we stream MJPEG (minor resolution)
						if (streamingMode == Codec.MJPEG) {
							// A basic MJPEG handler takes the second profile and marks the streams
							// as inverted, so a later additional H.264 handler gets PROFILE_1.
							invertStreams = true;
							profile = PROFILE_2;
							
							// check, if one AdditionalProfile exists
							if (getAdditionalVideoProfileHandler().length == 0) {
								// if no additional profile exists, we must stream H264 (main resolution)
								avsc.setStream(PROFILE_1);
							}
							
						} else if (streamingMode == Codec.H264) {
							// we stream H264 (main resolution)
							profile = PROFILE_1;
							invertStreams = false;
						}			
						
						// An additional MJPEG handler receives PROFILE_2 only after a basic
						// handler has set this flag.
						basicConfigurationIsSet = true;
					} else if (listener instanceof AdditionalVideoProfileHandler) {
						// we stream MJPEG (minor resolution)
						if (streamingMode == Codec.MJPEG) {
							if (basicConfigurationIsSet) {
								profile = PROFILE_2;
								invertStreams = false;
							}
						} else if (streamingMode == Codec.H264) {
							// we stream H264 (main resolution)
							if (invertStreams) {
								// An additional H.264 handler takes whichever profile the basic
								// handler left free.
								profile = PROFILE_1;
							} else {
								profile = PROFILE_2;
							}
						}
					}
					
					avsc.setProfile(profile);
					
					errorCode = videoSourceClient.init(core, this, listener);
				}
			}
			
		// A client that was only partly initialized is shut down before the exception is thrown.
		if (errorCode != 0) {
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error("Initializing [ VideoSourceClient ] for " + this + " failed with error [ " + errorCode + " ]");
			throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
		}
		

		} catch (TalraTorException ste) {
			// Rethrown unchanged so the preparation or init error code reaches the caller; any
			// other Throwable becomes -20001.
			throw ste;
		} catch (Throwable e) {
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error(e, e);
			logger.error("Creating [ VideoSourceClient ] for " + this + " failed");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
		
		return videoSourceClient;
	}
	
	/**
	 * Snapshots are not supported by this device.
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.CameraSrv#getJpegSnapshot(java.lang.Integer[])
	 * @throws TalraTorException 
	 */
	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
	    // This throws the unchecked UnsupportedOperationException, not the declared
	    // TalraTorException.
	    throw new UnsupportedOperationException();
	}

}
