/*
 * Configures an ONVIF camera through the Media2 service and then opens an RTSP stream from it.
 * init picks a media profile from the configured stream name and pushes rotation, video encoder,
 * rate control and optional audio settings to the device. It then links the chosen configurations
 * to the profile, asks the device for a stream URI matching the transmission type, and rewrites
 * that URI's host and port. Finally it hands the URL to RTSPStreamSettings and starts the RTSP
 * handler. Failed set or add calls on the device only log a warning, while failures fetching the
 * profile or configurations abort init with an error code; multicast streaming is started during
 * init and stopped again in shutdown.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import org.onvif.ver10.schema.AudioEncoder2Configuration;
import org.onvif.ver10.schema.AudioEncoder2ConfigurationOptions;
import org.onvif.ver10.schema.AudioSourceConfiguration;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.Rotate;
import org.onvif.ver10.schema.RotateMode;
import org.onvif.ver10.schema.VideoEncoder2Configuration;
import org.onvif.ver10.schema.VideoEncoder2ConfigurationOptions;
import org.onvif.ver10.schema.VideoRateControl2;
import org.onvif.ver10.schema.VideoResolution2;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver10.schema.VideoSourceConfigurationExtension;
import org.onvif.ver20.media.wsdl.ConfigurationRef;
import org.onvif.ver20.media.wsdl.Media2;
import org.onvif.ver20.media.wsdl.MediaProfile;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Fields such as width, height, fps, videoCodec, rtspUrl, transmissionID and rtspHandler are not
 * declared here, so they come from StreamingVideoSourceClientRTSP or its ancestors; init fills
 * rtspUrl and rtspHandler.
 */
public class GenericOnvifVideoSourceClientMedia2 extends StreamingVideoSourceClientRTSP {
	/**
	 * Key passed to isShutdown and startShutdown, so the shutdown state is tracked under this
	 * class's name.
	 */
	private final static String CLASS_NAME = GenericOnvifVideoSourceClientMedia2.class.getName();

