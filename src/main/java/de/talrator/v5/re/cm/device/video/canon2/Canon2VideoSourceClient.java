/*
 * Configures a camera for RTSP streaming and starts the stream in three phases inside init. First
 * it uses the camera's HTTP session interface (open for a session id, claim, an optional
 * capture-mode request, then yield) so the camera's capture list matches the configured display
 * resolution. Then it programs the ONVIF media profile (video source, video encoder, optional
 * audio, transport) and reads back the stream URI. Finally it builds RTSPStreamSettings from the
 * host and port parsed out of that URI and starts the RTSP handler. Each phase has its own error
 * return, and a failure stops init before the later phases run.
 */
package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoderConfigurationOption;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.AudioSource;
import org.onvif.ver10.schema.AudioSourceConfiguration;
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
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handles the RTSP connection to Canon2 Cameras.
 *
 */
public final class Canon2VideoSourceClient extends StreamingVideoSourceClientRTSP {

    /**
     * Passed to the base class's shutdown and isShutdown helpers, so the shutdown state is tracked
     * under this class's name.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.canon2.Canon2VideoSourceClient";

    /**
     * {@inheritDoc}
     */
    @Override
    public int init() {
        // Start values used if the stream URI parsing below fails; 554 survives only when the port
        // text in the URI cannot be parsed as an int.
        String rtspHost = "";
        int rtspPort = 554;

        // The base init must succeed before any network request, since the HTTP helpers below use
        // networkParameter; its nonzero code is returned unchanged.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        try {
            // The capture list is read before the session is opened; the session id is then
            // claimed, and the later yield in the finally block runs only if the claim itself did
            // not throw.
            String camera_capture = getCameraCapture();
            String sessionId = getSessionId();
            openSession(sessionId);
            try {

            // The configured display resolution is lower-cased so it can be matched against the
            // camera's capture list; an empty value skips the capture-mode request entirely.
            String cayuga_capture = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution().toLowerCase();
            if (!cayuga_capture.equals("") && !camera_capture.contains(cayuga_capture)) {
                // getCaptureNumber maps 1920x1080 to 2, 1280x960 to 0 and anything else to 1; the
                // switch sends one of three fixed requests, with 2 taking the default branch.
                int capture = getCaptureNumber(cayuga_capture);
                String urlRequest = null;
                switch (capture) {
                    case 0:
                        urlRequest = "/admin/-set-?pt=4&em=2&dr01=3&dr03=1&dh03-0=3&dh03-1=1&dp00=0";
                        break;
                    case 1:
                        urlRequest = "/admin/-set-?pt=4&em=2&dr01=9&dr03=7&dh03-0=9&dh03-1=7&dp00=1";
                        break;
                    default:
                        urlRequest = "/admin/-set-?pt=4&em=2&dr01=6&dr03=4&dh03-0=6&dh03-1=4&dp00=2";
                        break;
                }

                // The reply to the capture-mode request is not inspected; only an exception from
                // the helper is treated as failure.
                NetworkHelper.readGetRequest(networkParameter,
                        urlRequest.trim(),
                        Integer.MAX_VALUE);
            }
            } finally {
                // Yielding the session in finally releases it even when the capture-mode request
                // throws, as long as the claim succeeded.
                closeSession(sessionId);
            }
        } catch (Throwable t) {
            // Any failure in the session phase, including parsing errors from getSessionId, ends
            // init with FATAL_ERROR and skips the ONVIF and RTSP phases.
            logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }

