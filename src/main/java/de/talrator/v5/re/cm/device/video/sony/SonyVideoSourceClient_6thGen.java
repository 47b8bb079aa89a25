/*
 * Configures a camera through HTTP CGI requests and then streams its video, and audio if enabled,
 * into the surrounding streaming framework. init reads the stream number and the camera's reported
 * limits, clamps the I-frame interval, frame rate, quality and bitrate to them, and builds a
 * parameter map. It drops every entry the camera already holds and sends the rest as one
 * camera.cgi request; OSD settings take the same compare-then-send path through superimpose.cgi.
 * Depending on codec and transmission type, it then starts an HTTP server-push reader for MJPEG,
 * an HTTP stream reader (plus an audio reader thread) for H.264 over HTTP, or an RTSP handler.
 * Media comes back through the listener callbacks, and network errors lead to shutdown, which
 * stops whichever handlers were started.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.HttpStreamHandler;
import de.talrator.v5.re.cm.device.shared.net.rtsp.HttpStreamListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Acts as the listener for its own HTTP readers, so MJPEG frames arrive in deliverContent and raw
 * H.264 bytes in deliverRawContent.
 */
public class SonyVideoSourceClient_6thGen extends StreamingVideoSourceClientRTSP implements HttpServerPushListenerIntf, HttpStreamListenerIntf {

	/**
	 * Key passed to startShutdown and isShutdown, so shutdown state is tracked under this class
	 * name.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyVideoSourceClient_6thGen";
	/**
	 * Set from getVideoSrv in init; every configuration read and limit lookup goes through it.
	 */
	private SonyCameraSrv sonyCameraSrv;
	private AudioHandler audioHandler;
	/**
	 * Read once in init; decides between 50 and 60 fps when full speed is requested.
	 */
	private boolean isPalFormat;
	private Thread audioHandlerThread = null;
	private HttpStreamHandler httpStreamHandler = null;
	/**
	 * Carries bytes after the last complete H.264 unit from one deliverRawContent call to the
	 * next; created on first data.
	 */
	private ByteArrayOutputStream baos = null;
	/**
	 * Appended to every parameter name and stream path; stays 1 unless the camera generation is
	 * above 5.
	 */
	private int streamNumber = 1;

