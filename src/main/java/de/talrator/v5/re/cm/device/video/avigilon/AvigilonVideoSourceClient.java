/*
 * Configures an Avigilon camera over ONVIF and then opens an RTSP stream to it. init first lets
 * the superclass initialise, then writes the codec, quality, resolution and rate settings into the
 * camera's encoder configuration and links that configuration to a media profile. It does the same
 * for audio when audio is enabled. It then asks the camera for a stream URI and starts an RTSP
 * handler against that URI. The network error and shutdown callbacks use the shutdown state shared
 * through CLASS_NAME, so a network error that arrives after shutdown is ignored.
 */
package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.H264Configuration;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Mpeg4Configuration;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoding;
import org.onvif.ver10.schema.VideoRateControl;
import org.onvif.ver10.schema.VideoResolution;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class AvigilonVideoSourceClient extends StreamingVideoSourceClientRTSP {

    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.avigilon.AvigilonVideoSourceClient";

    /**
     * Returns 0 on success or an error code. Failures during the ONVIF step become
     * ERR_CM_RTSP_NOT_REACHABLE, while failures in the RTSP step return their own code where one
     * exists.
     */
    @Override
    public int init() {

        String rtspHost = "";
        // The default port, kept when the port in the URL cannot be parsed.
        int rtspPort = 554;

        /*
         * 0. Call Super method first
         */
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        /*
         * 1. Let's set the parameters
         *
         * This includes the codecs, resolution, bandwidth, FPS, ...
         */
        try {
            // Server entries are numbered from one but device names from zero, so entry 1 selects
            // profile "defaultPrimary0" and encoder configuration "camEncCfg0".
            int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
            int audioStreamNumber = 0;

            // get Device Service to talk via ONVIF
            AvigilonDevice avigilonDevice = (AvigilonDevice) getVideoSrv().getDevice();
            OnvifCore onvifCore = avigilonDevice.getOnvifCore();
            avigilonDevice.getEventTypesMap();

            Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
            // set Profile
            Profile profile =
                    onvifCore.getMediaService().getOnvifMediaService().getProfile("defaultPrimary" + videoSourceNumber);

            // set Video Stream Configuration
            String selectedStreamName = "camEncCfg" + videoSourceNumber;

            VideoEncoderConfiguration videoEncoderConfiguration = mediaService.getVideoEncoderConfiguration(selectedStreamName);
            // The options are requested for this profile so that the quality and GOV ranges match
            // what the device accepts for it.
            VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService.getVideoEncoderConfigurationOptions(selectedStreamName, profile.getToken());

            IntRange qualityRange = videoEncoderConfigurationOptions.getQualityRange();


            VideoEncoding videoEncoding = null;
            // Each branch clears the sub-configurations that the chosen codec does not use. A
            // codec outside these three leaves the encoding null and leaves the sub-configurations
            // as the device returned them.
            if (videoCodec == Codec.MJPEG) {
                videoEncoding = VideoEncoding.JPEG;
                videoEncoderConfiguration.setMPEG4(null);
                videoEncoderConfiguration.setH264(null);
            } else if (videoCodec == Codec.H264) {
                videoEncoding = VideoEncoding.H_264;
                H264Configuration h264Configuration = videoEncoderConfiguration.getH264();

                IntRange govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
                // The I-frame distance in milliseconds is converted to a frame count at the
                // current fps and clamped to the device's GOV range.
                h264Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(), govLengthRange.getMax()));


                videoEncoderConfiguration.setH264(h264Configuration);
                videoEncoderConfiguration.setMPEG4(null);
            } else if (videoCodec == Codec.MPEG4) {
                videoEncoding = VideoEncoding.MPEG_4;
                Mpeg4Configuration mpeg4Configuration = videoEncoderConfiguration.getMPEG4();

                IntRange govLengthRange = videoEncoderConfigurationOptions.getMPEG4().getGovLengthRange();
                mpeg4Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, govLengthRange.getMin(), govLengthRange.getMax()));

                videoEncoderConfiguration.setMPEG4(mpeg4Configuration);
                videoEncoderConfiguration.setH264(null);
            }
            videoEncoderConfiguration.setEncoding(videoEncoding);

            // Quality is scaled down by 1000 before mapping, for example 50_000 becomes 50. With a
            // device range of 0..10 the next line then gives 50*10/100+0 = 5, using integer
            // division.
            quality = quality / 1_000;

            // map the 0-100 quality linearly into the quality range of the device
            int calculatedQuality = quality * (qualityRange.getMax() - qualityRange.getMin()) / 100 + qualityRange.getMin();
            videoEncoderConfiguration.setQuality(calculatedQuality);


            VideoResolution videoResolution = new VideoResolution();
            videoResolution.setWidth(width);
            videoResolution.setHeight(height);
            videoEncoderConfiguration.setResolution(videoResolution);

            VideoRateControl videoRateControl = new VideoRateControl();
            // Worked example: a bandwidth of 2_048_000 gives a bitrate limit of 2000, and an fps
            // of 25_000 gives a frame rate limit of 25.
            videoRateControl.setBitrateLimit(bandwidth / (1024));
            videoRateControl.setEncodingInterval(1);
            videoRateControl.setFrameRateLimit((int) (fps / 1_000));
            videoEncoderConfiguration.setRateControl(videoRateControl);
            // The second argument asks the device to persist the change.
            mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);

            // associate the video encoder configuration with the media profile
            if (profile.getVideoEncoderConfiguration() == null
                    || (profile.getVideoEncoderConfiguration() != null
                    && !profile.getVideoEncoderConfiguration().getToken()
                    .equals(videoEncoderConfiguration.getToken()))) {
                mediaService.addVideoEncoderConfiguration(profile.getToken(),
                        videoEncoderConfiguration.getToken());
            }

            // set Audio Configuration
            if (isAudioEnabled) {
                // Only the first audio encoder configuration on the device is used.
                AudioEncoderConfiguration audioEncoderConfiguration = mediaService.getAudioEncoderConfigurations().get(0);
                AudioEncoding audioEncoding = null;

                // ONVIF audio encoding based on the configured audioCodec
                if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
                    audioEncoding = AudioEncoding.G_711;
                } else if (audioCodec == Codec.G726) {
                    audioEncoding = AudioEncoding.G_726;
                } else if (audioCodec == Codec.AAC) {
                    audioEncoding = AudioEncoding.AAC;
                }

                audioEncoderConfiguration.setEncoding(audioEncoding);
                // Bitrate and sample rate are fixed values and do not depend on the codec.
                audioEncoderConfiguration.setBitrate(64_000);
                audioEncoderConfiguration.setSampleRate(8_000);
                mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);

                // associate the audio encoder configuration with the media profile
                if (profile.getAudioEncoderConfiguration() == null
                        || (profile.getAudioEncoderConfiguration() != null
                        && !profile.getAudioEncoderConfiguration().getToken()
                        .equals(audioEncoderConfiguration.getToken()))) {
                    mediaService.addAudioEncoderConfiguration(profile.getToken(),
                            audioEncoderConfiguration.getToken());
                }
            }

            // map the transmission type to the ONVIF transport protocol
            TransportProtocol transportProtocol = null;
            // Transmission types other than these two leave the protocol null.
            if (transmissionID == TransmissionType.RTP_OVER_UDP_UNICAST) {
                transportProtocol = TransportProtocol.UDP;
            } else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
                transportProtocol = TransportProtocol.TCP;
            }

            // finally asks the camera for a RTSP URL based on profile and transport protocol
            rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, transportProtocol);
            logger.info("Use following ONVIF Profile: " + profile.getToken() +
                    "and following RTSP URL: " + rtspUrl + " for " + this);
            try {
                String regex = "rtsp://([a-zA-Z0-9.-]+)[:]?([\\p{Digit}]*)/";
                String host = "";
                String port = "";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(rtspUrl);
                if(matcher.find()) {
                    host = matcher.group(1);
                    port = matcher.group(2);
                }
                // An empty host or port falls back to the device's network host and the configured
                // RTSP port.
                rtspHost = host != null && !host.equals("") ? host : getVideoSrv().getDevice().
                        getDeviceCnf().getNetworkParameter().getHost();
                rtspPort = port != null && !port.equals("") ? Integer.parseInt(port) : listener.getVideoSourceParameter().getRtspPort();
                logger.info("Use following RTSP host: " + rtspHost + " for " + this);
                logger.info("Use following RTSP port: " + rtspPort + " for " + this);
            } catch(NumberFormatException nfe){
                logger.warn("RTSP port could not be read from given URL, so we use the default port (" + rtspPort +")");
            }
        } catch (Throwable t) {
            logger.error("There are problems while setting parameters via ONVIF on the device", t);
            return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }

        /*
         * 2. Start the RTSP handler
         */
        try {
            // Sets a 5-second socket timeout before init, because the same value is passed to init
            // below.
            networkParameter.setSoTimeout(5 * 1_000);
            rtspSettings = new RTSPStreamSettings();
            if ((errorCode = rtspSettings.init(
                    this,                   // RTSP client, to be notified about RTP channel data
                    audioSourceClient,
                    networkParameter,
                    rtspPort,
                    rtspUrl,                // the URL received via ONVIF
                    printDebug,             // true to activate additional RTSP debug messages
                    transmissionID,
                    networkParameter.getSoTimeout(),
                    isAudioEnabled,
                    3,
                    rtspUrl
            )) != 0) {
                logger.error("Error while setting RTSP parameters for " + getVideoSrv());
                return errorCode;
            }
            // host taken from the RTSP URL or, if missing, from the device network parameters
            rtspSettings.setHost(rtspHost);

            rtspSettings.setUdpBuffer(65535);
            rtspSettings.setUserAgent("Java");
            rtspHandler = rtspSettings.getRTSPHandler();

            // Starting the handler is the last step. A non-zero result is returned unchanged.
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP stream for " + getVideoSrv());
                return errorCode;
            }

        } catch (TalraTorException se) {
            logger.error("Error while first RTSP request. errorCode: " + se.getErrorCode() + " for " + getVideoSrv(),
                    se);
            return se.getErrorCode();
        } catch (Exception e) {
            logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + getVideoSrv(), e);
            return errorCode != 0 ? errorCode : DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }
        logger.info("init done for" + getVideoSrv());

        return 0;
    }

    @Override
    public synchronized int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public void onNetworkError(int errorCode) {
        if (isShutdown()) {
            return;
        }

        logger.warn("Shutting down : " + errorCode);
        listener.sendStatusService(errorCode);
        shutdown();
    }

    @Override
    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public void processData(byte[] rtpBytes) {
        processRtpData(rtpBytes);
    }

    @Override
    public void sendStatusService(int errorCode) {
        listener.sendStatusService(errorCode);
    }
}
