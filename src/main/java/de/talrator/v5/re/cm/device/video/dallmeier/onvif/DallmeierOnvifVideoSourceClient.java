/*
 * Configures a Dallmeier camera through the ONVIF media service and then streams it over RTSP.
 * init takes the first media profile, attaches the configurations named "source1" and "encoder1",
 * and writes encoding, resolution, quality, frame rate, bitrate and GOV length, each clamped to
 * the camera's reported options. It then sets or removes the audio encoder and reads the RTP
 * unicast stream URI into rtspUrl. With that URI, RTSPStreamSettings produces the RTSP handler
 * that init starts. Failures in the video or audio settings are only logged, while a failure to
 * get the URI or to start RTSP ends init with an error code.
 */
package de.talrator.v5.re.cm.device.video.dallmeier.onvif;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.dallmeier.DallmeierDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.H264Configuration;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoding;
import org.onvif.ver10.schema.VideoRateControl;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This VideoSourceClient handles Video (and audio) streams from
 * Dallmeier cameras. Audio configured by ONVIF
 *
 */
public class DallmeierOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP {
	
	private static final String CLASS_NAME = DallmeierOnvifVideoSourceClient.class.getName();

	/**
	 * Runs base init first; any nonzero code from it is returned unchanged. The ONVIF work must
	 * finish before the RTSP settings are built, because it supplies rtspUrl.
	 */
	@SuppressWarnings("unchecked")
	public int init() {
		errorCode = super.init();
		if (errorCode != 0) {
			logger.error("Error while initializing. "+ "Code: " + errorCode + " for " + this);
			return errorCode;
		}
		// Everything up to the final sleep runs inside this try. A failure here (bad cast, no
		// profile, missing options) ends init with -21600 before the RTSP setup.
		try {
			// The device must be a DallmeierDevice. Otherwise the ClassCastException reaches the
			// outer catch.
			DallmeierDevice dallmeierDevice = (DallmeierDevice) getVideoSrv().getDevice();
			OnvifCore onvifCore = dallmeierDevice.getOnvifCore();
			Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
			// Values for not-set codec
			IntRange bitrateRange = new IntRange();
			bitrateRange.setMin(512);
			bitrateRange.setMax(8000);
			// Only the first profile is used. An empty profile list throws, and the outer catch
			// handles it.
			Profile profile = mediaService.getProfiles().get(0);
			
			VideoSourceConfiguration videoSourceConfiguration = mediaService
					.getVideoSourceConfiguration("source1");
			VideoEncoderConfiguration videoEncoderConfiguration = mediaService
					.getVideoEncoderConfiguration("encoder1");

			// The fetched source and encoder configurations are attached to the local profile
			// object, whose token is then used to ask for the encoder options.
			profile.setVideoSourceConfiguration(videoSourceConfiguration);
			profile.setVideoEncoderConfiguration(videoEncoderConfiguration);

			VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService
					.getVideoEncoderConfigurationOptions(videoEncoderConfiguration.getToken(), profile.getToken());
			
			// Set VideoEncoderConfiguration for profile
			if (videoCodec == Codec.H264) {
				videoEncoderConfiguration.setEncoding(VideoEncoding.H_264);
			} else {
				videoEncoderConfiguration.setEncoding(VideoEncoding.JPEG);
			}
			
			VideoResolution videoResolution = videoEncoderConfiguration.getResolution();
			videoResolution.setWidth(width);
			videoResolution.setHeight(height);
			videoEncoderConfiguration.setResolution(videoResolution);
			
			// Quality is scaled down by 1000 and then treated as a percentage of the camera's
			// quality range. For example, 50000 becomes 50, and with a range of 2..12 it becomes
			// 50*10/100 + 2 = 7.
			quality /= 1000;

			quality = quality * (videoEncoderConfigurationOptions.getQualityRange().getMax() -
						videoEncoderConfigurationOptions.getQualityRange().getMin()) / 100;

			quality += videoEncoderConfigurationOptions.getQualityRange().getMin();
			videoEncoderConfiguration.setQuality(quality);


			VideoRateControl videoRateControl = new VideoRateControl();
			// Rates below 1000 are raised to 1000, so the rescaled fps is at least 1; 25000
			// becomes 25. Only H264 and MJPEG are then clamped to the camera's frame-rate range.
			fps = (fps < 1000) ? 1000 : fps;
			fps /= 1000;

			IntRange frameRateRange = null;

			if (videoCodec == Codec.H264) {
				frameRateRange = videoEncoderConfigurationOptions.getH264().getFrameRateRange();
			} else if (videoCodec == Codec.MJPEG) {
				frameRateRange = videoEncoderConfigurationOptions.getJPEG().getFrameRateRange();
			}
			
			if (frameRateRange != null) {
				if (fps < frameRateRange.getMin()) {
					fps = frameRateRange.getMin();
				} else if (fps > frameRateRange.getMax()) {
					fps = frameRateRange.getMax();
				}
			}

			videoRateControl.setFrameRateLimit((int) fps);
			
			videoRateControl.setEncodingInterval(1);

			// The bitrate is bandwidth/1024 clamped to 512..8000. For example, 4194304 gives 4096,
			// and 100000 gives 97, which is raised to 512. MJPEG always ends up with 4000.
			int bitrate = bandwidth / 1024;
			
			if (bitrate <= bitrateRange.getMin()) {
				bitrate = bitrateRange.getMin();
			} else if (bitrate >= bitrateRange.getMax()) {
				bitrate = bitrateRange.getMax();
			}
			
			if (videoCodec == Codec.MJPEG)
				bitrate = bitrateRange.getMax() / 2;

			videoRateControl.setBitrateLimit(bitrate);
			videoEncoderConfiguration.setRateControl(videoRateControl);
			
			if (videoCodec == Codec.H264) {
				IntRange govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
				int[] allAllowed = { 1, 2, 3, 4, 5, 6, 10, 15 };
				// The fps is multiplied back by 1000 only for the GOV-length conversion and
				// restored right after. The frame count that comes back is then passed through
				// convertToCameraValues with the allowed list.
				fps *= 1000;

				int govLength = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(), govLengthRange.getMax());

				fps /= 1000;

				govLength = Tools.convertToCameraValues(allAllowed, govLength);

				logger.info("GOV: " + govLength);

				H264Configuration h264Configuration = new H264Configuration();
				h264Configuration.setGovLength(govLength);
				h264Configuration.setH264Profile(H264Profile.BASELINE);
				videoEncoderConfiguration.setH264(h264Configuration);
			} else if (videoCodec == Codec.MJPEG) {
				// MJPEG clears the H264 block. For codecs other than H264 and MJPEG, the encoder
				// keeps the H264 settings it had.
				videoEncoderConfiguration.setH264(null);
			}

		logger.info("Set new VideoEncoderConfig!");

		// A rejected encoder configuration is only logged, and init carries on with whatever the
		// camera already has. String.valueOf turns a null message into "null", so the contains
		// checks never see null.
		try {
			mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);
		} catch (Exception e) {
			logger.warn("Configuration could not be set");
			String causeMessage = String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());

