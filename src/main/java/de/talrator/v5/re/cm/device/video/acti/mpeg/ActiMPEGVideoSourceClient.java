/*
 * Configures one video source of a networked camera through HTTP CGI requests, then receives its
 * media over TCP and turns each packet into a media frame. init runs the base initialization and
 * then sends settings with NetworkHelper GET requests, taking one of two paths depending on
 * whether the device is E or D series. It then starts an ActiTCPReader, passing this object as its
 * TCPNetworkCallback. onTcpData classifies each packet by a header byte, forwards motion and
 * video-loss state, and delivers MPEG-4, H.264, MJPEG or PCM frames. setStreamID and
 * setAllowedValues set fields that init reads, so they need to be called before it; shutdown stops
 * the reader and clears the derived settings.
 */
package de.talrator.v5.re.cm.device.video.acti.mpeg;

import de.talrator.v5.re.cm.device.shared.net.TCPNetworkCallback;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.device.video.acti.ActiCameraSrv;
import de.talrator.v5.re.cm.device.video.acti.ActiDevice;
import de.talrator.v5.re.cm.device.video.acti.ActiHardwareMotionDetection;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ActiMPEGVideoSourceClient extends StreamingVideoSourceClient implements TCPNetworkCallback {
	/**
	 * Key passed to both startShutdown and isShutdown, so both calls refer to the same shutdown
	 * state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acti.mpeg.ActiMPEGVideoSourceClient";
	private static final String FIRMWARE_EXTRACTION_ERROR = "Firmware version can't be extracted.";
	private static final String FIRMWARE_SUFFICIENT = "Firmware sufficient.";
	private static final String FIRMWARE_ERROR_1 = "Used firmware doesn't create valid JPEGs. Firmware has to be > 3.08.08";
	private static final String FIRMWARE_ERROR_2 = "Please update Firmware and try again!";
	/**
	 * Marker searched for in the system info reply; the version text is taken from just after it
	 * up to the next newline.
	 */
	private static final String FIRMWARE_VERSION_IDENTIFIER = "Firmware Version = ";

	private static final String ENCODER_CGI = "/cgi-bin/encoder?";
	private static final String SYSTEM_CGI = "/cgi-bin/system?";
	private static final String MPEG_CGI = "/cgi-bin/mpeg4?";

	/**
	 * These are only defaults. init overwrites both port bases before they are used: 6001/6002 for
	 * a single-source device and 6010/6050 otherwise.
	 */
	private int controlPortBase = 6001;
	private int videoPortBase = 6002;

	private ActiTCPReader acti = null;
	private String bandwithAsString = null;
	private String resolutionString = null;
	/**
	 * Prefix of resolutionString. On the E/D path it is 'P' or 'N'; otherwise it is the resolution
	 * tag, or 'P' when there is none. For example, P with 640 and 480 gives P640x480.
	 */
	private String modeIdentifier = null;
	private String modeIdentifierAsString = null;
	private String encoderType = null;
	private boolean isVideoLoss = false;
	private long streamID = 0L;
	/**
	 * Frame rates that fps is snapped to. On the non-E/D path, a list that is already present
	 * replaces the built-in PAL/NTSC lists; it may come from setAllowedValues or from an earlier
	 * init.
	 */
	long[] allowedValues = null;
	private String user = "";
	private String pass = "";
	/**
	 * Credential query part USER=..&PWD=.., built by init. The non-E/D path appends &CHANNEL=, so
	 * every later request on that path carries the channel, including the audio request.
	 * readConfiguration relies on this having been built.
	 */
	private StringBuilder passwordString;
	/**
	 * Raw reply cached by readConfiguration and reused until a call asks for a fresh read.
	 */
	private String parameterString;

	/**
	 * {@inheritDoc}<br>
	 * Configures the camera and starts the TCP streaming connection.
	 */
	@Override
	public int init() {
		// 404 responses are not treated as errors
		List<Integer> ignoreHttpStatusCode = new ArrayList<Integer>();
		ignoreHttpStatusCode.add(404);

		// The inherited settings used below are only read after base initialization succeeds; a
		// nonzero code from it is returned unchanged.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		StringBuffer url;

		// Without credentials, user and pass stay empty, so the query still carries USER=&PWD=.
		if (networkParameter.getUserPWD() != null) {
			user = networkParameter.getUserPWD()[0];
			pass = networkParameter.getUserPWD()[1];
		}

		passwordString = new StringBuilder();
		passwordString.append("USER=");
		passwordString.append(user);
		passwordString.append("&PWD=");
		passwordString.append(pass);

		ActiDevice actiDevice = (ActiDevice) getVideoSrv().getDevice();
		// E and D series devices are configured by comparing wanted values with the current ones
		// and sending only the differences. Other devices get fixed encoder, TV-mode,
		// resolution/fps and bitrate requests.
		if (actiDevice.isEorDSeries()) {
			HashMap<String, String> parameters = new HashMap<String, String>();
			// P = PAL
			// N = NTSC
			try {
				// Asks the camera for its TV system. Any reply without NTSC, including an
				// unexpected one, leaves PAL ('P').
				byte[] result = NetworkHelper.readGetRequest(networkParameter, SYSTEM_CGI + passwordString.toString() + "&VIDEO_TV", Integer.MAX_VALUE, true);
				String TVMode = new String(result);

				modeIdentifier = "P"; // set default in case of parsing failure
				if (TVMode.contains("NTSC"))
					modeIdentifier = "N";
			} catch (TalraTorException ex) {
				logger.error("Exception while reading TV System for " + this);
				return ex.getErrorCode();
			}
			resolutionString = modeIdentifier + width + "x" + height;

			//take over quality
			quality /= 1000;
			quality = (quality == 0) ? 1 : quality;
			String h264Quality = getQualityAsString(quality);

			if (videoCodec == Codec.H264) {
				encoderType = "H264";
			} else {
				encoderType = "MJPEG";
			}

			// fps is divided by 1000 before it is snapped to a camera value; for example, 25000
			// gives 25.
			fps /= 1000;

			//map values to values allowed by camera
			if ("N".equalsIgnoreCase(modeIdentifier)) {
				modeIdentifierAsString = "NTSC";
				allowedValues = new long[] { 1, 3, 5, 10, 15, 30 };
				fps = Tools.convertToCameraValues(allowedValues, fps);
			} else {
				modeIdentifierAsString = "PAL";
				allowedValues = new long[] { 1, 3, 5, 8, 12, 25 };
				fps = Tools.convertToCameraValues(allowedValues, fps);
			}

			//convert milliseconds to frames
			iFrameDist = (iFrameDistMS / 1000) * fps;

			//gop value must be between 1 and 150
			iFrameDist = (iFrameDist < 1) ? 1 : iFrameDist;
			iFrameDist = (iFrameDist > 150) ? 150 : iFrameDist;

			// bandwidth is divided by 1024 and turned into a label; for example, 1048576 gives
			// 1024, which falls in the band up to 1126 and becomes 1M.
			bandwidth /= 1024;
			bandwithAsString = getBandwidthAsString(bandwidth);

			if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
				logger.info("Multi-Streaming is used. StreamID: " + streamID + " for " + this);
			}

			// Map of wanted values. Depending on codec and bitrate mode it holds the MJPEG
			// quality, the constant-bitrate pair, or the H.264 quality plus GOP.
			parameters.put("VIDEO_ENCODER", encoderType);
			parameters.put("VIDEO_RESOLUTION", resolutionString);
			if (videoCodec == Codec.MJPEG) {
				parameters.put("VIDEO_MJPEG_QUALITY", quality + "");
			} else {
				// H264
				if (isConstantBitrateUsed) {
					parameters.put("VIDEO_H264_QUALITY", "NONE");
					parameters.put("VIDEO_MAX_BITRATE", bandwithAsString);
				} else {
					parameters.put("VIDEO_H264_QUALITY", h264Quality + "");
					parameters.put("VIDEO_GOP", iFrameDist + "");
				}
			}
			parameters.put("VIDEO_FPS_NUM", fps + "");

			String rotateValue = "";
			// Only a 180 degree rotation is expressed, by setting both flip and mirror to 1; every
			// other angle sends 0.
			if (rotationAngle == 180) {
				rotateValue = "1";
			} else {
				rotateValue = "0";
			}

			parameters.put("VIDEO_FLIP_MODE", rotateValue);
			parameters.put("VIDEO_MIRROR_MODE", rotateValue);

			//read syncron current settings and remove identical setting params
			List<String> parametersToRemove = new ArrayList<>();

			// readConfig is true only for the first key. That call fetches all map keys in one
			// request, and the remaining keys are answered from the cached reply.
			boolean readConfig = true;
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				String key = entry.getKey();
				try {
					// Keys whose current value equals the wanted one are removed after the loop
					// rather than inside it, because removing from the map while iterating its
					// entrySet would throw ConcurrentModificationException.
					if (readConfiguration(key, readConfig, parameters, streamID).equals(entry.getValue())) {
						parametersToRemove.add(key);
					}
				} catch (TalraTorException ex) {
					logger.error("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
					return ex.getErrorCode();
				}

				readConfig = false;
			}

			for (String key : parametersToRemove) {
				parameters.remove(key);
			}

			// If every value already matches, no encoder request is sent at all.
			if (!parameters.isEmpty()) {
				StringBuilder commandUrl = new StringBuilder(ENCODER_CGI + passwordString.toString());
				if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
					commandUrl.append("&VIDEO_STREAM=DUAL");
				} else {
					commandUrl.append("&VIDEO_STREAM=SINGLE");
				}

				// MEDIA carries streamID. The stream mode is DUAL whenever multi-streaming is
				// used, SINGLE otherwise.
				commandUrl.append("&MEDIA=").append(streamID);

				for (Map.Entry<String, String> entry : parameters.entrySet()) {
					commandUrl.append("&").append(entry.getKey()).append("=").append(entry.getValue());
				}

				try {
					String localParameterString = commandUrl.toString().replace("?&", "?");
					NetworkHelper.readGetRequest(networkParameter, localParameterString, Integer.MAX_VALUE, true);
				} catch (TalraTorException ex) {
					logger.error("Exception while setting image parameters for " + this + ": " + ex.getMessage());
					return ex.getErrorCode();
				}
			}
		} else {
			// From here on, every request built from passwordString also carries this video
			// source's channel.
			passwordString.append("&CHANNEL=");
			passwordString.append(videoSourceNr);

			// A resolutionTag, when present, is used as-is as the resolution prefix; without one,
			// PAL ('P') is assumed.
			if (resolutionTag == null) {
				modeIdentifier = "P";
			} else {
				modeIdentifier = resolutionTag;
			}
			resolutionString = modeIdentifier + width + "x" + height;

			//take over quality
			quality /= 1000;
			quality = (quality == 0) ? 1 : quality;

			// Codecs other than MPEG4 and H264 are configured as MJPEG.
			if (null != videoCodec) {
				switch (videoCodec) {
				case MPEG4:
					encoderType = "MPEG4";
					break;
				case H264:
					encoderType = "H264";
					break;
				default:
					encoderType = "MJPEG";
					break;
				}
			}

			// NTSC has fixed fps values of 1, 2, 3, 4, 5, 6, 7, 10, 15, 30, PAL 1, 2, 3, 4, 5, 6, 8,
			// 12, 25
			fps /= 1000;

			//map values to values allowed by camera
			if (allowedValues == null) {
				if ("N".equalsIgnoreCase(modeIdentifier)) {
					modeIdentifierAsString = "NTSC";
					allowedValues = new long[] { 1, 2, 3, 4, 5, 6, 7, 10, 15, 30 };
					fps = Tools.convertToCameraValues(allowedValues, fps);
				} else {
					modeIdentifierAsString = "PAL";
					allowedValues = new long[] { 1, 2, 3, 4, 5, 6, 8, 12, 25 };
					fps = Tools.convertToCameraValues(allowedValues, fps);
				}
				// Above 2 fps, the two 1280-wide sizes are forced onto two steps each. For
				// 1280x1024, 25 becomes 8 and 5 becomes 4; for 1280x720, 25 becomes 10 and 6
				// becomes 5.
				if (fps > 2) {

					// limit fps for 1280x1024 and 1280x720
					if (width == 1280 && height == 1024) {
						fps = (fps < 6) ? 4 : 8;
					} else if (width == 1280 && height == 720) {
						fps = (fps < 7) ? 5 : 10;
					}

				}
			} else {

				long old = fps;
				fps = Tools.convertToCameraValues(allowedValues, fps);

			}

			//not more then once every 5s  
			iFrameDistMS = (iFrameDistMS > 5000) ? 5000 : iFrameDistMS;
			//convert milliseconds to frames
			iFrameDist = (iFrameDistMS / 1000) * fps;
			//must be between 1 and 60
			iFrameDist = (iFrameDist < 1) ? 1 : iFrameDist;
			iFrameDist = (iFrameDist > 60) ? 60 : iFrameDist;

			bandwidth /= 1024;
			bandwithAsString = getBandwidthAsString(bandwidth);

			// The firmware check runs only when the encoder is MJPEG.
			if (encoderType.equalsIgnoreCase("MJPEG")) {

				// get Firmware version and check value
				url = new StringBuffer(SYSTEM_CGI);
				url.append(passwordString);
				url.append("&SYSTEM_INFO");

				try {
					byte[] result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);

					String versionInfo = new String(result);

					// An authorization failure reported in the reply body returns a dedicated code
					// instead of continuing.
					if (versionInfo.contains("ERROR: bad account/password") || versionInfo.toLowerCase().contains("unauthorized")) {
						logger.error("Wrong authorization data for " + this);
						return -21657;
					}

					if (versionInfo.contains(FIRMWARE_VERSION_IDENTIFIER)) {
						versionInfo = versionInfo.substring(versionInfo.indexOf(FIRMWARE_VERSION_IDENTIFIER) + FIRMWARE_VERSION_IDENTIFIER.length());
					} else {
						logger.error(FIRMWARE_EXTRACTION_ERROR);
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}

					if (versionInfo.contains("\n")) {
						versionInfo = versionInfo.substring(0, versionInfo.indexOf("\n"));
					} else {
						logger.error(FIRMWARE_EXTRACTION_ERROR);
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}

					// The version is the dash-separated token starting with v or V. For
					// 'x-V3.08.08', '3.08.08' splits into 3, 08 and 08: major 3 and minor 8 hit
					// neither limit, and patch 8 >= 8 passes. 3.08.07 fails, 4.0.0 and 3.09.0
					// pass, and any 2.x fails.
					String[] parts = versionInfo.split("-");
					for (int i = 0; i < parts.length; i++) {
						if (parts[i].startsWith("v") || parts[i].startsWith("V")) {
							String version = parts[i].substring(1, parts[i].length());

							String[] versionParts = version.split("\\.");
							if (versionParts != null) {
								try {
									if (Integer.parseInt(versionParts[0]) > 3) {
										logger.info(FIRMWARE_SUFFICIENT);
										break;
									}

									if (Integer.parseInt(versionParts[0]) < 3) {
										logger.error(FIRMWARE_ERROR_1);
										logger.error(FIRMWARE_ERROR_2);
										return DMConstantsIntf.ERR_CM_INSUFFICIENT_FIRMWARE_VERSION;
									}

									if (Integer.parseInt(versionParts[1]) > 8) {
										logger.info(FIRMWARE_SUFFICIENT);
										break;
									}

									if (Integer.parseInt(versionParts[1]) < 8) {
										logger.error(FIRMWARE_ERROR_1);
										logger.error(FIRMWARE_ERROR_2);
										return DMConstantsIntf.ERR_CM_INSUFFICIENT_FIRMWARE_VERSION;
									}

									if (Integer.parseInt(versionParts[2]) >= 8) {
										logger.info(FIRMWARE_SUFFICIENT);
										break;
									}

									logger.error(FIRMWARE_ERROR_1);
									logger.error(FIRMWARE_ERROR_2);
									return DMConstantsIntf.ERR_CM_INSUFFICIENT_FIRMWARE_VERSION;
								} catch (NumberFormatException nfe) {
									logger.fatal("Error when converting version to number. Error:" + nfe.getMessage());
									return DMConstantsIntf.ERR_CM_UNKNOWN;
								}
							}
						} else if (i == parts.length - 1) {
							logger.error(FIRMWARE_EXTRACTION_ERROR);
							return DMConstantsIntf.ERR_CM_UNKNOWN;
						}
					}
				} catch (TalraTorException e) {
					logger.error("Exception while requesting system info on " + getVideoSrv());
					return e.getErrorCode();
				}

			}

			if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
				logger.info("Multi-Streaming is used. StreamID: " + streamID + " for " + this);
			}

			// Encoder type, MJPEG quality, and either the codec quality or NONE for constant
			// bitrate go out in one request. MJPEG quality is always included; GOP is added only
			// for MPEG4 and H.264.
			url = new StringBuffer(ENCODER_CGI);
			url.append(passwordString);
			if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
				url.append("&VIDEO_STREAM=DUAL&MEDIA=");
				url.append(streamID);
			} else {
				url.append("&VIDEO_STREAM=SINGLE");
			}

			url.append("&VIDEO_ENCODER=");
			url.append(encoderType);

			url.append("&VIDEO_MJPEG_QUALITY=");
			url.append(quality);

			if (isConstantBitrateUsed) {
				if (encoderType.equalsIgnoreCase("H264")) {
					url.append("&VIDEO_H264_QUALITY=NONE");
				} else {
					url.append("&VIDEO_MPEG4_QUALITY=NONE");
				}
			} else {
				if (encoderType.equalsIgnoreCase("H264")) {
					url.append("&VIDEO_H264_QUALITY=");
				} else {
					url.append("&VIDEO_MPEG4_QUALITY=");
				}
				url.append(getQualityAsString(quality));
			}

			int rotateValue = 0;
			if (rotationAngle == 180) {
				rotateValue = 1;
			}

			url.append("&VIDEO_FLIP_MODE=");
			url.append(rotateValue);

			url.append("&VIDEO_MIRROR_MODE=");
			url.append(rotateValue);

			if (!encoderType.equalsIgnoreCase("MJPEG")) {
				url.append("&VIDEO_GOP=");
				url.append(iFrameDist);
			}

			try {
				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, ignoreHttpStatusCode);
			} catch (TalraTorException e) {
				logger.error("Exception while setting ENCODER type to " + encoderType + " on " + getVideoSrv());
				return e.getErrorCode();
			}

			// set TV mode (PAL/NTSC)
			if (modeIdentifierAsString != null) {
				// A 404 reply to the TV-mode request is tolerated; any other failure aborts init.
				url = new StringBuffer("/cgi-bin/url.cgi?");
				url.append(passwordString);
				url.append("&VIDEO_TV=");
				url.append(modeIdentifierAsString);
				try {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				} catch (TalraTorException e) {
					if (e.getNetworkStatus() != HTTPStatusCode.HTTP_NOT_FOUND) {
						logger.error("Exception while setting VIDEO_TV mode " + getVideoSrv() + ". Errorcode: " + e.getErrorCode());
						return e.getErrorCode();
					}
				}
			}

			String alreadySetResolution = null;
			String alreadySetFPS = null;
			// take over actual settings for resolution and fps
			url = new StringBuffer(ENCODER_CGI);
			url.append(passwordString);
			if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
				url.append("&MEDIA=");
				url.append(streamID);
			}
			url.append("&VIDEO_RESOLUTION&VIDEO_FPS_NUM");
			try {
				byte[] result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, ignoreHttpStatusCode);

				String resultString = new String(result);

				int position;
				// Values are parsed from KEY='value' text. A key missing from the reply leaves its
				// variable null, and a null value is never written below.
				if ((position = resultString.indexOf("VIDEO_RESOLUTION=\'")) != -1) {
					alreadySetResolution = resultString.substring(position + "VIDEO_RESOLUTION=\'".length());
					alreadySetResolution = alreadySetResolution.substring(0, alreadySetResolution.indexOf("\'"));
				}
				if ((position = resultString.indexOf("VIDEO_FPS_NUM=\'")) != -1) {
					alreadySetFPS = resultString.substring(position + "VIDEO_FPS_NUM=\'".length());
					alreadySetFPS = alreadySetFPS.substring(0, alreadySetFPS.indexOf("\'"));
				}

			} catch (TalraTorException e) {
				logger.error("Exception while reading fps/resolution for " + getVideoSrv() + ". Errorcode: " + e.getErrorCode());
				return e.getErrorCode();
			}

			// useEncoderPrefix selects the encoder CGI instead of the MPEG-4 CGI for writing
			// resolution, fps and bitrate.
			if (((ActiCameraSrv) getVideoSrv()).useEncoderPrefix()) {
				url = new StringBuffer(ENCODER_CGI);
				url.append(passwordString);
			} else {
				url = new StringBuffer(MPEG_CGI);
				url.append(passwordString);
			}

			if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
				url.append("&VIDEO_STREAM=DUAL&MEDIA=");
				url.append(streamID);
			}

			boolean atLeastOneParameterChanged = false;
			// set frame size and fps
			if (alreadySetResolution != null && !alreadySetResolution.equalsIgnoreCase(resolutionString)) {
				url.append("&VIDEO_RESOLUTION=");
				url.append(resolutionString);
				atLeastOneParameterChanged = true;
			}

			if (alreadySetFPS != null && !alreadySetFPS.equalsIgnoreCase(fps + "")) {
				url.append("&VIDEO_FPS_NUM=");
				url.append(fps);
				atLeastOneParameterChanged = true;
			}

			if (atLeastOneParameterChanged) {
				try {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				} catch (TalraTorException e) {
					logger.error("Exception while setting initial parameters for " + getVideoSrv() + ". Errorcode: " + e.getErrorCode());
					return e.getErrorCode();
				}
			}

			//Works only with MPEG4 or H264
			if (!encoderType.equalsIgnoreCase("MJPEG")) {
				// At most two attempts are made. If the reply contains ERROR, the bitrate falls
				// back to 3M and is retried once; a second ERROR ends the loop with no further
				// action.
				for (int i = 0; i < 2; i++) {
					//try first values set, if maxBitrate was not accepted, set the old value and continue...
					if (((ActiCameraSrv) getVideoSrv()).useEncoderPrefix()) {
						url = new StringBuffer(ENCODER_CGI);
						url.append(passwordString);
					} else {
						url = new StringBuffer(MPEG_CGI);
						url.append(passwordString);
					}
					if (((ActiCameraSrv) getVideoSrv()).isMultiStreamingUsed()) {
						url.append("&VIDEO_STREAM=DUAL&MEDIA=");
						url.append(streamID);
					}
					url.append("&VIDEO_BITRATE=");
					url.append(bandwithAsString);
					url.append("&VIDEO_MAX_BITRATE=");
					url.append(bandwithAsString);

					try {
						byte[] result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true);
						if (new String(result).contains("ERROR")) {
							logger.info("Can't set specified bitrate '" + bandwithAsString + "'. Set old max of 3M for " + getVideoSrv());
							bandwithAsString = "3M";
							continue;
						}
						break;
					} catch (TalraTorException e) {
						logger.error("Exception while setting initial bitrate parameters for " + getVideoSrv() + ". Errorcode: " + e.getErrorCode());
						return e.getErrorCode();
					}
				}
			}
		}
		// Audio is switched on or off for both device families through the system CGI, using the
		// credential string built above.
		url = new StringBuffer(SYSTEM_CGI);
		url.append(passwordString);

		// audio settings
		if (isAudioEnabled) {
			url.append("&V2_AUDIO_ENABLED=1");
		} else {
			url.append("&V2_AUDIO_ENABLED=0");
		}
		try {
			NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
		} catch (TalraTorException e) {
			logger.error("Exception while setting audio parameters for " + getVideoSrv() + ". Errorcode: " + e.getErrorCode());
			return e.getErrorCode();
		}

		// Connection Settings [1+]
		if (getVideoSrv().getDevice().getNumberOfVideoSources() <= 1) {
			controlPortBase = 6001;
			videoPortBase = 6002;
		} else {
			controlPortBase = 6010;
			videoPortBase = 6050;
		}
		logger.info("Control port for source '" + videoSourceNr + "' is: " + (controlPortBase + videoSourceNr - 1) + " for " + getVideoSrv());
		logger.info("Video port for source '" + videoSourceNr + "' is: " + (videoPortBase + videoSourceNr - 1) + " for " + getVideoSrv());

		// Start Streaming for video source [1+]
		acti = new ActiTCPReader();
		if ((errorCode = acti.init(getHost(), controlPortBase + videoSourceNr - 1, videoPortBase + videoSourceNr - 1, user, pass, this, streamID)) != 0) {
			logger.error("Error while initializing ACTiTCPReader. errorCode: " + errorCode);
			return errorCode;
		}
		logger.info("Init done for " + getVideoSrv());

		return 0;
	}

	/**
	 * Maps quality onto three levels: below 33 gives LOW, 33 to 65 gives MIDDLE, and 66 or more
	 * gives HIGH. For example, 50 gives MIDDLE and 32 gives LOW.
	 */
	public static String getQualityAsString(int quality) {
		String h264Quality;
		if (quality < 33)
			h264Quality = "LOW";
		else if (quality < 66)
			h264Quality = "MIDDLE";
		else
			h264Quality = "HIGH";
		return h264Quality;
	}

	/**
	 * Upper bounds are checked in ascending order, so the first bound not exceeded wins. For
	 * example, 300 gives 256K and 1500 gives 1.5M; anything above 5700 gives 6M, and zero or a
	 * negative value gives 28K.
	 */
	public static String getBandwidthAsString(int bandwidth) {
		String bandwithString;
		if (bandwidth <= 42) {
			bandwithString = "28K";
		} else if (bandwidth <= 92) {
			bandwithString = "56K";
		} else if (bandwidth <= 192) {
			bandwithString = "128K";
		} else if (bandwidth <= 320) {
			bandwithString = "256K";
		} else if (bandwidth <= 442) {
			bandwithString = "384K";
		} else if (bandwidth <= 625) {
			bandwithString = "500K";
		} else if (bandwidth <= 887) {
			bandwithString = "750K";
		} else if (bandwidth <= 1126) {
			bandwithString = "1M";
		} else if (bandwidth <= 1382) {
			bandwithString = "1.2M";
		} else if (bandwidth <= 1792) {
			bandwithString = "1.5M";
		} else if (bandwidth <= 2304) {
			bandwithString = "2M";
		} else if (bandwidth <= 2816) {
			bandwithString = "2.5M";
		} else if (bandwidth <= 3200) {
			bandwithString = "3M";
		} else if (bandwidth <= 3700) {
			bandwithString = "3.5M";
		} else if (bandwidth <= 4200) {
			bandwithString = "4M";
		} else if (bandwidth <= 4700) {
			bandwithString = "4.5M";
		} else if (bandwidth <= 5200) {
			bandwithString = "5M";
		} else if (bandwidth <= 5700) {
			bandwithString = "5.5M";
		} else {
			bandwithString = "6M";
		}
		return bandwithString;
	}

	/**
	 * {@inheritDoc}<br>
	 * Stops the TCP reader and clears the stream settings.
	 */
	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, the method returns at once without touching the reader.
		// Because the method is synchronized, a shutdown from onNetworkError cannot interleave
		// with another shutdown on this object.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		if (acti != null) {
			// Clearing the reference makes a repeated shutdown skip the reader.
			acti.shutdown();
			acti = null;
		}

		bandwithAsString = null;
		resolutionString = null;
		modeIdentifier = null;
		modeIdentifierAsString = null;
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNetworkError(int error) {
		// Errors that arrive after shutdown are ignored. Otherwise the error code is reported as a
		// status before the connection is torn down.
		if (isShutdown())
			return;

		logger.warn("Shutting down : " + error + " on " + getVideoSrv());
		listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Reads the video-state byte at index 17. A value of 0 returns FATAL_ERROR for every lossy
	 * packet but reports the loss status only on the transition. A value of 1 clears the state and
	 * reports status 0 once. Any other value returns Integer.MIN_VALUE. isVideoLoss makes each
	 * status change fire only once.
	 */
	private int checkForVideoLoss(byte[] data) {
		// Video Type 
		// 0=loss
		// 1=valid
		switch (data[17]) {
		case 0x00:
			// video loss
			if (!isVideoLoss) {
				isVideoLoss = true;
				logger.error("Video loss detected! Check connection to video source " + getVideoSrv());
				listener.sendStatusService(DMConstantsIntf.ERR_CM_VIDEO_LOSS);
			}
			return FATAL_ERROR;
		case 0x01:
			// valid video
			if (isVideoLoss) {
				isVideoLoss = false;
				listener.sendStatusService(0);
			}
			return 0;
		default:
			logger.warn("Unknown video loss information: " + data[17] + " on " + getVideoSrv());
			return Integer.MIN_VALUE;
		}
	}

	// Returns the data classification (1-5) from the packet header
	private int checkForDataClassification(byte[] data) {
		// Header byte 4 selects the classification. Any other value gives Integer.MIN_VALUE, which
		// matches no branch in onTcpData, so the packet is dropped.
		switch (data[4]) {
		case 0x01:
			return 1;
		case 0x02:
			return 2;
		case 0x03:
			return 3;
		case 0x04:
			return 4;
		case 0x05:
			return 5;
		default:
			logger.warn("Unknown data classification: " + data[4] + " for " + getVideoSrv());
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Dispatches by classification: 1 (MPEG-4) and 5 (H.264) are frames, 2 and 3 are audio, 4 is
	 * MJPEG, and other packets are dropped. Any Throwable raised while handling a packet is logged
	 * and the packet is skipped, so nothing propagates to the caller.
	 */
	@Override
	public void onTcpData(byte[] data) {
		try {
			if (isShutdown()) {
				return;
			}
			if (data == null) {
				logger.error("Incoming data is null");
				return;
			}

			int type;
			if ((type = checkForDataClassification(data)) == 1 || (type = checkForDataClassification(data)) == 5)// frame data
			{
				// Motion state is header byte 18, passed as a one-byte array only when the source
				// has hardware motion detection and the listener wants it. It runs before the
				// video-loss check, so lossy packets still report motion.
				if (getVideoSrv().getHardwareMotionDetection() != null && listener.hasHardwareMotionDetection()) {
					byte[] motionDetection = { data[18] };
					((ActiHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processContent(motionDetection);
				}

				//check for VideoLoss
				if (checkForVideoLoss(data) != 0) {
					// Any nonzero result drops the frame; this covers both loss and an unknown
					// state byte.
					return;
				}
				int mediaType;
				// The media type is detected in the payload starting at index 44. An H.264 result
				// of 7 is delivered as 33.
				if (type == 1)
					mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(data, 44);
				else {
					mediaType = StreamingHelperH264.checkForH264MediaType(getVideoSrv().getDevice(), data, 44);
					if (mediaType == 7) {
						mediaType = 33;
					}
				}

				// A negative media type drops the packet.
				if (mediaType >= 0) {
					//set used w/h
					byte resolutionFromFrame = data[24];
					if (resolutionFromFrame == 0x4B) {
						width = 2592;
						height = 1944;
					} else if (resolutionFromFrame == 0x4C) {
						width = 2048;
						height = 1536;
					} else if (resolutionFromFrame == 0x48) {
						width = 2032;
						height = 1920;
					} else if (resolutionFromFrame == 0x45 || resolutionFromFrame == 0x4A) {
						width = 1920;
						height = 1080;
					} else if (resolutionFromFrame == 0x44) {
						width = 1600;
						height = 1200;
					} else if (resolutionFromFrame == 0x43) {
						width = 1280;
						height = 1024;
					} else if (resolutionFromFrame == 0x42) {
						width = 1280;
						height = 960;
					} else if (resolutionFromFrame == 0x41) {
						width = 1280;
						height = 720;
					} else if (resolutionFromFrame == 0x00) {
						width = 720;
						height = 480;
					} else if (resolutionFromFrame == 0x40) {
						width = 640;
						height = 480;
					} else if (resolutionFromFrame == 0x01) {
						width = 352;
						height = 240;
					} else if (resolutionFromFrame == 0x02) {
						width = 160;
						height = 112;
					} else if (resolutionFromFrame == 0x06) {
						width = 176;
						height = 120;
					} else if (resolutionFromFrame == 0x03) {
						width = 720;
						height = 576;
					} else if (resolutionFromFrame == (byte) 0xC0) {
						width = 640;
						height = 480;
					} else if (resolutionFromFrame == 0x04) {
						width = 352;
						height = 288;
					} else if (resolutionFromFrame == 0x05) {
						width = 176;
						height = 144;
					} else {
						logger.fatal("Unknown resolution. Using the one from Configuration! But this may be the wrong one!");
						logger.fatal("Used values: " + width + "x" + height + " on " + getVideoSrv());
					}
					// set data to send
					byte[] talratorFrameByteArray = Arrays.copyOfRange(data, 44, data.length);
					Codec codec = Codec.H264;
					if (type == 1) {
						codec = Codec.MPEG4;
					}
					MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(codec, width, height, talratorFrameByteArray);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				}
				return;
			} else if (checkForDataClassification(data) == 2 || checkForDataClassification(data) == 3) // audio data
			{
				// Audio packets are dropped while audio is disabled. Otherwise their payload
				// starts at index 28, is wrapped as PCM, and is delivered with media type 16.
				if (!isAudioEnabled) {
					return;
				}

				// set data to send
				MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(Codec.PCM, 16,
						Arrays.copyOfRange(data, 28, data.length));
				deliverFrameCreateServerTimestamp(16, mediaFrame);
				return;
			} else if (checkForDataClassification(data) != 4) {
				return;
			}
			// MJPEG video data

			if (getVideoSrv().getHardwareMotionDetection() != null && listener.hasHardwareMotionDetection()) {
				byte[] motionDetection = { data[18] };
				((ActiHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processContent(motionDetection);
			}

			//check for VideoLoss
			if (checkForVideoLoss(data) == 0) {

				// set data to send
				MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, Arrays.copyOfRange(data, 44, data.length), false);
				// Reached only when the video state is valid. This header variant gets no width
				// and height, and the payload again starts at index 44.
				deliverFrameCreateServerTimestamp(0, mediaFrame);
				return;
			}
		} catch (Throwable t) {
			logger.error("Error while processing data received via onTCPData.", t);
		}
	}

	/**
	 * Set the streamID of the stream from list of dual stream choices
	 * 
	 * @param streamID
	 */
	public void setStreamID(long streamID) {
		// Read by init for every MEDIA parameter and handed to the TCP reader, so it has to be set
		// before init.
		this.streamID = streamID;
	}

	/**
	 * Set the allowed array
	 * 
	 * @param allowedValues
	 */
	public void setAllowedValues(long[] allowedValues) {
		// Replaces the built-in frame-rate lists on the non-E/D path when set before init; the E/D
		// path always overwrites it.
		this.allowedValues = allowedValues;
	}

	/**
	 * Reads the configuration for the given key and for the given streamID.<br>
	 * The configuration is only read from the camera if requested or not read yet.<br>
	 * Returns the value for the given key.<br>
	 * Example key for resolution: VIDEO_RESOLUTION
	 * 
	 * @param key
	 *            The key to get the value for
	 * @param readConfig
	 *            indicates whether the configuration for the streamID should be read again from the camera
	 * @param map
	 *            The parameters whose keys are requested from the camera
	 * @param streamID
	 *            The streamID
	 * @return The value for the key. Always returns a non null value. If the key is not found "" is returned
	 * @throws TalraTorException
	 */
	private String readConfiguration(String key, boolean readConfig, HashMap<String, String> map, long streamID) throws TalraTorException {
		// A fresh read asks for every key of map in one request, so a first call with readConfig
		// true lets all later keys be answered from parameterString. Needs passwordString to have
		// been built by init.
		if (readConfig || parameterString == null) {
			StringBuilder url = new StringBuilder(ENCODER_CGI + passwordString.toString() + "&MEDIA=" + streamID);

			for (Map.Entry<String, String> entry : map.entrySet()) {
				url.append("&").append(entry.getKey());
			}

			byte[] result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true);
			parameterString = new String(result);
		}

		// Lines are matched by substring, and the first matching line with exactly one '=' wins.
		// For example, VIDEO_FPS_NUM='25' splits into the name and '25', and removing the quotes
		// yields 25.
		String[] nameValuePairs = parameterString.split("\n");
		for (String parameter : nameValuePairs) {
			if (parameter.contains(key)) {
				//<key>='value'
				String[] nameValue = parameter.split("=");
				if (nameValue.length == 2) {
					return nameValue[1].replace("'", "");
				}
			}
		}

		return "";
	}

}
