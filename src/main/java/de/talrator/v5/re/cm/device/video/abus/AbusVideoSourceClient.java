/*
 * Configures one video channel of the camera through its HTTP parameter interface and then
 * receives that channel over RTSP. init runs the superclass init, ensures a login on the device,
 * applies the global image settings and picks channel 1 for the stream named "Stream 1" and
 * channel 2 for any other name. It reads the channel's current video parameters and sends a single
 * update containing only the values that differ. It then builds the RTSP URL from the channel,
 * waits 2.5 s, and creates and starts the RTSP handler whose data reaches processData. A network
 * error reports its status to the listener, shuts the client down and calls resetCookie on the
 * device.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.Map;

/**
 * This class configures the video stream of the Abus camera using HTTP GET requests
 * and receives the stream via RTSP.
 *
 */
public class AbusVideoSourceClient extends StreamingVideoSourceClientRTSP {
    /**
     * Key under which startShutdown and isShutdown track this client's shutdown state.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.DahuaVideoSourceClient";

    /**
     * Set during init; it stays null if init fails before reaching that step, which onNetworkError
     * checks.
     */
    private AbusDevice abusDevice;
    private String streamName;
    /**
     * Either 1 or 2; selects the capability keys, the Channel request parameter and the RTSP path.
     */
    private int channelID;

