/*
 * Runs the client side of an RTSP session. start() sends OPTIONS, then DESCRIBE, which is repeated
 * while the camera's H.264 resolution differs from the settings and tries remain. It then sends
 * SETUP for the video, audio, audio back channel and metadata tracks, and finally PLAY. Every
 * request passes through sendRTSPRequest, which adds the session ID and an authorization header,
 * and on a 401 answer learns the scheme, realm and nonce and resends the request once. Subclasses
 * supply the transport through sendRTSPPacket and the receiver-report senders. After a successful
 * PLAY, a KeepAliveReader thread repeats keep-alive traffic at a fixed interval until the shutdown
 * flag is set.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.DescribeRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.GetParameterRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.OptionsRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.PlayRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.SetupRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.TeardownRequest;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

public abstract class RTSPHandlerSuper implements SSLConstantsIntf, RTSPConstantsIntf, Runnable {

    /**
     * Header prefix written in lower case, so any text compared with it has to be lower-cased
     * first.
     */
    protected static final String CONTENT_LENGTH = "content-length:";
    protected Logger logger = null;

    /**
     * Stop flag. start() checks it between OPTIONS and DESCRIBE, and the keep-alive loop checks it
     * before and after each sleep.
     */
    protected boolean shutdown;
    protected NetworkParameter networkParameter;
    protected RTSPHandlerIntf callback;
    protected RTSPHandlerIntf audioHandlerCallback;
    protected RTSPHandlerIntf metadataHandlerCallback;
    protected RTSPHandlerIntf backChannelCallback;
    /**
     * Milliseconds between keep-alive rounds. start() takes it from the settings or derives it
     * from the SETUP response before the keep-alive thread starts.
     */
    protected int keepAliveInterval;

    protected KeepAliveReader keepAliveReader;
    protected RTSPStreamSettings rtspSettings;
    /**
     * Session ID taken from the SETUP responses. sendRTSPRequest copies it into every later
     * request once it is non-null.
     */
    protected String sessionID;
    protected int sequenceNumber = 1;
    protected boolean isAudioEnabled = false;
    protected boolean isMetadataEnabled = false;
    protected boolean isBackChannelEnabled = false;
    protected boolean printDebug;
    /**
     * When set, sendRTSPRequest leaves out the basic header that it would otherwise add before any
     * 401 answer.
     */
    protected boolean basicAuthenticationDisabled;

    /**
     * Last receiver reports per media type. The setters keep the caller's array, while the store
     * methods below keep a copy.
     */
    private byte[] receiverReportVideo;
    private byte[] receiverReportAudio;
    private byte[] receiverReportMetadata;

    @SuppressFBWarnings(value = "EI_EXPOSE_REP", justification = "It is just a byte array, without any critical internal representation.")
    public byte[] getReceiverReportVideo() {
        return receiverReportVideo;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP2", justification = "It is just a byte array, without any critical internal representation.")
    public void setReceiverReportVideo(byte[] receiverReportVideo) {
        this.receiverReportVideo = receiverReportVideo;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP", justification = "It is just a byte array, without any critical internal representation.")
    public byte[] getReceiverReportAudio() {
        return receiverReportAudio;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP2", justification = "It is just a byte array, without any critical internal representation.")
    public void setReceiverReportAudio(byte[] receiverReportAudio) {
        this.receiverReportAudio = receiverReportAudio;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP", justification = "It is just a byte array, without any critical internal representation.")
    public byte[] getReceiverReportMetadata() {
        return receiverReportMetadata;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP2", justification = "It is just a byte array, without any critical internal representation.")
    public void setReceiverReportMetadata(byte[] receiverReportMetadata) {
        this.receiverReportMetadata = receiverReportMetadata;
    }

    /**
     * Bit mask of keep-alive kinds: 1 sends the video receiver report, 2 sends GET_PARAMETER and 4
     * sends OPTIONS. Null means the mask has not been read from the settings yet.
     */
    private Integer keepAliveMethod;
    /**
     * Resolved lazily by the keep-alive thread, in this order: content base, then the settings'
     * keep-alive URL, then the RTSP URL.
     */
    private String keepAliveUrl;
    /**
     * -1 means no scheme has been learnt yet. sendRTSPRequest builds a basic header for 100 and a
     * digest header for 101 and 102, and a 401 response overwrites the value.
     */
    private int authenticationMethod = -1;
    private String passPhrase;
    /**
     * Content-Base of the DESCRIBE response. After SETUP, start() uses it as the PLAY URL, and it
     * is also the first choice for the keep-alive URL.
     */
    private String contentBase;

    public abstract int init(RTSPStreamSettings settings);

    /**
     * Sends one request and returns the parsed answer. sendRTSPRequest treats a null return as no
     * answer at all.
     */
    protected abstract RTSPResponse sendRTSPPacket(RTSPRequest request);

    public abstract int sendReceiverReportVideo(byte[] receiverReport);

    /**
     * Resends the last stored video report. The keep-alive loop calls this only after checking
     * that a report has been stored.
     */
    public int sendReceiverReportVideo() {
        return sendReceiverReportVideo(receiverReportVideo);
    }

    public abstract int sendReceiverReportAudio(byte[] receiverReport);

    public int sendReceiverReportAudio() {
        return sendReceiverReportAudio(receiverReportAudio);
    }

    public abstract int sendReceiverReportMetadata(byte[] receiverReport);

    public int sendReceiverReportMetadata() {
        return sendReceiverReportMetadata(receiverReportMetadata);
    }

    public abstract int sendRTPPacket(RtpSenderPacket packet);

    protected int indexOfByteArrayOutputStream(ByteArrayOutputStream baos, byte[] pattern, int offset,
            boolean returnIndexBeforePattern) {

        // Searches a snapshot of the bytes written so far, so bytes written to the stream
        // afterwards are not seen.
        return Basic.indexOfByteArray(baos.toByteArray(), pattern, offset, returnIndexBeforePattern);
    }

    public RTSPResponse sendRTSPRequest(RTSPRequest request) throws TalraTorException {

        if (printDebug) {
            logger.info("Request for " + callback + ":\r\n" + request.getData());
        }

        // The handler's current session overrides any session ID the caller already placed on the
        // request.
        if (sessionID != null) {
            request.setSessionID(sessionID);
        }

        request.init();
        // Credentials are added before sending only once an earlier 401 answer has set the method.
        // The very first request therefore goes out without this step.
        if (authenticationMethod != -1) {
            try {
                // Because && binds tighter than ||, this branch runs when the method is 100, or
                // when it is 102 and neither realm nor nonce is known yet.
                if (authenticationMethod == 100
                        || authenticationMethod == 102
                        && networkParameter.getRealm() == null && networkParameter.getNonce() == null) {
                    if (!basicAuthenticationDisabled) {
                        passPhrase = NetworkHelper.createBasicAuthorization(networkParameter);
                        request.setPassPhrase(passPhrase);
                    }
                } else if ((authenticationMethod == 102
                        || authenticationMethod == 101)
                        && networkParameter.getRealm() != null && networkParameter.getNonce() != null) {
                    // The digest is computed over the RTSP method name from getCommandString and
                    // the request URL, using the realm and nonce stored by a previous 401 answer.
                    passPhrase = NetworkHelper.createDigestAuthorization(networkParameter,
                            networkParameter.getRealm(), networkParameter.getNonce(),
                            getCommandString(request.getCommand()), request.getUrl());
                    request.setPassPhrase(passPhrase);
                    request.init();
                }
            } catch (Exception ex) {
                // A failure while building the header is only logged, and the request is still
                // sent without fresh credentials.
                logger.error("Exception while creating Authentication for " + callback);
            }
        }
        RTSPResponse packetResponse = sendRTSPPacket(request);
        if (packetResponse == null) {
            // The exception carries this error code back to start(), which returns it as its own
            // result.
            throw new TalraTorException(-20100,
                    "No RTSP answer received for url " + request.getUrl());
        } else if (packetResponse
                .getErrorCode() == RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()) {
            try {
                // The scheme, realm and nonce from the challenge are kept in the handler and the
                // network parameter, so later calls build credentials before sending, in the
                // branch above.
                authenticationMethod = packetResponse.getAuthenticationMethod();
                networkParameter.setRealm(packetResponse.getRealm());
                networkParameter.setNonce(packetResponse.getNonce());
                if (authenticationMethod == 100) {
                    passPhrase = NetworkHelper.createBasicAuthorization(networkParameter);
                    request.setPassPhrase(passPhrase);
                    request.init();
                    // Basic retry: exactly one resend. Any answer other than 401 is returned
                    // directly; otherwise the method falls through to the final return with the
                    // retried answer.
                    packetResponse = sendRTSPPacket(request);
                    if (packetResponse != null && packetResponse
                            .getErrorCode() != RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()) {
                        return packetResponse;
                    }
                }
                // For 101 or 102 the request is resent once with a digest header built from the
                // fresh realm and nonce.
                if (authenticationMethod == 102
                        || authenticationMethod == 101) {
                    passPhrase = NetworkHelper.createDigestAuthorization(networkParameter,
                            networkParameter.getRealm(), networkParameter.getNonce(),
                            getCommandString(request.getCommand()), request.getUrl());
                    request.setPassPhrase(passPhrase);
                    request.init();
                    packetResponse = sendRTSPPacket(request);
                    if (packetResponse != null) {
                        if (packetResponse
                                .getErrorCode() != RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()) {
                            return packetResponse;
                        } else {
                            // A second 401 becomes a new response object that carries only the 401
                            // status code.
                            return new RTSPResponse(RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode());
                        }
                    }
                }
                // This point is reached when the digest resend got no answer, or after a basic
                // retry that still failed. It returns the latest answer, which may be null.
                return packetResponse;
            } catch (Exception ex) {
                // On an exception the latest answer is returned, which is still the 401 response
                // if the resend never happened.
                logger.error("Exception while creating Authentication for "  + callback + " : " + ex.getMessage());
                return packetResponse;
            }
        }
        return packetResponse;
    }

    protected String getBackChannelURL(String type, String sdp, String contentBase) {

        // SDP lines are split on CRLF, so an SDP that uses bare LF stays a single line and finds
        // no control.
        String[] sdpLines = sdp.split("\r\n");

        String control = "";
        boolean sendonlyFound = false;

        for (String sdpLine : sdpLines) {
            // A media line of the wanted type clears the control collected so far, so a control
            // from an earlier section is not taken for this one.
            if (sdpLine.contains("m=" + type)) {
                control = "";
            } else if (sdpLine.contains("a=control:")) {
                control = sdpLine.replace("a=control:", "");
            }

            // The sendonly flag is never reset. Once seen, the first line that also has a
            // non-empty control ends the search.
            if (sdpLine.contains("a=sendonly")) {
                sendonlyFound = true;
            }

            if (sendonlyFound && !control.isEmpty()) {
                if (!control.toLowerCase().contains("rtsp://") && contentBase != null) {
                    control = contentBase + "/" + control;
                }
                control = control.replace("//", "/").replace("//", "/").replace("rtsp:/", "rtsp://");

                return control;
            }
        }

        // An empty string means no back channel was found, and start() then skips the back-channel
        // SETUP.
        return "";
    }

    public int start() {

        // Holds the latest RTSP status. A 200 status is turned into 0 at the end, so a return
        // value of 0 means the stream is playing.
        int errorCode = 0;

        try {

            String rtspUrl = rtspSettings.getRtspUrl();

            // The OPTIONS request gets a basic pass phrase up front, unless basic authentication
            // is disabled in the settings.
            passPhrase = rtspSettings.isBasicAuthenticationDisabled() ? ""
                    : NetworkHelper.createBasicAuthorization(rtspSettings.getNetworkParameter());

            final OptionsRequest optionsReq = new OptionsRequest();
            optionsReq.setPassPhrase(passPhrase);
            optionsReq.init(rtspUrl, rtspSettings);
            // OPTIONS goes through sendRTSPRequest too, so a 401 answer here already sets the
            // authentication method for DESCRIBE and every later request.
            RTSPResponse response = sendRTSPRequest(optionsReq);

            if (rtspSettings.isPrintDebug()) {
                logger.info("Answer to RTSP OPTIONS: " + response.getData());
            }

            // drop the GET_PARAMETER keep-alive if the server does not offer it
            if ((rtspSettings.getKeepAliveMethod() & 2) == 2) {
                // Option id 2 is the same id that getCommandString maps to GET_PARAMETER.
                boolean getParameterOffered = false;
                final int[] options = response.getOptions();
                for (int i = 0; i < options.length; i++) {
                    if (options[i] == 2) {
                        getParameterOffered = true;
                        break;
                    }
                }
                // Clearing bit 2 in the shared settings also removes GET_PARAMETER from the
                // keep-alive rounds, because the reader reads the mask from the settings.
                if (!getParameterOffered) {
                    rtspSettings.setKeepAliveMethod(rtspSettings.getKeepAliveMethod() & ~2);
                }
            }

            // A shutdown requested during OPTIONS stops start() before any session is set up.
            if (isShutdown()) {
                return -21659;
            }
            final DescribeRequest describeReq = new DescribeRequest();
            describeReq.init(rtspUrl, rtspSettings);
            // The loop always runs once. It repeats only while the resolution mismatches and fewer
            // than this many tries have been made, so 0 or 1 means a single DESCRIBE.
            int numberOfTries = rtspSettings.getCheckResolutionTries();
            int widthOnCamera = 0;
            int heightOnCamera = 0;
            int counter = 0;
            // Starts as true, so a stream that is not H.264, or that lacks parameter sets, leaves
            // the loop after one pass.
            boolean resolutionMatches = true;

            RTSPResponse describeResponse;
            do {
                counter++;

                response = sendRTSPRequest(describeReq);
                describeResponse = response;

                if (rtspSettings.isPrintDebug()) {
                    logger.info("Answer to RTSP DESCRIBE: " + response.getData());
                }

                // Without video there is nothing to check. The first DESCRIBE answer is passed on
                // to the callback and the loop ends.
                if (!rtspSettings.isVideoEnabled()) {
                    callback.sendDescribeResponse(response);
                    break;
                }
                // The resolution check runs when either the response or the settings name H.264
                // and the SDP supplied both a sequence and a picture parameter set.
                if (((response.getCodec() != null && response.getCodec() == Codec.H264)
                            || (rtspSettings.getCodec() != null
                                && rtspSettings.getCodec().equals(Codec.H264)))
                        && response.getPictureParameterSet().length > 0
                        && response.getSequenceParameterSet().length > 0) {
                    final byte[] pictureParameterSet = response.getPictureParameterSet();
                    final byte[] sequenceParameterSet = response.getSequenceParameterSet();

                    // Builds an Annex-B style buffer of start sequence, SPS, start sequence and
                    // PPS, with three bytes reserved for each start sequence. An SPS of 10 bytes
                    // and a PPS of 4 bytes give 20 bytes: SPS at 3..12, the second start at 13 and
                    // PPS at 16..19.
                    final byte[] parameterSet = new byte[pictureParameterSet.length + 3
                            + (sequenceParameterSet.length + 3)];
                    System.arraycopy(StreamingHelper.START_SEQUENCE, 0, parameterSet, 0,
                            StreamingHelper.START_SEQUENCE.length);
                    System.arraycopy(sequenceParameterSet, 0, parameterSet, 3, sequenceParameterSet.length);
                    System.arraycopy(StreamingHelper.START_SEQUENCE, 0, parameterSet, 3 + sequenceParameterSet.length,
                            StreamingHelper.START_SEQUENCE.length);
                    System.arraycopy(pictureParameterSet, 0, parameterSet, 3 + sequenceParameterSet.length + 3,
                            pictureParameterSet.length);

                    // If the parser returns null, the width and height keep their previous values,
                    // which are 0 on the first pass.
                    final int[] resolutionFromStream = StreamingHelperH264.extractH264Resolution(parameterSet);
                    if (resolutionFromStream != null) {
                        widthOnCamera = resolutionFromStream[0];
                        heightOnCamera = resolutionFromStream[1];
                    }
                    resolutionMatches = resolutionMatches(widthOnCamera, heightOnCamera, rtspSettings);

                    // The 200 ms pause and the mismatch log happen only on retries, so the first
                    // DESCRIBE is answered without delay.
                    if (counter > 1) {

                        try {
                            Thread.sleep(200);
                        } catch (final InterruptedException ignored) {
                        }
                        if (!resolutionMatches && rtspSettings.getResolution().length > 1) {
                            final int width = rtspSettings.getResolution()[0];
                            final int height = rtspSettings.getResolution()[1];
                            logger.info("Resolution on camera not set. Should be " + width + " x " + height
                                    + ", is " + widthOnCamera + " x " + heightOnCamera + ". Reading again...");
                        }
                    }
                }
                // Every DESCRIBE answer, including mismatched ones, is passed to the callback
                // before the next try.
                callback.sendDescribeResponse(response);
            } while (counter < numberOfTries && !resolutionMatches);

            // The stream carries on with the camera's resolution. A mismatch that remains is
            // logged and is not treated as an error.
            if (rtspSettings.isVideoEnabled() && !resolutionMatches && rtspSettings.getResolution().length > 1) {
                final int width = rtspSettings.getResolution()[0];
                final int height = rtspSettings.getResolution()[1];

                logger.error("Could not set resolution " + width + "x" + height
                        + ". Using resolution " + widthOnCamera + "x" + heightOnCamera + " instead.");
            }
            // The extra wait from the settings applies only when DESCRIBE had to be repeated.
            if (counter > 1 && rtspSettings.getWaitingTime() > 0) {
                Thread.sleep(rtspSettings.getWaitingTime());
            }

            List<String> videoSetupUrls;
            List<String> audioSetupUrls;
            List<String> metadataSetupUrls;
            String backChannelSetupUrl;

            // Setup URLs, content base and back channel all come from the last DESCRIBE answer
            // that the loop received.
            videoSetupUrls = response.getSetupUrls("video", rtspUrl, networkParameter.getHost());
            audioSetupUrls = response.getSetupUrls("audio", rtspUrl, networkParameter.getHost());
            metadataSetupUrls = response.getSetupUrls("application", rtspUrl, networkParameter.getHost());

            contentBase = response.getContentBase();
            // Tracks declared as "application" take precedence, and "metadata" tracks are looked
            // up only when that list is null.
            if (metadataSetupUrls == null) {
                metadataSetupUrls = response.getSetupUrls("metadata", rtspUrl, networkParameter.getHost());
            }

            backChannelSetupUrl = "";
            // The back-channel URL is taken from the SDP here so that the audio loop below can
            // skip it.
            if (rtspSettings.isIsBackChannelEnabled()) {
                backChannelSetupUrl = getBackChannelURL("audio", response.getData(), contentBase);
            }

            // The DESCRIBE status is checked only after the URLs are parsed. A 401 answer that
            // survived the authentication retry becomes its own error code.
            if ((errorCode = response.getErrorCode()) == RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()) {
                return -21657;
            } else if (errorCode != RTSPStatusCode.RTSP_OK.getStatusCode()) {
                logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + callback);
                return -21659;
            } else {
                if (rtspSettings.haveToExecuteOperationAfterDescribe()) {
                    rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterDescribe();
                }
                // From here on, response holds the answer used to judge SETUP. Each video SETUP
                // overwrites it, while the audio, back-channel and metadata steps fill it only
                // when it is still null.
                response = null;
                SetupRequest setupReq = new SetupRequest();
                // Key handling applies only to the two SRTP transmission types. A key from
                // DESCRIBE is always handed to the callback, but it reaches the settings only if
                // the client is not providing its own master key.
                if (rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_UNICAST
                        || rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_MULTICAST) {
                    if (describeResponse.getKey() != null) {
                        Mikey incomingMikey = new Mikey(networkParameter.getHost(),
                                describeResponse.getKey());
                        callback.setMikey(incomingMikey);
                        if (!rtspSettings.isIsClientProvidingSrtpMasterKey()) {
                            rtspSettings.setMikey(incomingMikey);
                        }
                    }

                    // When the client provides the key, a fresh Mikey replaces any key from
                    // DESCRIBE in both the callback and the settings.
                    if (rtspSettings.isIsClientProvidingSrtpMasterKey()) {
                        Mikey outgoingMikey = new Mikey(networkParameter.getHost());
                        callback.setMikey(outgoingMikey);
                        rtspSettings.setMikey(outgoingMikey);
                        logger.info("Starting SRTP stream for " + callback);
                    }
                }

                // Without the start-all flag only the first video URL is used. The loop breaks
                // after it even when video is disabled.
                for (String videoSetupUrl : videoSetupUrls) {
                    if (rtspSettings.isVideoEnabled()) {
                        setupReq.setIsAudioSetup(false);
                        setupReq.init(videoSetupUrl, rtspSettings);
                        // The session ID from a video SETUP is stored right away, so the following
                        // SETUP requests join the same session.
                        response = sendRTSPRequest(setupReq);
                        if (response.getSessionID() != null) {
                            sessionID = response.getSessionID();
                        }
                    }
                    if (!rtspSettings.isStartAllTrackIds()) {
                        break;
                    }
                }

                // If there's more than one audio stream in the sdp, we send the audio stream with the defined
                // Codec in streamStartSettings.
                if (audioSetupUrls.size() > 1 && rtspSettings.getAudioCodec() != null) {
                    // Narrowing happens only for more than one audio URL, a configured audio codec
                    // and no start-all flag. selectAudioSetupUrl may still return the full list.
                    if (!rtspSettings.isStartAllTrackIds()) {
                        audioSetupUrls = selectAudioSetupUrl(describeResponse, audioSetupUrls,
                                rtspSettings.getAudioCodec());
                    }
                }

                for (String audioSetupUrl : audioSetupUrls) {
                    // The back-channel URL is excluded here because it gets its own SETUP, with
                    // the back-channel flag, below.
                    if (rtspSettings.isIsAudioEnabled() && !audioSetupUrl.equals(backChannelSetupUrl)) {
                        setupReq = new SetupRequest();
                        setupReq.setIsAudioSetup(true);
                        setupReq.init(audioSetupUrl, rtspSettings);
                        RTSPResponse rtspResponse = sendRTSPRequest(setupReq);
                        // For audio-only streams the first audio SETUP answer becomes the response
                        // that decides whether setup succeeded.
                        if (response == null) {
                            response = rtspResponse;
                        }
                        if (response != null && response.getSessionID() != null) {
                            sessionID = response.getSessionID();
                        }
                        if (rtspSettings.isPrintDebug() && rtspResponse != null) {
                            logger.info("Answer to RTSP SETUP (Audio): " + rtspResponse.getData());
                        }
                    }
                    if (!rtspSettings.isStartAllTrackIds()) {
                        break;
                    }
                }

                if (rtspSettings.isIsBackChannelEnabled() && !backChannelSetupUrl.isEmpty()) {
                    setupReq = new SetupRequest();
                    setupReq.setIsBackChannelSetup(true);
                    setupReq.init(backChannelSetupUrl, rtspSettings);
                    RTSPResponse rtspResponse = sendRTSPRequest(setupReq);
                    if (response == null) {
                        response = rtspResponse;
                    }
                    // A back channel that the server rejects as unsupported transport or
                    // unavailable tears down the whole session and fails start().
                    if (rtspResponse.getErrorCode() == RTSPStatusCode.RTSP_UNSUPPORTED_TRANSPORT.getStatusCode()
                            || rtspResponse.getErrorCode() == RTSPStatusCode.RTSP_SERVICE_UNAVAILABLE
                                    .getStatusCode()) {
                        TeardownRequest teardownRequest = new TeardownRequest();
                        teardownRequest.init(rtspUrl, rtspSettings);
                        sendRTSPRequest(teardownRequest);
                        return -21659;
                    }
                    if (rtspSettings.isPrintDebug()) {
                        logger.info("Answer to RTSP SETUP (Audio Backchannel): " + rtspResponse.getData());
                    }
                }

                // The answer logged here is whichever response was kept, so in audio-only setups
                // it is actually the audio answer.
                if (rtspSettings.isPrintDebug()) {
                    if (response != null) {
                        logger.info("Answer to RTSP SETUP (Video): " + response.getData());
                    }
                }

                for (String metadataSetupUrl : metadataSetupUrls) {
                    if (metadataSetupUrl != null) {
                        if (rtspSettings.isMetadataEnabled()) {

                            setupReq = new SetupRequest();

                            // For SRTP unicast with a client-provided key, each metadata track
                            // gets a new Mikey that replaces the one set for video.
                            if (rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_UNICAST
                                    && rtspSettings.isIsClientProvidingSrtpMasterKey()) {
                                Mikey outgoingMikey = new Mikey(networkParameter.getHost());
                                callback.setMikey(outgoingMikey);
                                rtspSettings.setMikey(outgoingMikey);
                            }

                            setupReq.setIsMetadataSetup(true);
                            setupReq.setIsAudioSetup(false);
                            setupReq.init(metadataSetupUrl, rtspSettings);

                            RTSPResponse rtspMetadataResponse = sendRTSPRequest(setupReq);
                            if (rtspSettings.isPrintDebug() && rtspMetadataResponse != null) {
                                logger.info("Answer to RTSP SETUP (Metadata): " + rtspMetadataResponse.getData());
                            }
                            // The metadata answer counts for the success check only if no earlier
                            // SETUP produced one.
                            if (response == null && rtspMetadataResponse != null) {
                                response = rtspMetadataResponse;
                            }
                        }
                    }
                    if (!rtspSettings.isStartAllTrackIds()) {
                        break;
                    }
                }

                // Setup fails when no SETUP was sent at all, for example with every track
                // disabled, or when the kept answer is not 200.
                if (response == null || (errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK
                        .getStatusCode()) {
                    logger.error("Setting up stream failed with errorCode: " + errorCode + " for " + callback);
                    return -21659;
                }

                // A positive interval from the settings is used as is. Otherwise it is 500 times
                // the server's timeout: 60 gives 30000 ms, while 2 gives 1000, which is raised to
                // 5000.
                keepAliveInterval = rtspSettings.getKeepAliveInterval();
                if (keepAliveInterval <= 0) {
                    keepAliveInterval = 500 * response.getResponseTimeout();
                    if (keepAliveInterval <= 1000) {
                        keepAliveInterval = 5000;
                    }
                }
                if (response.getSessionID() != null) {
                    sessionID = response.getSessionID();
                }
                // The SSRC is passed on only when it is not ignored, not null and not empty or all
                // zeros.
                if (rtspSettings.getIgnoreSSRC() || response.getSSRC() == null
                        || !isValidSsrc(response.getSSRC())) {
                    logger.warn("No (valid) SSRC in the RTSP setup response for " + rtspUrl);
                } else {
                    callback.setSsrcfromRtsp(response.getSSRC());
                }
                // Replacing the URL in the settings means PLAY, the keep-alive fallback and
                // shutdown()'s TEARDOWN all use the content base.
                if (contentBase != null) {
                    rtspUrl = contentBase;
                    rtspSettings.setRTSPUrl(contentBase);
                }
                if (rtspSettings.haveToExecuteOperationAfterSetup()) {
                    rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterSetup();
                }
                final PlayRequest playReq = new PlayRequest();
                // A range from the settings goes into PLAY, and otherwise PLAY is sent without
                // one.
                if (rtspSettings.getRange() != null) {
                    playReq.init(rtspUrl, rtspSettings.getRange(), rtspSettings);
                } else {
                    playReq.init(rtspUrl, rtspSettings);
                }
                response = sendRTSPRequest(playReq);
                if (rtspSettings.isPrintDebug()) {
                    logger.info("Answer to RTSP PLAY: " + response.getData());
                }
                // The server's scale is copied back only for edge storage playback and only when
                // it is positive.
                if (rtspSettings.isEdgeStoragePlayback() && response.getScale() > 0) {
                    rtspSettings.setScale(response.getScale());
                }
                if ((errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK.getStatusCode()) {
                    logger.error("Starting stream failed with errorCode: " + errorCode + " for " + callback);
                    return -21659;
                }
                if (rtspSettings.haveToExecuteOperationAfterPlay()) {
                    rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterPlay();
                }
                // The keep-alive thread starts only after PLAY succeeds, so none of the failure
                // returns above leave a thread running.
                keepAliveReader = new KeepAliveReader();
                keepAliveReader.init(this);
            }

        } catch (final TalraTorException ex) {
            // Exceptions carrying this code are returned silently. Any other code is logged, and
            // either way the exception's own code becomes the result.
            if (ex.getErrorCode() != -2147483647) {
                logger.error("Exception while setting up RTSP stream for " + callback + ": "
                        + ex.getMessage(), ex);
            }
            return ex.getErrorCode();
        } catch (final Exception ex) {
            logger.error("Exception while setting up RTSP stream for "  + callback + ": "
                    + ex.getMessage(), ex);
            // Unexpected exceptions, including an interrupted wait, map to the general setup
            // failure code.
            return -21659;
        }
        // Only the successful PLAY path reaches this point, so errorCode holds 200 here and the
        // method returns 0.
        errorCode = errorCode == RTSPStatusCode.RTSP_OK.getStatusCode() ? 0 : errorCode;
        return errorCode;
    }

    /**
     * Tell the server that the client wants to terminate a session or
     * connection with a server.
     */
    public void shutdown() {
        // Uses the RTSP URL from the settings, which start() replaces with the content base, so
        // TEARDOWN goes to the same URL as PLAY.
        RTSPResponse responsePacket;
        try {
            final TeardownRequest teardownReq = new TeardownRequest();
            teardownReq.init(rtspSettings.getRtspUrl(), rtspSettings);
            responsePacket = sendRTSPRequest(teardownReq);
            // A missing answer is only logged, and the method returns normally either way.
            if (responsePacket == null) {
                logger.warn("Error when tearing down mpeg stream for " + this);
            }
        } catch (final TalraTorException ex) {
            logger.error("Exception while tearing down stream for " + callback);
        }
    }

    /**
     * Copies the report so that later changes to the caller's buffer do not alter what the
     * keep-alive thread resends.
     */
    public final void storeReceiverReportVideo(final byte[] receiverReportVideo) {
        this.receiverReportVideo = new byte[receiverReportVideo.length];
        System.arraycopy(receiverReportVideo, 0, this.receiverReportVideo, 0,
                receiverReportVideo.length);
    }

    public final void storeReceiverReportAudio(final byte[] receiverReportAudio) {
        this.receiverReportAudio = new byte[receiverReportAudio.length];
        System.arraycopy(receiverReportAudio, 0, this.receiverReportAudio, 0,
                receiverReportAudio.length);
    }

    public final void storeReceiverReportMetadata(final byte[] receiverReportMetadata) {
        this.receiverReportMetadata = new byte[receiverReportMetadata.length];
        System.arraycopy(receiverReportMetadata, 0, this.receiverReportMetadata, 0,
                receiverReportMetadata.length);
    }

    /**
     * Get the RTSP method name for a command id.
     *
     * @return the method name, or an empty string for an unknown command
     */
    public String getCommandString(final int command) {
        // Ids 2 and 4 to 13 have names. sendRTSPRequest feeds the name into the digest, so an
        // unknown id yields an empty method name in that hash.
        if (command == 4) {
            return "OPTIONS";
        } else if (command == 5) {
            return "DESCRIBE";
        } else if (command == 6) {
            return "ANNOUNCE";
        } else if (command == 7) {
            return "PAUSE";
        } else if (command == 8) {
            return "PLAY";
        } else if (command == 9) {
            return "RECORD";
        } else if (command == 10) {
            return "REDIRECT";
        } else if (command == 11) {
            return "SETUP";
        } else if (command == 12) {
            return "SET_PARAMETER";
        } else if (command == 2) {
            return "GET_PARAMETER";
        } else if (command == 13) {
            return "TEARDOWN";
        }
        return "";
    }

    public boolean isShutdown() {
        // Shared with the keep-alive thread, whose own isShutdown reads this same field.
        return shutdown;
    }

    public void setAuthenticationMethod(int authenticationMethod) {
        // Sets the scheme before any 401 answer, so that sendRTSPRequest adds credentials to the
        // very first request.
        this.authenticationMethod = authenticationMethod;
    }

    protected boolean resolutionMatches(int widthOnCamera, int heightOnCamera,
            RTSPStreamSettings rtspStreamSettings) {

        boolean result;

        // Settings with fewer than two resolution entries always count as a match.
        if (rtspStreamSettings.getResolution().length > 1) {

            final int widthFromSettings = rtspStreamSettings.getResolution()[0];
            final int heightFromSettings = rtspStreamSettings.getResolution()[1];

            // The width-only check takes precedence, and when it is set the height is ignored.
            if (rtspStreamSettings.isCheckResolutionWidth()) {
                // Considering the aspect ratio lets a rotated stream pass. A setting of 1920
                // matches a camera reporting 1080x1920 because the camera height equals it.
                if (rtspStreamSettings.isConsiderAspectRatio()) {
                    result = widthFromSettings == widthOnCamera || widthFromSettings == heightOnCamera;
                } else {
                    result = widthFromSettings == widthOnCamera;
                }
            } else if (rtspStreamSettings.isCheckResolution()) {
                // With rotation allowed, 1920x1080 matches both 1920x1080 and 1080x1920, but not
                // 1920x1920 paired with 1080x1080.
                if (rtspStreamSettings.isConsiderAspectRatio()) {
                    result = (widthFromSettings == widthOnCamera || widthFromSettings == heightOnCamera)
                            && (heightFromSettings == heightOnCamera || heightFromSettings == widthOnCamera);
                } else {
                    result = widthFromSettings == widthOnCamera && heightFromSettings == heightOnCamera;
                }
            } else {
                // With neither check enabled, any resolution the camera reports is accepted.
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    protected static boolean isValidSsrc(final String ssrc) {
        // Rejects "" and strings made only of zeros, such as "00000000", while "0a" passes. The
        // caller rules out null before calling this.
        return !ssrc.isEmpty() && !ssrc.matches("[0]+");
    }

    protected static List<String> selectAudioSetupUrl(final RTSPResponse describeResponse,
            final List<String> audioSetupUrls, final Codec audioCodec) throws TalraTorException {

        final List<String> result = new ArrayList<>();

        // Parses the DESCRIBE SDP again to link each audio section's rtpmap to its control value.
        final SDPContent sdpContent = new SDPContent(describeResponse.getData(), false);
        final List<SdpAudioData> sdpAudioDataList = sdpContent.getSdpAudioData();

        for (SdpAudioData sdpAudioData : sdpAudioDataList) {
            // Narrowing happens only for G711U, on the first section whose rtpmap contains "pcmu".
            // Any other codec falls through and returns the full list.
            if (sdpAudioData.getRtpmap().toLowerCase().contains("pcmu") && audioCodec.equals(Codec.G711U)) {
                String control = sdpAudioData.getControl();
                for (String audioSetupUrl : audioSetupUrls) {
                    // A full URL matches either exactly or by ending in "/" plus the control. If
                    // nothing matches, the raw control value is returned in its place.
                    if (audioSetupUrl.equals(control) || audioSetupUrl.endsWith("/" + control)) {
                        control = audioSetupUrl;
                        break;
                    }
                }
                result.add(control);
                return result;
            }
        }
        // No matching section means no narrowing, and the original list object is returned.
        return audioSetupUrls;
    }

    /**
     * Keep-alive worker. It reads the outer handler's fields directly and runs on its own thread
     * until the shutdown flag is set.
     */
    protected class KeepAliveReader implements Runnable {
        private Thread myThread = null;
        /**
         * Result of the latest receiver-report send. A non-zero value is reported to the callback
         * as a network error.
         */
        private int errorCode = 0;
        private RTSPResponse response = null;
        /**
         * Snapshot of the session ID taken when the thread starts.
         */
        private String session;

        public int init(final RTSPHandlerSuper rtspHandler) {

            // The mask is cached only if unset, and run() reads it again from the settings when it
            // starts.
            if (keepAliveMethod == null) {
                keepAliveMethod = rtspSettings.getKeepAliveMethod();
            }

            session = rtspHandler.sessionID;
            // Starting the thread here means that calling init twice would start a second
            // keep-alive thread.
            myThread = new Thread(this, toString());
            myThread.start();
            return 0;
        }

        /**
         * Reading the mask again here picks up the change start() made when OPTIONS did not offer
         * GET_PARAMETER.
         */
        @Override
        public void run() {

            try {
                long time = System.currentTimeMillis();
                keepAliveMethod = rtspSettings.getKeepAliveMethod();
                if (keepAliveUrl == null) {
                    if (contentBase != null) {
                        keepAliveUrl = contentBase;
                    } else {
                        keepAliveUrl = rtspSettings.getKeepAliveUrl();
                    }
                }

                // Each round waits until the interval has passed since the end of the previous
                // round. With 5000 ms and a round ending at 10000, the next round starts at 15000.
                while (!isShutdown()) {
                    if (System.currentTimeMillis() - keepAliveInterval < time) {
                        Thread.sleep(time + keepAliveInterval - System.currentTimeMillis());
                    }
                    if (!isShutdown()) {
                        // receiver report keep-alive
                        if ((keepAliveMethod & 1) == 1) {
                            // Only the stored video report is resent here. Audio and metadata
                            // reports are not part of the keep-alive.
                            if (receiverReportVideo != null) {
                                errorCode = sendReceiverReportVideo();
                                if (errorCode != 0) {
                                    callback.onNetworkError(errorCode);
                                }
                            }
                        }

                        // OPTIONS (4) and GET_PARAMETER (2) keep-alive
                        if (((keepAliveMethod & 4) == 4)
                                || ((keepAliveMethod & 2) == 2)) {

                            // The final fallback to the RTSP URL covers the case where neither a
                            // content base nor a keep-alive URL was configured.
                            keepAliveUrl = keepAliveUrl == null ? rtspSettings.getRtspUrl() : keepAliveUrl;

                            try {
                                if ((keepAliveMethod & 4) == 4) {
                                    final OptionsRequest keepAliveReq = new OptionsRequest(false);
                                    // sendRTSPRequest sets the handler's current session ID again
                                    // whenever it is non-null, so this snapshot matters only while
                                    // that field is null.
                                    if (session != null) {
                                        keepAliveReq.setSessionID(session);
                                    }
                                    keepAliveReq.init(keepAliveUrl, rtspSettings);
                                    try {
                                        // A failed OPTIONS becomes a null answer so that the
                                        // GET_PARAMETER step below still runs in the same round.
                                        response = sendRTSPRequest(keepAliveReq);
                                    } catch (final TalraTorException e) {
                                        response = null;
                                    }

                                    // When the settings ask for it, a missing OPTIONS answer is
                                    // reported as a status to the callback, and the loop keeps
                                    // running.
                                    if (rtspSettings.getKeepAliveForTimeouts() && response == null) {
                                        // inform client that the keep-alive request got no answer
                                        callback.sendStatusService(-20100);
                                    }
                                }
                                if ((keepAliveMethod & 2) == 2) {

                                    GetParameterRequest getParameterReq = new GetParameterRequest();
                                    if (session != null) {
                                        getParameterReq.setSessionID(session);
                                    }
                                    getParameterReq.init(keepAliveUrl, rtspSettings);
                                    // Unlike OPTIONS, an exception here skips the rest of the
                                    // block and goes to the catch below, which logs it and lets
                                    // the loop continue.
                                    response = sendRTSPRequest(getParameterReq);

                                    // A network error is raised for a missing answer only when the
                                    // settings ask for it, and for a session-not-found answer in
                                    // every case.
                                    if (rtspSettings.isShutdownOnKeepAliveError()
                                            && response == null || response != null && response.getErrorCode() == RTSPStatusCode.RTSP_SESSION_NOT_FOUND.getStatusCode()) {
                                        callback.onNetworkError(-20100);
                                    }
                                }
                            } catch (final Exception e) {
                                logger.error("Exception while sending keepalive request for " + callback
                                        + ": " + e.getMessage());
                            }
                        }
                        // The timer restarts after all requests have been sent, so slow answers
                        // push the next round later.
                        time = System.currentTimeMillis();
                    }
                }
            } catch (final Throwable t) {
                // Any throwable, including an interrupted sleep, ends the keep-alive thread after
                // it is logged.
                logger.error("KeepAlive exception [" + t.getMessage() + "] for " + session);
            }
        }

        /**
         * @return true if a shutdown was requested
         */
        public boolean isShutdown() {

            // Qualified with the outer class so that it reads the handler's own flag.
            return RTSPHandlerSuper.this.shutdown;
        }
    }
}