        try {
            // The server entry number is 1-based while the ONVIF lists are indexed from 0, so
            // entry 1 selects source index 0; audio always uses the first source and encoder.
            final int videoSourceNumber = this.listener.getVideoSourceParameter().getServerEntryNo() - 1;
            final int videoStreamNumber = this.listener.getDynamicVideoProfileID();
            final int audioSourceNumber = 0;
            final int audioStreamNumber = 0;

            Canon2Device canon2Device = ((Canon2Device) this.getVideoSrv().getDevice());
            OnvifCore onvifCore = canon2Device.getOnvifCore();


            final Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
            final Profile profile = onvifCore.getMediaService().getTalraTorProfile(videoSourceNumber, videoStreamNumber);

            // The source configuration at the same index is bound to the video source token at
            // that index and written back before it is attached to the profile.
            VideoSourceConfiguration videoSourceConfiguration = mediaService.getVideoSourceConfigurations().get(videoSourceNumber);
            videoSourceConfiguration.setSourceToken(
                    mediaService.getVideoSources().get(videoSourceNumber).getToken());
            mediaService.setVideoSourceConfiguration(videoSourceConfiguration, true);
            // The configuration is added to the profile only when the profile has none or holds
            // one with a different token, so an already attached configuration is not added again;
            // the same rule is used for every configuration below.
            if (profile.getVideoSourceConfiguration() == null || (profile.getVideoSourceConfiguration() != null
                    && !profile.getVideoSourceConfiguration().getToken().equals(videoSourceConfiguration.getToken()))) {
                mediaService.addVideoSourceConfiguration(profile.getToken(), videoSourceConfiguration.getToken());
            }

            final String selectedStreamName;
            if (videoCodec == Codec.MJPEG) {
                // Encoder configurations are fetched by token name: for source index 0, MJPEG uses
                // "1" and every other codec uses "264-1".
                selectedStreamName = "" + (videoSourceNumber + 1);
            } else {
                selectedStreamName = "264-" + (videoSourceNumber + 1);
            }
            
            VideoEncoderConfiguration videoEncoderConfiguration = null;
            videoEncoderConfiguration = mediaService.getVideoEncoderConfiguration(selectedStreamName);
            VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService.getVideoEncoderConfigurationOptions(selectedStreamName, null);
            IntRange qualityRange = videoEncoderConfigurationOptions.getQualityRange();
            // Stays null for MJPEG; it is only read from the H.264 options.
            IntRange govLengthRange = null;

            MpegProfile mpegProfile = this.listener.getVideoSourceParameter().getMpegProfile();
            VideoEncoding videoEncoding = null;


            if (videoCodec == Codec.MJPEG) {
                videoEncoding = VideoEncoding.JPEG;
                videoEncoderConfiguration.setMPEG4(null);
                videoEncoderConfiguration.setH264(null);
                // For MJPEG the height is adjusted from the width: 960 gives 544, 480 gives 272,
                // and 320 keeps its height unless it is 180, which becomes 184; other widths are
                // left as set.
                if(this.width == 960)
                    this.height = 544;
                else
                    if(this.width == 480)
                        this.height = 272;
                    else
                        if(this.width == 320 && this.height == 180)
                            this.height = 184;
            }

            else
                if (videoCodec == Codec.H264) {
                    // A fresh H264Configuration replaces the camera's, so any H.264 settings not
                    // set here are not carried over.
                    videoEncoding = VideoEncoding.H_264;
                    H264Configuration h264Configuration = new H264Configuration();

                    govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
                    // The GOV length is derived from the frame rate and the I-frame distance in
                    // milliseconds, with the option's minimum and maximum GOV length passed to the
                    // conversion.
                    h264Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(this.fps, this.iFrameDistMS, govLengthRange.getMin(), govLengthRange.getMax()));

                    if (mpegProfile == MpegProfile.BASELINE) {
                        h264Configuration.setH264Profile(H264Profile.BASELINE);
                    } else if (mpegProfile == MpegProfile.EXTENDED) {
                        h264Configuration.setH264Profile(H264Profile.EXTENDED);
                    } else if (mpegProfile == MpegProfile.HIGH) {
                        h264Configuration.setH264Profile(H264Profile.HIGH);
                    } else if (mpegProfile == MpegProfile.MAIN) {
                        h264Configuration.setH264Profile(H264Profile.MAIN);
                    } else {
                        // An MPEG profile other than the four listed leaves the H.264 profile
                        // unset.
                        h264Configuration.setH264Profile(null);
                    }

                    videoEncoderConfiguration.setH264(h264Configuration);
                    videoEncoderConfiguration.setMPEG4(null);
                }
            // For a codec that is neither MJPEG nor H264 the encoding is set to null and the
            // encoder's existing MPEG4 and H264 sections are left as they were.
            videoEncoderConfiguration.setEncoding(videoEncoding);