    /**
     * Method which is used to initialize all necessary objects. It applies
     * the configured stream properties to the camera and starts the RTSP stream.
     *
     * @return 0 on success
     */
    @Override
    public int init() {
        try {
            this.printDebug = false;
            if ((this.errorCode = super.init()) != 0) {
                return this.errorCode;
            }

            AbusCameraSrv videoSrv = (AbusCameraSrv) getVideoSrv();
            this.abusDevice = (AbusDevice) videoSrv.getDevice();
            NetworkParameter param = this.networkParameter;
            // This timeout is also handed to the RTSP settings below through getSoTimeout.
            param.setSoTimeout(10000);
            // Every parameter request below needs the cookie from this login, so a failed login
            // ends init with its code.
            this.errorCode = this.abusDevice.ensureLogin(param);
            if (this.errorCode != 0) {
                logger.error("Error while setting global camera parameters: " + this.errorCode + " for " + this);
                return this.errorCode;
            }
            // Rotation, date/time overlay and title are applied before the per-channel settings.
            this.errorCode = this.abusDevice.handleGlobalParameters(param, this.rotationAngle, this.useDateTime, this.useTitle, this.title);
            if (this.errorCode != 0) {
                logger.error("Error while setting global camera parameters: " + this.errorCode + " for " + this);
                return this.errorCode;
            }

            this.streamName = this.listener.getVideoSourceParameter().getStreamName();
            List<Integer> possibleFramerates;
            List<Integer> possibleBandwidths;
            // Case-sensitive exact match; a null stream name throws and init returns FATAL_ERROR.
            if (this.streamName.equals("Stream 1")) {
                this.channelID = 1;
                possibleFramerates = this.abusDevice.getParameterListFromCapabilities("Channel1.Fps");
                possibleBandwidths = this.abusDevice.getParameterListFromCapabilities("Channel1.Bitrate");
            } else {
                this.channelID = 2;
                possibleFramerates = this.abusDevice.getParameterListFromCapabilities("Channel2.Fps");
                possibleBandwidths = this.abusDevice.getParameterListFromCapabilities("Channel2.Bitrate");
            }
            String cookie = this.abusDevice.getCookie();
            String readUrl;
            HTTPResponse response;
            Map<String, String> currentParameter;

            // The current values are read first so that only changed values are sent.
            readUrl = "/cgi-bin/param.cgi?Mode=List&Group=Video&Channel=" + channelID;
            response = AbusHelper.readGetRequest(this.networkParameter, readUrl, cookie);
            currentParameter = AbusHelper.getContentFromResponse(response);

            // fps is divided by 1000 with integer division before matching against the allowed
            // frame rates, for example 25000 becomes 25 and 12500 becomes 12.
            Integer setFPS = Tools.getNearestAllowedValue(possibleFramerates, (int) (this.fps / 1000L));
            Integer setBandwidth = Tools.getNearestAllowedValue(possibleBandwidths, this.bandwidth);

            StringBuilder url = new StringBuilder();
            url.append("/cgi-bin/param.cgi?Mode=Update&Group=Video");
            url.append("&Channel=");
            url.append(this.channelID);

            boolean update = false;
            // Compared as strings; a missing Video.Bitrate key never matches, so the bitrate is
            // always sent in that case.
            if (!setBandwidth.toString().equals(currentParameter.get("Video.Bitrate"))) {
                url.append("&Bitrate=");
                url.append(setBandwidth);
                update = true;
            }
            // H.264 is requested with code 0 and MJPEG with code 1; any other codec leaves the
            // camera's codec unchanged. A missing Video.Codec value throws and init returns
            // FATAL_ERROR.
            if (this.videoCodec == Codec.H264) {
                if (!currentParameter.get("Video.Codec").equals("H.264")) {
                    url.append("&Codec=0");
                    update = true;
                }
            }
            if (this.videoCodec == Codec.MJPEG) {
                if (!currentParameter.get("Video.Codec").equals("MJPEG")) {
                    url.append("&Codec=1");
                    update = true;
                }
            }

            // A value such as "1920x1080" splits on x or X into width and height; if either
            // differs, both are sent as WIDTHxHEIGHT.
            String[] currectRes = currentParameter.get("Video.Resolution").split("[xX]");
            if (!Integer.toString(this.width).equals(currectRes[0]) || !Integer.toString(this.height).equals(currectRes[1])) {
                url.append("&Resolution=");
                url.append(this.width);
                url.append("x");
                url.append(this.height);
                update = true;
            }

            if (!setFPS.toString().equals(currentParameter.get("Video.FrameRate"))) {
                url.append("&FPS=");
                url.append(setFPS);
                update = true;
            }

            // Only one request is sent, and only if at least one value differs; a result other
            // than 1 is only logged and init still goes on to RTSP.
            if (update) {
                response = AbusHelper.readGetRequest(this.networkParameter, url.toString(), cookie);
                this.errorCode = AbusHelper.getResultCodeFromResponse(response);
                if (this.errorCode != 1) {
                    this.logger.warn("Return code was " + this.errorCode + " for request " + url);
                }
            }

            // startRTSP
            this.rtspUrl = "rtsp://" + getHost() + "/stream" + this.channelID;
            Thread.sleep(2500);
            this.rtspSettings = new RTSPStreamSettings();
            if ((this.errorCode = this.rtspSettings.init(this,
                    this.audioSourceClient,
                    this.networkParameter,
                    this.listener.getVideoSourceParameter().getRtspPort(),
                    this.rtspUrl,
                    this.printDebug,
                    this.transmissionID,
                    this.networkParameter.getSoTimeout(),
                    this.isAudioEnabled,
                    1)) != 0) {
                this.logger.error("Error while initializing RTSP settings for " + getVideoSrv());
                return this.errorCode;
            }
            // The handler exists only after the settings init succeeded, and it must be started
            // before any data arrives.
            this.rtspHandler = this.rtspSettings.getRTSPHandler(); // set rtspHandler

            if ((this.errorCode = this.rtspHandler.start()) != 0) {
                this.logger.error("Error while starting RTSP Handler for " + getVideoSrv() + ". RTSP URL is: " + this.rtspUrl);
                return this.errorCode;
            }
        } catch (TalraTorException ex) {
            logger.error("Exception while initialization for " + this + ". Message: " + ex.getMessage());
            // A TalraTorException returns its own code. Any other Throwable returns -20000.
            return ex.getErrorCode();
        } catch (Throwable t) {
            logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }
        return 0;
    }

    /**
     * Method to stop the stream and free the allocated ressources
     *
     * @return 0 on success
     */
    @Override
    public synchronized int shutdown() {
        // Synchronized like processData, so shutdown cannot run while a packet of this client is
        // being processed.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public void onNetworkError(int error) {
        // Errors that arrive after shutdown are dropped without a status report.
        if (isShutdown()) {
            return;
        }
        // The status is sent before shutting down.
        this.listener.sendStatusService(error);
        shutdown();
        if (this.abusDevice != null) {
            // The motion and IO handlers read the cookie from the same device object, so their
            // next getCookie calls see this reset.
            this.abusDevice.resetCookie();
        }
    }

    @Override
    public synchronized void processData(byte[] data) {
        processRtpData(data);
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Unlike onNetworkError, this sends no status to the listener and leaves the device cookie
     * unchanged.
     */
    public void notifyForNetworkProblems() {
        this.logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        this.listener.sendStatusService(statusCode);
    }
}