	@Override
	protected int init() {
		// A base-class failure is returned unchanged, before any camera request is made.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		sonyCameraSrv = (SonyCameraSrv) getVideoSrv();
		try {
			if (sonyCameraSrv.getSonyGeneration() > 5) {
				streamNumber = sonyCameraSrv.getStreamNumber(listener.getDynamicVideoProfileID());
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while getting stream number for " + this);
			return ex.getErrorCode();
		}

		logger.info("init started for" + getVideoSrv());
		// Set before the first request in this method, so later reads and the stream handlers
		// given networkParameter use a 10 second socket timeout.
		networkParameter.setSoTimeout(10000);
		try {
			isPalFormat = sonyCameraSrv.isPalFormat();
		} catch (TalraTorException ex) {
			logger.error("Exception while checking video format for " + this + " : " + ex.getMessage());
			return ex.getErrorCode();
		}

		// set up parameters, first iFrame distance, then iFrame interval
		iFrameDist = iFrameDistMS / 1000;
		// Defaults used when the camera does not report exactly two values. Example: iFrameDistMS
		// 12000 gives 12, clamped to 5; 500 gives 0, raised to 1.
		int iFrameLowerLimit = 1;
		int iFrameUpperLimit = 5;
		int[] iFrameLimits = sonyCameraSrv.getVideoParameterAsInt("IFrameInterval" + streamNumber);
		if (iFrameLimits.length == 2) {
			iFrameLowerLimit = iFrameLimits[0];
			iFrameUpperLimit = iFrameLimits[1];
		}
		iFrameDist = (iFrameDist < iFrameLowerLimit) ? iFrameLowerLimit : iFrameDist;
		iFrameDist = (iFrameDist > iFrameUpperLimit) ? iFrameUpperLimit : iFrameDist;

		// update fps (in 1/1000 frames per second)
		float[] possibleFramerates = sonyCameraSrv.getVideoParameterAsFloat("Framerate" + streamNumber);
		// fps is in thousandths, so anything above 30000 means above 30 fps; other values are
		// mapped onto the camera's own frame-rate list.
		if (fps > 30000L) { // In this case we want to stream at full possible speed
			if (isPalFormat) {
				fps = 50000L;
			} else {
				fps = 60000L;
			}
		} else {
			fps = (int) (Tools.convertToCameraValues(possibleFramerates, fps / 1000.0f) * 1000.0f);
		}
		String sFPS = Tools.convertDoubleToString(fps / 1000.0f, Locale.US);

		// video codec
		String codec = "h264";
		if (videoCodec == Codec.MJPEG) {
			codec = "jpeg";
		}

		// Now quality or bitrate adaptions
		if (videoCodec == Codec.MJPEG || !isConstantBitrateUsed) {
			int qualityLowerLimit = 1;
			int qualityUpperLimit = 10;
			String readParameterString = "H264Quality" + streamNumber;
			if (videoCodec == Codec.MJPEG) {
				// Generation 6 names its JPEG quality key Quality<n>, other generations
				// JpegQuality<n>.
				if (sonyCameraSrv.getSonyGeneration() == 6) {
					readParameterString = readParameterString.replace("H264Quality", "Quality");
				} else {
					readParameterString = readParameterString.replace("H264Quality", "JpegQuality");
				}
			}
			int[] qualityLimits;
			// Above generation 6 the H.264 quality limits are not read, so the 1 to 10 defaults
			// apply.
			if (sonyCameraSrv.getSonyGeneration() > 6 && videoCodec != Codec.MJPEG) {
				qualityLimits = new int[0];
			} else {
				qualityLimits = sonyCameraSrv.getVideoParameterAsInt(readParameterString);
			}
			if (qualityLimits.length == 2) {
				qualityLowerLimit = qualityLimits[0];
				qualityUpperLimit = qualityLimits[1];
			}
			// we assume quality between 0 and 100000, and relate it to these values for the hardware
			quality = (quality * qualityUpperLimit) / 100000 + 1;
			quality = (quality > qualityUpperLimit) ? qualityUpperLimit : quality;
			quality = (quality < qualityLowerLimit) ? qualityLowerLimit : quality;
		}

		// Finally update bandwidth, bandwidth in bit/s -> bandwidth in kbits/s
		int[] allowedValues = { 64, 128, 256, 384, 512, 768, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 7000, 8000,
				16000, 24000, 32000 };
		// bit/s divided by 1024 becomes kbit/s and is mapped onto the list above, e.g. 2048000
		// gives 2000; the camera's Bitrate limits then clamp it, defaulting to 1 and 10 when not
		// reported.
		bandwidth = Tools.convertToCameraValues(allowedValues, bandwidth / 1024);
		int bitrateLowerLimit = 1;
		int bitrateUpperLimit = 10;
		int[] bitrateLimits = sonyCameraSrv.getVideoParameterAsInt("Bitrate" + streamNumber);
		if (bitrateLimits.length == 2) {
			bitrateLowerLimit = bitrateLimits[0];
			bitrateUpperLimit = bitrateLimits[1];
		}
		bandwidth = (bandwidth < bitrateLowerLimit) ? bitrateLowerLimit : bandwidth;
		bandwidth = (bandwidth > bitrateUpperLimit) ? bitrateUpperLimit : bandwidth;

		HashMap<String, String> parameters = new HashMap<String, String>();
		// Example: G.711 at 64000 bit/s gives g711_64; any other audio codec turns audio on
		// without sending AudInCodec.
		if (isAudioEnabled) {
			parameters.put("AudioIn", "on");
			if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
				parameters.put("AudInCodec", "g711_" + (audioBitrate / 1000));
			}
			if (audioCodec == Codec.G726) {
				parameters.put("AudInCodec", "g726_" + (audioBitrate / 1000));
			}
		} else {
			parameters.put("AudioIn", "off");
		}
		// The comma is sent URL-encoded, which is why camera values are re-encoded before the
		// comparison further down.
		parameters.put("ImageSize" + streamNumber, width + "%2C" + height);
		parameters.put("ImageCodec" + streamNumber, codec);
		try {
			// Without a readable port the RTSPPort key is left out and init carries on.
			parameters.put("RTSPPort", listener.getVideoSourceParameter().getRtspPort() + "");
		} catch (ConfigurationException exception) {
			logger.warn("RTSP port could not be read", exception);
		}
		parameters.put("FrameRate" + streamNumber, sFPS);
		if (videoCodec == Codec.MJPEG) {
			parameters.put("JpegQuality" + streamNumber, "" + quality);
		} else {
			parameters.put("IFrameInterval" + streamNumber, "" + iFrameDist);
			if (isConstantBitrateUsed) {
				parameters.put("CBR" + streamNumber, "on");
				parameters.put("BitRate" + streamNumber, "" + bandwidth);
			} else {
				parameters.put("CBR" + streamNumber, "off");
				parameters.put("VBRMode" + streamNumber, "bitratelimit");
				parameters.put("VBRBitrateMax" + streamNumber, "" + bandwidth);
				// Generation 7 also gets BitRate<n>, generation 6 also gets H264Quality<n>, in
				// variable-bitrate mode.
				if (sonyCameraSrv.getSonyGeneration() == 7) {
					parameters.put("BitRate" + streamNumber, "" + bandwidth);
				}
				if (sonyCameraSrv.getSonyGeneration() == 6) {
					parameters.put("H264Quality" + streamNumber, "" + quality);
				}
			}
		}

		// Flipping is only sent for the generic Sony entity type when EflipFunc contains "1"; 180
		// degrees turns it on, every other angle off.
		if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_GENERIC) {
			// flipping parameter
			String rotateAbility = sonyCameraSrv.readSystemConfiguration("EflipFunc", false);
			if (rotateAbility.contains("1")) {
				String rotateFlag = rotationAngle == 180 ? "on" : "off";
				parameters.put("Eflip", rotateFlag);
			}
		}

