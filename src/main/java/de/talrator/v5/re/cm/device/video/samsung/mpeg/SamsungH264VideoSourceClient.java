/*
 * Configures a Samsung camera for H.264 through HTTP CGI requests, then opens its RTSP stream.
 * init first makes sure the camera's RTSP port matches the configured one. If it does not match,
 * init rewrites the port, restarts the camera and fails. Otherwise init derives the frame rate
 * code, resolution, bitrate, compression and GOP size, and sends them in one video apply request.
 * It then optionally enables audio and waits if the compression on the camera differs. Last, it
 * builds RTSPStreamSettings and starts its handler. The shutdown and network-error paths report a
 * status to the listener and go through the CLASS_NAME-keyed shutdown state.
 */
package de.talrator.v5.re.cm.device.video.samsung.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungNetworkHelperAdapter;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Samsung client for H.264.
 */
public class SamsungH264VideoSourceClient extends StreamingVideoSourceClientRTSP {

    static final String CONTENTLENGTH = "content-length: ";
    /**
     * One adapter instance, created with the object, carries every CGI request sent during init.
     */
    private final TalratorHttpClient samsungHttpClient = new SamsungNetworkHelperAdapter();
    /**
     * Key passed to startShutdown and isShutdown, so the shutdown state is tracked under this
     * class's name.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.samsung.mpeg.SamsungH264VideoSourceClient";
    /**
     * Resolution index from the device, sent as h4_resolution; getBitRate quarters its rate table
     * when this is 2.
     */
    private int resolution = 0;
    /**
     * Overwritten in init; when false, the NTSC heights and the NTSC GOP frame-rate table are
     * used.
     */
    private boolean isPal = true;
    /**
     * Holds either an index 0-9 or a kbps value, depending on the device's bit rate mode.
     */
    private int bitrate = 0;
    /**
     * Stays 0 when the GOP size mode is neither 1 nor 2, and is still sent as h4_gopsize.
     */
    private long gopSize = 0;
    /**
     * Frame rate setting code from the device; in the GOP table 0 is the highest rate and larger
     * codes are lower rates.
     */
    private int framesPerSecond = 0;
    /**
     * Compression read back from the camera; if that read fails, it keeps its previous value (0 at
     * first).
     */
    private int compressionOnCamera;
    private SamsungDevice samsungDevice;
    /**
     * A value of 2 adds profile_no=2 to the video apply request.
     */
    private int h264ConfigurationMode;

