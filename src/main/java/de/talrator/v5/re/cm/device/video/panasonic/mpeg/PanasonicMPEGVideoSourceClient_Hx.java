/*
 * Configures a camera over HTTP GET requests and then receives its MPEG-4 video, with optional
 * G726 audio, through RTSP. init works in a fixed order: the format check for two entity types,
 * then framerate, bitrate and an optional RTSP port, then the audio input switch. It then builds
 * rtspUrl from the audio choice and resolution and starts the handler taken from
 * RTSPStreamSettings. Incoming packets from onUdpData go through processData to the inherited
 * processRtpData. Shutdown and error handling use the class name as the state key.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class PanasonicMPEGVideoSourceClient_Hx extends StreamingVideoSourceClientRTSP implements NetworkCallback {
	private static final String CLASS_NAME = PanasonicMPEGVideoSourceClient_Hx.class.getName();

	/**
	 * Stays 554 unless the configuration gives 554 or a port from 1024 up.
	 */
	private int rtspPort = 554;

	/** Video **/
	private StringBuffer videoParameterURL = null;
	private String audioParameterURL = null;

	public PanasonicMPEGVideoSourceClient_Hx() {
	}

	@Override
	public int init() {
		// Created before super.init; shutdown sets it to null again.
		completeFrame = new ByteArrayOutputStream();

		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		long entityType = getVideoSrv().getEntityType();
		// for these entity types the video format has to be set to MPEG-4 first
		if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC210 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC230) {
			try {
				byte[] result = null;
				// get default settings for VideoDelivery
				if ((result = NetworkHelper.readGetRequest(networkParameter, "/Get?Func=VDelivery&Kind=1", Integer.MAX_VALUE)) == null) {
					logger.error("Error while resetting video settings for " + getVideoSrv());
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
				String resultAsString = new String(result);
				if (!resultAsString.contains("Format:MPEG-4")) {
					// set default mpeg4
					if ((result = NetworkHelper.readGetRequest(networkParameter, "/Set?Func=VDelivery&Kind=1&Format=MPEG-4", Integer.MAX_VALUE)) == null) {
						logger.error("Error while resetting video settings for " + getVideoSrv());
						return DMConstantsIntf.ERR_CM_ARG_INVALID;
					}
				}
			} catch (TalraTorException ex) {
				logger.error("Exception while setting video settings for " + getVideoSrv());
				logger.error(ex, ex);
				return ex.getErrorCode();
			}
		}
		// allowed bandwidth values in kbit
		bandwidth /= 1024;
		int[] allowedValues = { 0, 32, 64, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048 };
		// Rounds to the nearest allowed value, with ties going to the lower one. For 300, the
		// first larger value is 384, the middle is 320, and the result is 256; 350 gives 384.
		// Above 2048 the result is 2048. For positive input the first larger value is at index 1
		// or later, so i - 1 stays in range.
		if (bandwidth != 0) {
			for (int i = 0; i < allowedValues.length; i++) {
				if (allowedValues[i] > bandwidth) {
					final int middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
					bandwidth = (bandwidth > middle) ? allowedValues[i] : allowedValues[i - 1];
					break;
				} else if (i == allowedValues.length - 1) {
					bandwidth = allowedValues[allowedValues.length - 1];
				}
			}
		} else {
			// Zero means the highest allowed value, 2048.
			bandwidth = allowedValues[allowedValues.length - 1];
		}

		// fps has no clamp here: 12500 becomes 12, and anything under 1000 becomes 0.
		fps = fps / (1000); // convert to Panasonic format for fps
		// With width 640, 15 fps and 1024 kbit:
		// "...Kind=1&640framerate=15&640bitrateL=1024&640bitrateH=1024".
		videoParameterURL = new StringBuffer("/Set?Func=VDelivery&Kind=1&");
		videoParameterURL.append(width);
		videoParameterURL.append("framerate=");
		videoParameterURL.append(fps);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("bitrateL=");
		videoParameterURL.append(bandwidth);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("bitrateH=");
		videoParameterURL.append(bandwidth);
		// RTSP port
		try {
			// A port of 0 or less means none is configured: 554 is kept and RTSPPortNo is not
			// sent. A port such as 80 ends init with ERR_CM_ARG_INVALID before any settings are
			// sent.
			if (listener.getVideoSourceParameter().getRtspPort() > 0) {
				if (listener.getVideoSourceParameter().getRtspPort() == 554
						|| listener.getVideoSourceParameter().getRtspPort() >= 1024) {
					rtspPort = listener.getVideoSourceParameter().getRtspPort();
					logger.info("Using RTSP port: " + rtspPort);
					videoParameterURL.append("&RTSPPortNo=");
					videoParameterURL.append(listener.getVideoSourceParameter().getRtspPort());
				} else {
					logger.error("Invalid customized RTSP port: " + listener.getVideoSourceParameter().getRtspPort()
							+ ". Valid values 554,1024..65535");
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
			}
		} catch (ConfigurationException ex) {
			// A configuration read failure only warns and keeps port 554.
			logger.warn("RTSP port could not be read", ex);
		}
		try {
			byte[] result = null;
			if ((result = NetworkHelper.readGetRequest(networkParameter, videoParameterURL.toString(),
					Integer.MAX_VALUE)) == null) {
				logger.error("Error while resetting video settings for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while setting video settings for " + getVideoSrv(), ex);
			return ex.getErrorCode();
		}
		logger.info("Requested resolution: " + width + "x" + height + " (Bandwidth: " + bandwidth + ") at " + fps
				+ "fps for " + getVideoSrv());

		// RTSP init
		rtspUrl = "rtsp://" + getHost() + "/nphMpeg4/";
		if (isAudioEnabled) {
			try {
				// G726 is the only accepted audio codec; any other codec fails init after the
				// video settings were already sent.
				if (audioCodec == Codec.G726) {
					rtspUrl = rtspUrl + "g726-";
					audioParameterURL = "/Set?Func=AudioSetup&Kind=1&InputEnable=1";
				} else {
					logger.error("Unknown audio encoding type: " + audioCodec + " for "
							+ getVideoSrv().getDevice());
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
			} catch (Exception e) {
				logger.error("Reading audio configuration from " + getVideoSrv().getDevice()
						+ " failed :-(", e);
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		} else {
			rtspUrl = rtspUrl + "nil-";
			audioParameterURL = "/Set?Func=AudioSetup&Kind=1&InputEnable=0";
		}

		logger.info("audioParameterURL: " + audioParameterURL);
		// The audio request is sent in both cases, switching the camera's audio input on or off to
		// match isAudioEnabled.
		try {
			byte[] result = null;
			if ((result = NetworkHelper.readGetRequest(networkParameter, audioParameterURL,
					Integer.MAX_VALUE)) == null) {
				logger.error("Error while resetting audio settings for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while setting audio settings for " + getVideoSrv(), ex);
			return ex.getErrorCode();
		}

		rtspUrl = rtspUrl + width + "x" + height;
		// RTSP
		rtspSettings = new RTSPStreamSettings();
		// This object is passed as the callback, and rtspUrl is passed twice.
		if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, rtspPort, rtspUrl, printDebug,
				transmissionID, networkParameter.getSoTimeout(), isAudioEnabled,
				4, rtspUrl)) != 0) {
			logger.error(
					"Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
			return errorCode;
		}
		try {
			// The handler can only be taken after rtspSettings.init succeeds; it is started right
			// after.
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException ex) {
			logger.error("Exception while initializing RTSP-Handler for " + this);
			return ex.getErrorCode();
		}
		// get VideoData
		if ((errorCode = rtspHandler.start()) != 0) {
			logger.error("RTSPHandler.init failed with errorCode: " + errorCode + " for " + getVideoSrv());
			return errorCode;
		}

		logger.info("Init done for " + getVideoSrv());
		return 0;
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown returns true, a shutdown is already under way and the teardown is
		// skipped.
		if (startShutdown(CLASS_NAME))
			return 0;
		super.shutdown();
		completeFrame = null;
		return 0;
	}

	@Override
	public void onNetworkError(int errorCode) {
		// Errors that arrive after shutdown are ignored. Otherwise the code is reported to the
		// listener before the teardown.
		if (isShutdown())
			return;
		logger.warn("Shutting down : " + errorCode + " for " + getVideoSrv());
		listener.sendStatusService(errorCode);
		shutdown();
	}

	@Override
	public synchronized void onUdpData(byte[] data) {
		// Synchronized, so packets are handed to processData one at a time.
		processData(data);
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int status) {
		// A zero status is ignored; any other value tears the client down through onNetworkError.
		if (status != 0)
			onNetworkError(status);
	}

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

}