            //Set quality
            final int possibleIntervalLength = 1000;
            //From 100% (e.g. 1000) to 1% (e.g. 1)
            //Calculate
            quality /= possibleIntervalLength;
            // The divided value is used as a percentage of the camera's quality range, e.g. 50
            // with a range of 1 to 100 gives 50 * 99 / 100 + 1 = 50, using integer division.
            int calculatedQuality = (((quality * (qualityRange.getMax() - qualityRange.getMin())) / 100) + qualityRange.getMin());
            videoEncoderConfiguration.setQuality(calculatedQuality);

            final VideoResolution videoResolution = new VideoResolution();
            videoResolution.setWidth(this.width);
            videoResolution.setHeight(this.height);
            videoEncoderConfiguration.setResolution(videoResolution);

            final VideoRateControl videoRateControl = new VideoRateControl();
            // Bandwidth is divided by 1024, e.g. 2097152 gives a bitrate limit of 2048; the
            // encoding interval and frame rate are divided by 1000, so an fps field of 25000 gives
            // a limit of 25.
            videoRateControl.setBitrateLimit(this.bandwidth / 1024);
            videoRateControl.setEncodingInterval(this.listener.getVideoSourceParameter().getEncodingInterval() / 1000);
            videoRateControl.setFrameRateLimit((int) (this.fps / 1000L));
            videoEncoderConfiguration.setRateControl(videoRateControl);


            mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);
            if (profile.getVideoEncoderConfiguration() == null || (profile.getVideoEncoderConfiguration() != null
                    && !profile.getVideoEncoderConfiguration().getToken().equals(videoEncoderConfiguration.getToken()))) {
                mediaService.addVideoEncoderConfiguration(profile.getToken(), videoEncoderConfiguration.getToken());
            }

            // Audio is configured only when it is enabled and the codec is known; otherwise the
            // else branch removes any audio configurations from the profile so the stream carries
            // no audio.
            if (this.isAudioEnabled && this.audioCodec != Codec.UNKNOWN) {
                AudioSourceConfiguration audioSourceConfiguration = mediaService.getAudioSourceConfigurations().get(audioSourceNumber);
                audioSourceConfiguration.setSourceToken(
                        mediaService.getAudioSources().get(audioSourceNumber).getToken());
                mediaService.setAudioSourceConfiguration(audioSourceConfiguration, true);
                if (profile.getAudioSourceConfiguration() == null || (profile.getAudioSourceConfiguration() != null
                        && !profile.getAudioSourceConfiguration().getToken().equals(audioSourceConfiguration.getToken()))) {
                    mediaService.addAudioSourceConfiguration(profile.getToken(), audioSourceConfiguration.getToken());
                }

                AudioEncoderConfiguration audioEncoderConfiguration = mediaService.getAudioEncoderConfigurations().get(audioStreamNumber);
                AudioEncoding audioEncoding = null;
                // G711U and G711A both map to the single G_711 encoding; a codec outside the four
                // handled ones leaves the encoding null.
                if (audioCodec == Codec.G711U || audioCodec == Codec.G711A) {
                    audioEncoding = AudioEncoding.G_711;
                } else {
                    if (audioCodec == Codec.G726) {
                        audioEncoding = AudioEncoding.G_726;
                    } else {
                        if (audioCodec == Codec.AAC) {
                            audioEncoding = AudioEncoding.AAC;
                        }
                    }
                }
                audioEncoderConfiguration.setEncoding(audioEncoding);

                int bitrate = 0;
                // The first option whose encoding matches the chosen one supplies the largest
                // value from its bitrate list; if no option matches, the bitrate stays 0.
                final List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions = mediaService.getAudioEncoderConfigurationOptions(audioEncoderConfiguration.getToken(), profile.getToken()).getOptions();
                for (AudioEncoderConfigurationOption audioEncoderConfigurationOption : audioEncoderConfigurationOptions) {
                    if (bitrate == 0
                            && audioEncoderConfigurationOption.getEncoding() == audioEncoderConfiguration.getEncoding()) {
                        bitrate = OnvifHelper.getBiggestIntValueAndConvert(audioEncoderConfigurationOption.getBitrateList(), false);
                        break;
                    }
                }
                audioEncoderConfiguration.setBitrate(bitrate);

                int samplerate = 0;
                // Same selection as for the bitrate, applied to the sample-rate list of the first
                // matching option.
                for (AudioEncoderConfigurationOption audioEncoderConfigurationOption : audioEncoderConfigurationOptions) {
                    if (samplerate == 0
                            && audioEncoderConfigurationOption.getEncoding() == audioEncoderConfiguration.getEncoding()) {
                        samplerate = OnvifHelper.getBiggestIntValueAndConvert(audioEncoderConfigurationOption.getSampleRateList(), false);
                        break;
                    }
                }
                audioEncoderConfiguration.setSampleRate(samplerate);
                mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
                if (profile.getAudioEncoderConfiguration() == null || (profile.getAudioEncoderConfiguration() != null
                        && !profile.getAudioEncoderConfiguration().getToken().equals(audioEncoderConfiguration.getToken()))) {
                    mediaService.addAudioEncoderConfiguration(profile.getToken(), audioEncoderConfiguration.getToken());
                }
            } else {
                if (profile.getAudioEncoderConfiguration() != null) {
                    mediaService.removeAudioEncoderConfiguration(profile.getToken());
                }
                if (profile.getAudioSourceConfiguration() != null) {
                    mediaService.removeAudioSourceConfiguration(profile.getToken());
                }
            }

            // TRANSMISSION / TRANSPORT
            TransportProtocol transportProtocol = null;
            // Only UDP unicast and RTSP over TCP map to a transport protocol; any other
            // transmission type requests the stream URI with a null protocol.
            if (this.transmissionID == TransmissionType.RTP_OVER_UDP_UNICAST) {
                transportProtocol = TransportProtocol.UDP;
            } else if (this.transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
                transportProtocol = TransportProtocol.TCP;
            }

            // The stream URI for the configured profile is stored in rtspUrl and is used below
            // both for host and port parsing and for the RTSP settings.
            rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST, transportProtocol);

            logger.info("Use following ONVIF Profile: " + profile.getToken()
                    + "and following RTSP URL: " + rtspUrl + " for " + this);

            try {
                // Group 1 captures the host and group 2 the optional port digits before the first
                // slash; a URI without a port yields an empty group 2.
                final String regex = "rtsp://([a-zA-Z0-9.-]+)[:]?([\\p{Digit}]*)/";
                String result1 = "";
                String result2 = "";
                final Matcher m = Pattern.compile(regex).matcher(rtspUrl);
                if (m.find()) {
                    result1 = m.group(1);
                    result2 = m.group(2);
                }
                // An empty host or port falls back to the device's configured host and the video
                // source's configured RTSP port; without a match both groups stay empty and both
                // fallbacks apply.
                rtspHost = result1 != null && !result1.equals("") ? result1 : getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter().getHost();
                rtspPort = result2 != null && !result2.equals("") ? Integer.parseInt(result2) : listener.getVideoSourceParameter().getRtspPort();
                logger.info("Use following RTSP host: " + rtspHost + " for " + this);
                logger.info("Use following RTSP port: " + rtspPort + " for " + this);
            } catch (NumberFormatException nfe) {
                // Reached when the digits do not fit an int; the host has already been set at this
                // point and the port keeps its start value.
                logger.warn("RTSP port could not be read from given URL, so we use the default port (" + rtspPort + ")");
            }
        } catch (Throwable t) {
            // Any failure while talking to the ONVIF media service is reported as an unreachable
            // RTSP stream.
            logger.error("There are problems while setting parameters via ONVIF on the device", t);
            return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }

        try {
            // The socket timeout is set before the settings are built because its value is read
            // back and passed into init.
            this.networkParameter.setSoTimeout(5000);
            this.rtspSettings = new RTSPStreamSettings();
            // rtspUrl is passed twice; the settings object creates the RTSP handler that is
            // fetched and started below.
            if ((errorCode = this.rtspSettings.init(this, this.audioSourceClient,
                    this.networkParameter, rtspPort, rtspUrl,
                    this.printDebug, this.transmissionID,
                    this.networkParameter.getSoTimeout(),
                    this.isAudioEnabled, 3, rtspUrl)) != 0) {
                logger.error("Error while setting RTSP parameters for " + this.getVideoSrv());
                return errorCode;
            }
            // The host parsed from the stream URI, or its fallback, is set after init.
            this.rtspSettings.setHost(rtspHost);
            this.rtspSettings.setUdpBuffer(65535);
            this.rtspSettings.setUserAgent("Java");
            this.rtspHandler = this.rtspSettings.getRTSPHandler();
            // A nonzero start code is returned unchanged; only after a successful start does init
            // return 0.
            if ((errorCode = this.rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP stream for " + this.getVideoSrv());
                return errorCode;
            }
        } catch (TalraTorException ste) {
            logger.error("Error while first RTSP request. errorCode: " + ste.getErrorCode() + " for " + this.getVideoSrv(), ste);
            // A TalraTorException supplies its own error code to the caller.
            return ste.getErrorCode();
        } catch (Exception e) {
            logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + this.getVideoSrv(), e);
            return errorCode;
        }

        logger.info("init done for" + this.getVideoSrv());
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, 0 is returned without calling the base shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkError(final int error) {
        // Errors arriving after shutdown are ignored; otherwise the error is reported to the
        // listener before shutting down.
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        this.listener.sendStatusService(error);
        this.shutdown();
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processData(final byte[] b) {
        // Received bytes are handed to the base class's RTP processing.
        processRtpData(b);
    }

    @Override
    public void sendStatusService(final int errorCode) {
        this.listener.sendStatusService(errorCode);
    }

    /**
     * Claims the session opened by getSessionId; the id is trimmed because it is cut out of a text
     * reply.
     */
    private void openSession(String sessionID) throws TalraTorException {

        String urlRequest = "/-wvhttp-01-/claim.cgi?s=" + sessionID.trim();

        NetworkHelper.readGetRequest(networkParameter,
                urlRequest,
                Integer.MAX_VALUE);

    }

    /**
     * Yields the session claimed in openSession.
     */
    private void closeSession(String sessionID) throws TalraTorException {

        String urlRequest = "/-wvhttp-01-/yield.cgi?s=" + sessionID.trim();

        NetworkHelper.readGetRequest(networkParameter,
                urlRequest,
                Integer.MAX_VALUE);
    }

    /**
     * Opens a session and returns the id found between the "s:=" and "s.origin:=" markers of the
     * reply, trimmed.
     */
    private String getSessionId() throws SAXException, JAXBException, TalraTorException {
        String sessionId = "";
        String urlRequest = "/-wvhttp-01-/open.cgi?s.priority=5";

        byte[] result = NetworkHelper.readGetRequest(networkParameter,
                urlRequest,
                Integer.MAX_VALUE);
        final String responseFromCamera = new String(result);

        sessionId = responseFromCamera.substring(responseFromCamera.indexOf("s:=") + 3, responseFromCamera.indexOf("s.origin:=")).trim();
        return sessionId;

    }

    /**
     * Reads the camera's capture list and returns the value stored under the key "v.list:" after
     * parsing the reply into a map; the result is null when that key is absent.
     */
    private String getCameraCapture() throws TalraTorException {
        String capture;

        String requestInfo = "/-wvhttp-01-/info.cgi?item=v.list";

        byte[] result = NetworkHelper.readGetRequest(networkParameter,
                requestInfo,
                Integer.MAX_VALUE);
        String responseFromCamera = null;
        if (result != null) {
            responseFromCamera = new String(result);
        }

        Map<String, String> cameraInfo = new HashMap<String, String>();
        Tools.parseParameters(cameraInfo, responseFromCamera);
        capture = cameraInfo.get("v.list:");

        return capture;
    }

    /**
     * Only the two listed resolutions are matched by substring; every other value, including
     * unknown ones, returns 1.
     */
    private int getCaptureNumber(String cayuga_capture) {
        int result = 1;

        if (cayuga_capture.contains("1920x1080")) {
            result = 2;
        } else {
            if (cayuga_capture.contains("1280x960")) {
                result = 0;
            }
        }
        return result;
    }
}
