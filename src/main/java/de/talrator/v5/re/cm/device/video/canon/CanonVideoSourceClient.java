/*
 * Configures a device's ONVIF media profile for the requested codec, resolution, quality, frame
 * rate and bitrate, optionally adds G.711 audio, reads the RTP stream URI and starts an RTSP
 * handler on it. init runs these steps in a fixed order: base init, encoder configuration, audio,
 * stream URI, then RTSP settings and handler. A failing step returns its code and skips the rest,
 * except the audio step, whose failure only turns audio off. shutdown, isShutdown and
 * onNetworkError share one shutdown flag kept under the class name, and a network error passes its
 * code to the listener before shutting down.
 */
package de.talrator.v5.re.cm.device.video.canon;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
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

public class CanonVideoSourceClient extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.canon.CanonVideoSourceClient";

	@Override
	public int init() {
		// A failing base init is returned as is, before any ONVIF call is made.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		try {
			// A device that is not a CanonDevice throws here and ends in the outer catch as
			// ERR_CM_UNKNOWN.
			CanonDevice canonDevice = (CanonDevice) this.getVideoSrv().getDevice();
			OnvifCore onvifCore = canonDevice.getOnvifCore();
			Media mediaService = onvifCore.getMediaService().getOnvifMediaService();

			// Fixed local bounds for the bitrate limit, used below instead of any range the device
			// reports.
			IntRange bitrateRange = new IntRange();
			bitrateRange.setMin(32);
			bitrateRange.setMax(4096);

			String profileToken = "";
			String encoderToken = "";

			// The tokens are fixed: H264 uses profile "profile1" with encoder "264", and every
			// other codec uses "profile0" with encoder "1".
			if (videoCodec == Codec.H264) {
				profileToken = "profile1";
				encoderToken = "264";
			}
			else {
				profileToken = "profile0";
				encoderToken = "1";
			}

			Profile profile = mediaService.getProfile(profileToken);

			VideoSourceConfiguration videoSourceConfiguration = mediaService.getVideoSourceConfiguration("0");

			VideoEncoderConfiguration videoEncoderConfiguration = mediaService.getVideoEncoderConfiguration(encoderToken);

			// These setters change only the local Profile object; the device sees only the calls
			// made on mediaService.
			profile.setVideoSourceConfiguration(videoSourceConfiguration);
			profile.setVideoEncoderConfiguration(videoEncoderConfiguration);

			// The options for this encoder and profile pair supply the quality maximum and the
			// frame rate and GOV length ranges used below.
			VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService.getVideoEncoderConfigurationOptions(videoEncoderConfiguration.getToken(),
					profile.getToken());

			if (videoCodec == Codec.H264) {
				videoEncoderConfiguration.setEncoding(VideoEncoding.H_264);
			}
			else {
				videoEncoderConfiguration.setEncoding(VideoEncoding.JPEG);
			}

			VideoResolution videoResolution = videoEncoderConfiguration.getResolution();

			videoResolution.setWidth(width);
			videoResolution.setHeight(height);

			videoEncoderConfiguration.setResolution(videoResolution);

			// Quality arrives scaled by 1000 and is treated as a percentage of the device's
			// maximum: 50000 becomes 50, and with a maximum of 10 the result is 5.
			quality = quality / 1000;

			quality = (videoEncoderConfigurationOptions.getQualityRange().getMax() * quality) / 100;
			// A low request that scales down to 0 is raised to 1.
			quality = quality < 1 ? 1 : quality;
			videoEncoderConfiguration.setQuality(quality);

			VideoRateControl videoRateControl = videoEncoderConfiguration.getRateControl();

			// fps is kept in thousandths of a frame per second
			fps = fps < 1000 ? 1000 : fps;
			// Values below 1000 were raised to 1000 above, so the rate is at least 1 here; for
			// example, 25000 becomes 25.
			fps = fps / 1000;

			IntRange frameRateRange = null;
			if (videoCodec == Codec.H264) {
				frameRateRange = videoEncoderConfigurationOptions.getH264().getFrameRateRange();
			}
			else if (videoCodec == Codec.MJPEG) {
				frameRateRange = videoEncoderConfigurationOptions.getJPEG().getFrameRateRange();
			}

			// Codecs other than H264 and MJPEG leave the range null and keep the requested rate
			// unclamped.
			if (frameRateRange != null) {
				if (fps < frameRateRange.getMin()) {
					fps = frameRateRange.getMin();
				}
				else if (fps > frameRateRange.getMax()) {
					fps = frameRateRange.getMax();
				}
			}
			videoRateControl.setFrameRateLimit((int) fps);
			// An encoding interval of 1 encodes every frame, so the frame rate limit alone sets
			// the rate.
			videoRateControl.setEncodingInterval(1);

			// Example: a bandwidth of 2097152 gives 2048, which is inside the range, while 10000
			// gives 9, which is raised to 32.
			int bitrate = bandwidth / 1024;

			if (bitrate <= bitrateRange.getMin()) {
				bitrate = bitrateRange.getMin();
			}
			else if (bitrate >= bitrateRange.getMax()) {
				bitrate = bitrateRange.getMax();
			}

			if (videoCodec == Codec.MJPEG) {
				// MJPEG always gets half of the maximum, 2048, whatever bandwidth was requested.
				bitrate = bitrateRange.getMax() / 2;
			}

			videoRateControl.setBitrateLimit(bitrate);
			videoEncoderConfiguration.setRateControl(videoRateControl);

			if (videoCodec == Codec.H264) {
				IntRange govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
				// The frame rate is scaled back to thousandths for the conversion and restored
				// afterwards, so fps keeps its whole-frame value.
				fps = fps * 1000;
				int govLength = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(), govLengthRange.getMax());
				fps = fps / 1000;

				// A new H264 block replaces the device's own and always uses the Baseline profile.
				H264Configuration h264conf = new H264Configuration();
				h264conf.setGovLength(govLength);
				h264conf.setH264Profile(H264Profile.BASELINE);

				videoEncoderConfiguration.setH264(h264conf);
			}
			else if (videoCodec == Codec.MJPEG) {
				videoEncoderConfiguration.setH264(null);
			}

			logger.info("Set new VideoEncoderConfig!");

			try {
				// The second argument asks the device to keep the configuration across a restart.
				mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);
			}
			catch (Exception e) {

				logger.warn("Configuration could not be set");

				// Failures are classified by the text of their cause: an authorization failure
				// returns a dedicated code, an invalid argument returns ERR_CM_ARG_INVALID, and
				// anything else returns ERR_CM_UNKNOWN.
				String causeMessage = e.getCause() != null && e.getCause().getMessage() != null ? e.getCause().getMessage() : "";
				if (causeMessage.contains("401: Unauthorized")) {
					logger.warn("=> Authorization failed");

					return -21657;
				}
				else if (causeMessage.contains("Invalid QName in mapping: ter:InvalidArgVal")) {
					logger.warn("=> Invalid arguments");
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
				else {
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}

			try {

				// Errors in this block do not fail init; they clear isAudioEnabled, so the RTSP
				// settings below are built without audio.
				if (isAudioEnabled) {
					AudioEncoding audioEncoding = null;

					// Only G711U maps to an encoding; any other audio codec leaves the encoding
					// null.
					if (audioCodec == Codec.G711U) {
						audioEncoding = org.onvif.ver10.schema.AudioEncoding.G_711;
					}

					// Configuration "0" is added to the profile only when the profile has none;
					// the stored copy is then read back into the local profile.
					if (profile.getAudioSourceConfiguration() == null) {
						mediaService.addAudioSourceConfiguration(profile.getToken(), "0");
						profile.setAudioSourceConfiguration(mediaService.getAudioSourceConfiguration("0"));
					}

					if (profile.getAudioEncoderConfiguration() == null) {
						mediaService.addAudioEncoderConfiguration(profile.getToken(), "0");
						profile.setAudioEncoderConfiguration(mediaService.getAudioEncoderConfiguration("0"));
					}

					AudioEncoderConfiguration audioEncoderConfiguration = profile.getAudioEncoderConfiguration();
					audioEncoderConfiguration.setEncoding(audioEncoding);

					if (audioEncoding == AudioEncoding.G_711) {
						// ONVIF gives these values in kbps and kHz, so this means 64 kbps at 8
						// kHz.
						audioEncoderConfiguration.setBitrate(64);
						audioEncoderConfiguration.setSampleRate(8);
					}

					mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
				}

				// The pause also happens when audio is off.
				Thread.sleep(2 * 1000l);
			}
			catch (Exception e) {
				logger.warn("Audio configuration could not be set");
				logger.info(e);
				isAudioEnabled = false;
			}

			try {
				// Asks for RTP unicast over UDP; the URI returned becomes rtspUrl for the RTSP
				// settings below.
				String streamUri = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, TransportProtocol.UDP);

				logger.info("=======================");
				logger.info("Profile: " + profile.getToken());
				logger.info("VideoSourceConfiguration: " + profile.getVideoSourceConfiguration().getToken());
				logger.info("VideoEncoderConfiguration: " + profile.getVideoEncoderConfiguration().getToken());

				if (isAudioEnabled) {
					logger.info("AudioSourceConfiguration: " + profile.getAudioSourceConfiguration().getToken());
					logger.info("AudioEncoderConfiguration: " + profile.getAudioEncoderConfiguration().getToken());
				}

				logger.info("StreamUri: " + streamUri);
				logger.info("=======================");
				rtspUrl = streamUri;
			}
			catch (Exception e1) {
				logger.warn("GetStreamURI is not available");

				String causeMessage = e1.getCause() != null && e1.getCause().getMessage() != null ? e1.getCause().getMessage() : "";
				if (causeMessage.contains("401: Unauthorized")) {
					logger.warn("=> Authorization failed");

					return -21657;
				}
				else if (causeMessage.contains("Invalid QName in mapping: ter:InvalidArgVal")) {
					logger.warn("=> Invalid arguments");
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
				else {
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}

			Thread.sleep(1 * 1000l);

		}
		catch (Exception e) {
			// Catches anything not handled above, such as a failing cast or a missing profile or
			// option, and reports it as ERR_CM_UNKNOWN.
			logger.info(e.getMessage() + this);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		rtspSettings = new RTSPStreamSettings();
		try {
			// isAudioEnabled reflects the outcome of the audio step, and the stream URI is passed
			// in both URL positions.
			rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
					networkParameter.getSoTimeout(), isAudioEnabled, 2, rtspUrl);
		}
		catch (ConfigurationException ex) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(ex, ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		rtspSettings.setKeepAliveInterval(10000);

		try {
			rtspHandler = rtspSettings.getRTSPHandler();
		}
		catch (TalraTorException ex) {
			logger.error("Exception while initializing RTSP Handler for " + this.getVideoSrv() + " : " + ex.getMessage());
			return ex.getErrorCode();
		}

		// The handler is started last, so a nonzero result here means every ONVIF step succeeded
		// but streaming did not.
		if ((errorCode = rtspHandler.start()) != 0) {
			logger.error("Start of RTSPHandler failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
			return errorCode;
		}

		logger.info("init done for" + this.getVideoSrv());

		return 0;
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown returns true, the method returns 0 without calling the base shutdown.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	@Override
	public void onNetworkError(int errorCode) {
		// After shutdown, later network errors are ignored, so the listener gets no status for
		// them.
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + errorCode);
		listener.sendStatusService(errorCode);
		shutdown();
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int errorCode) {
		listener.sendStatusService(errorCode);
	}
}
