/*
 * Configures one encoder stream on a FLIR camera through HTTP parameter requests and then starts
 * RTSP reception of it. init tests the credentials, runs the base init and applies device-wide
 * settings if they are not yet set. It then derives the stream and encoder number, resolution tag,
 * frame rate divider, quality and bit rate, and switches the codec and polls until the camera
 * reports it. After that it sends one combined encoder request and an optional audio request,
 * builds the RTSP URL and starts the RTSP handler. Received data goes to the base RTP processing,
 * and network errors are sent to the listener and shut this client down.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class FlirVideoSourceClient extends StreamingVideoSourceClientRTSP {

    /** Identifier used for shutdown handling */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.flir.FlirVideoSourceClient";
    /**
     * Filled in on the first init from the FlirCameraSrv's device if still null.
     */
    private FlirDevice flirDevice;
    /**
     * Server entry number used in every Video-n parameter path.
     */
    private int sourceNumber;
    /**
     * Always equal to streamNumber.
     */
    private int encoderNumber;
    /**
     * Divider of the camera's maximum frame rate; init keeps it at least 1.
     */
    private int frameRateDivider;
    /**
     * 1 when the listener is a BasicVideoProfileHandler, otherwise 2.
     */
    private int streamNumber = 1;
    /**
     * PAL or NTSC, derived from the device capture mode.
     */
    private int videoSystem;
    /**
     * Camera maximum frame rate, queried with Codec.H264 whatever codec is configured.
     */
    private float maximalFramerate;
    /**
     * Requested frame rate in frames per second; fps itself is in thousandths.
     */
    private double framerate;
  
    /** Video System identifier when using PAL mode */
    private final static int PAL = 1;
    /** Video System identifier when using NTSC mode */
    private final static int NTSC = 2;

    /**
     * Returns 0 once the RTSP handler has started, otherwise an error code. A credential test
     * failure or a codec that never takes effect also shuts this client down. A
     * ConfigurationException returns FATAL_ERROR, a TalraTorException returns its own code, and
     * any other Throwable, including an interrupt during the codec polling, returns FATAL_ERROR.
     */
    @Override
    public int init() {
        try {
            try {
                
                /* Make sure flirDevice is initialized */
                if (this.flirDevice == null) {
                    // Requires the video server to be a FlirCameraSrv whose device is a
                    // FlirDevice.
                    this.flirDevice = (FlirDevice) ((FlirCameraSrv)getVideoSrv()).getDevice();
                }
                
                /* try to connect to camera */
                try {
                    this.flirDevice.testCredentials(this.networkParameter);
                } catch (TalraTorException ex) {
                    logger.error("Exception while testing connectivity for " + this + ": " + ex.getMessage());
                    this.shutdown();
                    return -21657;
                }
                
                
                FlirCameraSrv flirCameraSrv = (FlirCameraSrv)getVideoSrv();
                
                this.sourceNumber = this.listener.getVideoSourceParameter().getServerEntryNo();
               
                StringBuffer url = null;
                byte[] result = null;
                
                // Runs after the credential test; a nonzero base code is logged and returned
                // unchanged.
                if ((this.errorCode = super.init()) != 0) {
                    this.logger.error("Error while initializing. Code: " + this.errorCode + " for " + this.getVideoSrv());
                    return this.errorCode;
                }

                this.networkParameter.setSoTimeout(5000);

                // Device-wide settings are sent only while the device reports them as not set.
                if (!this.flirDevice.isGlobalParametersSet()) {
                    this.flirDevice.setGlobalParameters(this.sourceNumber, this.useDateTime, this.useTitle, this.title);
                }
              
                this.streamNumber = (this.listener instanceof BasicVideoProfileHandler) ? 1 : 2;
                this.encoderNumber = this.streamNumber;

                String videoSystemOnTalrator = this.getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution();
                // Neither this result nor the image flip result below stops init; errorCode is
                // simply overwritten.
                this.errorCode = this.flirDevice.setVideoSystem(videoSystemOnTalrator);

                this.errorCode = flirCameraSrv.setImageFlip(this.rotationAngle);
                
                // Any value other than "PAL" is treated as NTSC.
                this.videoSystem =  videoSystemOnTalrator.equals("PAL") ? PAL : NTSC;
                // A null tag means the camera has no matching resolution, for example for an
                // unsupported width and height, and init stops with
                // ERR_CM_HTTP_INVALID_PARAMETERS.
                if ((this.resolutionTag = this.flirDevice.getResolutionTag(this.width, this.height, this.videoSystem)) == null) {
                    this.logger.error("Resolution " + this.width + " x " + this.height + " not supported for " + this.getVideoSrv());
                    return DMConstantsIntf.ERR_CM_HTTP_INVALID_PARAMETERS;
                }

              // Scales quality down by 1000 with a floor of 1: 5000 becomes 5, and 500 becomes 1.
              this.quality /= 1000;
               this.quality = this.quality < 1 ? 1 : this.quality;

                this.maximalFramerate = this.flirDevice.getMaximalFramerate(this.videoSystem, Codec.H264, this.encoderNumber, this.sourceNumber);
                
                // fps is in thousandths, so anything below 1 frame per second is raised to exactly
                // 1.
                if (this.fps < 1000) {
                    this.fps = 1000;
               }
               
                // The divider rounds to the nearest integer. E.g. maximum 30 and fps 10000 give 10
                // fps and 30/10+0.5 = 3.5, so 3. A request above twice the maximum rounds to 0 and
                // is raised to 1.
                this.framerate = this.fps/1000d;

               /* divider of the maximal frame rate that gives the requested frame rate */
               this.frameRateDivider = (int) (this.maximalFramerate / this.framerate + 0.5);
               this.frameRateDivider = this.frameRateDivider < 1 ? 1 : this.frameRateDivider;
               
                // Scales bandwidth down by 1024 with a floor of 10: 2048000 becomes 2000, and 5000
                // falls below 10 and becomes 10.
                this.bandwidth /= 1024;
                this.bandwidth = this.bandwidth < 10 ? 10 : this.bandwidth;

                url = new StringBuffer("/params/set.cgi?");
                url.append("Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".MediaSubType=");
                String codecOnTalrator = this.videoCodec == Codec.H264 ? "H.264" : "MJPEG";
                url.append(codecOnTalrator);
                // The codec is set on its own before the other encoder settings; this response is
                // not checked.
                result = NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);

                int numberOfTries = 0;
                String codec = "";
                // Reads the codec back up to 10 times. A body
                // "Video-1.Encoder-1.MediaSubType=H.264" splits on '=' into two parts and gives
                // "H.264". A body with any other number of '=' leaves codec unchanged.
                while (!codec.equals(codecOnTalrator) && numberOfTries < 10) {
                    numberOfTries++;
                    result = NetworkHelper.readGetRequest(this.networkParameter, "/params/get.cgi?Video-" + this.sourceNumber + ".Encoder-" + this.encoderNumber + ".MediaSubType", Integer.MAX_VALUE);
                    HTTPResponse httpResponse = new HTTPResponse(result);
                    String httpBodyString = httpResponse.getHttpBody().getData();
                    String[] codecLines = httpBodyString.split("=");
                    if (codecLines.length == 2)
                        codec = codecLines[1].trim().replace("\r", "").replace("\n", "").trim();
                    // The pause follows every read, including the one that matches, so this step
                    // always takes at least 1 s.
                    Thread.sleep(1000);
                }

                // Shutdown is triggered here and init stops.
                if (!codec.equals(codecOnTalrator)) {
                    this.logger.error("Could not set codec to " + codecOnTalrator);
                    this.shutdown();
                    return FATAL_ERROR;
                }
                

                // One combined request enables the encoder and sets the divider, resolution,
                // codec-specific rate settings and transmission mode. Enable=True appears both
                // first and last.
                url = new StringBuffer("/params/set.cgi?");
                url.append("Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".Enable=True");
                url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".FrameRateDivider=").append(this.frameRateDivider);
                url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".Resolution=").append(this.resolutionTag);

                if (this.videoCodec == Codec.H264) {

                    // Converts the key frame distance in ms to a frame count, passing 1 and 255 as
                    // the limits.
                    this.iFrameDist = Tools.convertIFrameDistMStoFrameCount(this.fps, this.iFrameDistMS, 1, 255);

                    url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".GopLength=").append(this.iFrameDist);
                    // Constant bitrate sends BitRate from the scaled bandwidth; otherwise the
                    // scaled quality is sent as CqmQuality.
                    if (this.isConstantBitrateUsed) {
                        url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".BitRateMode=Constant%20bitrate");
                        url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".BitRate=").append(this.bandwidth);
                    } else {
                        url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".BitRateMode=Constant%20quality");
                        url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".CqmQuality=").append(this.quality);
                    }
                } else {
                    /* other codecs -> use quality */
                    url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".CqmQuality=").append(this.quality);
                }

                url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".Tx-1.RtpControlMode=Floodguard");
                url.append("&Video-").append(this.sourceNumber).append(".Encoder-").append(this.encoderNumber).append(".Enable=True");

                /* send request */
                result = NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);
                
                /* Setup audio */
                if (this.isAudioEnabled == true) {
                    // Runs after the video encoder is configured, so an unknown audio codec or a
                    // failed audio request returns an error code without shutting down.
                    this.logger.info("Audio Parameter: " + this.audioCodec + " with " + this.audioBitrate + "bit for " + this.getVideoSrv().getDevice());
                    
                    /* Configure Channel 1 Audio Source / Encoding */
                    url = new StringBuffer("/params/set.cgi?");
                    url.append("Audio-1.Input-").append(this.sourceNumber).append(".Enable=True");
                    url.append("&Audio-1.Encoder-1.AudioFormat=");
                    if (this.audioCodec == Codec.G711U) {
                        url.append("u-law%208bit");
                    } else if (this.audioCodec == Codec.G711A) {
                        url.append("A-law%208bit");
                    } else if (this.audioCodec == Codec.PCM) {
                        url.append("PCM%2016bit");
                    } else {
                        this.logger.error("Unknown audio encoding type: " + this.audioCodec + " for " + this.getVideoSrv().getDevice());
                        return DMConstantsIntf.ERR_CM_ARG_INVALID;
                    }

                    try {
                        result = NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);
                    } catch (TalraTorException e) {
                        this.logger.error("Exception while setting Audio association for " + this.getVideoSrv(), e);
                        return e.getErrorCode();
                    }
                }

                this.rtspUrl = "rtsp://" + this.getHost() + "/VideoInput/" + this.videoSourceNr + "/h264/" + this.streamNumber;
                /* this entity type needs a different URL */
                if (this.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_FLIR_TRAFIBOTHD) {
                    this.rtspUrl = "rtsp://" + this.getHost() + "/video-1.Encoder-" + this.streamNumber;
                }

                this.rtspSettings = new RTSPStreamSettings();
               
                // The RTSP URL is passed twice, and the timeout passed is the 5 s set above.
                if ((this.errorCode = this.rtspSettings.init(
                            this,
                            this.audioSourceClient,
                            this.networkParameter,
                            this.listener.getVideoSourceParameter().getRtspPort(),
                            this.rtspUrl,
                            this.printDebug,
                            this.transmissionID,
                            this.networkParameter.getSoTimeout(),
                            this.isAudioEnabled,
                            2,
                            this.rtspUrl
                            )) != 0) {

                    this.logger.error("Initialization of RTSPSettings failed with errorCode: " + this.errorCode + " for " + this.getVideoSrv());
                    return this.errorCode;
                }

                int res[] = new int[] {
                    this.width, this.height
                };
                // Reception is checked against the configured width and height.
                this.rtspSettings.setCheckResolution(true, res);

                this.rtspHandler = this.rtspSettings.getRTSPHandler();

                // A nonzero start code is logged and returned; the client is not shut down here.
                if ((this.errorCode = rtspHandler.start()) != 0) {
                    this.logger.error("Start of RTSPHandler failed with errorCode: " + this.errorCode + " for " + this.getVideoSrv());
                    return this.errorCode;
                }

                this.logger.info("init done for" + this.getVideoSrv());
                return 0;
            } catch (ConfigurationException ex) {
                this.logger.error("Exception occured while setting camera parameters for " + this + ": " + ex.getMessage());
                return FATAL_ERROR;
            } catch (TalraTorException ex) {
                this.logger.error("Exception occured while setting camera parameters for " + this + ": " + ex.getMessage());
                return ex.getErrorCode();
            }
        } catch (Throwable t) {
            this.logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }
    }
    
    @Override
    public synchronized int shutdown() {
        // A call for which startShutdown returns true returns 0 without running the base shutdown.
        if (this.startShutdown(CLASS_NAME)) {
            return 0;
        }

        return super.shutdown();
    }

    @Override
    public void onNetworkError(int error) {
        if (this.isShutdown()) {
            return;
        }

        /* notify parent class */
        listener.sendStatusService(error);
        /* shutdown myself */
        this.shutdown();
    } 

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public void notifyForNetworkProblems() {
        // Shuts down without notifying the listener, unlike onNetworkError.
        this.logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
        this.shutdown();
    }

    @Override
    public void sendStatusService(final int statusCode) {
        // Forwards every status code unchanged, including 0.
        listener.sendStatusService(statusCode);
    }

    @Override
    public void processData(byte[] data) {
        // Passes each received data block to the base RTP processing.
        this.processRtpData(data);
    }
}