	/**
	 * Returns 0 once the device is configured and the RTSP handler has started, otherwise the
	 * first error code met; nothing is configured on the device if super.init fails.
	 */
	@Override
	public int init() {
		// Host and port are taken from the local configuration and later replace the host and port
		// in the URI the device reports, and are also passed to the RTSP settings.
		String rtspHost = networkParameter.getHost();
		int rtspPort = getRTSPPortFromConfiguration();

		this.errorCode = super.init();

		if (this.errorCode != 0) {
			logger.error("Error while initializing. Code: " + this.errorCode + " for " + this);
			return this.errorCode;
		}

		try {
			// The cast expects a GenericOnvifDevice; any other device type throws here and ends in
			// the Throwable catch, returning ERR_CM_RTSP_NOT_REACHABLE.
			GenericOnvifDevice onvifDevice = (GenericOnvifDevice) this.getVideoSrv().getDevice();
			OnvifCore onvifCore = onvifDevice.getOnvifCore();

			DeviceDefinition deviceDefinition = onvifDevice.getDeviceDefinitionFromConfiguration();

			Media2 onvifMedia2 = onvifCore.getMedia2Service().getOnvifMedia2Service();

			// extract "OnvifProfile and StreamName" from the configured stream name
			String[] selectedOnvifProfileAndStreamName = OnvifHelper
					.extractOnvifProfileAndStreamName(listener.getVideoSourceParameter().getStreamName());
			// Element 0 names the ONVIF profile to look up, element 1 names the video encoder
			// configuration fetched further down.
			String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
			String encoderConfigurationStreamName = selectedOnvifProfileAndStreamName[1];

			// In ONVIF Media2, the type "All" asks GetProfiles to include every configuration of a
			// profile, so getConfigurations() below is filled in.
			List<String> types = new ArrayList<String>();
			types.add("All");

			MediaProfile mediaProfile = null;

			// get all profiles and iterate over it to find a profile for VMS default case
			if (selectedOnvifProfile.equals("VMS default")) {

				List<MediaProfile> mediaProfilesAll = onvifMedia2.getProfiles(null, types);

				for (MediaProfile profile : mediaProfilesAll) {
					if (profile.getConfigurations() != null && profile.getConfigurations().getVideoEncoder() != null
							&& profile.getConfigurations().getVideoEncoder().getToken() != null && profile
									.getConfigurations().getVideoEncoder().getToken()
									.equals(listener.getVideoSourceParameter().getStreamName())) {
						mediaProfile = profile;
						break;
					}
				}
			} else {
				// extract profile for specific cases
				List<MediaProfile> mediaProfiles = onvifMedia2.getProfiles(selectedOnvifProfile, types);
				// A specific profile token normally yields one profile; only the first is used and
				// an empty list leaves mediaProfile null.
				if (mediaProfiles.size() > 0)
					mediaProfile = mediaProfiles.get(0);
			}

			// if no mediaProfile, there is an error
			if (mediaProfile == null) {
				logger.error(
						"Error while retrieving media profile \"" + selectedOnvifProfile + "\" from device");
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}

			// VideoSourceConfiguration
			List<VideoSourceConfiguration> videoSourceConfigurations = onvifMedia2
					.getVideoSourceConfigurations(null, mediaProfile.getToken());
			// Only the first video source configuration of the profile is used; an empty list
			// throws and is handled by the outer catch.
			VideoSourceConfiguration videoSourceConfiguration = videoSourceConfigurations.get(0);

			// -->Set rotation flip
			try {
				// Options are queried device-wide with null tokens; a null anywhere in this chain
				// throws and falls through to the mode-only variant below. Degrees are set only
				// when the device offers more than one, e.g. list [0, 180] with rotationAngle 180
				// gives degree 180 and mode ON.
				List<Integer> rotatelist = onvifMedia2.getVideoSourceConfigurationOptions(null, null)
						.getExtension().getRotate().getDegreeList().getItems();
				if (rotatelist != null && rotatelist.size() > 1) {
					Rotate rotate = new Rotate();
					rotate.setDegree(rotationAngle);
					if (rotationAngle == 0) {
						rotate.setMode(RotateMode.OFF);
					} else {
						rotate.setMode(RotateMode.ON);
					}
					// If the configuration has no extension, this throws and control moves to the
					// catch below, which reads the extension the same way.
					VideoSourceConfigurationExtension vsced = videoSourceConfiguration.getExtension();
					vsced.setRotate(rotate);
					videoSourceConfiguration.setExtension(vsced);
				}
			} catch (Exception e1) {
				try {
					// Mode-only variant for devices without a degree list: rotation is applied
					// when more than one mode is offered or the only mode is ON, and no degree is
					// set.
					List<RotateMode> possibleRotations = onvifMedia2.getVideoSourceConfigurationOptions(null, null)
							.getExtension().getRotate().getMode();
					if (possibleRotations != null && possibleRotations.size() > 1
							|| possibleRotations != null && possibleRotations.size() == 1
									&& possibleRotations.get(0) == RotateMode.ON) {
						Rotate rotate = new Rotate();
						if (rotationAngle == 0) {
							rotate.setMode(RotateMode.OFF);
						} else {
							rotate.setMode(RotateMode.ON);
						}
						VideoSourceConfigurationExtension vsced = videoSourceConfiguration.getExtension();
						vsced.setRotate(rotate);
						videoSourceConfiguration.setExtension(vsced);
					}
				} catch (Exception e) {
					logger.warn("Could not rotate image using Media Service for " + this);
				}
			}
			// <--Set rotation flip

			try {
				// The rotation above changes only the local object until this call; a failure here
				// is logged and the stream continues with the device's current source settings.
				onvifMedia2.setVideoSourceConfiguration(videoSourceConfiguration);
			} catch (Throwable t) {
				logger.warn("Error while trying to set VideoSourceConfiguration [" + videoSourceConfiguration.getToken()
						+ "] for " + this);
			}
			// VideoEncoder2Configuration
			VideoEncoder2Configuration videoEncoder2Configuration = onvifMedia2
					.getVideoEncoderConfigurations(encoderConfigurationStreamName, null).get(0);

			// get available Videoencoder2Configurationoptions from Onvif
			List<VideoEncoder2ConfigurationOptions> videoEncoder2ConfigurationOptionList = onvifMedia2
					.getVideoEncoderConfigurationOptions(videoEncoder2Configuration.getToken(), null);

			// Defaults bound the GOV length when the device reports no H265 range; the range found
			// for H265 also bounds the H264 GOV length below.
			int minGovLength = 1;
			int maxGovLength = 1000;
			for (VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOptions : videoEncoder2ConfigurationOptionList) {
				if (videoEncoder2ConfigurationOptions.getEncoding().equals("H265")) {
					List<Integer> govLengthRangeList = videoEncoder2ConfigurationOptions.getGovLengthRange();
					// The first and last entries are taken as min and max, e.g. [1, 300] gives 1
					// and 300; a list with fewer than two entries keeps the defaults.
					if (govLengthRangeList.size() > 1) {
						minGovLength = govLengthRangeList.get(0);
						maxGovLength = govLengthRangeList.get(govLengthRangeList.size() - 1);
					}
				}
			}

			VideoResolution2 videoResolution2 = new VideoResolution2();
			videoResolution2.setWidth(width);
			videoResolution2.setHeight(height);

			videoEncoder2Configuration.setResolution(videoResolution2);

			// ONVIF names MJPEG encoding "JPEG"; MJPEG sets no profile and no GOV length.
			if (videoCodec == Codec.MJPEG) {
				videoEncoder2Configuration.setEncoding("JPEG");
			} else if (videoCodec == Codec.H264) {
				videoEncoder2Configuration.setEncoding(Codec.H264.name());

				// Any MPEG profile other than BASELINE, EXTENDED or HIGH, including null, maps to
				// MAIN.
				MpegProfile mpegProfile = this.listener.getVideoSourceParameter().getMpegProfile();
				if (mpegProfile == MpegProfile.BASELINE) {
					videoEncoder2Configuration.setProfile(H264Profile.BASELINE.value());
				} else if (mpegProfile == MpegProfile.EXTENDED) {
					videoEncoder2Configuration.setProfile(H264Profile.EXTENDED.value());
				} else if (mpegProfile == MpegProfile.HIGH) {
					videoEncoder2Configuration.setProfile(H264Profile.HIGH.value());
				} else {
					videoEncoder2Configuration.setProfile(H264Profile.MAIN.value());
				}

				// fps and iFrameDistMS are converted together with the GOV range found above.
				int govLength = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, minGovLength, maxGovLength);
				videoEncoder2Configuration.setGovLength(govLength);
			} else if (videoCodec == Codec.H265) {
				videoEncoder2Configuration.setEncoding(Codec.H265.name());
				int govLength = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, minGovLength, maxGovLength);
				videoEncoder2Configuration.setGovLength(govLength);
			}

