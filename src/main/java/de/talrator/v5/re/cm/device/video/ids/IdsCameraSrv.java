/*
 * Selects a camera profile and builds the video source client for this camera.
 * getCurrentConfiguration copies codec and resolution of the basic and the first additional video
 * profile into an IdsConfiguration. createVideoSourceClient maps those values to a profile name,
 * sends it with a GET to /dciset.cgi, and then creates and initializes an IdsVideoSourceClient.
 * Failures end in a TalraTorException, and a client whose init fails is shut down before the
 * exception is thrown. Camera control is a no-op and JPEG snapshots throw a not-implemented error.
 */
package de.talrator.v5.re.cm.device.video.ids;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class IdsCameraSrv extends LiveCameraSrv {
	
	/**
	 * Returns a DoNothingCameraControl for every camera type id, so no control commands reach the
	 * device.
	 */
	@Override
	public CameraControl createCameraControl(Long mCameraTypeId) {
		return new DoNothingCameraControl();
	}

	/**
	 * Either returns an initialized client or throws; a client that failed is shut down first and
	 * never returned.
	 */
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
		
		// <editor-fold defaultstate="collapsed" desc="Variables">
		int errorCode = 0;
		VideoSourceClient pVideoSourceClient = null;
		// </editor-fold>
		
		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
		IdsConfiguration currentConfig = getCurrentConfiguration();
		// getCurrentConfiguration returns null when any profile value could not be read, for
		// example a missing basic profile handler.
		if (currentConfig == null) {
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}

		int codec1 = currentConfig.getCodec1();
		int codec2 = currentConfig.getCodec2();
		String profile = "";
		
		// map the configured codecs and resolutions to one of the camera's profile names
		if (codec1 > 0) {
			
			// A profile is chosen only when codec1 is set. Without an additional profile codec2
			// stays -1, and only the checks that allow codec2 <= 0 can match.
			int width1  = currentConfig.getWidth1();
			int height1 = currentConfig.getHeight1();
			int width2  = currentConfig.getWidth2();
			int height2 = currentConfig.getHeight2();
			
			// Each branch compares exact pixel sizes, so a near miss such as 1280x768 leaves
			// profile empty. Checks run top down and the first match wins, so for 1280x720 with
			// codec2 <= 0 the H264 branch yields DUAL_HD_VGA.
			if (codec1 == Codec.H264.getType()) {
				if (width1 == 2048 && height1 == 1536) {
					profile = "SINGLE_H264_3MP";
				} else if (width1 == 2560 && height1 == 1920) {
					profile = "SINGLE_H264_5MP";
				} else if (width1 == 360 && height1 == 288) {
					profile = "DUAL_CIF";
				} else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || (width2 == 640 && height2 == 352))) {
					profile = "DUAL_VGA";
				} else if (width1 == 720 && height1 == 576) {
					profile = "DUAL_D1";
				} else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || (width2 == 640 && height2 == 352))) {
					profile = "DUAL_HD_VGA";
				} else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || (width2 == 1280 && height2 == 720))) {
					profile = "DUAL_HD";
				} else if (width1 == 1920 && height1 == 1080) {
					profile = "DUAL_FULLHD_VGA";
				}
			} else if (codec1 == Codec.MJPEG.getType()) {
				if (width1 == 640 && height1 == 480) {
					profile = "SINGLE_MJPEG_640x480";
				} else if (width1 == 1280 && height1 == 960) {
					profile = "SINGLE_MJPEG_1280x960";
				} else if (width1 == 1920 && height1 == 1080) {
					profile = "SINGLE_MJPEG_FULLHD";
				} else if (width1 == 2048 && height1 == 1536) {
					profile = "SINGLE_MJPEG_3MP";
				} else if (width1 == 2560 && height1 == 1920) {
					profile = "SINGLE_MJPEG_5MP";
				} else if (width1 == 360 && height1 == 288) {
					profile = "DUAL_CIF";
				} else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || (width2 == 640 && height2 == 352))) {
					profile = "DUAL_VGA";
				} else if (width1 == 720 && height1 == 576) {
					profile = "DUAL_D1";
				} else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || (width2 == 1280 && height2 == 720))) {
					profile = "DUAL_HD_VGA";
				} else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || (width2 == 1280 && height2 == 720))) {
					profile = "DUAL_HD";
				} else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || (width2 == 1920 && height2 == 1080))) {
					profile = "DUAL_FULLHD_VGA";
				}
			}
		}

		// If nothing matched, profile is still "" here, and the request below is sent with nothing
		// after "profile=".
		logger.info("Set profile: " + profile + " for " + this); 
		
		try {
			// A ConfigurationException here is only logged, so client creation goes on with
			// whatever profile the camera already has.
			NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/dciset.cgi?profile=" + profile, Integer.MAX_VALUE, false);
		} catch(ConfigurationException ex) {
			logger.warn(ex);
			logger.warn("Could not set profile for " + this);
		}
		
		try {
			pVideoSourceClient = new IdsVideoSourceClient();
			
			// <editor-fold defaultstate="collapsed" desc="Initialize pVideoSourceClient">
			if((errorCode = pVideoSourceClient.init(core, this, listener)) != 0) {
				pVideoSourceClient.shutdown();
				pVideoSourceClient = null;
				
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
				
				// A 404 from init is reported as the TCP-not-reachable code rather than the raw
				// HTTP status; every other code is passed on unchanged.
				if(errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
					throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
			// </editor-fold>
			
			return pVideoSourceClient;
		} catch (TalraTorException e) {
            // Rethrown as is so the specific error code set above is not replaced by the generic
            // one in the next catch.
            throw e;
		} catch(Throwable t) {
			// Set only when the exception came after construction, in which case the client is
			// shut down before the generic error is thrown.
			if (pVideoSourceClient != null) {
				pVideoSourceClient.shutdown();
				pVideoSourceClient = null;
			}
			logger.error(t, t);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
	}
	
	/**
	 * Always throws ERR_SSL_NOT_IMPLEMENTED_YET, whatever resolution is asked for.
	 */
	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}
	
	/**
	 * @return the IdsConfiguration with codec and resolution of the basic and the first additional
	 * video profile, or null if the configuration could not be read.
	 */
	public IdsConfiguration getCurrentConfiguration() {
		try {
			final IdsConfiguration tmpConfig = new IdsConfiguration();
			
			{
				// getImageSize is read as index 0 for the width and index 1 for the height.
				VideoProfileHandler basicVideoProfileHandler = getBasicVideoProfileHandler();
				tmpConfig.setCodec1(basicVideoProfileHandler.getVideoSourceParameter().getMediaCodec().getType());
				tmpConfig.setWidth1(basicVideoProfileHandler.getVideoSourceParameter().getImageSize()[0]);
				tmpConfig.setHeight1(basicVideoProfileHandler.getVideoSourceParameter().getImageSize()[1]);
			}
			
			// Only the first additional profile is read; when there is none, codec2, width2 and
			// height2 keep their default of -1.
			if(getAdditionalVideoProfileHandler().length > 0) {
				VideoProfileHandler additionalVideoProfileHandler = getAdditionalVideoProfileHandler()[0];
				tmpConfig.setCodec2(additionalVideoProfileHandler.getVideoSourceParameter().getMediaCodec().getType());
				tmpConfig.setWidth2(additionalVideoProfileHandler.getVideoSourceParameter().getImageSize()[0]);
				tmpConfig.setHeight2(additionalVideoProfileHandler.getVideoSourceParameter().getImageSize()[1]);	
			}

			return tmpConfig;
		} catch(Exception ex) {
			// Any exception, including a null handler or a short image size array, makes the
			// method return null instead of a partly filled configuration.
			logger.error("Could not read whole configuration");
			logger.error("Exception while reading configuration: " + ex.getMessage());
		}

		return null;
	}
	
}
