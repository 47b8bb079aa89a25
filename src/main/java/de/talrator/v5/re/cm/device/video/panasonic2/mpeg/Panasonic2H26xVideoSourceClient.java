/*
 * Sets up and starts an RTSP video stream (H.264 or H.265) from a networked camera reached over
 * HTTP CGI requests. init reads the camera's capability lists and obtains a UID. It compares the
 * camera's current settings with the requested ones and sends set requests only for values that
 * differ. It then builds the RTSP URL and starts the RTSP handler, retrying with growing waits.
 * The static is*Set helpers do case-insensitive substring checks on the configuration text the
 * camera returns. setDevice must be called before init or shutdown, because panasonic2Device is
 * used without a null check.
 */
package de.talrator.v5.re.cm.device.video.panasonic2.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Helper;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Its fields carry state from init into setBitrate, setCodec and shutdown, so init must run before
 * those methods use streamNumber or videoSourceNumber.
 */
public class Panasonic2H26xVideoSourceClient extends StreamingVideoSourceClientRTSP implements EntityType {

    /**
     * CLASS_NAME is the key passed to startShutdown and isShutdown, and the annotation silences
     * the warning that it hides an inherited field of the same name.
     */
    @SuppressWarnings("hiding")
    private static final String CLASS_NAME = Panasonic2H26xVideoSourceClient.class.getName();

    /**
     * Assigned only through setDevice and dereferenced without a null check in init, setBitrate,
     * setCodec, getRotationOnCamera and shutdown.
     */
    private Panasonic2Device panasonic2Device;
    /**
     * Stays empty for single-source cameras; otherwise init sets it to "&ch=N", and it is appended
     * to CGI query strings as an extra parameter.
     */
    private String videoSourceNumber = "";
    /**
     * A value of 1 adds no suffix to CGI keys or URLs; values above 1 add "_N" or "-N" suffixes.
     * shutdown passes it to unsetH264Stream, so it must match the stream init configured.
     */
    private int streamNumber = 1;
    /**
     * readStreamModes only ever sets these flags to true; init checks streamModeVbr first, so VBR
     * wins when the camera advertises both modes.
     */
    private boolean streamModeAvbr = false;
    private boolean streamModeVbr = false;

