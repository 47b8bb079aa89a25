/*
 * Configures a camera stream over HTTP and then receives it, either as MJPEG through HTTP server
 * push or as H.264 through RTSP. init first sets the camera's crop size to match the configured
 * capture mode. It then converts the inherited frame rate, I-frame distance, quality and bandwidth
 * into values the camera accepts, and sends only the camera.cgi parameters whose current value
 * differs. Finally it starts the push handler, whose frames arrive in deliverContent, or the RTSP
 * handler, whose packets arrive in processData. On network errors the listener gets a status code
 * and shutdown is called.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SonyVideoSourceClient_Fisheye extends StreamingVideoSourceClientRTSP implements HttpServerPushListenerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyVideoSourceClient_Fisheye";
    /**
     * Suffix appended to every camera.cgi parameter name and to the /image and /video paths; init
     * resets it to 1.
     */
    private int streamNumber = 1;
    private SonyCameraSrv sonyCameraSrv;
    /**
     * Becomes true in init only when the capture mode's display resolution equals "fisheye mode",
     * ignoring case; it then adds ImageSize to the request and a resolution check to RTSP.
     */
    private boolean fisheyeMode = false;

    protected int init() {
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        // Five-second socket timeout for every HTTP request sent through networkParameter,
        // including the crop-size requests below.
        networkParameter.setSoTimeout(5 * 1000);
        sonyCameraSrv = (SonyCameraSrv) getVideoSrv();
        try {
            // A ConfigurationException is only logged, and init goes on without fisheye mode. A
            // TalraTorException from the crop-size requests ends init with its error code.
            String captureMode = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution();
            if (captureMode.toLowerCase().equals("fisheye mode")) {
                fisheyeMode = true;
            }
            // Called for both outcomes, so that a camera left in the fisheye crop size is switched
            // back when fisheye mode is off.
            setFisheyeMode(fisheyeMode);
        } catch (ConfigurationException ex) {
            logger.error(ex, ex);
        } catch (TalraTorException ex) {
            logger.error("Exception while reading/setting capture mode for " + this + " : " + ex.getMessage());
            return ex.getErrorCode();
        } catch (InterruptedException ex) { }

        streamNumber = 1;
        logger.info("init started for" + getVideoSrv());
        // The millisecond distance is reduced to seconds, then passed through
        // Tools.convertToCameraValues with the allowed values 1 to 5.
        iFrameDist = iFrameDistMS / 1000;
        int[] iFrameLimits = new int[]{1, 2, 3, 4, 5};
        iFrameDist = Tools.convertToCameraValues(iFrameLimits, (int) iFrameDist);
        // fps comes in thousandths and is capped at 13, or at 10 for H.264; e.g. 25000 becomes 25,
        // then 10 for H.264.
        fps /= 1000;
        int maximalFramerate = 13;
        if (videoCodec == Codec.H264) {
            maximalFramerate = 10;
        }
        logger.info("Maximal framerate is: " + maximalFramerate);
        fps = fps > maximalFramerate ? maximalFramerate : fps;
        String codec = "h264";
        if (videoCodec == Codec.MJPEG) {
            codec = "jpeg";
        }
        // Quality is used both for JPEG quality and for variable-bitrate H.264; only
        // constant-bitrate H.264 uses bandwidth instead.
        if (videoCodec == Codec.MJPEG || !isConstantBitrateUsed) {
            int qualityLowerLimit = 1;
            int qualityUpperLimit = 10;
            // Scales quality to the camera's 1..10 range: 40000 gives 4 + 1 = 5, while 100000
            // gives 11, which is clamped to 10.
            quality = quality / 10000 + 1;
            quality = quality > qualityUpperLimit ? qualityUpperLimit : quality;
            quality = quality < qualityLowerLimit ? qualityLowerLimit : quality;
        } else if (isConstantBitrateUsed) {
            int[] allowedValues = new int[]{64, 128, 256, 384, 512, 768, 1000, 1500, 2000, 3000, 4000, 6000, 8000, 10000, 12000, 14000, 16000};
            // bandwidth is divided by 1024 and mapped onto the camera's bitrate list, from 64 to
            // 16000.
            bandwidth = Tools.convertToCameraValues(allowedValues, bandwidth / 1024);
        }
        HashMap<String, String> parameters = new HashMap<>();
        if (isAudioEnabled) {
            parameters.put("AudioIn", "on");
        } else {
            parameters.put("AudioIn", "off");
        }
        if (fisheyeMode) {
            // Without fisheye mode no ImageSize is sent, so the camera keeps its current size.
            parameters.put("ImageSize" + streamNumber, width + "," + height);
        }
        parameters.put("ImageCodec" + streamNumber, codec);
        try {
            // If the port cannot be read, RTSPPort is left out and the camera keeps its port.
            parameters.put("RTSPPort", listener.getVideoSourceParameter().getRtspPort() + "");
        } catch (ConfigurationException ex) {
            logger.warn("RTSP port could not be read", ex);
        }
        parameters.put("FrameRate" + streamNumber, String.valueOf(fps));
        if (videoCodec == Codec.MJPEG) {
            parameters.put("JpegQuality" + streamNumber, "" + quality);
        } else {
            parameters.put("IFrameInterval" + streamNumber, "" + iFrameDist);
            if (isConstantBitrateUsed) {
                parameters.put("CBR" + streamNumber, "on");
                parameters.put("BitRate" + streamNumber, "" + bandwidth);
            } else {
                parameters.put("CBR" + streamNumber, "off");
                parameters.put("H264Quality" + streamNumber, "" + quality);
            }
        }
        // Drops every parameter whose current camera value already matches. readConfig is true
        // only for the first key. Keys are collected and removed after the loop because removing
        // them during entrySet iteration would throw ConcurrentModificationException.
        ArrayList<String> parametersToRemove = new ArrayList<>();
        boolean readConfig = true;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String key = entry.getKey();
            String config = sonyCameraSrv.readConfiguration(key, readConfig);
            if (config != null && config.equals(entry.getValue())) {
                parametersToRemove.add(key);
            }
            readConfig = false;
        }
        for (String key : parametersToRemove) {
            parameters.remove(key);
        }
        // When everything already matches, no request is sent and the five-second wait is skipped.
        if (!parameters.isEmpty()) {
            StringBuilder url = new StringBuilder("/command/camera.cgi?");
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            try {
                // Each pair starts with "&", so "?&" is collapsed. FrameRate is appended again if
                // it was dropped, e.g. only AudioIn differs:
                // "/command/camera.cgi?AudioIn=off&FrameRate1=10".
                String parameterString = url.toString().replace("?&", "?");
                if (!parameterString.contains("FrameRate")) {
                    parameterString += "&FrameRate" + streamNumber + "=" + fps;
                }
                NetworkHelper.readGetRequest(networkParameter, parameterString, Integer.MAX_VALUE, false, null, true);
                // Waits five seconds after a change before streaming starts. An interrupt is
                // ignored.
                Thread.sleep(1000 * 5);
            } catch (TalraTorException ex) {
                logger.error("Exception while setting image parameters for " + this + ": " + ex.getMessage());
                return ex.getErrorCode();
            } catch (InterruptedException ex) { }
        }
        if (videoCodec == Codec.MJPEG) {
            // MJPEG path: server push on /image1, whose frames arrive in deliverContent.
            String url = "/image" + streamNumber;
            HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();
            httpServerPushHandler.init(this, networkParameter, url, 1024);
            httpServerPushHandler.startServerPush(true);
        } else {
            // H.264 path: RTSP on /video1 with a 15000 ms timeout; any failure while setting up or
            // starting the handler ends init with an error code.
            rtspUrl = "rtsp://" + getHost() + "/video" + streamNumber;
            rtspSettings = new RTSPStreamSettings();
            try {
                if (rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, (1000 * 15), isAudioEnabled, 4, rtspUrl) != 0) {
                    logger.error("Error while initializing Settings for RTSP streaming for " + this);
                    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }
            } catch (ConfigurationException ex) {
                logger.warn("Could not initialize rtspSettings for " + this);
                logger.warn(ex, ex);
                return SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
            // The RTSP range "npt=now-" asks for live playback from the current time.
            rtspSettings.setRange("npt=now-");
            rtspSettings.setTcpChannel(0);
            if (fisheyeMode) {
                rtspSettings.setCheckResolution(true, new int[]{width, height});
            }
            try {
                rtspHandler = rtspSettings.getRTSPHandler();
            } catch (TalraTorException ex) {
                logger.error("Exception while retrieving RTSP Handler for " + this + ": " + ex.getMessage());
                return ex.getErrorCode();
            }
            if (rtspHandler.start() != 0) {
                logger.error("Error while startint RTSP Handler for " + this);
                return SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
            // The URL is published only after the handler has started successfully.
            publishRTSPUrl(rtspUrl);
        }
        logger.info("init done for" + getVideoSrv());
        return 0;
    }

    public synchronized int shutdown() {
        // Returns at once when startShutdown reports true; otherwise the RTSP handler is stopped
        // and cleared before the superclass shuts down.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        } else {
            if (rtspHandler != null) {
                rtspHandler.shutdown();
                rtspHandler = null;
            }
        }
        super.shutdown();
        logger.info("shutdown done for " + getVideoSrv());
        return 0;
    }

    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public void onNetworkError(int error) {
        // Ignored once shut down; otherwise reports the error to the listener and shuts down.
        if (isShutdown()) {
            return;
        }
        listener.sendStatusService(error);
        shutdown();
    }

    public void sendStatusService(int statusCode) {
        if (listener != null) {
            listener.sendStatusService(statusCode);
        } else {
            logger.error("Listener null for " + this);
        }
    }

    public void processData(byte bData[]) {
        // RTP bytes from the RTSP handler are handed to the inherited processRtpData.
        processRtpData(bData);
    }

    @Override
    public void notifyForNetworkProblems() {
        // Unlike onNetworkError, this reports ERR_CM_TCP_NOT_REACHABLE and calls shutdown without
        // checking isShutdown first.
        sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        shutdown();
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {
        // Each pushed body becomes an MJPEG frame with a server-side timestamp; if frame creation
        // fails, the frame is logged and dropped.
        try {
            MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, httpServerPushContent.getContentBody(), false);
            super.deliverFrameCreateServerTimestamp(0, mediaFrame);
        } catch (TalraTorException ex) {
            logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
        }
    }

    private void setFisheyeMode(boolean fisheyeMode) throws TalraTorException, InterruptedException {
        // Treats a crop-size reply containing "2560x1920" as fisheye and writes only when the
        // wanted state differs. It waits 15 s after switching to fisheye and 5 s after switching
        // back. Exceptions propagate to init.
        byte[] result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/admin/getparam.cgi?videoin_c0_crop_size", Integer.MAX_VALUE);
        String resultString = new HTTPResponse(result).getHttpBody().getData();
        boolean fisheyeOnCameraSet = resultString.contains("2560x1920");
        if (fisheyeMode) {
            if (!fisheyeOnCameraSet) {
                String url = "/cgi-bin/admin/setparam.cgi?videoin_c0_crop_size=2560x1920";
                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
                Thread.sleep(15*1000);
            }
        } else {
            if (fisheyeOnCameraSet) {
                String url = "/cgi-bin/admin/setparam.cgi?videoin_c0_crop_size=1920x1080";
                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
                Thread.sleep(5*1000);
            }
        }
    }
}