		try {
			MpegProfile mpegProfile = listener.getVideoSourceParameter().getMpegProfile();
			// Any profile other than HIGH or MAIN sends no H264Profile key.
			if (mpegProfile == MpegProfile.HIGH) {
				parameters.put("H264Profile" + streamNumber, "high");
			}
			if (mpegProfile == MpegProfile.MAIN) {
				parameters.put("H264Profile" + streamNumber, "main");
			}
		} catch (ConfigurationException ex) {
			logger.warn("Can't get MpegProfile for " + this);
		}

		// Keys the camera already holds, or cannot report (null), are collected first and removed
		// after the loop, so the map is not changed while it is iterated; the read flag is true
		// only for the first lookup.
		List<String> parametersToRemove = new ArrayList<String>();
		boolean readConfig = true;
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			String key = entry.getKey();
			String config = sonyCameraSrv.readConfiguration(key, readConfig);
			if (config == null || config.replaceAll(",", "%2C").equals(entry.getValue())) {
				parametersToRemove.add(key);
			}
			readConfig = false;
		}

		for (String key : parametersToRemove) {
			parameters.remove(key);
		}

		if (!parameters.isEmpty()) {
			// Parameter order follows the HashMap, so it is unspecified; the leading "?&" is
			// collapsed to "?" before sending.
			StringBuilder url = new StringBuilder("/command/camera.cgi?");
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
			try {
				String parameterString = url.toString().replace("?&", "?");
				// A failed request aborts init with its error code, before any stream is started.
				NetworkHelper.readGetRequest(networkParameter, parameterString, Integer.MAX_VALUE, false, null, true);
			} catch (TalraTorException ex) {
				logger.error("Exception while setting image parameters for " + this + ": " + ex.getMessage());
				return ex.getErrorCode();
			}
		}

		// Now OSD parameters
		HashMap<String, String> osdParameters = new HashMap<String, String>();
		// Superimposing is enabled when either the title or the date and time is shown, and is
		// only sent when the camera reports a different value.
		String currentEnabled = sonyCameraSrv.readOSDConfiguration("SiEnableImage" + streamNumber, true);
		String enabled = (!useTitle && !useDateTime) ? "off" : "on";
		if (!currentEnabled.equals(enabled)) {
			osdParameters.put("SiEnableImage" + streamNumber, enabled);
		}
		String currentSettingArea1 = sonyCameraSrv.readOSDConfiguration("SiFormatArea1Image" + streamNumber, false);
		String currentSettingArea2 = sonyCameraSrv.readOSDConfiguration("SiFormatArea2Image" + streamNumber, false);
		// Plus signs in the title become %20; an empty text clears the area when that item is not
		// shown.
		String area1Text = (useTitle) ? title.replace("+", "%20") : "";
		if (!currentSettingArea1.equals(area1Text)) {
			osdParameters.put("SiFormatArea1Image" + streamNumber, area1Text);
		}
		String area2Text = (useDateTime) ? "<datetime>" : "";
		if (!currentSettingArea2.equals(area2Text)) {
			osdParameters.put("SiFormatArea2Image" + streamNumber, area2Text);
		}

		if (!osdParameters.isEmpty()) {
			StringBuilder url = new StringBuilder("/command/superimpose.cgi?");
			for (Map.Entry<String, String> entry : osdParameters.entrySet()) {
				url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
			try {
				String parameterString = url.toString().replace("?&", "?");
				NetworkHelper.readGetRequest(networkParameter, parameterString, Integer.MAX_VALUE, false, null, true);
			} catch (TalraTorException ex) {
				logger.error("Exception while setting OSD parameters for " + this + ": " + ex.getMessage());
				return ex.getErrorCode();
			}
		}
		// MJPEG is read as HTTP server push from /image<n>, split on the given boundary, each part
		// reaching deliverContent.
		if (videoCodec == Codec.MJPEG) {
			String url = "/image" + streamNumber;
			HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();
			httpServerPushHandler.init(this, networkParameter, url, 1024, "----myboundary".getBytes());
			httpServerPushHandler.startServerPush(true);
		} else {
			// H.264 paths set these base-class flags before any stream starts.
			respectEveryParameterSet = true;
			enableDeliverPPSBeforePFrameIfAvailable = true;
			if (transmissionID == TransmissionType.HTTP) {
				// The audio reader thread starts before the video reader and reports through its
				// own listener.
				if (isAudioEnabled) {
					audioHandler = new AudioHandler();
					audioHandlerThread = new Thread(audioHandler, audioHandler.toString());
					audioHandlerThread.start();
				}

				String url = "/image" + streamNumber;
				httpStreamHandler = new HttpStreamHandler();

				if ((errorCode = httpStreamHandler.init(this, networkParameter, url)) != 0) {
					logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
					return errorCode;
				}

				// Any non-zero result from init or startStreaming is returned as the init error.
				if ((errorCode = httpStreamHandler.startStreaming(true, false)) != 0) {
					logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
					return errorCode;
				}
			} else {
				// RTSP path: the stream URL is built from the host and stream number, the port
				// comes from the video source parameters, and the range asks for live play from
				// now.
				rtspUrl = "rtsp://" + getHost() + "/video" + streamNumber;
				rtspSettings = new RTSPStreamSettings();
				try {
					if (rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, 15000, isAudioEnabled, 4, rtspUrl) != 0) {
						logger.error("Error while initializing Settings for RTSP streaming for " + this);
						return SSLConstantsIntf.ERR_SSL_UNKNOWN;
					}
				} catch (ConfigurationException ex) {
					logger.warn("Could not initialize rtspSettings for " + this);
					logger.warn(ex, ex);
					return SSLConstantsIntf.ERR_SSL_UNKNOWN;
				}
				rtspSettings.setRange("npt=now-");
				rtspSettings.setTcpChannel(0);
				try {
					rtspHandler = rtspSettings.getRTSPHandler();
				} catch (TalraTorException ex) {
					logger.error("Exception while retrieving RTSP Handler for " + this + ": " + ex.getMessage());
					return ex.getErrorCode();
				}
				// The URL is only published after the handler has started successfully; any
				// failure before that returns an error code.
				if (rtspHandler.start() != 0) {
					logger.error("Error while startint RTSP Handler for " + this);
					return SSLConstantsIntf.ERR_SSL_UNKNOWN;
				}
				publishRTSPUrl(rtspUrl);
			}
		}

		logger.info("init done for" + getVideoSrv());
		return 0;
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, 0 is returned at once; otherwise each started handler
		// is stopped and cleared before the base shutdown.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		if (rtspHandler != null) {
			rtspHandler.shutdown();
			rtspHandler = null;
		}
		if (httpStreamHandler != null) {
			httpStreamHandler.shutdown();
			httpStreamHandler = null;
		}
		if (audioHandler != null) {
			audioHandler.shutdown();
			audioHandler = null;
		}
		super.shutdown();
		logger.info("shutdown done for " + getVideoSrv());
		return 0;
	}

	@Override
	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void onNetworkError(int error) {
		// Errors arriving after shutdown are ignored; otherwise the error is reported and the
		// client shuts down.
		if (isShutdown()) {
			return;
		}
		listener.sendStatusService(error);
		shutdown();
	}

	@Override
	public void sendStatusService(int statusCode) {
		if (listener != null) {
			listener.sendStatusService(statusCode);
		} else {
			logger.error("Listener null for " + this);
		}
	}

	@Override
	public void processData(byte[] data) {
		// Data received here goes straight to the base RTP processing.
		processRtpData(data);
	}

	@Override
	public void notifyForNetworkProblems() {
		// Reports the camera as unreachable over TCP and then shuts the client down.
		sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		shutdown();
	}

	@Override
	public synchronized void deliverRawContent(byte[] rawHTTPContent) { // Look for start sequences, then deliver the H.264 data between them
		try {
			if (rawHTTPContent != null && rawHTTPContent.length > 0) {
				// Synchronized because baos is shared between calls. New bytes are appended to the
				// leftover and the loop cuts out each unit from one start sequence up to the next.
				// Example: [x][S a][S b] delivers [S a], keeps [x][S b], finds no second start and
				// stores [S b], dropping [x].
				if (baos == null) {
					baos = new ByteArrayOutputStream();
				}
				baos.write(rawHTTPContent);
				byte[] data = baos.toByteArray();
				baos.reset();
				int firstIndex;
				while (true) {
					firstIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, 0, true);
					int secondIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, firstIndex + StreamingHelper.START_SEQUENCE.length, true);
					if (firstIndex == -1 || secondIndex == -1) {
						break;
					}
					deliverH264Data(Arrays.copyOfRange(data, firstIndex, secondIndex), true, Long.MIN_VALUE);
					// store remaining bytes
					ByteArrayOutputStream tmp = new ByteArrayOutputStream();
					tmp.write(data, 0, firstIndex);
					tmp.write(data, secondIndex, data.length - secondIndex);
					data = tmp.toByteArray();
				}
				if (firstIndex != -1) {
					// Left some bytes for the next frame -> write the remaining bytes to baos.
					baos.write(data, firstIndex, data.length - firstIndex);
				} else {
					// With no start sequence found, everything is kept and searched again once
					// more data arrives.
					baos.write(data);
				}
			}
		} catch (Exception e) {
			// Errors are logged with at most the first 100 bytes of the chunk in hex, and that
			// chunk is dropped.
			logger.error("Content length: " + rawHTTPContent.length + " for " + getVideoSrv(), e);
			if (rawHTTPContent.length < 100) {
				logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, rawHTTPContent.length));
			} else {
				logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, 100));
			}
		}
	}

	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) { // MJPEG - simply put each frame delivered into a single packet
		try {
			// Each pushed body becomes one MJPEG frame stamped with server time; a creation error
			// only logs and skips that frame.
			MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, httpServerPushContent.getContentBody(), false);
			super.deliverFrameCreateServerTimestamp(0, mediaFrame);
		} catch (TalraTorException ex) {
			logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
		}
	}

	/**
	 * Reads /audio over HTTP on its own thread and delivers each chunk as one audio frame of the
	 * outer client.
	 */
	private class AudioHandler implements HttpStreamListenerIntf, Runnable {

		/**
		 * Starts true and becomes false once run has initialized the reader, even if
		 * startStreaming then failed.
		 */
		private boolean isShutdown = true;

		/**
		 * Volatile because run writes it on the audio thread while isShutdown and shutdown read it
		 * from other threads.
		 */
		private volatile HttpStreamHandler httpStreamHandler = null;

		@Override
		public void run() {
			String url = "/audio";
			// Assigns this audio handler's own httpStreamHandler field, separate from the video
			// one.
			httpStreamHandler = new HttpStreamHandler();
			int result;

			if ((result = httpStreamHandler.init(this, networkParameter, url)) != 0) {
				logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + result);
				return;
			}

			if ((result = httpStreamHandler.startStreaming(true, false)) != 0) {
				logger.error("Exception while starting HTTP reading for " + this + " Error: " + result);
			}
			isShutdown = false;
		}

		@Override
		public boolean isShutdown() {
			HttpStreamHandler handler = httpStreamHandler;
			// Counts as shut down only when the flag is set and the reader is absent or itself
			// shut down.
			return isShutdown && (handler == null || handler.isShutdown());
		}

		private boolean headerRemoved = false; // the HTTP header arrives with the first data and is skipped

		@Override
		public void deliverRawContent(byte[] data) {
			// Until the header is seen, the first chunk containing a blank line (CRLF CRLF) is
			// dropped whole; earlier chunks without one are still delivered as audio.
			if (headerRemoved == false && Basic.indexOfByteArray(data, SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0) != -1) {
				headerRemoved = true;
				return;
			}
			try {
				// The rate byte is bitrate / 8000 when it divides evenly: 64000 gives 8, 32000
				// gives 4; 12000 gives 0.
				MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, (audioBitrate % 8000 == 0) ? (byte) (audioBitrate / 8000) : 0, data);
				deliverFrameCreateServerTimestamp(16, mediaFrame);
			} catch (Throwable t) {
				logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
			}
		}

		@Override
		public void notifyForNetworkProblems() {
			// Reports the fault, forwards it to the outer listener and stops only this audio
			// reader.
			sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
			listener.notifyForNetworkProblems();
			shutdown();
		}

		@Override
		public void sendStatusService(int statusCode) {
			listener.sendStatusService(statusCode);
		}

		/**
		 * Stops and clears the reader, then marks the handler as shut down.
		 */
		private void shutdown() {
			if (httpStreamHandler != null) {
				httpStreamHandler.shutdown();
				httpStreamHandler = null;
			}
			isShutdown = true;
		}
	}
}
