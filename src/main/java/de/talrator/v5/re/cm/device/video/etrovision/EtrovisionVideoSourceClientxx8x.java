/*
 * Starts an RTSP video stream from an Etrovision camera whose device and camera service do most of
 * the HTTP configuration. init passes the configured RTSP port to the device, sets rotation and
 * the multistream configuration, waits 3 s, builds the stream path from the stream number of the
 * dynamic video profile, switches audio to ulaw when audio is on and the camera reports another
 * codec, waits another 3 s, then starts the RTSP handler and registers it with the camera service.
 * The first failing step returns its error code. shutdown removes the handler from the camera
 * service again, and network errors end in shutdown after the listener is told.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Video source client for the etrovision devices
 * 
 */
public class EtrovisionVideoSourceClientxx8x extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionVideoSourceClientxx8x";
	private int streamNumber = 1;
	private EtrovisionDevice etrovisionDevice;

	/**
	 * 
	 * 
	 * @see StreamingVideoSourceClientRTSP#init()
	 */
	public final int init() {

		// call super method
		if ((errorCode = super.init()) != 0) {

			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		networkParameter.setSoTimeout(5000);

		try {

			// A ConfigurationException from this step is only logged and init goes on with
			// rotation and stream setup.
			if ((errorCode = ((EtrovisionDevice) getVideoSrv().getDevice()).setDeviceParameters(listener.getVideoSourceParameter().getRtspPort())) != 0) {

				logger.error("Error while setting Device parameters for " + this);
				return errorCode;
			}

		} catch (ConfigurationException cex) {
			logger.warn("RTSP port could not be read", cex);
		}

		// set video source parameters for rotation
		if ((errorCode = ((EtrovisionCameraSrv) getVideoSrv()).setVideoSourceParameters(getRotationAngle())) != 0) {

			logger.error("Error while setting Video Source parameters for " + this);
			return errorCode;
		}
		try {
			if ((errorCode = ((EtrovisionCameraSrv) getVideoSrv()).setStreamConfiguration(listener)) != 0) {

				logger.error("Error while setting Multistreaming configuration for " + this);
				return errorCode;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while setting stream configuration for " + this + " : " + ex.getMessage());
			return ex.getErrorCode();
		} catch (ConfigurationException ex) {
			logger.error("Configuration exception while setting stream configuration for " + this + " : " + ex.getMessage());
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		try {

			// Fixed 3 s pause between writing the stream configuration and reading the stream
			// number; an interrupt only cuts the pause short.
			Thread.sleep(3000);

		} catch (InterruptedException e) {

			// interrupted
		}

		streamNumber = ((EtrovisionCameraSrv) getVideoSrv()).getStreamNumber(listener.getDynamicVideoProfileID());

		rtspUrl = "rtsp://" + getHost() + "/rtpvideo" + (streamNumber) + ".sdp";

		rtspSettings = new RTSPStreamSettings();

		logger.info("Starting stream with url " + rtspUrl);

		try {
			// The RTSP timeout here is a fixed 10000 ms, independent of the 5 s socket timeout set
			// above.
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, 10000, isAudioEnabled,
					4, rtspUrl)) != 0) {

				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}

		} catch (ConfigurationException ex) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(ex, ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		// npt=now- asks the RTSP server to play from the current time, as for a live stream.
		rtspSettings.setRange("npt=now-");
		rtspSettings.setUserAgent("LibVLC/2.0.2 (LIVE555 Streaming Media v2011.12.23)");

		etrovisionDevice = (EtrovisionDevice) getVideoSrv().getDevice();

		try {
			// Audio settings are written only when audio is enabled and the camera reports a codec
			// other than ulaw, so inside the branch the codec is always ulaw; the current vol_in
			// and vol_out are read and resent unchanged.
			if (isAudioEnabled && !etrovisionDevice.readParameter("/config/audio.cgi", "codec", true).equals(isAudioEnabled ? "ulaw" : "none")) {
				StringBuilder url = new StringBuilder("/config/audio.cgi?codec=" + (isAudioEnabled ? "ulaw" : "none"));
				url.append("&bitrate=64");

				url.append("&vol_in=" + etrovisionDevice.readParameter("/config/audio.cgi", "vol_in"));
				url.append("&vol_out=" + etrovisionDevice.readParameter("/config/audio.cgi", "vol_out"));

				if (logger.isDebugEnabled()) {
					logger.info("URL for setting audio parameters is: " + url);
				}

				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false);
			}

		} catch (TalraTorException see) {

			logger.error(see, see);

			errorCode = see.getErrorCode();

			return errorCode;
		} catch (Exception e) {
			logger.error(e, e);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		try {

			Thread.sleep(3000);

		} catch (InterruptedException e) {

			// interrupted
		}

		try {
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException ex) {
			logger.error("Exception while creating RTSP Handler for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}

		// Only after a successful start is the handler added to the camera service; shutdown
		// removes it again.
		if ((errorCode = rtspHandler.start()) != 0) {

			logger.error("RTSPHandler.init failed with errorCode: " + errorCode + " for " + getVideoSrv());
			return errorCode;
		}

		((EtrovisionCameraSrv) getVideoSrv()).addRTSPHandler(rtspHandler);

		logger.info("init done for" + getVideoSrv());

		return 0;
	}

	/**
	 * Reports the network error to the listener and shuts down.
	 * 
	 * @see StreamingVideoSourceClientRTSP#onNetworkError(int)
	 */
	public final void onNetworkError(int error) {

		if (isShutdown()) {
			return;
		}

		// The new Throwable puts the caller's stack trace into the warning log.
		logger.warn("Shutting down : " + error, new Throwable());
		listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * Shuts down this video source client.
	 * 
	 * @see IBasicDevice#shutdown()
	 */
	public final synchronized int shutdown() {

		// The handler is removed before startShutdown is checked, so removal happens on every
		// call, including repeated ones.
		logger.info("Shutting down " + this + " with rtsp Stream " + rtspUrl);
		
		((EtrovisionCameraSrv) getVideoSrv()).removeRTSPHandler(rtspHandler);
		if (startShutdown(CLASS_NAME)) {
			return 0;
		} else {
			return super.shutdown();
		}
	}

	/**
	 * 
	 * @see StreamingVideoSourceClientRTSP#processData(byte[])
	 */
	public final void processData(byte[] data) {

		processRtpData(data);
	}

	/**
	 *
	 * @see VideoSourceClient#sendStatusService(int)
	 */
	public final void sendStatusService(int nStatusCode) {

		listener.sendStatusService(nStatusCode);
	}

	/**
	 * 
	 * @see StreamingVideoSourceClientRTSP#isShutdown()
	 */
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Notification when we got no answer from the camera
	 * 
	 * @see StreamingVideoSourceClientRTSP#notifyForNetworkProblems()
	 */
	public final void notifyForNetworkProblems() {

		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();

		shutdown();
	}

}