			// Set RateControl of videoEncoder2Configuration
			VideoRateControl2 videoRateControl2 = new VideoRateControl2();
			// Constant bitrate sets only a bitrate limit, variable bitrate sets only quality.
			// Example: bandwidth 2048000 gives limit 2000 through integer division.
			if (isConstantBitrateUsed) {
				videoRateControl2.setBitrateLimit(bandwidth / 1024);
			} else {
				videoEncoder2Configuration.setQuality(quality);
			}
			videoRateControl2.setConstantBitRate(isConstantBitrateUsed);
			// fps is held in thousandths of a frame, e.g. 25000 gives a limit of 25.0 frames per
			// second.
			videoRateControl2.setFrameRateLimit(fps / 1000.0f);

			videoEncoder2Configuration.setRateControl(videoRateControl2);

			// A refused encoder configuration is logged and the stream still starts with whatever
			// the device keeps.
			try {
				onvifMedia2.setVideoEncoderConfiguration(videoEncoder2Configuration);
			} catch (Throwable t) {
				logger.warn("Error while trying to set VideoEncoder2Configuration ["
						+ videoEncoder2Configuration.getToken() + "] for " + this + " : "
						+ t.getMessage());
			}

			// A configuration is added only when the profile lacks one or references a different
			// token. Both adds share one try, so if the source add throws, the encoder add is
			// skipped.
			try {
				if (mediaProfile.getConfigurations().getVideoSource() == null || !mediaProfile.getConfigurations()
						.getVideoSource().getToken().equals(videoSourceConfiguration.getToken())) {
					ConfigurationRef configurationRefVideoSource = new ConfigurationRef();
					configurationRefVideoSource.setToken(videoSourceConfiguration.getToken());
					configurationRefVideoSource.setType("VideoSource");
					List<ConfigurationRef> configurationRefs = new ArrayList<ConfigurationRef>();
					configurationRefs.add(configurationRefVideoSource);
					onvifMedia2.addConfiguration(mediaProfile.getToken(), null, configurationRefs);
				}

				if (mediaProfile.getConfigurations().getVideoEncoder() == null
						|| !mediaProfile.getConfigurations().getVideoEncoder().getToken()
								.equals(videoEncoder2Configuration.getToken())) {
					ConfigurationRef configurationRefVideoEncoder = new ConfigurationRef();
					configurationRefVideoEncoder.setToken(videoEncoder2Configuration.getToken());
					configurationRefVideoEncoder.setType("VideoEncoder");
					List<ConfigurationRef> configurationRefs = new ArrayList<ConfigurationRef>();
					configurationRefs.add(configurationRefVideoEncoder);
					onvifMedia2.addConfiguration(mediaProfile.getToken(), null, configurationRefs);
				}
			} catch (Throwable t) {
				logger.warn("Error while trying to add VideoSourceConfiguration ["
						+ videoSourceConfiguration.getToken() + "] " + "and VideoEncoderConfiguration["
						+ videoEncoder2Configuration.getToken() + "] to Profile:[" + mediaProfile.getToken()
						+ "] for " + this + " : " + t.getMessage());
			}

