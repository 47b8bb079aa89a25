/*
 * Configures a networked camera's video profile through HTTP GET requests and then opens an RTSP
 * stream on that profile. init reads the device's channel count and picks a profile number for the
 * codec. It builds a map of wanted profile settings: resolution, frame rate, encoding, bitrate
 * clamped to the camera's limits, compression and GOV length. Entries the camera already reports
 * are dropped, the rest go out in one update request, and resolution, bitrate control type and
 * bitrate are then set separately before the RTSP handler starts. profileNumber,
 * urlPartMultiChannel and compression are set by init and reused by setImageParameters, shutdown
 * and getMilliCompression, so init must run first.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SamsungVideoSourceClient extends StreamingVideoSourceClientRTSP {
	/**
	 * Key passed to startShutdown and isShutdown to track this client's shutdown state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.SamsungVideoSourceClient";

	
	/**
	 * Camera compression level derived in init from quality and kept between 1 and 20; stays 0
	 * until init reaches the non-RTSP branch.
	 */
	private int compression = 0;
	/**
	 * Frame count sent as the H264 or H265 GOVLength, computed from the I-frame distance in
	 * milliseconds.
	 */
	private long gopSize = 0;
	private SamsungDevice samsungDevice;
	
	/**
	 * Stays -1 until init picks a profile: 2 for plain RTSP, otherwise whatever getProfileNumber
	 * returns for the codec. It is used in every videoprofile request, in the RTSP path and when
	 * the number is released in shutdown.
	 */
	private int profileNumber = -1;
	
	private SamsungCameraSrv samsungCameraSrv;
	/**
	 * Set together with urlPartMultiChannel when the device reports more than one video source;
	 * the suffix carries the zero-based channel, so videoSourceNr 3 gives "&Channel=2", and it
	 * stays empty on single-channel devices.
	 */
	private boolean isMultiChannelDevice = false;
	private String urlPartMultiChannel = "";
	
	/**
	 * Lazily casts and caches the video service; later calls reuse the cached object.
	 */
	public SamsungCameraSrv getSamsungCameraSrv() {
		if (samsungCameraSrv == null) {
			samsungCameraSrv = (SamsungCameraSrv) getVideoSrv();
		}
		
		return samsungCameraSrv;
	}
	
	/**
	 * Get the HttpHandler from ImageServer
	 * 
	 * @return The HttpHandler
	 */
	private HttpHandler getHttpHandler() {
		return getSamsungDevice().getHttpHandler();
	}
	
	@Override
	public int init() {

		try {
			// Init RTSP client
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}
			networkParameter.checkAndSetTimeout(5000);
			
			// Integer division by 1024; the result is what is compared against the camera's
			// min/max target bitrates and sent as Bitrate, e.g. 2097152 becomes 2048.
			bandwidth = bandwidth / 1024; 
			
			getSamsungDevice().setModelInformation();
			
			// rotate 90 / 270 need a change between height and width
			int widthCorridorMode = width;
			int heightCorridorMode = height;
			if (width > 2000 && (rotationAngle == 90 || rotationAngle == 270)) {
				int temp = height;
				height = width;
				width = temp;
			}
			
			// check for multichannel device
			int numberOfVideoSources = getSamsungDevice().getNumberOfVideoSourcesFromDevice();
			// A single video source leaves the channel suffix empty and the RTSP path without a
			// channel prefix.
			if (numberOfVideoSources > 1) {
				isMultiChannelDevice = true;
				urlPartMultiChannel = "&Channel=" + (videoSourceNr - 1);
			}

			// RTSP
			if (videoCodec == Codec.RTSP) {
				// Plain RTSP skips all camera configuration and streams the fixed profile 2.
				profileNumber = 2;
			} else {
				// fps arrives in thousandths of a frame per second and is floored to whole frames
				// with a minimum of 1, e.g. 25000 gives 25 and 500 gives 1.
				fps = fps / 1000;
				fps = fps < 1 ? 1:fps;
				
				if (videoCodec == Codec.MJPEG) 
				{
					// A cap of -1 means the camera's maximum could not be read, and fps is then
					// left as it is.
					int maxFps = getMaxMjpegFramerate(this.width, this.height);
					if (maxFps > 0 && this.fps > maxFps) {
						this.fps = maxFps;
					}
				}
				
				// set global parameters
				errorCode = getSamsungDevice().handleGlobalParameters(rotationAngle, useDateTime, useTitle, title, urlPartMultiChannel);
				// Both the global and the channel step always run. The channel result replaces
				// errorCode when the global step succeeded or when the channel step returned
				// -21657, so a global error of -5 with channel 0 keeps -5, and that error is only
				// logged.
				int channelErrorCode = getSamsungCameraSrv().handleChannelParameters(networkParameter, rotationAngle, useDateTime, useTitle, title, urlPartMultiChannel);
				if (errorCode == 0 || channelErrorCode == -21657) {
					errorCode = channelErrorCode;
				}
				
				// Only -21657 ends init here; any other code is logged and configuration goes on.
				if (errorCode != 0) {
					if (errorCode == -21657) {
						// stop connection on this error
						return errorCode;
					}
					
					// else.. only write an error, continue and hope for the best :-)
					logger.error("Error while setting global camera parameters: " + errorCode + "\r\n\t for "
							+ this + "\r\n\t Trying to continue anyways...");
				}
				
				// set port, if port changed
				// check if there is already a valid value, if not send new values
				getSamsungDevice().checkAndSetParameter("network", "rtsp", "Port", Integer.toString(listener.getVideoSourceParameter().getRtspPort()), "");
				
				// These stay empty if the reads below throw, and then no profile is found in them,
				// which triggers profile creation.
				String cameraParameters = "";
				String cameraParametersCodecInfo = "";
				// Keys are videoprofile field names. The HashMap gives no fixed order, so the
				// order of the URL parameters in the update request is unspecified.
				HashMap<String, String> parameters = new HashMap<String, String>();
				
				// Audio settings are only touched when the camera reports at least one audio input
				// for this channel.
				if (hasAudio())
				{
					if (isAudioEnabled == true){
						String parameterString = "/stw-cgi/media.cgi?msubmenu=audioinput&action=set";
						parameterString += "&Channel=" + (videoSourceNr - 1);
						if (audioCodec == Codec.G711A  || audioCodec == Codec.G711U)
						{
							parameterString += "&EncodingType=G711";
						}
						if (audioCodec == Codec.G726)
						{
							parameterString += "&EncodingType=G726";
						}
						
						// The audioinput request is sent even when the codec is neither G711 nor
						// G726, and then it carries no EncodingType.
						getHttpHandler().readGetRequest(parameterString);
						parameters.put("AudioInputEnable", "True");
					}
					else // !isAudioEnabled
					{	
						parameters.put("AudioInputEnable", "False");
					}
				}			

				parameters.put("Resolution", widthCorridorMode + "x" + heightCorridorMode);
				parameters.put("FrameRate", Long.toString(fps));
				
				// compression
				compression = (100000 - quality) / 5000;
				
				// Compression must be between 1 and 20
				compression = compression < 1? 1:compression;
				compression = compression > 20? 20:compression;
				
				// Load profile parameters from camera
				try {
					// Both texts are read once and searched below with regex keys through
					// readCameraParameters, which is why the dots in those keys are escaped.
					cameraParameters = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultiChannel);
					
					// codec parameters
					cameraParametersCodecInfo = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videocodecinfo&action=view" + urlPartMultiChannel);
				} catch (TalraTorException ex) {
					logger.error("Exception while reading camera parameters for " + this + "\r\n\t" + ex.getMessage() + "\r\n\t Trying to continue anyway");
				}

				// Check MJPEG support
				if (videoCodec == Codec.MJPEG) {
					// ist ein spezielles Profil für MJPEG enthalten
					profileNumber = getSamsungCameraSrv().getProfileNumber("MJPEG");
						
					// If this profile is missing, checkAndSetProfiles creates every missing
					// profile from 3 to 10 before configuration goes on.
					if (cameraParameters != null && !cameraParameters.contains("Profile." + profileNumber + ".")) {
						logger.warn("Profile " + profileNumber + " not set for camera [" + this + "]. Please deactivate/activate the camera in Cayuga.");

						checkAndSetProfiles("MJPEG", profileNumber);
					}
					
					logger.info(String.format("Use profile number '%d' for MJPEG on %dx%d" + (isMultiChannelDevice ? " Channel number: " + videoSourceNr : ""), profileNumber, width, height));

					// encoding type
					parameters.put("EncodingType", "MJPEG");
					
					// compression level
					String parameter = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\.CompressionLevel";
					// CompressionLevel is only sent when the camera reports that key for this
					// channel and profile.
					String list = getSamsungDevice().readCameraParameters(null, parameter, cameraParameters);
					
					if (list != null && !list.isEmpty())
						parameters.put("CompressionLevel", Integer.toString(compression));
					
					// constant bitrate
					if (isConstantBitrateUsed) {
						// Keys use the possibly swapped width/height with an upper-case X, unlike
						// the lower-case x in Resolution.
						String parameterMin = "MJPEG\\.General\\." + width + "X" + height + "\\.MinCBRTargetBitrate";
						String parameterMax = "MJPEG\\.General\\." + width + "X" + height + "\\.MaxCBRTargetBitrate";
						
						// get minimal bitrate
						String minBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMin, cameraParametersCodecInfo);
						// 64 and 4096 are the fallbacks; Integer.parseInt throws
						// NumberFormatException on null as well as on non-numeric text, so a
						// missing key also keeps the default.
						int minBitrate = 64;
						try {
							minBitrate = Integer.parseInt(minBitrateCamera);
						}
						catch (NumberFormatException ex) {
							logger.warn("Error while converting to number: " + minBitrateCamera);
						}
						
						// get maximal bitrate
						String maxBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMax, cameraParametersCodecInfo);
						int maxBitrate = 4096;
						try {
							maxBitrate = Integer.parseInt(maxBitrateCamera);
						}
						catch (NumberFormatException ex) {
							logger.warn("Error while converting to number: " + maxBitrateCamera);
						}
						
						// The maximum is applied before the minimum, so if the camera reports min
						// above max the minimum wins; e.g. bandwidth 8000 with max 6144 and min
						// 512 gives 6144.
						bandwidth = (bandwidth > maxBitrate ? maxBitrate : bandwidth);
						bandwidth = (bandwidth < minBitrate ? minBitrate : bandwidth);
						
						parameters.put("Bitrate", Integer.toString(bandwidth));
					}
				} // end MJPEG-case
				else if (videoCodec == Codec.H264) {
					// get h264 profile
					profileNumber = getSamsungCameraSrv().getProfileNumber("H264");
				
					// if no h264 found .. 
					if (cameraParameters != null && !cameraParameters.contains("Profile." + profileNumber + ".")) {
						logger.warn("Profile " + profileNumber + " not set for camera [" + this + "]. Please deactivate/activate the camera in Cayuga.");
						
						checkAndSetProfiles("H264", profileNumber);
					}
					
					logger.info(String.format("Use profile number '%d' for H.264 on %dx%d" + (isMultiChannelDevice ? " Channel number: " + videoSourceNr : ""), profileNumber, width, height));

					// set h264
					parameters.put("EncodingType", "H264");
					
					// constant bitrate or VBR
					String parameterMin = "H264\\.General\\." + width + "X" + height + (isConstantBitrateUsed ? "\\.MinCBRTargetBitrate" : "\\.MinVBRTargetBitrate");
					String parameterMax = "H264\\.General\\." + width + "X" + height + (isConstantBitrateUsed ? "\\.MaxCBRTargetBitrate" : "\\.MaxVBRTargetBitrate");
					
					// Newer API devices report the VBR quality capability directly, while older
					// ones are asked through the capability page.
					boolean canVbrQuality;
					if (getSamsungDevice().isSunApi_2()) {
						canVbrQuality = getSamsungDevice().isCanVbrQuality();
					} else {
						canVbrQuality = getSamsungDevice().readCameraParametersAsBoolean("/cgi-bin/about.cgi?msubmenu=capability&action=view" + urlPartMultiChannel,
								"Video\\.Compression", null);
						}

					// get minimal bitrate
					String minBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMin, cameraParametersCodecInfo);
					int minBitrate = 64;
					try {
						minBitrate = Integer.parseInt(minBitrateCamera);
					}
					catch (NumberFormatException ex) {
						logger.warn("Error while converting to number: " + minBitrateCamera);
					}
					
					// get maximal bitrate
					minBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMax, cameraParametersCodecInfo);
					int maxBitrate = 4096;
					try {
						maxBitrate = Integer.parseInt(minBitrateCamera);
					}
					catch (NumberFormatException ex) {
						logger.warn("Error while converting to number: " + minBitrateCamera);
					}

					bandwidth = (bandwidth > maxBitrate? maxBitrate : bandwidth);
					bandwidth = (bandwidth < minBitrate? minBitrate : bandwidth);
					
					parameters.put("Bitrate", Integer.toString(bandwidth));
					
					// compression if vbr is used
					if (!isConstantBitrateUsed && canVbrQuality) {
						parameters.put("CompressionLevel", Integer.toString(compression));
					}
					
					// gop size if iframe in ms is set
					String number = "";
					// A -1 profile number falls back to profile 1 before the GOV keys are built,
					// so the later update targets profile 1.
					if (profileNumber == -1) {
						logger.error("Profile number not valid for " + this + "\r\n\t Continuing with profile number 1");
						profileNumber = 1;
					}
					
					// 1 and 150 are the fallbacks; if the minimum fails to parse, the maximum is
					// not read and keeps 150.
					int minGovLength = 1;
					int maxGovLength  = 150;
					try {
						String parameter = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\.H264\\.MinGOVLength";
						number = getSamsungDevice().readCameraParameters(null, parameter, cameraParameters);
						minGovLength = Integer.parseInt(number);
						parameter = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\.H264\\.MaxGOVLength";
						number = getSamsungDevice().readCameraParameters(null, parameter, cameraParameters);
						maxGovLength = Integer.parseInt(number);
					}
					catch(NumberFormatException ex)	{
						logger.error("Exception while converting the following String to number: " + number);
					}
					// fps is scaled back to thousandths, so any fraction lost earlier stays lost;
					// the min and max GOV lengths are handed to the conversion with it.
					gopSize = Tools.convertIFrameDistMStoFrameCount(fps * 1000, iFrameDistMS, minGovLength, maxGovLength);
					
					parameters.put("H264.GOVLength", Long.toString(gopSize));					
				} else // videoCodec != H264
				{
					// get h265 profile
					profileNumber = getSamsungCameraSrv().getProfileNumber("H265");
				
					// if no h265 found .. 
					if (cameraParameters != null && !cameraParameters.contains("Profile." + profileNumber + ".")) {
						logger.warn("Profile " + profileNumber + " not set for camera [" + this + "]. Please deactivate/activate the camera in Cayuga.");
						
						checkAndSetProfiles("H265", profileNumber);

					}
					
					logger.info(String.format("Use profile number '%d' for H.265 on %dx%d" + (isMultiChannelDevice ? " Channel number: " + videoSourceNr : ""), profileNumber, width, height));

					// set h265
					parameters.put("EncodingType", "H265");
					
					// constant bitrate or VBR
					String parameterMin = "H265\\.General\\." + width + "X" + height + (isConstantBitrateUsed ? "\\.MinCBRTargetBitrate" : "\\.MinVBRTargetBitrate");
					String parameterMax = "H265\\.General\\." + width + "X" + height + (isConstantBitrateUsed ? "\\.MaxCBRTargetBitrate" : "\\.MaxVBRTargetBitrate");
					
					boolean canVbrQuality;
					if (getSamsungDevice().isSunApi_2()) {
						canVbrQuality = getSamsungDevice().isCanVbrQuality();
					} else {
						canVbrQuality = getSamsungDevice().readCameraParametersAsBoolean("/cgi-bin/about.cgi?msubmenu=capability&action=view",
							"Video\\.Compression", null);
						}
					
					// get minimal bitrate
					String minBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMin, cameraParametersCodecInfo);
					int minBitrate = 64;
					try {
						minBitrate = Integer.parseInt(minBitrateCamera);
					}
					catch (NumberFormatException ex) {
						logger.warn("Error while converting to number: " + minBitrateCamera);
					}
					
					// get maximal bitrate
					minBitrateCamera = getSamsungDevice().readCameraParameters(null, parameterMax, cameraParametersCodecInfo);
					int maxBitrate = 4096;
					try	{
						maxBitrate = Integer.parseInt(minBitrateCamera);
					}
					catch (NumberFormatException ex) {
						logger.warn("Error while converting to number: " + minBitrateCamera);
					}

					bandwidth = (bandwidth > maxBitrate? maxBitrate : bandwidth);
					bandwidth = (bandwidth < minBitrate? minBitrate : bandwidth);
					
					parameters.put("Bitrate", Integer.toString(bandwidth));
					
					// compression if vbr is used
					if (!isConstantBitrateUsed && canVbrQuality){
						parameters.put("CompressionLevel", Integer.toString(compression));
					}

					String number = "";
					if (profileNumber == -1) {
						logger.error("Profile number not valid for " + this + "\r\n\t Continuing with profile number 1");
						profileNumber = 1;
					}
					
					int minGovLength = 1;
					int maxGovLength  = 150;
					try {
						String parameter = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\.H265\\.MinGOVLength";
						number = getSamsungDevice().readCameraParameters(null, parameter, cameraParameters);
						minGovLength = Integer.parseInt(number);
						parameter = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\.H265\\.MaxGOVLength";
						number = getSamsungDevice().readCameraParameters(null, parameter, cameraParameters);
						maxGovLength = Integer.parseInt(number);
					}
					catch(NumberFormatException ex)	{
						logger.error("Exception while converting the following String to number: " + number);
					}
					
					gopSize = Tools.convertIFrameDistMStoFrameCount(fps * 1000, iFrameDistMS, minGovLength, maxGovLength);
					
					parameters.put("H265.GOVLength", Long.toString(gopSize));										
				}
				
				// check for wrong values and rename profile
				checkAndRenameProfiles(urlPartMultiChannel);
				
				// removing profile settings that are already set in the device
				Vector<String> parametersToRemove = new Vector<String>();
				
				// Entries whose value already matches the camera's current value for this channel
				// and profile are marked for removal. A key the camera does not report yields
				// null, its NullPointerException is caught, and that entry is kept and sent.
				for (Map.Entry<String, String> entry : parameters.entrySet()) {
					String key = "Channel\\." + (videoSourceNr - 1) + "\\.Profile\\." + profileNumber + "\\." + entry.getKey();
					
					try {
						if (getSamsungDevice().readCameraParameters(null, key, cameraParameters).equals(entry.getValue())) {
							parametersToRemove.add(entry.getKey());
						}
					}
					catch (NullPointerException ex) {
						logger.warn("Nullpointer exception. Will be ignored here for " + this);
					}
				}
				
				// Removal happens after the loop because removing from the map while iterating its
				// entry set would throw ConcurrentModificationException.
				for (String key : parametersToRemove) {
					parameters.remove(key);
				}
				
				// check if exists min 1 parameter to set
				if (!parameters.isEmpty()) {
					// One update request carries all remaining settings for the chosen profile and
					// channel.
					StringBuilder url = new StringBuilder("/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=" + profileNumber + urlPartMultiChannel);
					
					// append values
					for (Map.Entry<String, String> entry : parameters.entrySet()) {
						url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
					}

					try {
						String parameterString = url.toString();
						getHttpHandler().readGetRequest(parameterString);
						// set resolution separately
						setResolution(videoSourceNr, profileNumber, widthCorridorMode, heightCorridorMode, urlPartMultiChannel);
					}
					catch (TalraTorException ex) {
						// -21657 ends init; any other failure is logged and configuration goes on.
						if (ex.getErrorCode() == -21657) {
							logger.error("Exception while setting image parameters for " + this + ex.getMessage());							
							return ex.getErrorCode();
						}
						else {
							logger.error("Exception while setting image parameters for " + this + "\r\n\t" + ex.getMessage() + "\r\n\tTrying to continue anyway");
						}
					}
				}
				
				// Bitrate control type and bitrate are always applied, whether or not the bulk
				// update was sent.
				if ((errorCode = setConstantBitrate(isConstantBitrateUsed, videoSourceNr, profileNumber, urlPartMultiChannel)) != 0) {
					return errorCode;
				}
				if ((errorCode = setBitrate(bandwidth, profileNumber, urlPartMultiChannel)) != 0) {
					return errorCode;
				}
			}

			// For example, profile 5 on videoSourceNr 2 gives "/1/profile5/media.smp" on a
			// multi-channel device and "/profile5/media.smp" otherwise.
			String rtspPath = (this.isMultiChannelDevice ? "/" + (videoSourceNr - 1) : "") + "/profile" + profileNumber + "/media.smp";
			rtspUrl = "rtsp://" + getHost() + rtspPath;

			// create RTSPSettings and start RTSPHandler
			rtspSettings = new RTSPStreamSettings();

			// Single-channel devices get "*" as keep-alive target, multi-channel devices the full
			// stream URL.
			String keepAliveUrl = isMultiChannelDevice ? rtspUrl : "*";
					
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, keepAliveUrl)) != 0) {
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
			
			// set the audio codec
			if (isAudioEnabled) {
				// The audio codec is set only after the settings were initialised, and only when
				// audio is enabled.
				rtspSettings.setAudioCodec(audioCodec);
			}
			// get RTSP handler
			rtspHandler = rtspSettings.getRTSPHandler();

			// start RTSP handler
			if ((errorCode = rtspHandler.start()) != 0) {
				logger.error("Starting of RTSP Handler failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}

			publishRTSPUrl(rtspUrl);
			
			logger.info("init done for" + getVideoSrv());
			return 0;
		} catch (TalraTorException exception) {
			logger.error("Exception while initialization for " + this, exception);

			// Camera and handler failures that surface as this exception return their own code
			// rather than the generic fatal one.
			return exception.getErrorCode();
		} catch (Throwable t) {
			logger.error("Unexpected exception while initialization for " + this);
			logger.error(t, t);

			// Any non-TalraTorException failure maps to -20000.
			return FATAL_ERROR;
		}
	}

	@Override
	public synchronized int shutdown() {

		// A true return ends shutdown here, so the profile number is not released and the parent
		// shutdown is not called again.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		// The profile number is released even when it is still -1 because init never chose one.
		if (getSamsungDevice() != null) {
			getSamsungCameraSrv().removeProfileNumber(profileNumber);
		}

		return super.shutdown();
	}

	/**
	 * Set framerate of this videofeed
	 * 
	 * @param framerate Number of frames per 1000 seconds -> 1000: 1 fps
	 * @return Errorcode 0=success
	 */
	public int setImageParameters(long framerate) {
		// Same thousandths-to-whole-frames rule as in init, e.g. 12500 gives 12 and 800 gives 1.
		long fps = framerate / 1000;
		fps = fps < 1 ? 1:fps;
		
		int errorCode = 0;

		try {
			// Only FrameRate is updated, on the profile and channel chosen by init, so init must
			// have run first.
			getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=" + profileNumber + "&FrameRate=" + fps + urlPartMultiChannel);
		} catch (TalraTorException ex) {
			logger.error("Exception while setting framerate for " + this + " : " + ex.getMessage());

			errorCode = ex.getErrorCode();
		}

		return errorCode;
	}
	
	@Override
	public void onNetworkError(int error) {
		// Once shut down, later network errors are neither reported nor acted on.
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
		shutdown();
	}
	
	@Override
	public void sendStatusService(int statusCode) {
		listener.sendStatusService(statusCode);
	}
	
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
	public void notifyForNetworkProblems() {
		// The status is sent first, then the listener is notified, then the client shuts down.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();
		shutdown();
	}
		

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}
	
	/**
	 * Returns the compression level from 1 to 20 computed in init, or 0 before that.
	 */
	public long getMilliCompression() {
		return compression;
	}

	/**
	 * Checks if camera supports audio
	 *
	 * @return true if camera supports audio, otherwise false
	 */
	protected boolean hasAudio() throws ConfigurationException {
		boolean valueToReturn = false;

		// The server entry number is one-based, and the channel attribute in the attributes
		// document is zero-based.
		int channel = getVideoSrv().getVideoSourceCnf().getServerEntryNo() - 1;

		String xPath = "//attributes/group[@name='Media']/category[@name='Limit']/channel[@number='"
				+ channel
				+ "']/attribute[@name='MaxAudioInput']/@value";

		List<String> audioInputNumberList = getSamsungDevice().getAttributes(xPath, getSamsungDevice().getAttributesDoc());

		Integer audioInputNumber = SamsungHelper.getFirstFromListAsInt(audioInputNumberList);

		// A missing, empty or non-positive MaxAudioInput value gives false.
		if (audioInputNumber != null && audioInputNumber > 0) 
			valueToReturn = true;
		
		return valueToReturn;
	}

	/**
	 * Checks the maximum framrate for MJPEG on device
	 * 
	 * @return -1 if check was not possible, otherwise max_fps = max fps for MJPEG on device
	 */
	public int getMaxMjpegFramerate(int width, int height)
	{
		try
		{
			// The codec info is split into CRLF-separated lines, and a MaxFPS line for either
			// orientation of the size is accepted. Its value is divided by 1000, so
			// "MJPEG.General.1920X1080.MaxFPS=30000" gives 30. A line with more than one "=", no
			// matching line, or any exception gives -1.
			String strMjpegResult = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videocodecinfo&action=view");
			
			if (strMjpegResult != null)
			{
				String[] arrMjpegResult = strMjpegResult.split("\r\n");
				if (arrMjpegResult.length > 0)
				{
					for (String ss : arrMjpegResult)
					{
						if (ss.startsWith("MJPEG.General." + width + "X" + height + ".MaxFPS") || ss.startsWith("MJPEG.General." + height + "X" + width + ".MaxFPS"))
						{
							String[] fpsCap = ss.split("=");
							if (fpsCap.length == 2)
							{
								return Integer.parseInt(fpsCap[1].trim()) / 1000;
							}
						}
					}
				} else {
					// nothing to check, return -1
					return -1;					
				}
			}
			else
			{
				// nothing to check, return -1
				return -1;
			}
		}
		catch (Exception ex)
		{
			logger.warn("Could not read maximal framerate on device: " + ex.getMessage() + " Using given framerate instead for " + this);
			return -1;
		}
		
		return -1;
	}

	/**
	 * Check if profiles on the device are setup properly
	 * We will check for the following rules:
	 * - If a profile is not "reserved" (=Profile 1 and 2) and not exists, create it
	 * 
	 * @param currentCodec
	 * @param currentProfile
	 */
	private void checkAndSetProfiles(String currentCodec, int currentProfile)
	{
		try
		{
			// get current profiles
			String profilesView = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultiChannel);
			
			if (profilesView != null)
			{
				// Only profiles 3 to 10 are created; 1 and 2 are never added here. Each missing
				// slot gets a codec from the fixed pattern below, and the requested slot gets the
				// requested codec.
				for (int i = 3; i <= 10; i++)
				{
					// check if profile x is already there
					if (!profilesView.contains("Profile." + i + "."))
					{
						// no? ok, create the profile then
						String codec = "H265";
						// For example, currentProfile 6 with "H264" adds a missing profile 6 as
						// H264, a missing 5 as H264 and a missing 4 as MJPEG.
						if (i == currentProfile) {
							codec = currentCodec;
						}
						else
						{
							switch (i)
							{
							case 4:
							case 7:
							case 10:
								codec = "MJPEG";
								break;
								
							case 5:
							case 8:
								codec = "H264";
								break;
							case 6:
							case 9:
							default:
								codec = "H265";
								break;
							}
						} 
						
						logger.info("Adding profile " + i + " with " + codec);
						
						// add profile
						String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=add&EncodingType=" + codec + "&Name=VMS" + i + urlPartMultiChannel;
						getHttpHandler().readGetRequest(url);
					}
				}
			}					
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while setting framerate for " + this + " : " + ex.getMessage());

			// The code is stored in the inherited errorCode field, since this method returns
			// nothing; init later overwrites that field.
			errorCode = ex.getErrorCode();			
		}
	}

	/**
	 * Check if profiles on the device are setup properly
	 * We will check for the following rules:
	 * - If a profile is not "Profile 1 and 2", is not a fixed profile and has another name than VMS, it will be renamed
	 * - If a profile number has a wrong name, change it to VMSxx (xx = profile number)
	 * 
	 * @param urlPartMultiChannel
	 */
	private void checkAndRenameProfiles(String urlPartMultiChannel)
	{
		// A failed read leaves an empty text, so no profile matches and nothing is renamed; a null
		// result is skipped as well.
		String profilesView = "";
		try
		{
			// get current profiles
			profilesView = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultiChannel);
		}
		catch (Exception ex)
		{
			logger.info("Could not read profile information for " + this);
		}
		
		for (int i = 3; i <= 10; i++)
		{
			// check if profile x is already there
			if (profilesView != null && profilesView.contains("Profile." + i) && !profilesView.contains("Profile." + i + ".Name=VMS") && !profilesView.toLowerCase().contains("profile." + i + ".isfixedprofile=true"))
			{
				// set standard profil name
				String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Name=VMS" + i + "&Profile=" + i + urlPartMultiChannel;
				
				try
				{
					// A rename failure is logged and the loop goes on with the next profile.
					getHttpHandler().readGetRequest(url);
				}
				catch (Exception ex)
				{
					logger.info("Could not rename Profile " + i + " for " + this);
				}
			}
		}
	}

	/**
	 * enable/disable constant bitrate
	 *
	 * @param isConstantBitrateUsed
	 * @param videoSourceNr
	 * @param profileNumber
	 * @param urlPartMultiChannel
	 * @return
	 */
	private int setConstantBitrate(boolean isConstantBitrateUsed, int videoSourceNr,
			int profileNumber, String urlPartMultiChannel) {
		// get the bitrate control type from camera
		int profile = profileNumber;
		// -1 falls back to profile 1, the same as in init.
		if (profile == -1) {
			logger.error("Profile number not valid for " + this + "\r\n\t Continuing with profile number 1");
			profile = 1;
		}
		
		// The key is built from the codec name, e.g. H264 on videoSourceNr 1 and profile 5 gives
		// "Channel\.0\.Profile\.5\.H264\.BitrateControlType", read from a fresh profile view.
		String currentBitrateControlType = getSamsungDevice().readCameraParameters("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultiChannel,
				String.format("Channel\\.%d\\.Profile\\.%d\\." + videoCodec.name().toUpperCase() + "\\.BitrateControlType", videoSourceNr - 1, profile),
				null);

		String bitrateControlType = isConstantBitrateUsed ? "CBR" : "VBR";

		// compare the two BitrateControlType's
		if (!isBitrateControlTypeSet(currentBitrateControlType, bitrateControlType)) {
			// set bitrate control type
			String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=" + profile + "&" + videoCodec.name().toUpperCase() + ".BitrateControlType=" + bitrateControlType + urlPartMultiChannel;
			try {
				getHttpHandler().readGetRequest(url);
			} catch (TalraTorException ex) {
				if (ex.getErrorCode() == -21657) {
					logger.error("Exception while setting image parameters for " + this + ex.getMessage());
					return ex.getErrorCode();
				} else {
					logger.error("Exception while setting image parameters for " + this + "\r\n\t" + ex.getMessage() + "\r\n\tTrying to continue anyway");
				}
			}
		}
		// Every failure other than -21657 still returns 0.
		return 0;
	}

	/**
	 * Checks whether the camera already uses the given bitrate control type ("CBR" or "VBR")
	 *
	 * @param currentBitrateControlType
	 * @param bitrateControlType
	 * @return
	 */
	private boolean isBitrateControlTypeSet(String currentBitrateControlType, String bitrateControlType) {
		// A null current value never matches, so an unreadable camera value always leads to an
		// update.
		return currentBitrateControlType != null && currentBitrateControlType.equals(bitrateControlType);
	}

	/**
	 * Set resolution of this videofeed
	 *
	 * @param videoSourceNr
	 * @param profileNumber
	 * @param widthCorridorMode
	 * @param heightCorridorMode
	 * @param urlPartMultiChannel
	 * @throws TalraTorException
	 */
	private void setResolution(int videoSourceNr, int profileNumber, int widthCorridorMode, int heightCorridorMode, String urlPartMultiChannel) throws TalraTorException {
		// set resolution separately
		int profile = profileNumber;
		if (profile == -1) {
			logger.error("Profile number not valid for " + this + "\r\n\t Continuing with profile number 1");
			profile = 1;
		}

		// Compared as "WxH" with a lower-case x and the unswapped size, matching what was sent in
		// the bulk update.
		String resolutionString = widthCorridorMode + "x" + heightCorridorMode;

		String resolutionOnCamera = getSamsungDevice().readCameraParameters("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view",
				String.format("Channel\\.%d\\.Profile\\.%d\\.Resolution", videoSourceNr - 1, profile),
				null);

		// only set the resolution when it is not the same as in TalraTor
		if (!resolutionString.equals(resolutionOnCamera)) {
			logger.info("Resolution was not setting correct. Resolution on camera: " + resolutionOnCamera + ", resolution in TalraTor: " + resolutionString + " for " + this);
			String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=" + profile + "&Resolution=" + resolutionString + urlPartMultiChannel;
			// Any failure is thrown to init, where the bulk update's catch handles it.
			getHttpHandler().readGetRequest(url);
		}
	}


	/**
	 * Set bitrate
	 *
	 * @param bitrate
	 * @param profileNumber
	 * @param urlPartMultiChannel
	 * @return
	 */
	private int setBitrate(int bitrate, int profileNumber, String urlPartMultiChannel) {
		// set bitrate
		int profile = profileNumber;
		if (profile == -1) {
			logger.error("Profile number not valid for " + this + "\r\n\t Continuing with profile number 1");
			profile = 1;
		}

		// The bitrate is sent without first checking the camera's current value.
		String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=" + profile + "&Bitrate=" + bitrate + urlPartMultiChannel;
		try {
			getHttpHandler().readGetRequest(url);
		} catch (TalraTorException ex) {
			if (ex.getErrorCode() == -21657) {
				logger.error("Exception while setting image parameters for " + this + ex.getMessage());
				return ex.getErrorCode();
			} else {
				logger.error("Exception while setting image parameters for " + this + "\r\n\t" + ex.getMessage() + "\r\n\tTrying to continue anyway");
			}
		}
		return 0;
	}

	
	/**
	 * returns the samsung device of the connected camera
	 *
	 * @return Samsung device
	 */
	protected SamsungDevice getSamsungDevice() {
		// Lazily casts and caches the device of the video service; later calls reuse it.
		if (samsungDevice == null) {
			samsungDevice = (SamsungDevice) getVideoSrv().getDevice();
		}
		return samsungDevice;
	}
}
