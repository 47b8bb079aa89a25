/*
 * Configures a camera over HTTP for RTSP streaming in MPEG-4 or another codec and then starts an
 * RTSP handler. init() reads the parameter list, detects PAL or NTSC, and picks a profile from 1
 * to 6 from the codec and the width. It then derives the frame rate, the I-frame distance and
 * either the bitrate or the compression, compares each with the camera's value, and sends one
 * update request for those that differ. Last, it builds the RTSP URL and starts the handler
 * obtained from RTSPStreamSettings. RTP data goes to the superclass through processData. Network
 * errors are reported to the listener and lead to shutdown().
 */
package de.talrator.v5.re.cm.device.video.acutvista.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Grabs media for MPEG streaming.
 * 
 */
public class AcutvistaMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.mpeg.AcutvistaMPEGVideoSourceClient";
	/**
	 * Set in init() from the camera's detected video type; it caps the frame rate at 25 for PAL
	 * and 30 otherwise.
	 */
	private boolean isPal = true;
	/**
	 * Profiles 1 to 3 serve the non-MPEG-4 codec and 4 to 6 serve MPEG-4, in each case from large
	 * to small resolution.
	 */
	private int profile;
	private long framerate;
	/**
	 * The bandwidth divided by 1024 and clamped per profile; it is computed only when constant
	 * bitrate is used and stays 0 otherwise.
	 */
	private int bitrate;
	private Codec streamingMode;
	/**
	 * Raw bytes of the last HTTP response, kept as a field.
	 */
	private byte[] result = null;
	private String[] cameraParameters = null;
	private String[] nameValuePair;
	/**
	 * Each flag marks a setting whose camera value is missing or differs from the configured one;
	 * only flagged settings go into the update request.
	 */
	private boolean fpsChanged = false;
	private boolean rtspPortChanged = false;
	private boolean iFrameDistChanged = false;
	private boolean bitrateChanged = false;
	private boolean compressionChanged = false;
	private boolean audioCodecChanged = false;
	private boolean clockEnabledChanged = false;
	private boolean dateEnabledChanged = false;
	private boolean useTitleChanged = false;
	private boolean titleChanged = false;
	private boolean audioBitrateChanged = false;
	private boolean audioUseChanged = false;
	private boolean rateControlChanged = false;

	private String readCameraValue(String[] cameraParameters, String parameterName) {
		// Returns the text between the first and second '=' of the first line that contains the
		// name as a substring; it returns null when there is no match or no '='.
		if (cameraParameters != null && parameterName != null && !parameterName.isEmpty()) {
			for (String cameraParameter : cameraParameters) {
				if (cameraParameter.contains(parameterName)) {
					nameValuePair = cameraParameter.split("=");
					if (nameValuePair.length >= 2) {
						String result = nameValuePair[1];
						if (result.indexOf("\n") == 0) {
							return null;
						} else if (result.indexOf("\n") > 0) {
							result = result.substring(0, result.indexOf("\n"));
						}
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Expects an ascending, non-empty array. Values at or beyond either end are clamped, and
	 * values between two neighbours round to the nearer one, with the integer midpoint going up.
	 * With {1,3,5,10,30,60,90,120}, 6 gives 5, while 7 gives 10 because (5+10)/2 = 7 and 7 < 7 is
	 * false. -1 only results when no interval matches, which an ascending array rules out.
	 */
	private int getAllowedValue(int value, int[] allowedValues) {
		if (value <= allowedValues[0]) {
			return allowedValues[0];
		}
		if (value >= allowedValues[allowedValues.length - 1]) {
			return allowedValues[allowedValues.length - 1];
		}
		for (int i = 0; i < allowedValues.length - 1; i++) {
			if (value == allowedValues[i]) {
				return value;
			} else if (value > allowedValues[i] && value < allowedValues[i + 1]) {
				if (value < (allowedValues[i] + allowedValues[i + 1]) / 2) {
					return allowedValues[i]; // < 0.5
				} else {
					return allowedValues[i + 1]; // >= 0.5
				}
			}
		}
		return -1;
	}

	@Override
	public final int init() {
		try {
			// The base class must initialise first, because width, fps, bandwidth, the audio
			// settings and networkParameter are read below.
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}
			try {
				// On a configuration error streamingMode stays null, which selects profiles 1 to 3
				// and the non-MPEG-4 URL.
				streamingMode = this.getVideoSrv().getVideoSourceCnf().getMediaCodec();
			} catch (ConfigurationException ex) {
				logger.error("Configuration exception while reading streaming mode for " + this + ": " + ex.getMessage());
			}

			/* Read current camera parameters. */
			try {
				result = NetworkHelper.readGetRequest(networkParameter, "/param.cgi?action=list", Integer.MAX_VALUE);
				String resultString = new String(result);
				cameraParameters = resultString.split("\n");
			} catch (TalraTorException ex) {
				logger.error("Error reading camera configuration for " + this + ": " + ex.getMessage());
				return ex.getErrorCode();
			}

			/* Determine whether the camera detected PAL or NTSC. */
			isPal = (readCameraValue(cameraParameters, "ImageSource.I0.Video.DetectedType")).equals("pal");

			/* Select Profile depending on streaming mode and resolution. */
			if (streamingMode == Codec.MPEG4) {
				if (this.width == 704) {
					profile = 4;
				} else if (this.width == 352) {
					profile = 5;
				} else {
					profile = 6;
				}
			} else {
				if (this.width == 704) {
					profile = 1;
				} else if (this.width == 352) {
					profile = 2;
				} else {
					profile = 3;
				}
			}

			/* Get framerate. Convert to fps. mHz [0..x] => fps [0..y] */
			framerate = (fps + 999L) / 1000L;

			/* Set minimal framerate */
			framerate = (framerate < 1) ? 1 : framerate;

			/* Correct framerate if framerate is more than 25 fps (PAL) or 30 fps (NTSC) */
			if (isPal) {
				framerate = (framerate > 25) ? 25 : framerate;
			} else {
				framerate = (framerate > 30) ? 30 : framerate;
			}

			/* Determine allowed value for iFrameDist. */
			iFrameDist = framerate * iFrameDistMS / 1000;
			int allowedIFrameDist[] = { 1, 3, 5, 10, 30, 60, 90, 120 };
			iFrameDist = getAllowedValue((int) iFrameDist, allowedIFrameDist);

			if (isConstantBitrateUsed) {
				/* Get the bitrate. */
				bitrate = bandwidth / 1024;
				/* Correct bitrate depending on the profile. */
				if (profile == 1 || profile == 4) {
					bitrate = (bitrate < 384) ? 384 : bitrate;
					bitrate = (bitrate > 4096) ? 4096 : bitrate;
				} else if (profile == 2 || profile == 5) {
					bitrate = (bitrate < 128) ? 128 : bitrate;
					bitrate = (bitrate > 2048) ? 2048 : bitrate;
				} else if (profile == 3 || profile == 6) {
					bitrate = (bitrate < 24) ? 24 : bitrate;
					bitrate = (bitrate > 512) ? 512 : bitrate;
				}
			} else {
				/* Convert compression from thousandths, rounding up */
				compression = (compression + 999) / 1000;
			}

			/* Determine which settings must be changed. */
			/* Check if frame rate has to be changed for configured profile. */
			String parameter = readCameraValue(cameraParameters, "Image.I0.Stream" + profile + ".FPS");
			if (parameter == null || Integer.parseInt(parameter) != framerate) {
				fpsChanged = true;
			}

			/* Check if I-Frame-distance has to be changed for configured profile. */
			parameter = readCameraValue(cameraParameters, "Image.I0.MPEG" + profile + ".PCount");
			if (parameter == null || Integer.parseInt(parameter) != iFrameDist) {
				iFrameDistChanged = true;
			}

			/* Determine changed settings for date time. */
			parameter = readCameraValue(cameraParameters, "Image.I0.Text.DateEnabled");
			if (parameter == null || (parameter.equals("no") && useDateTime) || (parameter.equals("yes") && !useDateTime)) {
				dateEnabledChanged = true;
			}

			parameter = readCameraValue(cameraParameters, "Image.I0.Text.ClockEnabled");
			if (parameter == null || (parameter.equals("no") && useDateTime) || (parameter.equals("yes") && !useDateTime)) {
				clockEnabledChanged = true;
			}

			/* Determine which settings must be changed. */
			parameter = readCameraValue(cameraParameters, "Image.I0.Text.TextEnabled");
			if (parameter == null || (parameter.equals("no") && useTitle) || (parameter.equals("yes") && !useTitle)) {
				useTitleChanged = true;
			}

			/* Check if the target bitrate has to be changed. */
			parameter = readCameraValue(cameraParameters, "Image.I0.RateControl" + profile + ".TargetBitrate");
			if (parameter == null || Integer.parseInt(parameter) != bitrate) {
				bitrateChanged = true;
			}

			parameter = readCameraValue(cameraParameters, "Image.I0.Appearance" + profile + ".Compression");
			if (parameter == null || Integer.parseInt(parameter) != compression) {
				compressionChanged = true;
			}

			/* Check if the transmission mode is VBR or CBR. */
			parameter = readCameraValue(cameraParameters, "Image.I0.RateControl" + profile + ".Mode");
			// The mode is flagged when it is missing or is the opposite of the configured bitrate
			// mode.
			if (parameter == null || (isConstantBitrateUsed && parameter.equals("vbr")) || (!isConstantBitrateUsed && parameter.equals("cbr"))) {
				rateControlChanged = true;
			}

			if (isAudioEnabled) {
				/* Determine which audio codec is requested. */
				parameter = readCameraValue(cameraParameters, "AudioSource.A0.AudioEncoding");
				// The audio codec is compared as a string with the camera's encoding value.
				if (parameter == null || !parameter.equals(audioCodec)) {
					audioCodecChanged = true;
				}

				/* Determine which bitrate is requested. */
				parameter = readCameraValue(cameraParameters, "AudioSource.A0.BitRate");
				if (parameter == null || Integer.parseInt(parameter) != audioBitrate) {
					audioBitrateChanged = true;
				}

				/* Determine the value to enable audio support for camera profile. */
				parameter = readCameraValue(cameraParameters, "Audio.A0.Enabled");
				// Audio is only ever switched on here; a value of "yes" is left alone.
				if (parameter == null || parameter.equals("no")) {
					audioUseChanged = true;
				}
			}

			parameter = readCameraValue(cameraParameters, "Network.RTSP.Port");
			if (parameter == null || Integer.parseInt(parameter) != listener.getVideoSourceParameter().getRtspPort()) {
				rtspPortChanged = true;
			}

			if ((title != null) && (title.length() > 0)) {
				parameter = readCameraValue(cameraParameters, "Image.I0.Text.String");
				if ((parameter == null) || !parameter.equals(title)) {
					titleChanged = true;
				}
			}

			/* Update changed camera settings. */
			StringBuilder sb = new StringBuilder(256);
			sb.append("/cgi-bin/param.cgi?action=update");
			if (fpsChanged) {
				sb.append("&Image.I0.Stream").append(profile).append(".FPS=").append(framerate);
			}
			if (iFrameDistChanged) {
				sb.append("&Image.I0.MPEG").append(profile).append(".PCount=").append(iFrameDist);
			}
			if (dateEnabledChanged) {
				sb.append("&Image.I0.Text.DateEnabled=").append(useDateTime ? "yes" : "no");
			}
			if (clockEnabledChanged) {
				sb.append("&Image.I0.Text.ClockEnabled=").append(useDateTime ? "yes" : "no");
			}
			if (useTitleChanged) {
				sb.append("&Image.I0.Text.TextEnabled=").append(useTitle ? "yes" : "no");
			}
			if (titleChanged && (title != null) && (title.length() > 0)) {
				// Spaces become '+' for the query string and the result is cut to 20 characters.
				String title_without_spaces = title.replace(" ", "+");
				if (title_without_spaces.length() > 20) {
					title_without_spaces = title_without_spaces.substring(0, 20);
				}
				sb.append("&Image.I0.Text.String=").append(title_without_spaces);
			}

			if (rateControlChanged) {
				sb.append("&Image.I0.RateControl").append(profile).append(".Mode=").append(isConstantBitrateUsed ? "cbr" : "vbr");
			}

			// Only one of TargetBitrate or Compression is sent, chosen by the bitrate mode, even
			// when both flags are set.
			if (isConstantBitrateUsed) {
				if (bitrateChanged) {
					sb.append("&Image.I0.RateControl").append(profile).append(".TargetBitrate=").append(bitrate);
				}
			} else {
				if (compressionChanged) {
					sb.append("&Image.I0.Appearance").append(profile).append(".Compression=").append(compression);
				}
			}

			if (isAudioEnabled) {
				if (audioCodecChanged) {
					sb.append("&AudioSource.A0.AudioEncoding=");
					sb.append(audioCodec);
				}
				if (audioBitrateChanged) {
					sb.append("&AudioSource.A0.BitRate=");
					sb.append(audioBitrate);
				}
				if (audioUseChanged) {
					sb.append("&Audio.A0.Enabled=yes");
				}
			}
			if (rtspPortChanged) {
				sb.append("&Network.RTSP.Port=").append(listener.getVideoSourceParameter().getRtspPort());
			}

			// At most one update request is sent; on failure the error code is returned before any
			// RTSP setup.
			if (audioBitrateChanged || audioCodecChanged || audioUseChanged || bitrateChanged || clockEnabledChanged || compressionChanged
					|| dateEnabledChanged || fpsChanged || iFrameDistChanged || rtspPortChanged || useTitleChanged || rateControlChanged
					|| titleChanged) {
				try {
					result = NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
				} catch (TalraTorException e) {
					/* Indicate error. */
					logger.error(
							"Exception while setting parameters for " + this.getVideoSrv(), e);
					return e.getErrorCode();
				}
			}

			/* Set RTSP settings. */
			if (streamingMode == Codec.MPEG4) {
				// The stream path depends on the codec, and the host comes from getHost().
				sb = new StringBuilder("rtsp://" + this.getHost() + "/mpeg4/media.amp?resolution=");
			} else {
				sb = new StringBuilder("rtsp://" + this.getHost() + "/h264/media.amp?resolution=");
			}
			resolutionTag = "";
			// The resolution tag follows the profile pair: 1 or 4 gives 4cif, 2 or 5 gives cif,
			// and 3 or 6 gives qcif.
			if (profile == 1 || profile == 4) {
				resolutionTag = "4cif";
			} else if (profile == 2 || profile == 5) {
				resolutionTag = "cif";
			} else if (profile == 3 || profile == 6) {
				resolutionTag = "qcif";
			} else {
				logger.error("Resolution not supported for " + this);
			}
			sb.append(resolutionTag);
			rtspUrl = sb.toString();
			rtspSettings = new RTSPStreamSettings();
			// The RTSP port comes from the listener's video source parameters and the timeout from
			// the network parameters set up by the base class.
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug,
					transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl)) != 0) {
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
				return errorCode;
			}

			// The handler only exists once the settings have initialised, so it is fetched after
			// that succeeds; a non-zero start code is returned as is.
			rtspHandler = rtspSettings.getRTSPHandler();
			if ((errorCode = rtspHandler.start()) != 0) {
				logger.error(" Start of RTSPHandler failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
				return errorCode;
			}

			return 0;
		} catch (Throwable t) {
			logger.error("Unexpected exception while initialization for " + this, t);
			return FATAL_ERROR;
		}
	}

	@Override
	public final void onNetworkError(int error) {
		// Once shut down, later errors are neither reported nor lead to another shutdown.
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);

		shutdown();
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public final void processData(byte[] data) {
		super.processRtpData(data);
	}

	@Override
	public final void sendStatusService(int errorCode) {
		listener.sendStatusService(errorCode);
	}

	@Override
	public final int shutdown() {
		// When startShutdown(CLASS_NAME) returns true, 0 is returned without calling the
		// superclass shutdown, which runs only on the false path.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		return super.shutdown();
	}
}
