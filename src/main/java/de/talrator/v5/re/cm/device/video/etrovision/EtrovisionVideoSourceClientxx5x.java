/*
 * Sets up an RTSP video stream from an Etrovision camera through HTTP configuration calls followed
 * by an RTSP handler start. init reads stream_info to fit height, bitrate and frame rate to what
 * the camera lists, sets rotation, reads the RTSP port of the chosen profile, then writes
 * resolution, frame rate and codec settings back through video.cgi before building
 * RTSPStreamSettings and starting the handler. The first failing step returns its error code and
 * later steps are not run. Network errors and missing answers are reported to the listener and end
 * in shutdown.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Video source client for the etrovision devices
 * 
 */
public class EtrovisionVideoSourceClientxx5x extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionVideoSourceClientxx5x";
	private int streamNumber = 1;
	private EtrovisionDevice etrovisionDevice;

	/**
	 *
	 * 
	 * @see StreamingVideoSourceClientRTSP#init()
	 */
	public final int init() {

		byte[] result = null;

		// call super method
		if ((errorCode = super.init()) != 0) {

			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		etrovisionDevice = (EtrovisionDevice) getVideoSrv().getDevice();

		// Parameter reads use a 5 s socket timeout; it is raised to 10 s before the profile step,
		// and that value is what RTSPStreamSettings receives.
		networkParameter.setSoTimeout(5000);
		try {
			result = NetworkHelper.readGetRequest(networkParameter, "/config/stream_info.cgi", Integer.MAX_VALUE, true);

			String resolutionString = etrovisionDevice.readParameter(result, "resolutions");

			// find corresponding height to our width
			String[] resolutions = resolutionString.split(",");
			// Entries have the form "WxH"; the last entry whose width equals the configured width
			// sets height, e.g. "640x480,320x240" with width 320 gives 240, and with no match
			// height keeps its earlier value.
			for (int i = 0; i < resolutions.length; i++) {
				String[] res = resolutions[i].split("x");
				if (Integer.parseInt(res[0]) == width) {
					height = Integer.parseInt(res[1]);
				}
			}

			String bitratesString = etrovisionDevice.readParameter(result, "vibrates");
			String[] bitrates = bitratesString.split(",");
			int[] bitrateValues = new int[bitrates.length];
			for (int i = 0; i < bitrates.length; i++) {
				// Integer.parseInt throws NumberFormatException on a non-numeric entry, which the
				// TalraTorException handler does not catch, so it leaves init.
				bitrateValues[i] = Integer.parseInt(bitrates[i]);
			}

			// Bandwidth is divided by 1024 before matching against the camera's bitrate list, e.g.
			// 2097152 is passed as 2048; the result replaces bandwidth and is later sent as the
			// bitrate parameter.
			bandwidth = Tools.convertToCameraValues(bitrateValues, bandwidth / 1024);

			String framerateString = etrovisionDevice.readParameter(result, "framerates");
			String[] framerates = framerateString.split(",");
			int[] framerateArray = new int[framerates.length];
			for (int i = 0; i < framerateArray.length; i++) {
				framerateArray[i] = Integer.parseInt(framerates[i]);
			}

			// fps is divided by 1000 before matching, e.g. 25000 becomes 25; the result is sent
			// later as the framerate parameter.
			fps = Tools.convertToCameraValues(framerateArray, (int) (fps / 1000));
		} catch (TalraTorException ex) {
			logger.error("Exception while reading camera parameters for " + this + " : " + ex.getMessage());
			return ex.getErrorCode();
		}

		// set video source parameters for rotation
		if ((errorCode = ((EtrovisionCameraSrv) getVideoSrv()).setVideoSourceParameters(getRotationAngle())) != 0) {

			logger.error("Error while setting Video Source parameters for " + this);
			return errorCode;
		}

		networkParameter.setSoTimeout(10000);

		// Profile 1 is used for a BasicVideoProfileHandler listener and profile 2 for any other;
		// the same number selects the profile read here and the one written below.
		streamNumber = ((listener instanceof BasicVideoProfileHandler) ? 1 : 2);
		try {
			result = NetworkHelper.readGetRequest(networkParameter, "/config/video.cgi?profileid=" + streamNumber, Integer.MAX_VALUE, true);
		} catch (TalraTorException ex) {
			logger.error("Exception while reading port information from camera for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}

		// The port from the profile is stored in the video source parameters, sent back as the
		// port argument and handed to the RTSP settings.
		String rtspPortString = etrovisionDevice.readParameter(result, "port");
		int nRTSPPort = Integer.parseInt(rtspPortString);

		// set RTSP port in video source parameters
		listener.getVideoSourceParameter().setRtspPort(nRTSPPort);

		// create request
		StringBuilder sb = new StringBuilder("/config/video.cgi?profileid=" + (streamNumber));

		// add resolution to command
		sb.append("&resolution=" + width + "x" + height);

		// add fps to command
		sb.append("&framerate=" + fps);

		sb.append("&format=RTP");

		if (videoCodec == Codec.H264) { // if H264 codec

			// calculate iFrameDistance to goPlength, range: 0 - 2
			int iFrameDistance = iFrameDistMS / 1000;
			// Whole seconds of iFrameDistMS clamped to 0..2, e.g. 1500 ms gives 1 and 5000 ms
			// gives 2.
			iFrameDistance = (iFrameDistance > 2 ? 2 : iFrameDistance);
			iFrameDistance = (iFrameDistance < 0 ? 0 : iFrameDistance);

			// add encoding parameter to command
			sb.append("&codec=H264");
			sb.append("&goplength=" + iFrameDistance);
			sb.append("&bitrate=" + bandwidth);
		} else { // if MJPEG codec

			// calculate quality to range 1 - 5
			quality = (quality / 20000) + 1;
			// The quality field itself is overwritten: divided by 20000, plus one, capped at 5,
			// e.g. 50000 gives 3 and 100000 gives 6, capped to 5.
			quality = (quality > 5 ? 5 : quality);

			// add encoding parameter to command
			sb.append("&codec=MJPEG");
			sb.append("&goplength=1");
			sb.append("&quality=" + quality);
		}

		sb.append("&port=" + nRTSPPort);

		try {
			NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE, true);
		} catch (TalraTorException ex) {
			logger.error("Exception while setting video parameters for " + this + " : " + ex.getMessage());
			return ex.getErrorCode();
		}

		// The URL carries only the host; it is passed both as stream URL and as the last argument
		// of rtspSettings.init.
		rtspUrl = "rtsp://" + getHost();

		rtspSettings = new RTSPStreamSettings();
		try {
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(),
					isAudioEnabled, 4, rtspUrl)) != 0) {

				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
		} catch (ConfigurationException ex) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(ex, ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		int[] resolutionForCheck = {
				width,
				height };

		// The resolution check uses the width and the height found in stream_info.
		rtspSettings.setCheckResolution(true, resolutionForCheck);
		rtspSettings.setRTSPPort(nRTSPPort);

		try {
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException ex) {
			logger.error("Exception while creating RTSP Handler for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}

		if ((errorCode = rtspHandler.start()) != 0) {

			logger.error("RTSPHandler.init failed with errorCode: " + errorCode + " for " + getVideoSrv());
			return errorCode;
		}

		logger.info("init done for" + getVideoSrv());

		return 0;
	}

	/**
	 * Reports the network error to the listener and shuts down.
	 * 
	 * @see StreamingVideoSourceClientRTSP#onNetworkError(int)
	 */
	public final void onNetworkError(int error) {

		// Once shut down, later network errors are neither reported nor cause another shutdown.
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * Shuts down this video source client.
	 * 
	 * @see IBasicDevice#shutdown()
	 */
	public final synchronized int shutdown() {

		((EtrovisionCameraSrv) getVideoSrv()).removeRTSPHandler(rtspHandler);
		// The RTSP handler is removed from the camera service on every call, before startShutdown
		// decides; when startShutdown returns true, super.shutdown is skipped and 0 is returned.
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

		// The listener first receives ERR_CM_NETWORK as a status, then the network-problem notice,
		// before this client shuts down.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();

		shutdown();
	}

}
