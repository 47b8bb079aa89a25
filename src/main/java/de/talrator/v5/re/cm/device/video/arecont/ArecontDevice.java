/*
 * Drives a networked camera through a plain HTTP parameter API in which every query is a GET of
 * "/get?key" or "/set?key=value" and the reply body carries "key=value". Every camera request from
 * an instance funnels through sendApiCommand, which strips the reply down to the bare value;
 * isFeatureAvailable then tells real values from the camera's error texts. initializeDevice aligns
 * the camera's 1080p_mode with the configured capture mode, and getDeviceDefinitionFromDevice
 * probes the camera to build a DeviceDefinition of capture modes, per-codec streams, resolutions
 * (using the Scaling table for downscales), rotation, IO and audio. While probing,
 * getDeviceDefinitionFromDevice switches 1080p_mode on the camera, so it changes live device
 * state. checkDeviceInfos is a static probe that needs no instance.
 */
package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.AvailableIOsType;
import de.talrator.v5.re.cm.configuration.definition.device.BitrateSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.CommentsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigInteger;
import java.util.ArrayList;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Besides probing, supplies the IO handler and the single generic event type that the overridden
 * hooks return.
 */
public class ArecontDevice extends VideoServer 
{	
	// Sequence number, wraps after 65535
	private int ssn = 0;

	/**
	 * Synchronized so concurrent callers never share a value; the reset happens before the
	 * increment, so results run 1 to 65535 and never 0. For example, the first call returns 1, and
	 * the call after one that returned 65535 also returns 1.
	 */
	public synchronized int getSSN() {
		ssn = (ssn == 65535) ? 0 : ssn;
		return (++ssn);
	}