			if (causeMessage.contains("401: Unauthorized")) {
				logger.warn("=> Authorization failed");
			} else if (causeMessage.contains("Invalid QName in mapping: ter:InvalidArgVal")) {
				logger.warn("=> Invalid arguments");
			}
		}

		try {

			if (isAudioEnabled) {
				AudioEncoding audioEncoding = null;

				// Only G711U and G711A are mapped, and both end up as G711A; for any other codec the
				// encoding set is null. Bitrate 64 and sample rate 8 are in ONVIF units, kbps and
				// kHz.
				if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
					audioCodec = Codec.G711A;
					audioEncoding = AudioEncoding.G_711;

				}

				// If the profile has no audio encoder, the resulting exception is caught below and
				// audio is switched off.
				AudioEncoderConfiguration audioEncoderConfiguration = profile.getAudioEncoderConfiguration();
				audioEncoderConfiguration.setEncoding(audioEncoding);

				if (audioEncoding == AudioEncoding.G_711) {
					audioEncoderConfiguration.setBitrate(64);
					audioEncoderConfiguration.setSampleRate(8);
				}

				mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
			} else {
				// With audio disabled, any audio source or encoder is removed from the profile so
				// the stream carries video only.
				if (profile.getAudioSourceConfiguration() != null)
					mediaService.removeAudioSourceConfiguration(profile.getToken());
				if (profile.getAudioEncoderConfiguration() != null)
					mediaService.removeAudioEncoderConfiguration(profile.getToken());
			}

			// The pause is inside the audio try, so an interruption here also clears
			// isAudioEnabled.
			Thread.sleep(2000);
		} catch (Exception e) {
			logger.warn("Audio configuration could not be set");
			logger.info(e);

			isAudioEnabled = false;
		}

		try {
			// The URI is requested for RTP unicast over UDP. Its errors map to return codes: 401
			// gives -21657, InvalidArgVal gives ERR_CM_ARG_INVALID, and anything else gives
			// ERR_CM_UNKNOWN.
			String streamUri = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, TransportProtocol.UDP);
			logger.info("=======================");
			logger.info("Profile: " + profile.getToken());
			logger.info("VideoSourceConfiguration: " + profile.getVideoSourceConfiguration().getToken());
			logger.info("VideoEncoderConfiguration: " + profile.getVideoEncoderConfiguration().getToken());

			// The audio tokens are logged only while audio is still enabled, because a failed
			// audio step cleared the flag above.
			if (isAudioEnabled) {
				logger.info("AudioSourceConfiguration: " + profile.getAudioSourceConfiguration().getToken());
				logger.info("AudioEncoderConfiguration: " + profile.getAudioEncoderConfiguration().getToken());
			}

			logger.info("StreamUri: " + streamUri);
			logger.info("=======================");
			this.rtspUrl = streamUri;
		} catch (Exception e) {
			logger.warn("GetStreamURI is not available");
			String causeMessage = String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());

			if (causeMessage.contains("401: Unauthorized")) {
				logger.warn("=> Authorization failed");
				return -21657;
			} else if (causeMessage.contains("Invalid QName in mapping: ter:InvalidArgVal")) {
				logger.warn("=> Invalid arguments");
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			} else {
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}

		Thread.sleep(1000);
		} catch (Exception e) {
			logger.info(e.getMessage() + this);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		// rtspUrl from the ONVIF step is passed in twice along with the listener's RTSP port and
		// the socket timeout. A ConfigurationException returns ERR_SSL_UNKNOWN.
		rtspSettings = new RTSPStreamSettings();

		try {
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter,
					listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
					networkParameter.getSoTimeout(), isAudioEnabled, 2, rtspUrl)) != 0) {
				logger.error("Error while initializing RTSP Settings for " + getVideoSrv());
				return errorCode;
			}
		} catch (ConfigurationException e) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(e, e);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		try {
			// The handler exists only after the settings' init returns 0. Its start code is
			// returned whenever it is nonzero.
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException e) {
			logger.error("Exception while starting RTSP Handling for " + getVideoSrv() + " : " + e.getMessage());
			return e.getErrorCode();
		}

		errorCode = rtspHandler.start();

		if (errorCode != 0) {
			logger.error("RTSPHandler.init failed with errorCode: " + errorCode + " for " + getVideoSrv());
			return errorCode;
		}
		
		logger.info("init done for" + getVideoSrv());

		return 0;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int shutdown() {
		// When startShutdown returns true, the method returns 0 without repeating the base
		// shutdown.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();

	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNetworkError(int errorCode) {
		// Errors after shutdown are ignored. Otherwise the code goes to the listener before
		// shutdown is called.
		if (isShutdown()) {
			return;
		}
		logger.warn("Shutting down : " + errorCode);
		listener.sendStatusService(errorCode);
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
	 * {@inheritDoc}
	 */
	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendStatusService(int errorCode) {
		// Status codes are passed straight to the listener.
		listener.sendStatusService(errorCode);
	}
}