    @Override
    public int init() {
        try {
            // Any non-zero code from the base class aborts before the camera is contacted.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            // If the device is not a SamsungDevice, the cast throws and the outer Throwable
            // handler returns FATAL_ERROR.
            samsungDevice = (SamsungDevice) getVideoSrv().getDevice();
            // Model information is loaded before any of the device's mode getters below are
            // queried.
            samsungDevice.setModelInformation();

            if ((errorCode = samsungDevice.handleGlobalParameters(rotationAngle, useDateTime,
                    useTitle, title, "")) != 0) {
                // Code -21657 is returned without logging; every other non-zero code is logged
                // first; both cases abort init.
                if (errorCode == -21657) {
                    return errorCode;
                } else {
                    logger.error("Error while setting global camera parameters: " + errorCode
                            + " for " + this);
                    return errorCode;
                }
            }

            h264ConfigurationMode = samsungDevice.getH264ConfigurationMode();

            byte[] result = null;

            try {
                // read the current network configuration from the camera
                String networkConfigurationUrl = "/cgi-bin/basic.cgi?msubmenu=ip&action=view";
                result = samsungHttpClient.readGetRequest(networkParameter, networkConfigurationUrl,
                        Integer.MAX_VALUE, true);
                String networkString = new String(result);
                // Reads the value after "rtsp_port:" up to the next CRLF; for a line
                // "rtsp_port:554\r\n" this yields 554.
                int startIndex = networkString.indexOf("rtsp_port:") + "rtsp_port:".length();
                int endIndex = networkString.indexOf("\r\n", startIndex);
                networkString = networkString.substring(startIndex, endIndex);
                int rtspPort = Integer.parseInt(networkString);

                // if the current port is different from what is configured for this capture manager, it has to be changed
                if (rtspPort != listener.getVideoSourceParameter().getRtspPort()) {
                    // check if the port that should be set is valid
                    if (((listener.getVideoSourceParameter().getRtspPort() > 65535) || (listener
                            .getVideoSourceParameter().getRtspPort() < 10000)
                            || ((listener.getVideoSourceParameter().getRtspPort() % 2) == 1)) &&
                            listener.getVideoSourceParameter().getRtspPort() != 554) {
                        logger.warn("Invalid RTSP Port value. Valid ports for this camera model are: 554, 10000 - 65535, and they must be even numbers!");
                    }
                    // change the port number on the camera
                    samsungHttpClient.readGetRequest(networkParameter,
                            "/cgi-bin/basic.cgi?msubmenu=ip&action=apply&rtsp_port=" +
                                    listener.getVideoSourceParameter().getRtspPort(), Integer.MAX_VALUE,
                            true);

                    // then restart the camera
                    logger.info("Restarting camera...");
                    // The restart is requested right after the new port is applied, so the stream
                    // is not set up in this pass.
                    samsungHttpClient.readGetRequest(networkParameter,
                            "/cgi-bin/system.cgi?submenu=reset&action=restart", Integer.MAX_VALUE,
                            true);

                    // then shut down the VSC
                    shutdown();
                    // init ends here with a network error after shutting this client down.
                    return DMConstantsIntf.ERR_CM_NETWORK;
                }
            } catch (TalraTorException ex) {
                logger.error("Exception while trying to read network configuration from camera: " +
                        ex.getMessage() + ", error code: " + ex.getErrorCode());
                // Only TalraTorException is handled here; ERR_SSL_UNKNOWN becomes "TCP not
                // reachable" and other codes pass through unchanged. A parse failure of the port
                // falls to the outer handler instead.
                if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_UNKNOWN) {
                    return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                } else {
                    return ex.getErrorCode();
                }
            }

            // read camera data

            framesPerSecond = samsungDevice.getFramerate(fps, width, height, Codec.H264);
            // The width and height come from the base class fields.
            resolution = samsungDevice.getResolution(width, height);
            isPal = samsungDevice.getIsPal();
            // For NTSC, widths 704 and 352 get heights 480 and 240; other sizes are left
            // unchanged. The adjusted height feeds the resolution check on the RTSP settings.
            if (!isPal) {
                if (width == 704) {
                    height = 480;
                }
                if (width == 352) {
                    height = 240;
                }
            }

            // With constant bitrate, the bitrate is derived from the configured bandwidth.
            // Compression is mapped only if the device takes it alongside the bitrate, and
            // otherwise it is not sent.
            if (isConstantBitrateUsed) {
                bitrate = getBitRate(samsungDevice.getBitRateMode(), resolution, framesPerSecond,
                        bandwidth);
                // set compression together with the bitrate only if the camera supports it
                if (samsungDevice.setCompressionAndBitrate()) {
                    // Mode 1 example: 37000 / 5000 = 7, times 5 gives 35; 2000 gives 0, clamped to
                    // 1, so 5; 150000 gives 30, clamped to 20, so 100. Any other compression mode
                    // leaves the value unchanged.
                    if (samsungDevice.getCompressionMode() == 1) {
                        // map to 1-20, then scale to steps of 5
                        compression = compression / 5000;
                        compression = compression < 1 ? 1 : compression;
                        compression = compression > 20 ? 20 : compression;
                        compression = compression * 5;
                    } else if (samsungDevice.getCompressionMode() == 2) {
                        // map to 1-20
                        compression = compression / 5000;
                        compression = compression < 1 ? 1 : compression;
                        compression = compression > 20 ? 20 : compression;
                    }
                }
            } else {
                /* if constant bitrate is not used, set the compression with the value in the
                 * video source parameter */
                if (samsungDevice.getCompressionMode() == 1) {
                    // map to 1-20, then scale to steps of 5
                    compression = compression / 5000;
                    // Same mapping as the constant-bitrate path, applied without the device
                    // capability check because compression is always sent here.
                    compression = compression < 1 ? 1 : compression;
                    compression = compression > 20 ? 20 : compression;
                    compression = compression * 5;
                } else if (samsungDevice.getCompressionMode() == 2) {
                    // map to 1-20
                    compression = compression / 5000;
                    // Mode 2 example: 37000 gives 7; results stay within 1-20 with no scaling.
                    compression = compression < 1 ? 1 : compression;
                    compression = compression > 20 ? 20 : compression;
                }
            }


            // GOP mode 1 turns the frame rate code into a rate in milli-fps. The frame count for
            // the configured I-frame distance is then computed from that rate.
            if (samsungDevice.getGopSizeMode() == 1) {
                // derive a frame rate (in milli fps) from the camera's frame rate setting
                int fps4GopSize;
                // For example, PAL code 1 gives 13000 and NTSC code 1 gives 15000; codes 4 and
                // above fall to 1000.
                if (isPal) {
                    if (framesPerSecond == 0) {
                        fps4GopSize = 25000;
                    } else if (framesPerSecond == 1) {
                        fps4GopSize = 13000;
                    } else if (framesPerSecond == 2) {
                        fps4GopSize = 6000;
                    } else if (framesPerSecond == 3) {
                        fps4GopSize = 3000;
                    } else {
                        fps4GopSize = 1000;
                    }
                } else {
                    if (framesPerSecond == 0) {
                        fps4GopSize = 30000;
                    } else if (framesPerSecond == 1) {
                        fps4GopSize = 15000;
                    } else if (framesPerSecond == 2) {
                        fps4GopSize = 8000;
                    } else if (framesPerSecond == 3) {
                        fps4GopSize = 3000;
                    } else {
                        fps4GopSize = 1000;
                    }
                }

                // use the derived frame rate to calculate the gop size
                gopSize = Tools.convertIFrameDistMStoFrameCount(fps4GopSize, iFrameDistMS, 5, 15);
            } else
            // the allowed gop sizes are read from the camera's capability list
            if (samsungDevice.getGopSizeMode() == 2) {
                // Stays null unless a capability line is parsed, which selects the fallback below.
                int[] gop = null;

                // This request lies outside the inner try, so a TalraTorException here is handled
                // by the outer Throwable handler as FATAL_ERROR.
                result = samsungHttpClient.readGetRequest(networkParameter,
                        "/cgi-bin/about.cgi?msubmenu=capability&action=view",
                        Integer.MAX_VALUE, true);

                String[] parameters = new String(result).split("\r\n");

                for (String parameter : parameters) {
                    // A line such as "Video.GOP:5,10,15" becomes {5,10,15}. If several lines
                    // match, the last one wins.
                    if (parameter.contains("Video.GOP") && parameter.contains(",")) {
                        // parse the line specifying the gop length, and then specifying the different possible value ranges
                        String gopParameters =
                                parameter.trim().replace("\r", "").replace("\n", "");
                        String[] gopLengthLines = gopParameters.split(":");
                        // The line must split on ":" into exactly two parts; otherwise gop is left
                        // as it was.
                        if (gopLengthLines.length == 2) {
                            String[] gopLengths = gopLengthLines[1].split(",");
                            gop = new int[gopLengths.length];
                            // parse the different value ranges and store them in the gop array for later reference
                            for (int j = 0; j < gop.length; j++) {
                                try {
                                    // An entry that fails to parse, such as one with a leading
                                    // space, leaves 0 in its slot.
                                    gop[j] = Integer.parseInt(gopLengths[j]);
                                } catch (NumberFormatException ex) {
                                    logger.warn("Could not parse \"" + gopLengths[j] +
                                            "\" to number for " + this);
                                }
                            }
                        }
                    }
                }

                // if there was a matching line in the about.cgi-response, then we can check out, which range of gop values is allowed
                // and then calculate it, based on the configured fps
                if (gop != null) {
                    // Mode 2 uses the configured fps rather than the frame rate code. It computes
                    // an unbounded frame count and then snaps it to the camera's allowed list.
                    gopSize =
                            Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 0, Integer.MAX_VALUE);
                    gopSize = Tools.convertToCameraValues(gop, (int) gopSize);
                } else {
                    // if something went wrong (gop == null; did not find possible values for the gop), fall back to a default setting
                    gopSize = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, 15);
                }

            }

            // All video settings go out in one request, e.g.
            // "...&h4_resolution=3&h4_frate=0&h4_bit_control=0&h264_bitrate=6&h4_gopsize=15".
            StringBuilder sb =
                    new StringBuilder("/cgi-bin/basic.cgi?msubmenu=video&action=apply");
            // Only devices in codec select mode 1 get codec_select=1.
            if (samsungDevice.getCodecSelectMode() == 1) {
                sb.append("&codec_select=1");
            }
            sb.append("&h4_resolution=");
            sb.append(resolution);
            sb.append("&h4_frate=");
            sb.append(framesPerSecond);
            // Bit control 0 is used with constant bitrate; compression is appended only when the
            // device takes it with the bitrate.
            if (isConstantBitrateUsed) {
                sb.append("&h4_bit_control=0");
                sb.append("&h264_bitrate=");
                sb.append(bitrate);
                if (samsungDevice.setCompressionAndBitrate()) {
                    sb.append("&h4_compression=");
                    sb.append(compression);
                }
            } else {
                // For variable bitrate, mode 1 pins the index to 9, the top of the table. Mode 2
                // passes Integer.MAX_VALUE bandwidth, so it always lands on the width's upper
                // limit. Other modes send no bitrate.
                if (samsungDevice.getBitRateMode() == 1) {
                    sb.append("&h264_bitrate=9");
                } else if (samsungDevice.getBitRateMode() == 2) {
                    bitrate = getBitRate(samsungDevice.getBitRateMode(), resolution,
                            framesPerSecond, Integer.MAX_VALUE);
                    sb.append("&h264_bitrate=");
                    sb.append(bitrate);
                }
                sb.append("&h4_bit_control=1");
                sb.append("&h4_compression=");
                sb.append(compression);
            }
            sb.append("&h4_gopsize=");
            sb.append(gopSize);
            // Sent last, after the GOP size.
            if (h264ConfigurationMode == 2) {
                sb.append("&profile_no=2");
            }

            // A TalraTorException returns its own code; any other exception returns
            // ERR_CM_ARG_INVALID.
            try {
                result = samsungHttpClient.readGetRequest(networkParameter, sb.toString(),
                        Integer.MAX_VALUE, true);
            } catch (TalraTorException see) {
                logger.error(see, see);
                errorCode = see.getErrorCode();
                return errorCode;
            } catch (Exception e) {
                logger.error(e, e);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }


            // Audio is requested only when it is enabled and the device reports audio; a failure
            // aborts init.
            if (isAudioEnabled && samsungDevice.isHasAudio()) {
                logger.info("Audio enabled for " + getVideoSrv());
                String request = "/live_view.cgi?msubmenu=Listen";
                try {
                    samsungHttpClient.readGetRequest(networkParameter, request, Integer.MIN_VALUE,
                            true);
                } catch (TalraTorException ex) {
                    logger.error("Error enabling Audio from Camera: " + ex);
                    return ex.getErrorCode();
                }
            }

            String rtspPath = samsungDevice.getRtspPath();
            // The port is not part of the URL; it is handed separately to the RTSP settings.
            rtspUrl = "rtsp://" + getHost() + rtspPath;

            // The wait happens only when the device reports a positive waiting time and the
            // read-back compression differs from the value computed above.
            int compressionChangeWaitingTime = samsungDevice.getCompressionChangeWaitingTime();
            if (compressionChangeWaitingTime > 0) {
                try {
                    String cameraParameters = new String(
                            samsungHttpClient
                                    .readGetRequest(networkParameter,
                                            "/cgi-bin/basic.cgi?msubmenu=video&action=view2",
                                            Integer.MAX_VALUE, true));
                    // Takes the h4_compression value between ":" and CRLF. A non-numeric value
                    // throws out to the FATAL_ERROR handler, while a request failure is only
                    // logged.
                    compressionOnCamera =
                            Integer.parseInt(samsungDevice.parseCameraData(cameraParameters,
                                    "h4_compression", ":", "\r\n"));
                } catch (TalraTorException ex) {
                    logger.error("Exception while retrieving camera data for " + this + ": " +
                            ex.getMessage());
                }
                if (compressionOnCamera != compression) {
                    logger.info(
                            "Compression changed. Waiting to avoid picture errors for " + this);
                    try {
                        // An interrupt cuts the wait short and is not propagated; init continues.
                        Thread.sleep(compressionChangeWaitingTime);
                    } catch (InterruptedException e) {
                        // nothing to do
                    }
                }
            }


            // init rtspSettings
            rtspSettings = new RTSPStreamSettings();

            // Init of RTSPSettings
            if ((errorCode =
                    rtspSettings.init(this, audioSourceClient, networkParameter, listener
                            .getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug,
                            transmissionID, networkParameter.getSoTimeout(), isAudioEnabled,
                            4, "*")) != 0) {
                // RTSP settings get the configured RTSP port, the URL and the socket timeout; any
                // non-zero code aborts init.
                logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode +
                        " for " + getVideoSrv());
                return errorCode;
            }

            // The width and height, after the NTSC adjustment, are used to check the incoming
            // stream's resolution.
            int[] resolutionForTest = new int[]{width, height};
            rtspSettings.setCheckResolution(true, resolutionForTest);

            // rtspHandler
            rtspHandler = rtspSettings.getRTSPHandler();

            // starting RTSPHandler
            if ((errorCode = rtspHandler.start()) != 0) {
                // The handler must start successfully before init reports success.
                logger.error("Starting of RTSP Handler failed with errorCode: " + errorCode +
                        " for " + getVideoSrv());
                return errorCode;
            }

            logger.info("init done for" + getVideoSrv());
            return 0;

        } catch (Throwable t) {
            // Cast failures, parse errors and requests outside the inner try blocks all end here
            // as FATAL_ERROR.
            logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }
    }

    @Override
    public void onNetworkError(int error) {
        // Errors after shutdown are ignored; otherwise the error is reported before shutting down.
        if (isShutdown()) {
            return;
        }

        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, the base shutdown is skipped and 0 is returned;
        // synchronized so concurrent calls run one at a time.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        return super.shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

    @Override
    public final boolean isShutdown() {
        // Checks the shutdown state kept under CLASS_NAME.
        return isShutdown(CLASS_NAME);
    }

    /**
     * The order is: report ERR_CM_NETWORK, notify the listener, then shut down.
     */
    public void notifyForNetworkProblems() {
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        listener.notifyForNetworkProblems();
        shutdown();
    }

    /**
     * fps here is the camera's frame rate code, not frames per second. Any mode other than 1-4
     * returns 0.
     */
    private int getBitRate(int bitRateMode, int resolution, long fps, int bandwidth) {
        int ret = 0;
        // Modes 1 and 3 return an index 0-9 counted from the smallest value. With resolution 1,
        // code 0 and bandwidth 2000000: 1953 kbps lies between 2048 and 1536, closer to 2048 (at i
        // = 3), so the result is 9 - 3 = 6. On a tie the higher rate wins.
        if ((bitRateMode == 1) || (bitRateMode == 3)) {
            // this is the list of maximum bit rate values the camera will accept
            double[] bitrateValues =
                    new double[]{4096d, 3072d, 2560d, 2048d, 1536d, 1280d, 1024d, 768d, 512d,
                            256d};

            // for resolution 2 and for lower frame rate settings, reduce possible bitrate values by a certain factor
            // the bit rate should be a value from 0 to 9, from the bitrateValues-list implemented above (0 means 256Kbps, 1 means 512Kbps, etc.)
            // first determine set of valid values.
            for (int i = 0; i < bitrateValues.length; i++) {
                if (resolution == 2) {
                    // Reductions stack, e.g. resolution 2 with code 4 gives 4096 / 4 / 25 = 40.96,
                    // rounded up to 41.
                    bitrateValues[i] = bitrateValues[i] / 4;
                }

                // fps == 1: reduce by 2
                // fps == 2: reduce by 4
                // fps == 3: reduce by 8
                // fps == 4: reduce by 25
                if (fps == 1) {
                    bitrateValues[i] = bitrateValues[i] / 2;
                }
                if (fps == 2) {
                    bitrateValues[i] = bitrateValues[i] / 4;
                }
                if (fps == 3) {
                    bitrateValues[i] = bitrateValues[i] / 8;
                }
                if (fps == 4) {
                    bitrateValues[i] = bitrateValues[i] / 25;
                }
                bitrateValues[i] = Math.ceil(bitrateValues[i]);
            }
            // Converts bandwidth to kbps with integer division before it is compared with the
            // table.
            bandwidth = bandwidth / (1024);
            // At or below the smallest value the result is index 0; at or above the largest it is
            // 9.
            if (bandwidth <= bitrateValues[bitrateValues.length - 1]) {
                ret = 0;
            } else if (bandwidth >= bitrateValues[0]) {
                ret = 9;
            } else {
                for (int i = 0; i < (bitrateValues.length - 1); i++) {
                    // A bandwidth equal to a table value matches two neighbouring pairs; both give
                    // the same index.
                    if (bandwidth <= bitrateValues[i] && bandwidth >= bitrateValues[i + 1]) {
                        if ((bitrateValues[i] - bandwidth) > (bandwidth - bitrateValues[i + 1])) {
                            ret = 9 - (i + 1);
                        } else {
                            ret = 9 - i;
                        }
                    }
                }
            }
        } else if (bitRateMode == 2) {
            int lowerlimit;
            int upperlimit;
            // limits depend on the image width
            if (width >= 1600) {
                lowerlimit = 2048;
                upperlimit = 15360;
            } else {
                if (width >= 1024) {
                    lowerlimit = 1024;
                    upperlimit = 10240;
                } else {
                    if (width >= 640) {
                        lowerlimit = 512;
                        upperlimit = 5120;
                    } else {
                        lowerlimit = 64;
                        upperlimit = 2048;
                    }
                }
            }
            ret = bandwidth / 1024;
            ret = ret < lowerlimit ? lowerlimit : ret;
            ret = ret > upperlimit ? upperlimit : ret;
        } else if (bitRateMode == 4) {
            int lowerlimit;
            int upperlimit;
            // limits depend on the image width
            if (width >= 640) {
                lowerlimit = 512;
                upperlimit = 5120;
            } else {
                if (width >= 320) {
                    lowerlimit = 64;
                    upperlimit = 2048;
                } else {
                    lowerlimit = 32;
                    upperlimit = 1024;
                }
            }
            ret = bandwidth / 1024;
            ret = ret < lowerlimit ? lowerlimit : ret;
            ret = ret > upperlimit ? upperlimit : ret;
        }
        return ret;
    }

    @Override
    public void processData(byte[] data) {
        // Incoming bytes go straight to the base class's RTP processing.
        processRtpData(data);
    }
}