	/**
	 * Checks the camera's 1080p mode and sets it to match the configured capture mode
	 */
	@Override
	public int initializeDevice(final long srvType) 
	{
		// Base initialization runs first, and any nonzero code it returns is passed back unchanged
		// before the camera is contacted.
		final int errorCode = super.initializeDevice(srvType);
		if(errorCode != 0)
		{
			return errorCode;
		}
		// Marker looked for in the reply body; the text after it holds the camera's current on/off
		// state.
		final String HD_MODE = "1080p_mode=";
		// The exact type 211051 is handled here, the other types from 211000 to 211099 by the next
		// branch, and every type outside that range returns 0 without any camera request.
		if(srvType == 211051L)
		{
			try {
				// In this branch every failure, including one while reading the configuration,
				// lands in the Throwable catch below.
				final CnfDeviceCaptureMode cnfDeviceCaptureMode = this.getDeviceCnf().getCaptureMode();
				if(cnfDeviceCaptureMode.isEnabled())
				{
					final byte reply[] = NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), "/get?1080p_mode", Integer.MAX_VALUE);
					// The reply bytes are decoded with the platform default charset before the
					// text search.
					final String replyAsString = new String(reply);
					if(replyAsString.contains(HD_MODE))
					{
						logger.info("Capture mode supported for "+this);
						// The reply is split on the marker, so index 1 is the text after it; for
						// example "1080p_mode=on\r\n" splits into "" and "on\r\n", which trims to
						// "on".
						final String[] split = replyAsString.split(HD_MODE);
						if(split.length > 1)
						{
							final String captureModeAsString = split[1].trim();
							// A change is needed only on a mismatch: the configured display
							// resolution mentions "1080p" while the camera reports off, or it does
							// not mention it while the camera reports on. For example, a
							// configured "Full Resolution" with the camera on leads to a request
							// for off.
							if((cnfDeviceCaptureMode.getDisplayResolution().contains("1080p") && captureModeAsString.contains("off")) || (!cnfDeviceCaptureMode.getDisplayResolution().contains("1080p") && captureModeAsString.contains("on")))
							{
								// Flips the camera's current value, which on a mismatch is the
								// value the configuration wants.
								final String newValue = (captureModeAsString.equals("on")) ? "off" : "on"; 
								logger.info("-----------------------------------------------");
								logger.info("New capture mode is: 1080p_mode="+newValue);
								logger.info("Capture mode has to be set for "+this);
								logger.info("-----------------------------------------------");
								// Only the request matters; the reply is not inspected, so a
								// refused set still counts as success.
								NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), "/set?1080p_mode="+newValue, Integer.MAX_VALUE);
							}
						}
					}
				}
			}
			catch (final Throwable e) 
			{
				// Here every failure maps to ERR_SSL_UNKNOWN, whereas the other branch keeps a
				// TalraTorException's own code.
				logger.error("Error while evaluating/setting capture mode settings for "+this);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		}
		else if (srvType >= 211000L && srvType <= 211099L)
		{
			try 
			{
				CnfDeviceCaptureMode cnfDeviceCaptureMode = this.getDeviceCnf().getCaptureMode();

				// A missing or disabled capture mode means nothing needs aligning, so the method
				// succeeds without any network traffic.
				if (cnfDeviceCaptureMode == null )
				{
					return 0;
				}

				if (!cnfDeviceCaptureMode.isEnabled())
				{
					return 0;
				}

				byte reply[] = NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), "/get?1080p_mode", Integer.MAX_VALUE);
				final String replyAsString = new String(reply);
				// A camera whose reply lacks the 1080p_mode parameter is treated as not supporting
				// it, which counts as success.
				if(!replyAsString.contains(HD_MODE))
				{
					return 0;
				}
				logger.info("Capture mode supported for "+this);
				final String[] split = replyAsString.split(HD_MODE);

				if(split.length > 1)
				{
					final String captureModeAsString = split[1].trim();
					// Translates the camera's state into a width so it can be compared with the
					// configured width: "on" maps to 1920, and "off" or any other text keeps 3648.
					int alreadySetupValue = 3648; 

					if(captureModeAsString.equalsIgnoreCase("off")){
						// already set
					} else if(captureModeAsString.equalsIgnoreCase("on")){
						alreadySetupValue = 1920; 
					}

					// For example, the camera reports "on" (1920) while the configured width is
					// 3648, so a set to "off" is sent. Any configured width other than 1920 yields
					// "off".
					if(alreadySetupValue != 	cnfDeviceCaptureMode.getWidth()){
						final String newValue = (cnfDeviceCaptureMode.getWidth() != 3648 && cnfDeviceCaptureMode.getWidth() == 1920) ? "on" : "off";
						logger.info("-----------------------------------------------");
						logger.info("New capture mode is: 1080p_mode="+newValue);
						logger.info("Capture mode has to be set for "+this);
						logger.info("-----------------------------------------------");
						NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), "/set?1080p_mode="+newValue, Integer.MAX_VALUE);

					}
					// Returns success after a set as well, without reading the set reply.
					return 0;
				}
				else
				{
					// Reached when nothing follows the marker, because split drops trailing empty
					// strings; for example a reply ending in "1080p_mode=" gives a single element.
					logger.error("Error while extracting capture mode from reply: " + replyAsString +" for "+this);
					return SSLConstantsIntf.ERR_SSL_UNKNOWN;	
				}
			}
			catch (TalraTorException se)
			{
				logger.error("Exception while evaluating/setting capture mode settings for "+this);
				// A TalraTorException from the network layer keeps its own error code here.
				return se.getErrorCode();
			}
			catch (final Exception e) 
			{
				logger.error("Error while evaluating/setting capture mode settings for "+this);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		}
		return 0;
	}

 	@Override
	protected IOHandler createIOHandler() 
	{
		// Handler for the auxiliary inputs and outputs probed as auxin/auxout in
		// getDeviceDefinitionFromDevice.
		return new ArecontIOHandler();
	}

	@Override
	protected boolean isSupportingIO() 
	{
		return true;
	}

	@SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just an empty one which is a proper default setting in this case.")
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException 
	{
		// Each failure inside, including a number-parse error on a camera reply, is rethrown by
		// the catch at the end as ERR_CM_UNKNOWN carrying the original message.
		try 
		{
			boolean isPanoramic;

			// Firmware version, model name, fixed manufacturer and fixed comment together form the
			// change check below. The three-argument get builds "/get?model=releasename".
			final String currentSignature = sendGetCommand("fwversion");
			final String currentManufacturer = "Arecont Vision Smart Driver";
			final String currentName = sendGetCommand("", "model", "releasename");
			// Because this text is part of the change check, a stored definition carrying another
			// comment string is always rebuilt.
			final String currentComments = "RE_APP_VERSION::6.17.1_26";

			// If no change -> no update
			if (signature != null && signature.equals(currentSignature)
					&& manufacturer != null && manufacturer.equals(currentManufacturer)
					&& name != null && name.equals(currentName)
					&& comments != null && comments.equals(currentComments))
			{ 
				// Null tells the caller that all four identifying strings match, so no new
				// definition is built and the camera is not probed further.
				return null;
			}


			final DeviceDefinition deviceDefinition = new DeviceDefinition();

			deviceDefinition.setCountFirstChannelOnly(true);

			deviceDefinition.setSignature(currentSignature);
			deviceDefinition.setManufacturer(currentManufacturer);

			final CommentsType commentsType = new CommentsType();
			commentsType.getString().add(currentComments);
			deviceDefinition.setComments(commentsType);

			deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

			final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
			supportedApiVersionsType.getString().add("1.0");
			deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);

			deviceDefinition.setDefaultApiVersion("1.0");

			try {
				// Any reply to channelenable that is not an error text marks a multi-sensor
				// device; any exception during the query is taken as a single sensor.
				final String channelenable = sendGetCommand("channelenable");
				isPanoramic = isFeatureAvailable(channelenable);
			} catch (Exception e) {
				isPanoramic = false;
			}

			if (isPanoramic) { 
				deviceDefinition.setNoOfCams(4); 
			} else { 
				deviceDefinition.setNoOfCams(1);
			}

			// Multi-sensor devices get 2 streams in total and per definition, single-sensor ones
			// 8; both values are applied to every capture mode and codec below.
			int maxTotalNumberOfStreams; 
			int maxNumberOfStreams; 
			if (isPanoramic) { 
				maxTotalNumberOfStreams = 2; 
				maxNumberOfStreams = 2; 
			} else { 
				maxTotalNumberOfStreams = 8; 
				maxNumberOfStreams = 8; 
			}


			final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
			supportedVideoSourceEntityTypesType.getLong().add(211051L);
			deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

			final VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
			virtualCameraDefinitionType.setCanVirtualCamera(true);
			virtualCameraDefinitionType.setCanVirtualCameraCropping(true);
			virtualCameraDefinitionType.setNoOfVirtualCameras(8);
			deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);

			// This set does two jobs: it switches the camera to full mode before the sensor size
			// is read, and its reply decides at the capture-mode step whether 1080p_mode exists.
			String hd_mode = sendSetCommand("1080p_mode", "off");
			String maxWidth;
			String maxHeight;
			try {
				// Sensor size as text; when unsupported, either by an error text or an exception,
				// it falls back to 2048x1536.
				maxWidth = sendGetCommand("maxsensorwidth");
				maxHeight = sendGetCommand("maxsensorheight");
				if (!isFeatureAvailable(maxWidth) || !isFeatureAvailable(maxHeight)) {
					maxWidth = "2048";
					maxHeight = "1536";
				}
			} catch (TalraTorException se) {
				logger.warn("Camera does not support maxsensorwidth/maxsensorheight API parameter, use default 2048x1536, maybe check for firmware update: "+this);
				maxWidth = "2048";
				maxHeight = "1536";
			}

			String maxFPS = "100";
			try {
				// Requests 100 fps and takes the reply, with "fps=" stripped, as the maximum; for
				// example a reply "fps=30" gives "30".
				String response = sendSetCommand("fps", maxFPS);
				if (!isFeatureAvailable(response)) { 
					maxFPS = "60"; 
				} else { 
					maxFPS = response; 
				}
				// Some firmware answers 0 here, fall back to 60 fps
				if (maxFPS.matches("0")) maxFPS = "60";
			} catch (Exception e) {
				logger.warn("Camera does not support fps API parameter, use default 60 fps, maybe check for firmware update: " +this);
				maxFPS = "60";
			}

			final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();

			// Capture mode supported?
			ArrayList<String> captureModes = new ArrayList<String>();
			// Without 1080p_mode there is one default mode whose label embeds the size and rate,
			// for example "-1%%Default 2048x1536 60fps". With it there are two modes, "1080p"
			// first, so that it becomes capture mode index 0.
			if (!isFeatureAvailable(hd_mode)) { 
				captureModes.clear();
				captureModes.add("-1%%Default " + maxWidth + "x" + maxHeight + " " + maxFPS + "fps");
			} else { 
				captureModes.add("1080p"); 
				captureModes.add("Full Resolution"); 
			}

			logger.debug("Processing "+captureModes.size()+" capture modes for ("+ this + ")");
			for(String captureMode : captureModes)
			{
				logger.info("Processing capture mode " +captureMode+" for ("+ this + ")");
				// The camera is switched into each mode before the sensor size is read again, so
				// each mode's width and height come from the camera in that mode. The default-mode
				// label contains no "1080p", so it switches the camera off. After the loop the
				// camera stays in the last mode processed.
				if(captureMode.contains("1080p")) 
				{
					// HD / 1080p Mode
					sendSetCommand("1080p_mode", "on");
				}
				else 
				{
					// Full Mode
					sendSetCommand("1080p_mode", "off");
				}
				// Unlike the first read, an exception here is not caught locally and aborts the
				// whole definition.
				maxWidth = sendGetCommand("maxsensorwidth");
				maxHeight = sendGetCommand("maxsensorheight");
				if (!isFeatureAvailable(maxWidth) || !isFeatureAvailable(maxHeight)) {
					maxWidth = "2048";
					maxHeight = "1536";
				}

				// List of all supported resolutions
				ArrayList<String> resolutions = new ArrayList<String>();
				ArrayList<String> allResolutions = new ArrayList<String>();
				ArrayList<String> fullDownScaleResolutions = new ArrayList<String>();
				resolutions.add(maxWidth + "x" + maxHeight);
				// Full and half resolution, halved by integer division; for example 2048x1536
				// gives 1024x768.
				resolutions.add(Integer.parseInt(maxWidth)/2 + "x" + Integer.parseInt(maxHeight)/2);

				String features = sendGetCommand("features");
				if (isFeatureAvailable(features)) {
					// The features reply is a decimal bit mask; for example 32768 has bit 15 set,
					// which enables the downscaled resolution list.
					BigInteger featuresInteger = BigInteger.valueOf(Long.parseLong(features));

					// zoom downscale
					if (featuresInteger.testBit(15)) {
						// Picks every Scaling entry no larger in pixel count than the sensor; a
						// sensor of 1280x720 or more gets all 22 entries.
						Scaling[] allLowerResolutions = Scaling.allLowerResolutions(Integer.parseInt(maxWidth) * Integer.parseInt(maxHeight));
						for (Scaling resolution : allLowerResolutions) {
							fullDownScaleResolutions.add(resolution.getWidth() + "x" + resolution.getHeight());
						}
					}
				}

				final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
				captureModeDefinitionType.setRebootRequired(false);
				captureModeDefinitionType.setModeSuffix(""); // Additional information for capture mode
				captureModeDefinitionType.setMaxTotalNumberOfStreams(maxTotalNumberOfStreams); // over all streams
				captureModeDefinitionType.setDefaultStreamDefinitionIndex(0); // Default MultiStreamingDefinition

				final CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
				captureModeCameraResolutionType.setDisplayResolution(captureMode);
				captureModeCameraResolutionType.setWidth(Integer.parseInt(maxWidth));
				captureModeCameraResolutionType.setHeight(Integer.parseInt(maxHeight));
				// Rates are in milli-FPS, so a maximum of 60 fps gives 60000.
				captureModeCameraResolutionType.setMaxMilliFPS(Integer.parseInt(maxFPS)*1000);
				captureModeCameraResolutionType.setMinMilliFPS(1);
				captureModeCameraResolutionType.setResolution(maxWidth + "x" + maxHeight);
				// Camera does not provide value
				captureModeCameraResolutionType.setSupportedFrameRates(null); // Continuous value
				captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

				final MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

				// Generation '0' supports only MJPEG, all others H264/MJPEG
				// Parse generation from model name
				ArrayList<String> codecs = new ArrayList<String>();
				// The generation is the fifth character of a model name longer than five
				// characters, otherwise its last character, otherwise '0'. For example "ABCD3XYZ"
				// gives '3', and "AB7" gives '7'.
				char generation;
				final int currentNameLength = currentName.length();
				if (currentNameLength > 5) {
					generation = currentName.charAt(4);
				} else if (currentNameLength > 0) {
					generation = currentName.charAt(currentNameLength-1);
				} else {
					generation = '0';
				}
				// Every generation character other than '0', letters included, gets H264 in
				// addition to MJPEG.
				if(generation != '0') 
				{
					codecs.add("h264");
					codecs.add("mjpeg");
				} 
				else
				{
					codecs.add("mjpeg");
				}

				// Compose all stream parameters
				// H264 additionally gets the downscaled resolutions
				for (String codec : codecs) 
				{
					final CodecType codecType = new CodecType();
					final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
					final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();

					// Parameters that are different per codec: Streaming type and bitrate
					if(codec.contains("h264"))
					{
						codecType.setValue(Codec.H264.getType());
						// Only H264 gets a profile (Baseline); for MJPEG the profile list stays
						// empty.
						supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());

						final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
						// Order matters: the default transmission index 0 set below selects
						// unicast RTP over UDP for H264.
						supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
						supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
						supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
						streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

						final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
						bitrateSettingsType.setCanVBR(true);
						bitrateSettingsType.setCanVBRQuality(true);
						bitrateSettingsType.setCanCBR(true);
						bitrateSettingsType.setCanCBRQuality(false);
						// Both codecs share the same bandwidth range, 1024 to 67107840; no fixed
						// bitrate list is offered.
						bitrateSettingsType.setMaxBandwidth(67107840);
						bitrateSettingsType.setMinBandwidth(1024);
						bitrateSettingsType.setSupportedBitrates(null); // Continuous value
						streamDefinitionType.setBitrateSettings(bitrateSettingsType);
					}
					else if (codec.contains("mjpeg"))
					{
						codecType.setValue(Codec.MJPEG.getType());
						final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
						supportedTransmissionTypeIDsType.getInt().add(TransmissionType.HTTP_SERVERPUSH.getType());
						streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

						final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
						// MJPEG offers only quality-based control, no plain VBR or CBR.
						bitrateSettingsType.setCanVBR(false);
						bitrateSettingsType.setCanVBRQuality(true);
						bitrateSettingsType.setCanCBR(false);
						bitrateSettingsType.setCanCBRQuality(true);
						bitrateSettingsType.setMaxBandwidth(67107840);
						bitrateSettingsType.setMinBandwidth(1024);
						bitrateSettingsType.setSupportedBitrates(null); // Continuous value
						streamDefinitionType.setBitrateSettings(bitrateSettingsType);
					}
					else
					{
						continue;
					}

					// Multiple HWMD inputs
					streamDefinitionType.setNoOfHWMDInputs(0);

					// Overall number of simultaneous streams
					streamDefinitionType.setMaxNumberOfStreams(maxNumberOfStreams);

					// Default: 5 FPS
					streamDefinitionType.setDefaultMilliFPS(5000);

					streamDefinitionType.setHideFPSField(false);
					streamDefinitionType.setHideIFrameField(false);
					// Minimum I-frame distance: 1 frame
					streamDefinitionType.setMinIFrameDistance(1);
					// Maximum I-frame distance: 65535 frames
					streamDefinitionType.setMaxIFrameDistance(65535);

					// Setting quality is supported for MJPEG and H264
					streamDefinitionType.setHideKompressionField(false);
					streamDefinitionType.setHideBandwithField(false);

					streamDefinitionType.setEncodingIntervalMin(0);
					streamDefinitionType.setEncodingIntervalMax(0);

					streamDefinitionType.setStreamingMode(codecType);

					// Default RTSP port 554
					final RtspSettingsType rtspSettingsType = new RtspSettingsType();
					rtspSettingsType.setDefaultRtspPort(554);
					rtspSettingsType.setCanChangeRtspPort(true);
					rtspSettingsType.setCanMultipleRtspPorts(false);
					streamDefinitionType.setRtspSettings(rtspSettingsType);

					// Generic name
					streamDefinitionType.setName(codec.toUpperCase());

					final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

					// The list is shared across codecs and rebuilt here, so the MJPEG entry never
					// inherits the H264 downscales.
					allResolutions.clear();
					allResolutions.addAll(resolutions);

					if (codec.contains("h264")) { 
						allResolutions.addAll(fullDownScaleResolutions); 
					}

					for (int i = 0; i < allResolutions.size(); i++) {
						String[] resolutionValues = allResolutions.get(i).split("x");

						final CameraResolutionType cameraResolutionType = new CameraResolutionType();
						// The first two entries are labeled "Full" and "Half"; every later entry
						// is labeled by its own "WxH" text, such as "1280x720", not by the Scaling
						// name.
						if(i == 0)
						{
							cameraResolutionType.setDisplayResolution("Full");
						}
						else if (i == 1)
						{
							cameraResolutionType.setDisplayResolution("Half");
						}
						else
						{
							cameraResolutionType.setDisplayResolution(allResolutions.get(i));
						}
						cameraResolutionType.setWidth(Integer.parseInt(resolutionValues[0]));
						cameraResolutionType.setHeight(Integer.parseInt(resolutionValues[1]));
						cameraResolutionType.setMaxMilliFPS(Integer.parseInt(maxFPS)*1000);
						// Per-stream minimum is 1000 milli-FPS, that is 1 fps, unlike the capture
						// mode's minimum of 1.
						cameraResolutionType.setMinMilliFPS(1000);
						cameraResolutionType.setResolution(allResolutions.get(i));
						// Camera does not provide value
						cameraResolutionType.setSupportedFrameRates(null); // Continuous value
						supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
					}

					streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
					streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIds);

					streamDefinitionType.setDefaultCameraResolutionIndex(0); // Default resolution - "Full"
					streamDefinitionType.setDefaultTransmissionTypeIndex(0); // Default transmission type - first entry
					multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);

				}

				captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
				supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
			}

			deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
			// Index 0 is "1080p" when 1080p_mode exists, otherwise the single default mode.
			deviceDefinition.setDefaultCaptureModeIndex(0); // Default capture mode

			final DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
			deviceNetworkDefinitionType.setCanChangeHttpPort(true);
			deviceNetworkDefinitionType.setCanChangeHttpsPort(false);
			deviceNetworkDefinitionType.setCanHttps(false);
			deviceNetworkDefinitionType.setDefaultHttpPort(80);
			deviceNetworkDefinitionType.setDefaultHttpsPort(443);
			deviceNetworkDefinitionType.setDefaultPassword("");
			deviceNetworkDefinitionType.setDefaultUserName("");
			deviceNetworkDefinitionType.setUseAuthentication(false);
			deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

			final ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
			SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();

			ArrayList<String> rotationAngles = new ArrayList<String>();
			// Supported always, add them as default
			rotationAngles.add("0");
			rotationAngles.add("180");

			try {
				// Features are read again; any failure is swallowed here, leaving only 0 and 180
				// degrees.
				String features = sendGetCommand("features");
				if (isFeatureAvailable(features)) {
					BigInteger featuresInteger = BigInteger.valueOf(Long.parseLong(features));
					// Is image flip / 90 degree steps supported
					if (featuresInteger.testBit(16)) {
						rotationAngles.add("90");
						rotationAngles.add("270");
					}
				}
			} catch (Exception e) {}

			for (String rotationAngle : rotationAngles) {
				// Angles are stored in thousandths of a degree, so 90 becomes 90000.
				supportedRotationAnglesType.getInt().add(Integer.parseInt(rotationAngle) * 1000);
			}

			imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
			imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
			imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
			deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

			final AvailableIOsType availableIOsType = new AvailableIOsType();
			// Inputs are advertised as capability 0 and outputs as 1, each only when its query
			// returns a real value; an exception here aborts the definition.
			String inputs = sendGetCommand("auxin");
			if (isFeatureAvailable(inputs))
				availableIOsType.getInputOutputCapabilities().add(0);
			String outputs = sendGetCommand("auxout");
			if (isFeatureAvailable(outputs))
				availableIOsType.getInputOutputCapabilities().add(1);
			deviceDefinition.setAvailableIOs(availableIOsType);

			final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
			miscVideoServerCapabilitiesType.setCanTimeDate(false);
			miscVideoServerCapabilitiesType.setCanTitle(false);
			miscVideoServerCapabilitiesType.setCanDetectTampering(false);
			miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
			miscVideoServerCapabilitiesType.setNoOfRS232S(0);
			miscVideoServerCapabilitiesType.setCanTimeshift(false);
			miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
			miscVideoServerCapabilitiesType.setCanPTZ(false);
			deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

			final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
			// Audio support handled via FW feature
			String features = sendGetCommand("features");
			if (isFeatureAvailable(features)) {
				// Bit 11 decides audio; for example, a features value of 2048 enables it. When
				// features is unavailable, CanAudio is left as the new object has it.
				BigInteger featuresInteger = BigInteger.valueOf(Long.parseLong(features));
				// Is audio supported
				if (featuresInteger.testBit(11)) {
					audioCapabilitiesType.setCanAudio(true);
				} else {
					audioCapabilitiesType.setCanAudio(false);
				}
			}

			audioCapabilitiesType.setDefaultAudioCodecIndex(0); // First ones
			if(audioCapabilitiesType.isCanAudio())
			{
				// Audio support, only G.711U available
				audioCapabilitiesType.setNumberOfPossibleAudioStreams(1);
				final AudioCodecsType audioCodecsType = new AudioCodecsType();
				final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
				final CodecType codecType = new CodecType();
				codecType.setValue(Codec.G711U.getType());
				audioCodecDefinitionType.setAudioCodec(codecType);
				audioCodecDefinitionType.setBitrate(64000); // 8,000 samples/s * 8 bit
				audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
				audioCapabilitiesType.setAudioCodecs(audioCodecsType);
			}
			else
			{
				// No Audio support at all
				audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
				audioCapabilitiesType.setAudioCodecs(null);
			}
			deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

			final DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
			// Group names under which this device registers.
			deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
			deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
			deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
			deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);

			deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());
			deviceDefinition.setEntityType(200951L);
			deviceDefinition.setName(currentName);

			return deviceDefinition;
		} 
		catch (final Throwable t) 
		{
			// The camera may stay in whatever 1080p_mode was last set before the failure.
			logger.warn("Error while reading information from " +this, t);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, t.getMessage());
		}
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		// The only camera query is the model name; every other field is fixed.
		try {
			final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
			boolean ptzAvailable = false;

			videoCameraDefinition.setManufacturer("Generic Arecont Driver");
			videoCameraDefinition.setComment("");
			// ptzAvailable is false, so the media ID is VIDEO_SOURCE_DIGITAL.
			videoCameraDefinition.setDefaultMediaID(ptzAvailable ? MediaID.VIDEO_SOURCE_PTZ.getType() : MediaID.VIDEO_SOURCE_DIGITAL.getType());

			final String modelName = sendGetCommand("", "model", "releasename");
			videoCameraDefinition.setName(modelName);
			videoCameraDefinition.setEntityType(211051L);

			videoCameraDefinition.setPreferAbsolutePTZ(false);
			
			final FeaturesType featuresType = new FeaturesType();
			if(ptzAvailable)
			{
				featuresType.setCanAbsolutePan(false);
				featuresType.setCanAbsoluteTilt(false);
				featuresType.setCanAbsoluteZoom(false);
				featuresType.setCanContinuousPan(false);
				featuresType.setCanContinuousTilt(false);
				featuresType.setCanContinuousZoom(false);
				featuresType.setCanRelativePan(false);
				featuresType.setCanRelativeTilt(false);
				featuresType.setCanRelativeZoom(false);
				featuresType.setCanCenterPT(false);
				featuresType.setCanFocus(false);
				featuresType.setCanAutoFocus(false);
				featuresType.setCanIris(false);
				featuresType.setCanAutoIris(false);
				featuresType.setCanNullLux(false);
				featuresType.setCanAutoNullLux(false);
				featuresType.setCanPreset(false);

				// No Absolute support
				featuresType.setMinPan(-180*1000);
				featuresType.setMaxPan(180*1000);
				featuresType.setMinTilt(0);
				featuresType.setMaxTilt(90*1000);
				featuresType.setMinZoom(0);
				featuresType.setMaxZoom(100*1000);
				featuresType.setMinSpeed(0);
				featuresType.setMaxSpeed(100*1000);
				featuresType.setPTZMinContinuousLevel(10*1000);
				featuresType.setPTZMaxContinuousLevel(100*1000);
				featuresType.setPTZContinuousSpeedFactor(1*1000);
			}

			videoCameraDefinition.setFeatures(featuresType);
			return videoCameraDefinition;
		} catch (final Exception exception) {
			logger.warn("Error while reading information from " + this);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
		}
	}

	/**
	 * Static probe with its own NetworkParameter built from the arguments; credentials are passed
	 * only when useAuthorization is true. It returns 0 for a matching camera,
	 * ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION on HTTP 401, and
	 * ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE for any other request failure or a non-matching reply.
	 */
	public static final int checkDeviceInfos(final long type, final String host, final int port, final boolean useAuthorization, final String user, final String pass, final int timeout) {

		// check exist camera
		final NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[]{user, pass} : null);

		String cameraResponse = "";
		try 
		{
			final String url = "/get?make";
			cameraResponse = new String(NetworkHelper.readGetRequest(networkParameter, "/get?make", Integer.MAX_VALUE, true));
		} 
		catch (TalraTorException se) 
		{
			if (se.getNetworkStatus() != HTTPStatusCode.HTTP_UNAUTHORIZED)
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
			else if (se.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED)
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
		}

		// Substring match, so a body such as "make=AV\r\n" passes.
		if(cameraResponse.contains("make=AV"))
		{
			return 0;
		}

		return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
	}

	@Override
	protected SupportedGenericEventsType getGenericEventTrigger()
	throws TalraTorException, ConfigurationException 
	{
		// Supported events: motion detection result
		final SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
		ArrayList<String> eventList = new ArrayList<String>();
		// Always add all available values to list
		eventList.add("mdresult");

		for (String event : eventList) {
			final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
			genericEventDefinitionType.setEventType(event);
			genericEventDefinitionType.setSourceNumber(0);
			supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
		}

		return supportedGenericEventsType;
	}

	/**
	 * Shorthand for the channel-less form; for example "fwversion" becomes "/get?fwversion".
	 */
	public String sendGetCommand(String key) throws TalraTorException{
		return sendGetCommand("", key);
	}

	/**
	 * For example, key "fps" and value "100" become "/set?fps=100".
	 */
	public String sendSetCommand(String key, String value) throws TalraTorException{
		return sendSetCommand("", key, value);
	}

	/**
	 * A non-empty channel is appended to the verb; for example channel "1" and key "x" become
	 * "/get1?x". A null or empty channel means none.
	 */
	public String sendGetCommand(String channel, String key) throws TalraTorException{
		if(key==null || key.isEmpty()) throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Key argument is null or empty " + this);
		if(channel==null || channel.isEmpty()) return sendApiCommand("get", key, null);
		return sendApiCommand("get"+channel, key, null);
	}

	/**
	 * Unlike the get forms, a value is mandatory; a null or empty key or value is rejected before
	 * any request.
	 */
	public String sendSetCommand(String channel, String key, String value) throws TalraTorException{
		if(value==null || value.isEmpty() || key==null || key.isEmpty()) throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Arguments null or empty for " + this);
		if(channel==null || channel.isEmpty()) return sendApiCommand("set", key, value);
		return sendApiCommand("set"+channel, key, value);
	}

	/**
	 * Sends the value as part of a get, as in "/get?model=releasename"; the value must be
	 * non-empty.
	 */
	public String sendGetCommand(String channel, String key, String value) throws TalraTorException{
		if(value==null || value.isEmpty() || key==null || key.isEmpty()) throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Arguments null or empty for " + this);
		if(channel==null || channel.isEmpty()) return sendApiCommand("get", key, value);
		return sendApiCommand("get"+channel, key, value);
	}

	private String sendApiCommand(String type, String key, String value) throws TalraTorException{
		try
		{
			// The value part is added only when one is given, giving "/type?key" or
			// "/type?key=value".
			String url = "/"+type+"?"+key+(value!=null?"="+value:"");
			if (logger.isDebugEnabled()) { logger.info("Print whole API command: "+url); }
			HTTPResponse response = new HTTPResponse(NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE));

			// read value from configuration parameter
			if(response.getHttpHeader()!=null && response.getHttpHeader().getStatusCode() == HTTPStatusCode.HTTP_OK.getStatusCode())
				return response.getHttpBody().getData().replace(key+"=", "").replace("\r", "").replace("\n", "");
			// write value to configuration parameter
			else if (response.getHttpHeader()!=null && response.getHttpHeader().getStatusCode() == HTTPStatusCode.HTTP_NOT_MODIFIED.getStatusCode())
				return "off";
			else
			{
				logger.error(response.getHttpHeader().getData());
				throw new TalraTorException(DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED, "Error reading parameter for " + this);
			}
		}
		catch (ConfigurationException ex) 
		{
			// A failure reading the device configuration becomes ERR_CM_CNF_INVALID.
			throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Reading DeviceCnf failed for " + this);
		} 
		catch (Exception e) 
		{
			throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Exception for " + this);
		}
	}

	// helper method

	public boolean isFeatureAvailable(String feature)
	{
		// Returns false for null or either known camera error text; the first text must match
		// exactly, while the second is matched regardless of case. Any other text counts as a real
		// value.
		return feature!=null
		&& !feature.contains("Error: Unknown parameter or value missing")
		&& !feature.toLowerCase().contains("command not supported");
	}

	/**
	 * Standard video resolutions declared in non-increasing pixel count, each with a label and a
	 * precomputed width times height.
	 */
	public enum Scaling
	{
		RES_720P("720p", 1280, 720, 1280 * 720),
		RES_XVGA("XVGA", 1024, 768, 1024 * 768),
		RES_DVGA_16_9("DVGA (16:9)", 1136, 640, 1136 * 640),
		RES_DVGA_3_2("DVGA (3:2)", 960, 640, 960 * 640),
		RES_SVGA("SVGA", 800, 600, 800 * 600),
		RES_D1_PAL("D1 (PAL)", 720, 576, 720 * 576),
		RES_4CIF_PAL("4CIF (PAL)", 704, 576, 704 * 576),
		RES_D1_NTSC("D1 (NTSC)", 720, 480, 720 * 480),
		RES_4CIF_NTSC("4CIF (NTSC)", 704, 480, 704 * 480),
		RES_VGA("VGA", 640, 480, 640 * 480),
		RES_2CIF_PAL("2CIF (PAL)", 704, 288, 704 * 288),
		RES_HVGA_4_3("HVGA (4:3)", 480, 360, 480 * 360),
		RES_2CIF_NTSC("2CIF (NTSC)", 704, 240, 704 * 240),
		RES_HVGA_8_3("HVGA (8:3)", 640, 240, 640 * 240),
		RES_HVGA_3_2("HVGA (3:2)", 480, 320, 480 * 320),
		RES_HVGA_16_9("HVGA (16:9)", 480, 272, 480 * 272),
		RES_CIF_PAL("CIF (PAL)", 352, 288, 352 * 288),
		RES_CIF_NTSC("CIF (NTSC)", 352, 240, 352 * 240),
		RES_QVGA_SIF("QVGA (SIF)", 320, 240, 320 * 240),
		RES_QCIF_PAL("QCIF (PAL)", 176, 144, 176 * 144),
		RES_QCIF_NTSC("QCIF (NTSC)", 176, 120, 176 * 120),
		RES_SQCIF("SQCIF", 128, 96, 128 * 96);

		private final String name;
		private final int width;
		private final int height;
		private final int pixelCount;

		Scaling(String name, int width, int height, int pixelCount)
		{
			this.name = name;
			this.width = width;
			this.height = height;
			this.pixelCount = pixelCount;
		}

		// Getter
		public String getName()
		{
			return name;
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}

		public int getPixelCount() {
			return pixelCount;
		}

		// Helper function to check what movie scaling methods are supported
		public static Scaling[] allLowerResolutions(int pixelCount)
		{
			ArrayList<Scaling> returnValues = new ArrayList<Scaling>();
			for (Scaling t : values())
			{
				if (t.getPixelCount() <= pixelCount)
				{
					returnValues.add(t);
				}
			}
			return returnValues.toArray(new Scaling[returnValues.size()]);
		}
	}

}