    /**
     * Returns 0 on success, or the superclass, RTSP or exception error code. Every camera read or
     * write failure is logged and the stream start is still attempted, so a camera that rejects
     * all settings still streams with its current configuration.
     */
    @Override
    public final int init() {

        // call init from super to get the basic parameters from the configuration
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        // Resets to the default first, so a stream name that fails to parse in the smart-driver
        // branch leaves stream 1 in place.
        streamNumber = 1;
        // codec stays "h264" even for H.265 streams; it names the set_ CGI path, the bandwidth
        // capability keys and the query parameter prefixes. Only codecAndStream switches to
        // "h265".
        String codec = "h264";
        String codecAndStream = codec;
        String codecAndStreamConfiguration = "h264";
        // Holds the H.264 capability key used as a fallback when the codec-specific framerate list
        // comes back empty.
        String codecAndStreamH264 = "h264";
        String configuration = null;
        String data = null;
        String capabilities = null;
        String capabilities2 = null;
        String capabilityUrl = "/cgi-bin/get_capability";
        String capability2Url = "/cgi-bin/get_capability2";
        String uid = "";
        List<Integer> allowedBandwidthList;
        int[] allowedBandWidthList;
        int[] minMaxBandwidth;
        // These defaults bound the accepted bitrates when neither capability source gives limits.
        int minBandwidth = 64;
        int maxBandwidth = 4096;
        int nearestBitrate;
        String command;
        Map<String, String> cameraParameters;
        double[] iFrameValues;
        int[] iFrameValuesAsInt;
        float[] framerateValues;
        String framerate;
        double[] framerates;
        boolean allVideoParametersSet;
        Panasonic2CameraSrv panasonic2CameraSrv;
        StringBuilder url;
        String iFrameDistance;
        // The default of 64 only matters when reading iBitrate fails; with the default minimum of
        // 64 it counts as in range, so no forced bitrate reset follows.
        int bitrateOnCamera = 64;
        try {
            // Both reads share one try block, so if the first request fails, capabilities2 is not
            // read either and both stay null; a null capabilities string later skips the whole
            // settings block.
            capabilities = panasonic2Device.getHttpHandler().readGetRequest(capabilityUrl);
            capabilities2 = panasonic2Device.getHttpHandler().readGetRequest(capability2Url);
        } catch (TalraTorException ex) {
            logger.warn("Exception while trying to get parameters for " + this + " : " + ex.getMessage(), ex);
            logger.warn("Trying to start stream anyway...");
        }

        if (isSmartDriver()) {
            try {
                // The stream name is expected as two space-separated tokens, e.g. "Stream 2" gives
                // stream number 2; any other shape keeps stream number 1.
                String[] streamNames = listener.getVideoSourceParameter().getStreamName().split(" ");
                if (streamNames.length == 2) {
                    try {
                        streamNumber = Integer.parseInt(streamNames[1].trim());
                    } catch (NumberFormatException ex) {
                        logger.warn("Exception while trying to parse stream number "
                            + streamNames[1].trim());
                        logger.warn("Continuing with stream number 0 instead");
                    }
                } else {
                    logger.warn("Error while getting stream number. Using stream number 0 as default");
                }
            } catch (ConfigurationException configurationException) {
                logger.warn("Could not read stream name from configuration for " + this + ": "
                    + configurationException.getMessage());
            }
        } else {
            // For other drivers, the device picks the stream from the (still unscaled) fps and the
            // dynamic profile ID.
            streamNumber = panasonic2Device.getStreamNumber(fps, listener.getDynamicVideoProfileID());
        }
        // The ch parameter is added only when the capabilities report more than one video source.
        if (Panasonic2Helper.getNumberOfVideoSourcesFromDevice(capabilities) > 1) {
            videoSourceNumber = "&ch=" + videoSourceNr;
        }

        if (videoCodec == Codec.H265) {
            codecAndStream = "h265";
        }
        codecAndStreamConfiguration = codecAndStream;

        // Append stream number if necessary
        if (streamNumber > 1) {
            codecAndStreamConfiguration += "_" + streamNumber;
            codecAndStream += "-" + streamNumber;
            codecAndStreamH264 += "-" + streamNumber;
        }

        /*
         * Get the UID, which is needed for the setting commands. A negative UID signals a problem that is
         * handled below, after which the UID is requested again.
         */
        try {
            // Send http get request to get the UID
            String url1 = "/cgi-bin/getuid?vcodec=" + codecAndStreamConfiguration + "&FILE=2&Page=2765&reply=info"
                + videoSourceNumber;
            // With stream 2 on source 3, the request is
            // "/cgi-bin/getuid?vcodec=h264_2&FILE=2&Page=2765&reply=info&ch=3".
            configuration = panasonic2Device.getHttpHandler().readGetRequest(url1);
            uid = Panasonic2Helper.getFirstValueAsString(configuration, "UID");
            // A UID of -1 is only logged; the value "-1" is still sent as the UID in later set
            // requests.
            if (uid.equals("-1")) {
                logger.error("Too many users active on " + this);
            }
            // The checks run in sequence, so a re-read after setting the codec that returns "-3"
            // is handled by the next branch in the same pass.
            if (uid.equals("-2")) {
                // wrong codec
                setCodec(videoCodec, streamNumber);
                // recheck UID
                configuration = panasonic2Device.getHttpHandler().readGetRequest(url1);
                uid = Panasonic2Helper.getFirstValueAsString(configuration, "UID");
            }
            if (uid.equals("-3")) {
                // enable H.264 transmission
                command = "/cgi-bin/set_h264"
                    + (streamNumber > 1 ? "_" + streamNumber : "")
                    + "?h264_transmit=1" + videoSourceNumber;
                // The set_h264 path uses an underscore stream suffix even when the stream is
                // H.265.
                panasonic2Device.getHttpHandler().readGetRequest(command);
                // recheck UID
                configuration = panasonic2Device.getHttpHandler().readGetRequest(url1);
                uid = Panasonic2Helper.getFirstValueAsString(configuration, "UID");
            }

            String getdataUrl = "/cgi-bin/getdata";
            // The getdata response has a different format (key, comma, quoted value), which
            // isFramerateSet and isIFrameDistanceSet rely on.
            data = panasonic2Device.getHttpHandler().readGetRequest(getdataUrl);
        } catch (TalraTorException ex) {
            // On failure, configuration and data may stay null; every is*Set helper then returns
            // false, so all parameters are sent to the camera.
            logger.warn("Could not read configuration from " + this + " : " + ex.getMessage()
                + " trying to start stream anyway...");
        }

        /*
         * Try to get possible values for bitrate for video
         */
        String parameterName = "video_server.image." + codec + ".bandwidth.min_max." + width + "x" + height;
        allowedBandwidthList = null;
        allowedBandWidthList = null;
        minMaxBandwidth = null;
        try {
            allowedBandWidthList =
                Panasonic2Helper.getValuesAsInt(
                    capabilities, "video_server.image." + codec + ".bandwidth");
            minMaxBandwidth = Panasonic2Helper.getValuesAsInt(
                capabilities2,
                parameterName);
        } catch (Exception e) {
            logger.warn("Exception while reading bandwidth capabilities for " + this);
        }
        // A min_max pair of 128 and 8192 gives the range 128 to 8192. Without it, the last entry
        // of the first list becomes the maximum and the minimum stays 64.
        if ((minMaxBandwidth != null) && (minMaxBandwidth.length == 2)) {
            // prefer minimal & maximal bandwidth from capability2 call
            minBandwidth = minMaxBandwidth[0];
            maxBandwidth = minMaxBandwidth[1];
        } else if ((allowedBandWidthList != null) && (allowedBandWidthList.length > 0)) {
            maxBandwidth = allowedBandWidthList[allowedBandWidthList.length - 1];
        }
        // Only when the first capability list was read are settings compared and sent; otherwise
        // init goes straight to rotation and RTSP setup.
        if (capabilities != null) {
            cameraParameters = new HashMap<>();
            Tools.parseParameters(cameraParameters, capabilities);

            useResolutionFromConfiguration = true;

            if (isAudioEnabled) {
                logger.info(
                    "Audio enabled. Audio Parameter: " + audioBitrate + "kbit for " + getVideoSrv().getDevice());
            }

            // convert framerate and bandwidth config values to the needed cameravalues
            fps = (fps / 1000);
            bandwidth = bandwidth / 1024;

            try {
                // If this throws, neither mode flag is set, so the non-constant branch below adds
                // no transmit mode or quality.
                readStreamModes(capabilities, codecAndStream);
            } catch (TalraTorException ex) {
                logger.warn("Exception while reading streaming modes for " + this + " : "
                    + ex.getMessage());
                logger.warn("Will try to start stream anyway. Probably quality/bitrate parameters won't be set");
            }

            // go through the list of allowed values and check which to use
            allowedBandwidthList = new ArrayList<>();
            if (allowedBandWidthList != null) {
                for (int allowedBandWidth : allowedBandWidthList) {
                    if (allowedBandWidth >= minBandwidth && allowedBandWidth <= maxBandwidth) {
                        allowedBandwidthList.add(allowedBandWidth);
                    }
                }
            }

            // prepare available framerate values
            framerateValues = null;
            try {
                framerates =
                    Panasonic2Helper.getValuesAsDouble(capabilities,
                        "video_server.image." + codecAndStream + ".framerate");
                // An empty list for the H.265 or stream key falls back to the H.264 key for the
                // same stream number.
                if (framerates.length == 0) {
                    framerates =
                        Panasonic2Helper.getValuesAsDouble(capabilities,
                            "video_server.image." + codecAndStreamH264 + ".framerate");
                }
                framerateValues = new float[framerates.length];
                for (int i = 0; i < framerates.length; i++) {

                    framerateValues[i] = (float) framerates[i];
                }
            } catch (Exception ex) {
                logger.warn("Could not read available framerates for " + this + " : " + ex.getMessage());
                logger.warn("Using default framerates instead");
            }
            // These defaults are used only when reading the list threw, not when it returned an
            // empty array.
            if (framerateValues == null) {
                framerateValues = new float[]{1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 20.0f, 30.0f, 60.0f};
            }

            // get best matching framerate
            framerate = "" + Tools.convertToCameraValues(framerateValues, fps);
            // Stripping ".0" makes the string match the camera's notation: 15.0 becomes "15",
            // while 7.5 stays "7.5".
            framerate = framerate.replace(".0", "");

            // same with I-Frame values
            try {
                iFrameValues =
                    Panasonic2Helper.getValuesAsDouble(capabilities,
                        "video_server.image." + codecAndStream + ".i_interval");
            } catch (Exception ex) {
                logger.warn("Could not read available I-Frame distances for " + this + " : " + ex.getMessage());
                logger.warn("Using default I-Frame distances instead");
                iFrameValues = new double[]{0.2, 0.25, 0.33, 0.5, 1.0, 2.0, 3.0, 4.0, 5.0};
            }

            iFrameValuesAsInt = new int[iFrameValues.length];
            for (int i = 0; i < iFrameValuesAsInt.length; i++) {
                // The capability values are in seconds and are compared in milliseconds, e.g. 0.33
                // becomes 330 and 2.0 becomes 2000.
                iFrameValuesAsInt[i] = (int) (1000 * iFrameValues[i]);
            }

            // The requested I-frame distance is replaced with the matching camera value before it
            // is formatted and checked below.
            iFrameDistMS = Tools.convertToCameraValues(iFrameValuesAsInt, iFrameDistMS);

            // build the url for the video parameters that are not yet set
            allVideoParametersSet = true;
            url = new StringBuilder("/cgi-bin/set_").append(codec);

            // Bitrate - extract current bitrate from camera configuration
            try {
                // Reads the bitrate from the getuid response; if that response is null or lacks
                // iBitrate, the default value is kept.
                bitrateOnCamera = Panasonic2Helper.getFirstValueAsInt(configuration, "iBitrate");
            } catch (Exception ex) {
                logger.warn("Exception while reading bitrate from camera for " + this + " : "
                    + ex.getMessage());
            }
            // A current bitrate outside the allowed range is first moved to the allowed value
            // nearest 4096, unless the camera already reports 4096.
            if (!((bitrateOnCamera >= minBandwidth) && (bitrateOnCamera <= maxBandwidth))
                && !isBitrateSet(configuration, 4096, streamNumber, videoSourceNr)) {
                setBitrate(4096, codec, codecAndStream, allowedBandwidthList, uid);
            }
            // rest of video settings
            if (streamNumber > 1) {
                url.append("_").append(streamNumber);
            }
            // Each parameter below starts with "&"; the leading "?&" is collapsed to "?" when the
            // request is sent.
            url.append("?");
            // The rtsp_mode parameter, e.g. "h264_rtsp_mode2=1" for stream 2, is appended unless
            // the configuration contains "srtspmode_<codecAndStreamConfiguration>=0".
            if (!isRTSPModeSet(configuration, codecAndStreamConfiguration)) {
                allVideoParametersSet = false;
                url.append(codec).append("_rtsp_mode");
                if (streamNumber > 1) {
                    url.append(streamNumber);
                }
                url.append("=1");
            }
            if (!isConstantBitrateUsed) {
                if (streamModeVbr) {
                    /*
                     * Use variable bitrate.
                     */
                    if (!isTransmitModeSet(configuration, streamNumber, 4, videoSourceNr)) {
                        allVideoParametersSet = false;
                        url.append("&f_priority=4");
                    }
                    // Integer division maps quality onto the camera scale, e.g. 0 gives "9", 50000
                    // gives "4" and 99999 gives "0".
                    String acquiredQuality = Integer.toString((99999 - quality) / 10000);

                    if (!isQualitySet(configuration, acquiredQuality)) {
                        allVideoParametersSet = false;
                        url.append("&").append(codec).append("_quality=").append(acquiredQuality);
                    }
                } else if (streamModeAvbr) {
                    /*
                     * Use advanced bitrate.
                     */
                    if (!isTransmitModeSet(configuration, streamNumber, 3, videoSourceNr)) {
                        allVideoParametersSet = false;
                        url.append("&f_priority=3");
                    }
                    String acquiredQuality;
                    // For example, a quality of 20000 gives "low", 50000 gives "normal" and 70000
                    // gives "fine".
                    if (quality < 33333) {
                        acquiredQuality = "low";
                    } else if (quality < 66666) {
                        acquiredQuality = "normal";
                    } else {
                        acquiredQuality = "fine";
                    }

                    if (!isQualitySet(configuration, acquiredQuality)) {
                        allVideoParametersSet = false;
                        url.append("&").append(codec).append("_quality=").append(acquiredQuality);
                    }
                }
            } else {
                /*
                 * constant mode
                 * requested by constant bitrate
                 */
                if (!isTransmitModeSet(configuration, streamNumber, 0, videoSourceNr)) {
                    allVideoParametersSet = false;
                    url.append("&f_priority=0");
                }
            }
            // Only the width is checked and sent, e.g. "&nr_h264_resolution=1920". This runs
            // before any rotation swap, so it uses the configured width.
            if (!isResolutionSet(configuration, width)) {
                allVideoParametersSet = false;
                url.append("&nr_").append(codec).append("_resolution=").append(width);
            }
            // set iFrame distance
            iFrameDistance = Integer.toString(iFrameDistMS / 1000);
            if (iFrameDistMS < 1000) {
                iFrameDistance = Float.toString((float) (iFrameDistMS / 1000.0));
            }
            // The check uses the getdata response, not the getuid configuration.
            if (!isIFrameDistanceSet(data, iFrameDistance, streamNumber, videoSourceNr)) {
                allVideoParametersSet = false;
                url.append("&").append(codec).append("_Ivop=").append(iFrameDistance);
            }

            panasonic2CameraSrv = (Panasonic2CameraSrv) getVideoSrv();
            try {
                // Date/time overlay, title and rotation are handled by the camera service from the
                // same data and capabilities; a failure is only logged.
                panasonic2CameraSrv.setVideoSourceParameters(data, capabilities, useDateTime, useTitle, title,
                    rotationAngle, videoSourceNr);
            } catch (ConfigurationException | TalraTorException ex) {
                logger.warn("Exception while setting date/time, camera name or image rotation for " + this
                    + ": "
                    + ex.getMessage());
                logger.warn("Trying to start stream anyway...");
            }
            // set video parameters on camera
            if (!allVideoParametersSet) {
                try {
                    // The ch parameter goes before the UID, e.g.
                    // "/cgi-bin/set_h264_2?f_priority=4&h264_quality=4&ch=2&UID=...".
                    url.append(videoSourceNumber);
                    panasonic2Device.getHttpHandler().readGetRequest(
                        url.toString().replace("?&", "?") + "&UID="
                            + uid);
                } catch (TalraTorException ex) {
                    logger.warn("Exception while setting parameters on camera."
                        + "\r\nURL sent: " + url.toString()
                        + "\r\nException: "
                        + ex.getMessage() + "\r\nTrying to get an "
                        + codec + " stream anyway...");
                }
            }
            // check and set framerate separately
            if (!isFramerateSet(data, framerate, streamNumber, videoSourceNr)) {
                // The framerate is sent in its own request, e.g.
                // "/cgi-bin/set_h264_2?nr_framerate=15&ch=2&UID=...".
                command = createFramerateUrl(codec, framerate, streamNumber, videoSourceNumber,
                    uid);
                try {
                    panasonic2Device.getHttpHandler().readGetRequest(command);
                } catch (TalraTorException ex) {
                    logger.warn("Exception while setting framerate on camera." + "\r\nURL sent: "
                        + url.toString()
                        + "\r\nException: " + ex.getMessage() + "\r\nTrying to get an "
                        + codec + " stream anyway...");
                }
            }
            // The profile is set only for H.264: baseline sends 1 and any other profile sends 0.
            // The catch also covers a ConfigurationException from reading the video source
            // parameter.
            if (videoCodec == Codec.H264) {
                try {
                    url = new StringBuilder();
                    url.append("/cgi-bin/set_stream?");
                    url.append("h264_profile=");

                    if (listener.getVideoSourceParameter().getMpegProfile() == MpegProfile.BASELINE) {
                        url.append("1");
                    } else {
                        url.append("0");
                    }
                    url.append(videoSourceNumber);
                    panasonic2Device.getHttpHandler().readGetRequest(url.toString() + "&UID=" + uid);
                } catch (Exception ex) {
                    logger.warn("Exception while setting H.264 Profile on camera." + "\r\nURL sent: "
                            + url.toString()
                            + "\r\nException: " + ex.getMessage() + "\r\nTrying to get an "
                            + codec + " stream anyway...");
                }
            }
            // re-read the current configuration from the camera
            try {
                // The configuration is read again after the changes above, so the bitrate check
                // below sees current values; on failure the older configuration is kept.
                configuration = panasonic2Device.getHttpHandler().readGetRequest("/cgi-bin/getinfo?FILE=1");
            } catch (TalraTorException ex) {
                logger.warn(
                    "Could not read configuration from " + this + " : " + ex.getMessage()
                        + " trying to start stream anyway...");
            }
            // set bitrate, needs a configuration (from cam) to able check the result
            nearestBitrate = Panasonic2Helper.getNearestValue(allowedBandwidthList, bandwidth);

            // The bitrate is sent again if the camera does not report the nearest allowed value,
            // or if it does not report transmit mode 0.
            if ((!isBitrateSet(configuration, nearestBitrate, streamNumber, videoSourceNr))
                || !isTransmitModeSet(
                    configuration, streamNumber, 0, videoSourceNr)) {
                setBitrate(nearestBitrate, codec, codecAndStream, allowedBandwidthList, uid);
            }
            // check audio setting in camera configuration; if not set, set it
            if (isAudioEnabled) {
                // Audio counts as set only when both "aenable=in" and "aenc=1" appear; otherwise
                // input audio with the G.711 encoder is requested.
                if (!isAudioSet(configuration)) {
                    try {
                        command = "/cgi-bin/set_audio?audio=in&audio_encoder=g711&UID=" + uid;
                        panasonic2Device.getHttpHandler().readGetRequest(command);
                    } catch (TalraTorException see) {
                        logger.error("Exception while trying to set audio parameters for "
                            + this + " : "
                            + see.getMessage(), see);
                        logger.warn("Trying to stream video anyway...");
                    }
                }
            }
        }
        /*
         * Swap width and height if the camera rotates the image by 90 or 270 degrees
         */
        int rotationOnCamera = getRotationOnCamera(uid);
        switch (rotationOnCamera) {
            case 90:
            case 270:
                int temp = width;
                width = height;
                height = temp;
                break;
            default:
                break;
        }

        // Build RTSP URL
        rtspUrl = "rtsp://" + getHost() + "/MediaInput/h264/stream_" + streamNumber;
        if (videoCodec == Codec.H265) {
            rtspUrl = "rtsp://" + getHost() + "/MediaInput/stream_" + streamNumber;
        }
        if (videoSourceNr > 1) {
            rtspUrl += "/ch_" + videoSourceNr;
        }

        // Initialize Realtime Streaming Protocol (RTSP)
        rtspSettings = new RTSPStreamSettings();
        try {
            int keepaliveMethod = 2;

            // The RTSP URL is passed twice, and a non-zero result ends init with that code before
            // any start attempt.
            errorCode = rtspSettings.init(this, audioSourceClient, networkParameter,
                listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
                printDebug,
                transmissionID, 5000, isAudioEnabled, keepaliveMethod, rtspUrl);

            if (errorCode != 0) {
                logger.error("Error while initializing RTSP settings for " + getVideoSrv());
                return errorCode;
            }

            rtspHandler = rtspSettings.getRTSPHandler();
            rtspHandler.setAuthenticationMethod(100);

            long timeToSleep = 30000;
            // At most three start attempts. After each failure the wait is 30 s, then 60 s, then
            // 120 s, and the last wait comes before the loop gives up. If the sleep is interrupted,
            // the attempts end. Any other exception from the sleep skips the doubling, so that
            // failure does not count toward the limit.
            do {
                // Each attempt restarts the same handler; errorCode keeps the result of the last
                // attempt for the check after the loop.
                errorCode = rtspHandler.start();
                if (errorCode != 0) {
                    try {
                        logger.warn("Not able to start video stream for " + this);
                        logger.warn("Waiting for " + (timeToSleep / 1000) + " seconds before making new attempt.");
                        Thread.sleep(timeToSleep);
                        timeToSleep = timeToSleep * 2;
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        logger.warn("Interrupted while waiting to start video stream for " + this);
                        break;
                    } catch (Exception ex) {
                        logger.warn("Exception while sleeping for " + this + " : " + ex.getMessage());
                    }
                }

            } while ((timeToSleep < 120001) && (errorCode != 0));

            if (errorCode != 0) {
                logger.error("Error while starting RTSP Handler for " + getVideoSrv());
                return errorCode;
            }

        } catch (ConfigurationException ex) {
            // ConfigurationException and unexpected exceptions map to
            // SSLConstantsIntf.ERR_SSL_UNKNOWN, while a TalraTorException returns its own error
            // code.
            logger.error("Exception while starting RTSP stream for " + this + " : " + ex.getMessage(),
                    ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        } catch (TalraTorException ex) {
            logger.error("Exception while starting RTSP stream for " + this + " : " + ex.getMessage(),
                    ex);
            return ex.getErrorCode();
        } catch (Exception ex) {
            logger.error("Exception while starting RTSP stream for " + this + " : " + ex.getMessage(),
                    ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        logger.info("Init done for" + getVideoSrv());
        return 0;
    }

    /**
     * Tries the allowed bitrates nearest to the given bandwidth until the camera reports one of them as set.
     *
     * @param bandwidth
     * @param codec
     * @param codecAndStream
     * @param allowedValues
     * @param uid
     */
    private void setBitrate(int bandwidth, String codec, String codecAndStream, List<Integer> allowedValues,
            String uid) {
        // Copies the list so that removing rejected values does not change the caller's list.
        List<Integer> bitrateValues = new ArrayList<>();
        for (Integer i : allowedValues) {
            bitrateValues.add(i);
        }
        while (bitrateValues.size() > 0) {
            // For example, with allowed values 1024, 2048 and 4096 and a target of 3000, 2048 is
            // tried first (952 away), then 4096, then 1024.
            Integer nearestValue = Panasonic2Helper.getNearestValue(bitrateValues, bandwidth);
            StringBuilder url = new StringBuilder();
            String cameraConfig;
            url.append("/cgi-bin/set_").append(codec);
            if (streamNumber > 1) {
                url.append("_").append(streamNumber);
            }
            url.append("?");
            url.append(codec).append("_bandwidth=");
            url.append(nearestValue);
            url.append("&UID=");
            url.append(uid);
            // Here the UID comes before the ch parameter, unlike the combined request in init.
            url.append(videoSourceNumber);
            try {
                panasonic2Device.getHttpHandler().readGetRequest(url.toString());
                // The camera is re-read after each attempt, because the request itself does not
                // confirm the value.
                cameraConfig = panasonic2Device.getHttpHandler().readGetRequest("/cgi-bin/getinfo?FILE=1");
                if (isBitrateSet(cameraConfig, nearestValue, streamNumber, videoSourceNr)) {
                    return;
                } else {
                    // nearestValue is an Integer, so remove(Object) removes that value rather than
                    // an index.
                    bitrateValues.remove(nearestValue);
                }
            } catch (Exception ex) {
                logger.warn("Exception while setting bitrate on camera." + "\r\nURL sent: "
                        + url.toString()
                        + "\r\nException: " + ex.getMessage() + "\r\nTrying to get an "
                        + codec + " stream anyway...");
                // Any exception ends the attempts without trying the remaining values.
                break;
            }
        }
        // Reached when the list is empty or exhausted, or after an exception; a successful check
        // returns before this point.
        logger.warn("Could not set correct bitrate.");
    }

    /**
     * Must be called before init, because init, setBitrate and shutdown use the device without a
     * null check.
     */
    public void setDevice(Panasonic2Device device) {
        panasonic2Device = device;
    }

    @Override
    public final int shutdown() {
        // When startShutdown returns true, this returns 0 without touching the camera or calling
        // the superclass.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // unset old stream
        panasonic2Device.unsetH264Stream(streamNumber);

        return super.shutdown();
    }

    @Override
    public final void onNetworkError(int error) {
        // Errors that arrive after shutdown has begun are ignored, so shutdown and the status
        // report happen only once.
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        // Unlike sendStatusService, this path dereferences listener without a null check.
        listener.sendStatusService(error);
        shutdown();
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public final void notifyForNetworkProblems() {
        logger.error("Network problem signalied. Shutting down.");
        // Reports ERR_CM_NETWORK through the null-checking sendStatusService, then shuts down like
        // onNetworkError.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        shutdown();
    }

    /**
     * Send an status code to the {@link #listener}
     * <p>
     *
     * @param statusCode
     *            Status code to send to the listener.
     */
    @Override
    public final void sendStatusService(int statusCode) {
        if (listener != null) {
            listener.sendStatusService(statusCode);
        } else {
            logger.error("Listener null for " + this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void processData(byte[] data) {
        // Received bytes are handed unchanged to the inherited RTP processing.
        processRtpData(data);
    }

    /**
     * Checks if the SmartVisionGenericDriver is responsible for streaming.
     *
     * @return true if video is streamed from the SmartVisionGenericDriver
     */
    private boolean isSmartDriver() {
        // A match with the generic entity type makes init take the stream number from the
        // configured stream name instead of asking the device.
        if (videoSrv.getDevice().getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GENERIC) {
            return true;
        }
        return false;
    }

    /**
     * Reads the available stream modes from camera capabilities.
     *
     * @param capability
     * @param codec
     * @throws TalraTorException
     *             The stream modes could not be read.
     */
    private void readStreamModes(String capability, String codec) throws TalraTorException {
        String url;
        // The key uses the hyphenated form, e.g. "video_server.image.h264-2.stream_mode" for
        // stream 2.
        url = "video_server.image." + codec + ".stream_mode";
        String[] streamModes = null;
        streamModes = Panasonic2Helper.getValuesAsString(capability, url);
        for (String mode : streamModes) {
            // Only "avbr" and "vbr" set flags; any other mode is ignored, and no flag is ever
            // cleared.
            switch (mode) {
            case "avbr":
                streamModeAvbr = true;
                break;
            case "vbr":
                streamModeVbr = true;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Reads the configured rotation angle from the camera.
     *
     * @return The rotation angle in degrees.
     */
    private int getRotationOnCamera(String uid) {
        int rotationAngleOnCamera;
        try {
            String configurationOnCamera = panasonic2Device.getHttpHandler()
                .readGetRequest("/cgi-bin/getinfo?FILE=1&UID=" + uid);
            // Any failure, including a missing or non-numeric Rotation value, yields 0, so width
            // and height are not swapped.
            rotationAngleOnCamera = Panasonic2Helper.getFirstValueAsInt(configurationOnCamera, "Rotation");
            return rotationAngleOnCamera;
        } catch (Exception ex) {
            logger.warn("Could not read image rotation value from device. Asuming 0 degrees...");
            return 0;
        }
    }

    /**
     * Checks if the RTSP mode is set.
     *
     * @param configuration
     * @param codecAndStreamConfiguration
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isRTSPModeSet(String configuration, String codecAndStreamConfiguration) {

        if ((configuration == null) || (codecAndStreamConfiguration == null)) {
            return false;
        }
        // For example, "h264_2" returns true when the configuration contains "sRtspMode_h264_2=0",
        // in any letter case.
        return configuration.toLowerCase().contains("srtspmode_" + codecAndStreamConfiguration.toLowerCase() + "=0");
    }

    /**
     * Checks if the correct transmit mode and stream is set.
     *
     * @param configuration
     * @param streamNumber
     * @param mode
     * @param channel
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isTransmitModeSet(String configuration, int streamNumber, int mode, int channel) {

        if (configuration == null) {
            return false;
        }
        String camera = "";
        if (channel > 1) {
            camera = "_cam" + channel;
        }
        // For example, stream 2, channel 3 and mode 4 look for "itransmit_mode_2_cam3=4"; stream 1
        // on channel 1 looks for "itransmit_mode=4".
        return configuration.toLowerCase().contains(
            "itransmit_mode" + (streamNumber > 1 ? "_" + streamNumber : "") + camera + "=" + mode);
    }

    /**
     * Checks if the correct quality is set.
     *
     * @param configuration
     * @param qualityValue
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isQualitySet(String configuration, String qualityValue) {

        if ((configuration == null) || (qualityValue == null)) {
            return false;
        }
        // The key carries no stream or channel suffix, so any "iquality=" entry with that value
        // counts.
        return configuration.toLowerCase().contains("iquality=" + qualityValue.toLowerCase());
    }

    /**
     * Checks if the correct resolution is set.
     *
     * @param configuration
     * @param width
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isResolutionSet(String configuration, int width) {

        if (configuration == null) {
            return false;
        }
        // For example, a width of 1920 looks for "iresolution=1920".
        return configuration.toLowerCase().contains("iresolution=" + width);
    }

    /**
     * Checks if the Audio Parameter are the same as the wished ones.
     *
     * @param configuration
     * @return boolean True if the audio parameter are already the wished ones
     */
    protected static boolean isAudioSet(String configuration) {

        if (configuration == null) {
            return false;
        }
        // Both substrings must be present, in any letter case.
        return configuration.toLowerCase().contains("aenable=in")
            && configuration.toLowerCase().contains("aenc=1");
    }

    /**
     * Checks if the framerate is set.
     *
     * @param data
     * @param fps
     * @param streamNumber
     * @param channel
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isFramerateSet(String data, String fps, int streamNumber, int channel) {

        if (data == null) {
            return false;
        }
        // Matches the getdata format, e.g. stream 2 on channel 3 at 15 fps looks for
        // h264nrframerate_2_ch3,"15"; only the data is lowercased, not fps.
        return data.toLowerCase().contains("h264nrframerate" + (streamNumber > 1 ? "_" + streamNumber : "")
            + (channel > 1 ? "_ch" + channel : "") + ",\"" + fps + "\"");
    }

    /**
     * Checks if the I-Frame distance is set.
     *
     * @param data
     * @param iFrameDistance
     * @param streamNumber
     * @param channel
     * @return True if the current circumstances already met the wanted configuration.
     */
    protected static boolean isIFrameDistanceSet(String data, String iFrameDistance, int streamNumber, int channel) {

        if (data == null) {
            return false;
        }
        // For example, a 0.5 s distance on stream 1, channel 1 looks for h264rint,"0.5".
        return data.toLowerCase().contains("h264rint" + (streamNumber > 1 ? "_" + streamNumber : "")
            + (channel > 1 ? "_ch" + channel : "") + ",\"" + iFrameDistance + "\"");
    }

    /**
     * Checks if the correct bitrate is set.
     *
     * @param configuration
     *            the current camera configuration
     * @param bitrate
     *            the new bitrate to set
     * @return <code>true</code> if bitrate was set on the camera, <code>false</code> if not
     */
    protected static boolean isBitrateSet(String configuration, int bitrate, int streamNumber, int sourceNumber) {

        if (configuration == null) {
            return false;
        }

        String source;

        // Channels above 1 use a "_cam" suffix here, while the getdata checks use "_ch".
        source = (sourceNumber > 1) ? "_cam" + sourceNumber : "";

        boolean result =
            configuration.toLowerCase().contains(
                "ibitrate_h264" + (streamNumber > 1 ? "_" + streamNumber : "") + source + "=" + bitrate);
        // Either the stream-specific key, e.g. "ibitrate_h264_2_cam3=2048", or the plain
        // "ibitrate=2048" counts as a match.
        result |= configuration.toLowerCase().contains("ibitrate=" + bitrate);

        return result;
    }

    /**
     * Sets the codec on the {@link #panasonic2Device}.
     *
     * @param videoCodec
     * @param streamNumber
     */
    private void setCodec(Codec videoCodec, int streamNumber) {
        StringBuilder url = new StringBuilder("/cgi-bin/setdata?ENCODE_TYPE");
        if (streamNumber > 1) {
            url.append("_").append(streamNumber);
        }
        // H.264 sends 1 and any other codec sends 2, e.g. "/cgi-bin/setdata?ENCODE_TYPE_2=2&ch=2";
        // this request carries no UID.
        url.append("=").append(videoCodec == Codec.H264 ? "1" : "2");
        url.append(videoSourceNumber);
        try {
            panasonic2Device.getHttpHandler().readGetRequest(url.toString());
        } catch (TalraTorException ex) {
            // A failure is only logged; init still re-reads the UID afterwards.
            logger.warn("Exception while trying to set codec for " + this + ": " + ex.getMessage(), ex);
            logger.warn("Trying to start stream anyway...");
        }
    }

    /**
     * Creates the url for setting framerate
     *
     * @param codec
     *            the codec to set
     * @param fpsRate
     *            the framerate to set
     * @param streamNumber
     *            the stream to set
     * @param videoSourceNr
     *            the videosource to set
     * @param uid
     *            camera specific user ID
     * @return the url to be set or an empty string, if something was wrong.
     */
    protected String createFramerateUrl(String codec, String fpsRate, int streamNumber, String videoSourceNr,
            String uid) {
        // A null or empty codec, framerate or UID, or a null source parameter, gives an empty
        // string. An empty source parameter is allowed, because single-source cameras use one.
        if ((codec == null) || codec.isEmpty() || (fpsRate == null) || fpsRate.isEmpty() || (uid == null)
                || uid.isEmpty() || (videoSourceNr == null)) {
            return "";
        }

        StringBuilder url = new StringBuilder("/cgi-bin/set_").append(codec);
        if (streamNumber > 1) {
            url.append("_").append(streamNumber);
        }

        url.append("?nr_framerate=").append(fpsRate);
        url.append(videoSourceNr);
        url.append("&UID=").append(uid);
        // For example, "h264", "7.5", stream 2, "&ch=2" and UID "5" give
        // "/cgi-bin/set_h264_2?nr_framerate=7.5&ch=2&UID=5".
        return url.toString();
    }
}