			// RTSP URL Set values
			if (transmissionID == TransmissionType.RTP_OVER_UDP_UNICAST) {
				rtspUrl = onvifMedia2.getStreamUri("RtspUnicast",
						mediaProfile.getToken());
			} else if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST) {
				startMulticastStreaming();
				rtspUrl = onvifMedia2.getStreamUri("RtspMulticast",
						mediaProfile.getToken());
			} else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
				rtspUrl = onvifMedia2.getStreamUri("RTSP",
						mediaProfile.getToken());
			} else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
				rtspUrl = onvifMedia2.getStreamUri("RtspOverHttp",
						mediaProfile.getToken());
			}
			// The device may report an address the client cannot reach, so host and port are
			// replaced with the configured ones, except for PROPRIETARY_MULTICAST.
			if (transmissionID != TransmissionType.PROPRIETARY_MULTICAST) {
				rtspUrl = OnvifHelper.changeIPAddressPortOfUrl(rtspUrl, rtspHost, rtspPort, logger);
			}
			// Audio
			try {
				// Only if the device has audio check if we can change the audiosettings via onvif
				if (deviceDefinition != null && deviceDefinition.getAudioCapabilities() != null
						&& deviceDefinition.getAudioCapabilities().isCanAudio() && isAudioEnabled
						&& audioCodec != Codec.UNKNOWN) {
					// The audio source configuration is written back unchanged; only the encoder
					// is modified.
					AudioSourceConfiguration audioSourceConfiguration = onvifMedia2
							.getAudioSourceConfigurations(null, mediaProfile.getToken()).get(0);
					try {
						onvifMedia2.setAudioSourceConfiguration(audioSourceConfiguration);
					} catch (Throwable t) {
						logger.warn("Error while trying to set AudioSourceConfiguration ["
								+ audioSourceConfiguration.getToken() + "] for " + this + " : "
								+ t.getMessage());
					}

					AudioEncoder2Configuration audioEncoder2Configuration = onvifMedia2
							.getAudioEncoderConfigurations(null, mediaProfile.getToken()).get(0);
					// Options are fetched for this encoder and profile so that bitrate and sample
					// rate are picked from values the device accepts.
					List<AudioEncoder2ConfigurationOptions> audioEncoder2ConfigurationOptions = onvifMedia2
							.getAudioEncoderConfigurationOptions(audioEncoder2Configuration.getToken(),
									mediaProfile.getToken());
					audioEncoder2Configuration = createAudioEncoder2Configuration(audioEncoder2Configuration,
							audioEncoder2ConfigurationOptions);
					try {
						onvifMedia2.setAudioEncoderConfiguration(audioEncoder2Configuration);
					} catch (Throwable t) {
						logger.warn("Error while trying to set AudioEncoderConfiguration ["
								+ audioEncoder2Configuration.getToken() + "] for " + this);
					}
					// Only the audio source token is compared; when it already matches, the
					// encoder reference is not added either. Source and encoder are added together
					// in one call.
					try {
						if (mediaProfile.getConfigurations().getAudioSource() == null
								|| !mediaProfile.getConfigurations().getAudioSource().getToken()
										.equals(audioSourceConfiguration.getToken())) {
							List<ConfigurationRef> configurationRefList = new ArrayList<ConfigurationRef>();

							ConfigurationRef configurationRefAudioSource = new ConfigurationRef();
							configurationRefAudioSource.setType("AudioSource");
							configurationRefAudioSource.setToken(audioSourceConfiguration.getToken());
							configurationRefList.add(configurationRefAudioSource);

							ConfigurationRef configurationRefAudioEncoder = new ConfigurationRef();
							configurationRefAudioEncoder.setType("AudioEncoder");
							configurationRefAudioEncoder.setToken(audioEncoder2Configuration.getToken());
							configurationRefList.add(configurationRefAudioEncoder);
							onvifMedia2.addConfiguration(mediaProfile.getToken(), null,
									configurationRefList);
						}
					} catch (Throwable t) {
						logger.warn("Error while trying to add AudioSourceConfiguration ["
								+ audioSourceConfiguration.getToken() + "] to Profile:[" + mediaProfile.getToken()
								+ "] for " + this + " : " + t.getMessage());
					}
				}
			} catch (Throwable t) {
				logger.warn("Error while trying to configure ONVIF audio for " + this);
			}
			logger.info("Use following ONVIF Profile: " + mediaProfile.getToken()
					+ " and following RTSP URL: " + rtspUrl + " for " + this);
			logger.info("Use following RTSP host: " + rtspHost + " for " + this);
			logger.info("Use following RTSP port: " + rtspPort + " for " + this);

		} catch (ConfigurationException e) {
			// Configuration errors map to ERR_CM_CNF_INVALID, TalraTorException keeps its own code
			// (for example from starting multicast), and anything else maps to
			// ERR_CM_RTSP_NOT_REACHABLE.
			logger.error(
					"There are problems while setting parameters via ONVIF on the device " + this, e);
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		} catch (TalraTorException e) {
			logger.error(
					"There are problems while setting parameters via ONVIF on the device " + this, e);
			return e.getErrorCode();
		} catch (Throwable t) {
			logger.error(
					"There are problems while setting parameters via ONVIF on the device " + this, t);
			return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
		}

		try {
			// load legacy timeout
			int legacyTimeout = (int) ((GenericOnvifDevice) videoSrv.getDevice()).getOnvifLegacyTimeout();
			networkParameter.checkAndSetTimeout(legacyTimeout);

			// Initialize RTSP connection with RTSPSettings
			rtspSettings = new RTSPStreamSettings();

			// Force that we use HTTP for RTSP or not
			int rtspKeepAliveMethod = 3;
			boolean httpPersistentDuplexTunnel = false;
			if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
				if (rtspUrl.startsWith("http")) {
					rtspUrl = "rtsp" + rtspUrl.substring("http".length());
				}

				rtspKeepAliveMethod = 2;
				httpPersistentDuplexTunnel = true;
			}

			// The URL is passed twice, once as the stream URL and once in a later position; a
			// nonzero result stops init before any handler exists.
			errorCode = rtspSettings.init(this, audioSourceClient, networkParameter,
					rtspPort, rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(),
					isAudioEnabled, rtspKeepAliveMethod, rtspUrl, httpPersistentDuplexTunnel);

			if (errorCode != 0) {
				logger.error("Error while setting RTSP parameters for " + this.getVideoSrv());
				return errorCode;
			}

			// Change host to override the host of the camera
			rtspSettings.setHost(rtspHost);

			// These settings are applied after rtspSettings.init and before the handler is taken
			// from the settings.
			rtspSettings.setUdpBuffer(65535);

			rtspSettings.setUserAgent("Java");

			// Receiver reports are turned off only for the HTTP tunnel mode.
			if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
				rtspSettings.setReceiverReportsEnabled(false);
			}

			// The handler comes from the configured settings, so start must follow all setters
			// above.
			rtspHandler = rtspSettings.getRTSPHandler();
			errorCode = rtspHandler.start();
			if (errorCode != 0) {
				logger.error("Error while starting RTSP stream for " + this.getVideoSrv());
				return errorCode;
			}
		} catch (TalraTorException e) {
			logger.error("Error while first RTSP request. errorCode: " + e.getErrorCode() + " for "
					+ this.getVideoSrv(), e);
			return e.getErrorCode();
		} catch (Exception e) {
			// errorCode still holds the last value set in this block; 0 is replaced by
			// ERR_CM_RTSP_NOT_REACHABLE so init never reports success after an exception.
			logger.error(
					"Error while first RTSP request. errorCode: " + errorCode + " for " + this.getVideoSrv(),
					e);
			return errorCode != 0 ? errorCode : DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
		}

		logger.info("init done for" + this.getVideoSrv());
		return 0;
	}

	/**
	 * Falls back to 554, the standard RTSP port, when the configuration cannot be read.
	 */
	private int getRTSPPortFromConfiguration() {
		int rtspPort = 554;
		try {
			rtspPort = this.listener.getVideoSourceParameter().getRtspPort();
		} catch (ConfigurationException e) {
			logger.warn("Error reading RTSP port from configuration. Setting Default Port 554 for "
					+ getVideoSrv().getDevice());
		}
		return rtspPort;
	}

	/**
	 * Errors arriving after shutdown began are ignored; otherwise the error is reported to the
	 * listener before the stream is torn down.
	 */
	@Override
	public void onNetworkError(final int error) {
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * Final so that subclasses keep the shutdown state under this class's key.
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Raw packets from the RTSP layer go straight to the inherited RTP processing.
	 */
	@Override
	public void processData(byte[] data) {
		this.processRtpData(data);
	}

	@Override
	public void sendStatusService(int errorCode) {
		this.listener.sendStatusService(errorCode);
	}

	/**
	 * Synchronized with the state check so that only one caller runs the stop sequence. A failed
	 * multicast stop is logged so super.shutdown still runs.
	 */
	@Override
	public synchronized int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		try {
			if (this.transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST)
				stopMulticastStreaming();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return super.shutdown();
	}

	private void startMulticastStreaming() throws TalraTorException {
		multicastStreaming(true);
	}

	private void stopMulticastStreaming() throws TalraTorException {
		multicastStreaming(false);
	}

	/**
	 * Starts or stops multicast streaming on the media profile of this video source.
	 */
	private void multicastStreaming(boolean isStart) throws TalraTorException {
		GenericOnvifDevice onvifDevice = (GenericOnvifDevice) this.getVideoSrv().getDevice();

		try {
			// videoSourceNumber
			int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
			int videoStreamNumber = listener.getDynamicVideoProfileID();

			OnvifCore onvifCore = onvifDevice.getOnvifCore();

			// extract "OnvifProfile and StreamName" from the configured stream name
			String[] selectedOnvifProfileAndStreamName = OnvifHelper
					.extractOnvifProfileAndStreamName(listener.getVideoSourceParameter().getStreamName());
			String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];

			MediaProfile mediaProfile = onvifCore.getMedia2Service().getProfile(
					selectedOnvifProfile, "VMS default",
					videoSourceNumber, videoStreamNumber);

			if (isStart)
				onvifCore.getMedia2Service().getOnvifMedia2Service()
						.startMulticastStreaming(mediaProfile.getToken());
			else
				onvifCore.getMedia2Service().getOnvifMedia2Service()
						.stopMulticastStreaming(mediaProfile.getToken());
		} catch (ConfigurationException e) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Error when "
					+ (isStart ? "start" : "stop") + " multicast streaming for " + this);
		} catch (TalraTorException e) {
			throw new TalraTorException(e.getErrorCode(), "Error when " + (isStart ? "start" : "stop")
					+ " multicast streaming for " + this);
		}
	}

	/**
	 * Both G711 variants are sent as "PCMU"; G726 and AAC keep their names and other codecs get no
	 * named encoding. Bitrate and sample rate change only for options whose encoding matches, and
	 * if several match the last one wins.
	 */
	private AudioEncoder2Configuration createAudioEncoder2Configuration(
			AudioEncoder2Configuration audioEncoder2Configuration,
			List<AudioEncoder2ConfigurationOptions> audioEncoder2ConfigurationOptions) {
		String encoding = "";
		if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
			encoding = "PCMU";
		} else if (audioCodec == Codec.G726) {
			encoding = "G726";
		} else if (audioCodec == Codec.AAC) {
			encoding = "AAC";
		}
		audioEncoder2Configuration.setEncoding(encoding);
		for (AudioEncoder2ConfigurationOptions audioEncoder2ConfigurationOptVal : audioEncoder2ConfigurationOptions) {
			if (audioEncoder2ConfigurationOptVal.getEncoding().equals(encoding)) {
				int bitrate = getBiggestBitrate(audioEncoder2ConfigurationOptVal);
				audioEncoder2Configuration.setBitrate(bitrate);
				int sampleRateToSet = getMostCompatibleSamplerate(audioEncoder2ConfigurationOptVal);
				audioEncoder2Configuration.setSampleRate(sampleRateToSet);
			}
		}
		return audioEncoder2Configuration;
	}

	/**
	 * Picks the largest entry of the device's bitrate list through OnvifHelper.
	 */
	private int getBiggestBitrate(AudioEncoder2ConfigurationOptions audioEncoder2ConfigurationOptionsVal) {
		return OnvifHelper.getBiggestIntValueAndConvert(
				audioEncoder2ConfigurationOptionsVal.getBitrateList(), false);
	}

	// prefers a sample rate of 8, otherwise the smallest available one
	private int getMostCompatibleSamplerate(
			AudioEncoder2ConfigurationOptions audioEncoder2ConfigurationOptionsVal) {
		// Examples: [16, 8, 32] gives 8, [16, 32, 48] gives 16, and an empty list gives 0.
		int samplerateToSet = 0;
		List<Integer> availableSampleRates = audioEncoder2ConfigurationOptionsVal.getSampleRateList()
				.getItems();
		for (int samplerate : availableSampleRates) {
			if (samplerate == 8) {
				samplerateToSet = samplerate;
				break;
			} else {
				if (samplerateToSet == 0) {
					samplerateToSet = samplerate;
				} else {
					samplerateToSet = samplerateToSet < samplerate ? samplerateToSet : samplerate;
				}
			}
		}
		return samplerateToSet;
	}
}
