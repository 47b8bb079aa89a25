/*
 * Connects a video source to JVC network cameras in two stages: it reads and rewrites the camera's
 * encoder settings over HTTP GET requests, then receives the stream over one of three transports.
 * init works out the motion detection flag, the stream number and the wanted parameters, and sends
 * the parameters when the camera's values differ or when a non-empty parameter string marks a
 * change. It then optionally starts an audio thread and opens an H.264 HTTP stream, a JPEG
 * server-push stream or an RTSP session, chosen by the transmission type. Raw H.264 content is cut
 * into pieces between start sequences, and for the Tx16U type both video paths also scan for a
 * motion marker and may trigger window evaluation. Shutdown clears the camera's
 * motion-detection-stream flag and stops the audio handler before the parent's shutdown runs.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Passes itself as the listener to the HTTP stream and server-push handlers it creates in init,
 * and deliverRawContent and deliverContent are its listener methods. RTSP data arrives through
 * processData instead. No handler exists until init has run.
 */
public class JVCVideoSourceClient extends StreamingVideoSourceClientRTSP implements HttpStreamListenerIntf, HttpServerPushListenerIntf {

    /**
     * Used as the key for setRunFinished, isShutdown and startShutdown, so this class's run and
     * shutdown state is addressed by its own name.
     */
    private static final String CLASS_NAME = JVCVideoSourceClient.class.getName();

    /**
     * Encoder stream index on the camera, looked up in init from the dynamic video profile. It is
     * inserted into every encode(n) parameter and, minus one, into the RTSP channel path.
     */
    private int streamNumber = 0;
    /**
     * Set in init when at least one enabled entity of the listed type is returned for this
     * camera's entity ID. It must be known before getParameterString runs, because it caps the
     * H.264 framerate of Hx37U and Hx57U at 15.
     */
    private boolean hasMotionDetection;

    /**
     * Created only for HTTP transmission, to read the H.264 stream.
     */
    private HttpStreamHandler httpStreamHandler = null;
    /**
     * Framerate snapped to the camera's allowed list in getParameterString. Only the Hx37U, Hx57U
     * and H657U branches set it, and the RTSP MJPEG URL reads it only for those same types; for
     * other types it stays 0.
     */
    private float cameraFramerate;
    /**
     * Whether the parameter string must be sent to the camera. init resets it, then it is set
     * either inside getParameterString, by comparing with values read back from the camera, or in
     * init from a non-empty string.
     */
    private boolean settingsChanged = false;

    /**
     * Carries the bytes left after the last complete H.264 piece from one deliverRawContent call
     * to the next. It is created lazily on the first non-empty content.
     */
    private ByteArrayOutputStream baos = null;

    /**
     * Created only for HTTP_SERVERPUSH transmission, to read the JPEG stream.
     */
    private HttpServerPushHandler httpServerPushHandler = null;
    /**
     * Created only when audio is enabled. It runs on audioHandlerThread and is stopped and dropped
     * in shutdown.
     */
    private AudioHandler audioHandler = null;
    private Thread audioHandlerThread = null;

    /**
     * FF, FE in hex
     */
    private byte[] FFFE = new byte[]{-1, -2};

    /**
     * Marker searched in the raw HTTP H.264 content of the Tx16U type; the enabled byte and the
     * result byte are read 153 and 160 bytes after its start.
     */
    private byte[] START_USER_DATA = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0x66, (byte) 0x5};

    /**
     * Shared by both motion-marker checks, so the pair of "motion detection disabled" errors is
     * logged at most once per client instance, whichever path sees it first.
     */
    private boolean messageSent = false;

    /**
     * Does no setup; every connection, handler and camera request is made in init.
     */
    public JVCVideoSourceClient() {
    }

    /**
     * Checks whether motion detection entities are enabled, sets the stream parameters on the camera
     * and starts the HTTP, HTTP server push or RTSP stream depending on the transmission type
     *
     * @return 0 if successful
     */
    @Override
    public int init() {
        // errorCode is reused as the result of each step below, and the first nonzero result ends
        // init with that code.
        errorCode = 0;
        super.setRunFinished(CLASS_NAME, false);
        // Set before super.init and before any camera request, since every GET request and the
        // RTSP settings below use this networkParameter.
        networkParameter.setSoTimeout(15000);

        hasMotionDetection = false;
        try {
            // The parent's init runs first; a nonzero code ends init before any request is sent to
            // the camera.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            JVCCameraSrv jvcCameraSrv = (JVCCameraSrv) getVideoSrv();

            // Looks up enabled entities of the listed type for this camera's entity ID; a single
            // hit is enough to turn on motion detection handling.
            long[] nTypeList = new long[]{9808L};
            Entity[] entities = jvcCameraSrv.getDevice()
                                            .getEnabledEntities(new long[]{jvcCameraSrv.getEntityID()}, nTypeList);
            if (entities.length > 0) {
                hasMotionDetection = true;
            }

            String url;
            long entityType = super.getVideoSrv().getEntityType();
            // The stream number depends on the listener's dynamic video profile, so two clients of
            // the same camera can use different encoder streams.
            streamNumber = jvcCameraSrv.getStreamNumber(listener.getDynamicVideoProfileID());

            // For Tx16U the camera server is flagged as having a motion-detection stream when the
            // listener reports hardware motion detection and the flag is not set yet. shutdown
            // clears the flag again, so a later init can set it once more.
            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
                if (!jvcCameraSrv.hasMotionDetectionStream() && listener.hasHardwareMotionDetection()) {
                    jvcCameraSrv.setHasMotionDetectionStream(true);
                }
            }
            else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
                // For H657U the frame size is written to the camera right away, formatted by
                // getResolutionString, before the other parameters are compared. A failed request
                // throws into the outer catch and init returns its error code.
                url = "/api/param?encode(" + streamNumber + ").framesize=";
                url = url + jvcCameraSrv.getResolutionString(width, height);
                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
            }

            settingsChanged = false;
            // getParameterString appends segments that begin with '&' for some types, so '?&' is
            // collapsed to '?'; for example '/api/param?&encode(1).type=h264high' becomes
            // '/api/param?encode(1).type=h264high'. If nothing was appended the bare prefix
            // remains and becomes an empty string.
            url = this.getParameterString(entityType).replace("?&", "?");
            if (url.equals("/api/param?")) {
                url = "";
            }

            /*
             * For types 210312, 210313 and 210315 getParameterString compares the settings with
             * the camera. For other types a non-empty parameter string means settings were
             * defined that do not fit the parameters of the camera
             */
            if (entityType != EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U && entityType != EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U && entityType != EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
                settingsChanged = !url.isEmpty();
            }

            if (settingsChanged) {
                try {
                    // A failed write is only logged; init still starts the stream with whatever
                    // settings the camera keeps.
                    NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
                }
                catch (TalraTorException ex) {
                    logger.warn("Exception while setting parameters for " + this + " : " + ex.getMessage());
                }
            }

            // The audio handler runs on its own thread and opens its own HTTP connection, so the
            // video startup below does not wait for audio to connect.
            if (isAudioEnabled) {
                audioHandler = new AudioHandler(this);
                audioHandlerThread = new Thread(audioHandler, audioHandler.toString());
                audioHandlerThread.start();
            } else {
                if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
                    // Catching InterruptedException here clears the thread's interrupt status and
                    // init goes on normally; the pause before the HTTP stream below behaves the
                    // same way.
                    try {
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }

            if (transmissionID == TransmissionType.HTTP) {
                // Frame cropping is turned on only for Tx16U at a width of 1920 and only on the
                // HTTP path.
                if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U && width == 1920) {
                    useFrameCropping = true;
                }

                try {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                }

                // Requests the H.264 stream of the chosen encoder; with streamNumber 2 the path is
                // /api/video?encode=h264(2).
                url = "/api/video?encode=h264(" + streamNumber + ")";
                httpStreamHandler = new HttpStreamHandler();

                // The handler must be initialised before reading starts; a nonzero result from
                // either step ends init with that code.
                if ((errorCode = httpStreamHandler.init(this, this.networkParameter, url)) != 0) {
                    logger.error("Exception while initializing HTTP stream handler for " + this + " Error: "
                                    + errorCode);
                    return errorCode;
                }

                if ((errorCode = httpStreamHandler.startServerPush(true)) != 0) {
                    logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
                    return errorCode;
                }
            } else if (transmissionID == TransmissionType.HTTP_SERVERPUSH) {
                // Requests the JPEG stream of the same encoder as a server-push stream; the
                // handler created below passes each part to deliverContent.
                String serverPushUrl = "/api/video?encode=jpeg(" + streamNumber + ")&server_push=on";

                if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
                    // fps is divided by 1000 and clamped to the range 4 to 25 for the framerate
                    // query parameter. For example fps 2000 gives 2 and becomes 4, fps 30000 gives
                    // 30 and becomes 25, and fps 12000 stays 12.
                    int framerate = (int) (fps / 1000);
                    framerate = (framerate < 4) ? 4 : framerate;
                    framerate = (framerate > 25) ? 25 : framerate;
                    serverPushUrl = serverPushUrl + "&framerate=" + framerate;
                    serverPushUrl = serverPushUrl + "&boundary=on";
                }

                httpServerPushHandler = new HttpServerPushHandler();
                if ((errorCode = httpServerPushHandler.init(this, this.networkParameter, serverPushUrl)) != 0) {
                    // Errors from the server-push handler are logged and returned.
                    logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
                    return errorCode;
                } else if ((errorCode = httpServerPushHandler.startServerPush(true)) != 0) {
                    logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode +
                                    "]");
                    return errorCode;
                }
            } else {
                // The RTSP channel path is zero-based, so streamNumber 1 maps to channels/0 and
                // streamNumber 2 to channels/1. H657U uses the ONVIF path in place of the PSIA
                // one.
                rtspUrl = "rtsp://" + getHost() + "/PSIA/Streaming/channels/" + (streamNumber - 1);
                if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
                    rtspUrl = "rtsp://" + getHost() + "/ONVIF/Streaming/channels/" + (streamNumber - 1);
                }

                if (videoCodec == Codec.MJPEG
                                && (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U
                                || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U
                                || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U)) {
                    // For MJPEG on Hx37U, Hx57U and H657U the URL carries cameraFramerate as set
                    // by getParameterString, printed as a float, so 25 appears as 25.0 and 7.5 as
                    // 7.5.
                    rtspUrl = rtspUrl + "?maxFrameRate=" + this.cameraFramerate;
                }

                // A nonzero result from rtspSettings.init or a ConfigurationException ends init;
                // the exception is mapped to ERR_SSL_UNKNOWN.
                this.rtspSettings = new RTSPStreamSettings();
                try {
                    if ((errorCode = this.rtspSettings.init(this, null, networkParameter,
                                    this.listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
                                    this.printDebug, this.transmissionID, this.networkParameter.getSoTimeout(),
                                    false, 3, rtspUrl)) != 0) {
                        logger.error("Error while initializing RTSP Settings for " + this.getVideoSrv());
                        return errorCode;
                    }
                }
                catch (ConfigurationException ex) {
                    logger.warn("Could not initialize rtspSettings for " + this);
                    logger.warn(ex, ex);
                    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }

                /*
                 * Use the RTSP port configured on the camera and TCP channel 0
                 */
                if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
                    // Runs after rtspSettings.init, so the port read from the camera replaces the
                    // port taken from the video source parameters. The response text is searched
                    // for the key of this stream number and parsed as an integer.
                    String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter,
                                    "/api/param?network.rtsp(" + streamNumber + ").port", Integer.MAX_VALUE, true));
                    int rtspPortOnCamera = Integer.parseInt(
                                    jvcCameraSrv.readCameraValues(cameraValues,
                                                    "network.rtsp(" + streamNumber + ").port"));

                    this.rtspSettings.setRTSPPort(rtspPortOnCamera);
                    this.rtspSettings.setTcpChannel(0);
                }

                // The RTSP Range value npt=now- asks the server to play from the current live
                // position.
                this.rtspSettings.setRange("npt=now-");
                this.rtspHandler = this.rtspSettings.getRTSPHandler();

                // Only a successful start of the RTSP handler lets init reach its final log line
                // and return 0.
                if ((errorCode = this.rtspHandler.start()) != 0) {
                    logger.error("Error while starting RTSP Handling for " + this.getVideoSrv());
                    return errorCode;
                }

            }

        }
        catch (TalraTorException ex) {
            // Every TalraTorException from the camera requests lands here, including those thrown
            // by getParameterString, and init returns its error code.
            logger.error("Exception while initializing RTSP Handler for " + ex.getMessage());
            return ex.getErrorCode();
        }

        logger.info("init done for" + this.getVideoSrv());

        return 0;
    }

    /**
     * Forwards the status code unchanged to the listener.
     */
    @Override
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

    /**
     * Reports ERR_CM_NETWORK first, then tells the listener, and shuts this client down last, so
     * the listener is informed before the handlers stop.
     */
    @Override
    public void notifyForNetworkProblems() {
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        this.listener.notifyForNetworkProblems();
        shutdown();
    }

    /**
     * Checks the shutdown state stored under CLASS_NAME; it is final, so subclasses cannot change
     * this lookup.
     */
    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Does nothing once this client is shut down; otherwise it forwards the error as a status and
     * shuts down. Any Throwable is logged rather than passed back to the caller.
     */
    @Override
    public void onNetworkError(int error) {
        try {
            if (this.isShutdown()) {
                return;
            }

            this.listener.sendStatusService(error);
            this.shutdown();
        }
        catch (Throwable e) {
            logger.error("Exception in onNetworkError for " + this, e);
        }
    }

    /**
     * RTSP payloads are passed straight to processRtpData.
     */
    @Override
    public void processData(byte[] data) {
        this.processRtpData(data);
    }

    /**
     * Synchronized; when startShutdown returns true the method returns 0 at once and skips every
     * step below.
     */
    @Override
    public synchronized int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        ((JVCCameraSrv) this.getVideoSrv()).setHasMotionDetectionStream(false);

        // Setting the handler's volatile flag first makes its isShutdown report true before its
        // own shutdown runs; the reference is then dropped.
        if (audioHandler != null) {
            audioHandler.isShutdown = true;
            audioHandler.shutdown();
            audioHandler = null;
        }

        // The parent shutdown runs last, after the camera flag and the audio handler have been
        // dealt with.
        return super.shutdown();
    }

    /**
     * Located at the H.264 start sequence in the data stream and extracts the relevant content for further processing
     *
     * @param rawHTTPContent raw http data
     */
    @Override
    public synchronized void deliverRawContent(byte[] rawHTTPContent) {

        try {
            // Null or empty content is dropped without touching the buffer.
            if (rawHTTPContent == null || rawHTTPContent.length == 0) {
                return;
            }

            // The method is synchronized, so the buffer is never used by two deliveries at once.
            if (baos == null) {
                baos = new ByteArrayOutputStream();
            }

            // For Tx16U the motion marker is searched in the raw content before buffering. The
            // enabled byte and the result byte are read only when the content reaches past the
            // offset 160 after the marker.
            if (this.getVideoSrv().getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
                int indexCommentSegment = Basic.indexOfByteArray(rawHTTPContent, START_USER_DATA, 0);

                if (indexCommentSegment >= 0) {
                    int pointerResult = indexCommentSegment + 160;
                    int pointerEnabled = indexCommentSegment + 153;

                    if (rawHTTPContent.length > pointerResult) {
                        // An enabled byte other than 0x31 logs the error pair once; the result
                        // check below still runs either way.
                        if (rawHTTPContent[pointerEnabled] != 0x31 && !messageSent) {
                            logger.error("Motion Detection on camera is disabled for " + this.getVideoSrv().getEntityName());
                            logger.error("Activate Motion Detection on camera or disable Motion Detection in Talrator for " + this.getVideoSrv().getEntityName());
                            messageSent = true;
                        }

                        // A result byte of 0x31 triggers window evaluation, and this can happen on
                        // every delivery that carries the marker.
                        if (rawHTTPContent[pointerResult] == 0x31) {
                            processMotionDetection();
                        }
                    }
                }
            }

            // New content is appended to the remainder of the previous call, and the buffer is
            // then emptied, so only the tail written at the end of this call survives.
            baos.write(rawHTTPContent);
            byte[] data = baos.toByteArray();
            baos.reset();

            int startIndex = -1;

            // Each pass cuts out the bytes from the first start sequence up to, but not including,
            // the next one, and removes them from data. For example, from X S a S b it delivers S
            // a, leaves X S b, finds no second start and stops; the tail written below is then S
            // b.
            while (true) {
                startIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, 0, true);
                // This search begins after the first start sequence, so it cannot match the same
                // position again.
                int endIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE,
                                startIndex + StreamingHelper.START_SEQUENCE.length, true);

                /*
                 * terminate on no start or no stop sequence found
                 */
                if (startIndex == -1 || endIndex == -1) {
                    break;
                }

                // Each piece keeps its leading start sequence when passed to deliverH264Data.
                byte[] videoData = Arrays.copyOfRange(data, startIndex, endIndex);


                deliverH264Data(videoData, false, Long.MIN_VALUE);

                /*
                 * remove the part from data array
                 */
                byte[] temp = new byte[data.length - (endIndex - startIndex)];
                // temp holds the bytes before startIndex followed by the bytes from endIndex on;
                // its length is data.length minus the length of the piece.
                System.arraycopy(data, 0, temp, 0, startIndex);
                System.arraycopy(data, endIndex, temp, startIndex, data.length - endIndex);
                data = temp;
            }

            /*
             * if a start sequence is found, buffer the data from there on
             * so it is completed and delivered with the next content
             */
            if (startIndex != -1) {
                // startIndex comes from the last search, which found a start but no end, so only
                // that incomplete piece is kept, and any bytes before it are dropped.
                baos.write(data, startIndex, data.length - startIndex);
            } else {
                // Without any start sequence the whole of data is kept, so content collects in the
                // buffer until a start sequence arrives.
                baos.write(data);
            }

        }
        catch (Exception e) {
            // Errors are logged together with the content length and at most the first 100 bytes
            // in hex, and the delivery is not retried.
            logger.error(e, e);
            logger.error("Content length: " + rawHTTPContent.length + " for " + this.getVideoSrv());
            if (rawHTTPContent.length < 100) {
                logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, rawHTTPContent.length));
            } else {
                logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, 100));
            }
        }
    }

    /**
     * Creates the parameter string of the HTTP request
     *
     * @param entityType the entity type of the camera
     * @return a string with the parameters to set
     * @throws TalraTorException if reading the camera configuration fails
     */
    private String getParameterString(long entityType) throws TalraTorException {
        // All segments go into one GET query. Besides building it, the method sets cameraFramerate
        // and settingsChanged and overwrites the bandwidth and quality fields with the values
        // mapped for the camera.
        StringBuilder sb = new StringBuilder("/api/param?");
        JVCCameraSrv jvcCameraSrv = (JVCCameraSrv) this.getVideoSrv();
        boolean framerateOnlyChanged = false;

        // Hx37U and Hx57U: the wanted values are built and then compared with the values read back
        // from the camera.
        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U) {
            float[] allowedFramerates = new float[]{1f, 2f, 3f, 5f, 7.5f, 10f, 15f, 25f, 30f};
            // fps divided by 1000 is mapped onto the allowed framerates by
            // Tools.convertToCameraValues.
            this.cameraFramerate = Tools.convertToCameraValues(allowedFramerates, this.fps / 1000);

            /*
             * With motion detection the framerate of a stream is limited to 15
             */
            this.cameraFramerate = (this.cameraFramerate > 15 && hasMotionDetection) ? 15 : this.cameraFramerate;

            // This first segment has no leading '&', because it follows the '?' of the prefix
            // directly.
            sb.append("encode(").append(this.streamNumber).append(").framesize=");
            sb.append(width).append("x").append(height);

            if (this.videoCodec == Codec.H264) {
                sb.append("&encode(").append(this.streamNumber).append(").type=h264high");
                sb.append("&encode(").append(this.streamNumber).append(").framerate=");
                sb.append(this.cameraFramerate);

                int[] validBitrateValues = new int[]{65536, 131072, 262144, 393216, 524288, 786432, 1048576, 1572864, 2097152, 3145728, 3670016, 4194304, 8000000};
                // The mapped bitrate is written back into the bandwidth field, so the comparison
                // below and any later reader see the camera value.
                this.bandwidth = Tools.convertToCameraValues(validBitrateValues, bandwidth);

                sb.append("&encode(").append(this.streamNumber).append(").cbr_mode=cbr");
                sb.append("&encode(").append(this.streamNumber).append(").bitrate=").append(this.bandwidth);

                /*
                 * define allowed values and possible range for converting
                 * the users input icw. bitrate and context to camera values
                 */
                int[] validIFrameDistances = new int[]{5, 10, 15, 30, 60, 90, 120};
                // The I-frame distance in milliseconds becomes a frame count at cameraFramerate,
                // passed as framerate times 1000 (7.5 gives 7500), with 5 and 120 as limits. The
                // count is then mapped onto the allowed intervals.
                int gopLength = Tools.convertIFrameDistMStoFrameCount((int) (this.cameraFramerate * 1000),
                                                                      iFrameDistMS, 5, 120);
                int gopLengthForCamera = Tools.convertToCameraValues(validIFrameDistances, gopLength);
                sb.append("&encode(").append(this.streamNumber).append(").iframeinterval=").append(gopLengthForCamera);

                // A second GET reads the current values of the five keys being written, so they
                // can be compared.
                StringBuilder url = new StringBuilder("/api/param?encode(" + this.streamNumber + ").framerate&encode("
                                                              + this.streamNumber + ").framesize");
                url.append("&encode(").append(this.streamNumber).append(").cbr_mode&encode(").append(this.streamNumber)
                   .append(").bitrate&encode(").append(this.streamNumber).append(").iframeinterval");

                String cameraValues = null;
                // A failed read is only logged, and cameraValues stays null when it is passed to
                // readCameraValues.
                try {
                    cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(),
                                                                           Integer.MAX_VALUE, true));
                }
                catch (TalraTorException ex) {
                    logger.warn("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
                }

                String framerateOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framerate");
                String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framesize");
                String cbrmodeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").cbr_mode");
                String bitrateOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").bitrate");
                String iframeintervalOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                              "encode(" + this.streamNumber + ").iframeinterval");

                // The framerate counts as equal either exactly or when the camera reports a whole
                // number: camera '25' plus '.0' equals '25.0' from cameraFramerate 25. Any
                // differing key sets settingsChanged.
                if (!(framerateOnCamera.equals(cameraFramerate + "") ||
                                (framerateOnCamera + ".0").equals(cameraFramerate + ""))
                                || !frameSizeOnCamera.equals(width + "x" + height)
                                || !cbrmodeOnCamera.equals("cbr")
                                || !bitrateOnCamera.equals(bandwidth + "")
                                || !iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
                    settingsChanged = true;

                    // framerateOnlyChanged is set when the framerate is the only difference; the
                    // status=save segment is then left off.
                    if (!(framerateOnCamera.equals(cameraFramerate + "") ||
                                    (framerateOnCamera + ".0").equals(cameraFramerate + ""))
                                    && frameSizeOnCamera.equals(width + "x" + height)
                                    && cbrmodeOnCamera.equals("cbr")
                                    && bitrateOnCamera.equals(bandwidth + "")
                                    && iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
                        framerateOnlyChanged = true;
                    }
                }

            } else {
                /*
                 * define allowed values and possible range for converting
                 * the users input icw. bitrate and context to camera values
                 */
                if (width == 1920) {
                    // Quality is divided by a divisor for each width and mapped onto that width's
                    // allowed values, and the quality field keeps the result; for example 50000 at
                    // width 1920 gives 50000 / 313 = 159 before mapping. Widths other than 1920,
                    // 1280 and 640 use the last list.
                    int[] allowedValues = new int[]{80, 120, 160, 200, 240, 280, 320};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 313);
                } else if (width == 1280) {
                    int[] allowedValues = new int[]{60, 80, 100, 120, 140, 160, 180};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 555);
                } else if (width == 640) {
                    int[] allowedValues = new int[]{15, 20, 25, 30, 40, 60, 80};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 1250);
                } else {
                    int[] allowedValues = new int[]{5, 7, 8, 10, 13, 20, 27};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 3704);
                }

                sb.append("&encode(").append(this.streamNumber).append(").type=jpeg&encode(").append(this.streamNumber)
                  .append(").cbr_mode=afs");
                // Quality is written with a 'k' suffix, and the comparison below adds the same
                // suffix.
                sb.append("&encode(").append(this.streamNumber).append(").quality=").append(this.quality).append("k");
                sb.append("&encode(").append(this.streamNumber).append(").framerate=");
                sb.append(this.cameraFramerate);

                StringBuilder url = new StringBuilder("/api/param?encode(" + this.streamNumber + ").quality&encode("
                                                              + this.streamNumber + ").framesize");
                // Unlike the H.264 branch, a failed read is not caught here. The TalraTorException
                // reaches init, which returns its error code.
                String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(),
                                                                              Integer.MAX_VALUE, true));
                /* framerate ignored*/
                String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framesize");
                String qualityOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").quality");

                // Only frame size and quality decide settingsChanged here. framerateOnlyChanged
                // stays false, so status=save is always appended in this branch.
                if (!frameSizeOnCamera.equals(width + "x" + height)
                                || !qualityOnCamera.equals(quality + "k")) {
                    this.settingsChanged = true;
                }
            }

            // Applies to both codec branches of Hx37U and Hx57U.
            if (!framerateOnlyChanged) {
                sb.append("&encode(").append(this.streamNumber).append(").status=save");
            }
        }

        // H657U is checked in a separate if, not as an else branch of the check above. Its first
        // segment starts with '&', which init collapses from '?&'.
        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U) {
            float[] allowedFramerates = new float[]{1f, 2f, 3f, 5f, 7.5f, 10f, 15f, 25f, 30f};
            this.cameraFramerate = Tools.convertToCameraValues(allowedFramerates, this.fps / 1000);
            // '.0' is removed from the value sent, so 25.0 becomes 25 while 7.5 stays 7.5. The
            // comparison below still uses cameraFramerate with the '.0' fallback.
            String framerateString = "" + this.cameraFramerate;
            framerateString = framerateString.replace(".0", "");

            if (this.videoCodec == Codec.H264) {
                sb.append("&encode(").append(this.streamNumber).append(").type=h264high");
                sb.append("&encode(").append(this.streamNumber).append(").framerate=");
                sb.append(framerateString);

                int[] validBitrateValues = new int[]{65536, 131072, 262144, 393216, 524288, 786432, 1048576, 1572864,
                                2097152, 3145728, 3670016, 4194304, 8000000};
                this.bandwidth = Tools.convertToCameraValues(validBitrateValues, bandwidth);

                sb.append("&encode(").append(this.streamNumber).append(").cbr_mode=cbr");
                sb.append("&encode(").append(this.streamNumber).append(").bitrate=").append(this.bandwidth);

                /*
                 * define allowed values and possible range for converting
                 * the users input icw. bitrate and context to camera values
                 */
                int[] validIFrameDistances = new int[]{5, 10, 15, 30, 60, 90, 120};
                int gopLength = Tools.convertIFrameDistMStoFrameCount((int) (this.cameraFramerate * 1000),
                                                                      iFrameDistMS, 5, 120);
                int gopLengthForCamera = Tools.convertToCameraValues(validIFrameDistances, gopLength);

                sb.append("&encode(").append(this.streamNumber).append(").iframeinterval=").append(gopLengthForCamera);

                StringBuilder url = new StringBuilder("/api/param?encode(" + this.streamNumber + ").framerate&encode("
                                                              + this.streamNumber + ").framesize");
                url.append("&encode(").append(this.streamNumber).append(").cbr_mode&encode(").append(this.streamNumber)
                   .append(").bitrate&encode(").append(this.streamNumber).append(").iframeinterval");

                String cameraValues = null;
                try {
                    cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(),
                                                    Integer.MAX_VALUE, true));
                } catch (TalraTorException ex) {
                    logger.warn("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
                }

                String framerateOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framerate");
                String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framesize");
                String cbrmodeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").cbr_mode");
                String bitrateOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").bitrate");
                String iframeintervalOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                        "encode(" + this.streamNumber + ").iframeinterval");

                // Frame size is compared with getResolutionString(width, height), the same format
                // init used to set it, not with widthxheight.
                if (!(framerateOnCamera.equals(cameraFramerate + "") ||
                                (framerateOnCamera + ".0").equals(cameraFramerate + ""))
                                || !frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height))
                                || !cbrmodeOnCamera.equals("cbr")
                                || !bitrateOnCamera.equals(this.bandwidth + "")
                                || !iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
                    this.settingsChanged = true;

                    // As for Hx37U and Hx57U, status=save is left off when the framerate is the
                    // only difference.
                    if (!(framerateOnCamera.equals(cameraFramerate + "") ||
                                    (framerateOnCamera + ".0").equals(cameraFramerate + ""))
                                    && frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height))
                                    && cbrmodeOnCamera.equals("cbr")
                                    && bitrateOnCamera.equals(this.bandwidth + "")
                                    && iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
                        framerateOnlyChanged = true;
                    }
                }

            } else {
                // Quality is inverted against 100000 before scaling: quality 30000 becomes 70000
                // and, at width 1920, 70000 / 313 = 223 before mapping.
                this.quality = 100000 - this.quality;

                /*
                 * define allowed values and possible range for converting
                 * the users input icw. bitrate and context to camera values
                 */
                if (width == 1920) {
                    int[] allowedValues = new int[]{80, 120, 160, 200, 240, 280, 320};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 313);
                } else if (width == 1280) {
                    int[] allowedValues = new int[]{60, 80, 100, 120, 140, 160, 180};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 555);
                } else if (width == 640) {
                    int[] allowedValues = new int[]{15, 20, 25, 30, 40, 60, 80};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 1250);
                } else {
                    int[] allowedValues = new int[]{5, 7, 8, 10, 13, 20, 27};
                    quality = Tools.convertToCameraValues(allowedValues, quality / 3704);
                }

                sb.append("&encode(").append(this.streamNumber).append(").type=jpeg&encode(").append(this.streamNumber)
                  .append(").cbr_mode=afs");
                sb.append("&encode(").append(this.streamNumber).append(").quality=").append(this.quality).append("k");
                sb.append("&encode(").append(this.streamNumber).append(").framerate=");
                sb.append(framerateString);

                StringBuilder url = new StringBuilder("/api/param?encode(" + this.streamNumber + ").quality&encode("
                                                              + this.streamNumber + ").framesize");
                // A failure of this read is not caught here; it propagates to init, which returns
                // its error code.
                String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(),
                                                                              Integer.MAX_VALUE, true));
                /* framerate ignored*/
                String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                         "encode(" + this.streamNumber + ").framesize");
                String qualityOnCamera = jvcCameraSrv.readCameraValues(cameraValues,
                                                                       "encode(" + this.streamNumber + ").quality");

                if (!frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height))
                                || !qualityOnCamera.equals(quality + "k")) {
                    this.settingsChanged = true;
                }
            }

            // Here too, status=save is left off only when the H.264 framerate alone differs.
            if (!framerateOnlyChanged) {
                sb.append("&encode(").append(this.streamNumber).append(").status=save");
            }
        } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
            // For Tx16U, building the parameters and any comparison are left to getParametersT16
            // on the camera server, and its result is appended after the prefix.
            sb.append(((JVCCameraSrv) this.getVideoSrv()).getParametersT16(this.networkParameter));
        }

        // Always returns at least the '/api/param?' prefix, and init treats that bare prefix as
        // nothing to send.
        return sb.toString();
    }

    /**
     * Delivers frames from the HTTP server push stream
     *
     * @param httpServerPushContent content received from the HTTP server push stream
     */
    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {

        // For Tx16U the motion bytes sit 228 and 235 bytes after the marker, and they are read
        // only when the body extends past offset 235.
        byte[] contentData = httpServerPushContent.getContentBody();
        if (this.getVideoSrv().getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
            int indexCommentSegment = Basic.indexOfByteArray(contentData, FFFE, 0);

            if (indexCommentSegment >= 0) {
                int pointerResult = indexCommentSegment + 235;
                int pointerEnabled = indexCommentSegment + 228;

                if (contentData.length > pointerResult) {
                    if (contentData[pointerEnabled] != 0x31 && !messageSent) {
                        logger.error("Motion Detection on camera is disabled for " + this.getVideoSrv().getEntityName());
                        logger.error("Activate Motion Detection on camera or disable Motion Detection in Talrator for " +
                                        this.getVideoSrv().getEntityName());
                        messageSent = true;
                    }

                    if (contentData[pointerResult] == 0x31) {
                        processMotionDetection();
                    }
                }
            }
        }

        try {
            // The complete body, including the bytes searched for the marker, is wrapped as one
            // MJPEG frame; a TalraTorException drops only this frame.
            MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(
                    Codec.MJPEG, httpServerPushContent.getContentBody(), false);
            this.deliverFrameCreateServerTimestamp(0, mediaFrame);
        }
        catch (TalraTorException ex) {
            logger.error("Exception while creating and delivering media frame for " + this + " : " + ex.getMessage() +
                            " , error code: " + ex.getErrorCode());
        }
    }

    /**
     * Evaluates window 0 of the camera's hardware motion detection when the video source and its
     * detector exist. It always returns 0, and the callers ignore the result.
     */
    private int processMotionDetection() {
        if (this.getVideoSrv() != null && this.getVideoSrv().getHardwareMotionDetection() != null) {
            ((JVCHardwareMotionDetection) this.getVideoSrv().getHardwareMotionDetection()).evaluateWindow(0);
        }
        return 0;
    }

    /**
     * Reads camera audio on its own thread and implements both HTTP listener interfaces: Tx16U
     * audio comes through server push to deliverContent, and other types deliver a raw stream to
     * deliverRawContent. It is created in init only when audio is enabled.
     */
    private class AudioHandler extends StreamingVideoSourceClientRTSP.AudioSourceClient implements
                                                                                        HttpStreamListenerIntf,
                                                                                        Runnable,
                                                                                        HttpServerPushListenerIntf {
        /**
         * Volatile because the outer shutdown writes it from a thread other than the one reading
         * audio.
         */
        private volatile boolean isShutdown = false;
        /**
         * Becomes true after the first raw delivery, so removeHTTPHeader runs once per handler
         * even when no header end was found.
         */
        private boolean headerRemoved;
        /**
         * Bytes received but not yet cut into frames, carried from one raw delivery to the next.
         */
        private byte[] data;
        private HttpServerPushHandler httpServerPushHandlerAudio;
        private HttpStreamHandler httpStreamHandlerAudio;

        public AudioHandler(RTSPHandlerIntf callback) {
            super(callback);
        }

        /**
         * Returns once reading has started; errors during init or start are logged and not
         * retried.
         */
        public void run() {
            String url;

            if (getVideoSrv().getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U) {
                url = "/cgi-bin/getstreamaudio_ie.cgi";
                /*
                 * The audio stream is read via HTTP server push.
                 */
                httpServerPushHandlerAudio = new HttpServerPushHandler();
                if ((errorCode = httpServerPushHandlerAudio.init(this, networkParameter, url)) != 0) {
                    logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
                    return;
                }

                if ((errorCode = httpServerPushHandlerAudio.startServerPush(true)) != 0) {
                    logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
                }
            } else {
                url = "/api/audio?lowdelay=1";
                // The audio stream uses its own handler, separate from the one of the HTTP video
                // path in init.
                httpStreamHandlerAudio = new HttpStreamHandler();

                if ((errorCode = httpStreamHandlerAudio.init(this, networkParameter, url)) != 0) {
                    logger.error("Exception while initializing HTTP stream handler for " + this + " Error: "
                                    + errorCode);
                    return;
                }

                if ((errorCode = httpStreamHandlerAudio.startServerPush(true)) != 0) {
                    logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
                }
            }
        }

        @Override
        public boolean isShutdown() {
            return isShutdown;
        }

        @Override
        public void deliverRawContent(byte[] inputData) {
            // Null input is logged and dropped, leaving the pending bytes unchanged.
            if (inputData == null) {
                logger.warn("Audio data is null for " + this);
                return;
            }

            // The first input becomes the buffer, and later inputs are appended to it, so a frame
            // split across calls is completed.
            if (data == null) {
                data = inputData;
            } else {
                data = ArrayUtils.addAll(data,
                                                  inputData);
            }

            // Only the start of the stream carries the HTTP header, so it is stripped from the
            // first accumulated data only.
            if (!headerRemoved) {
                data = this.removeHTTPHeader(data);
                headerRemoved = true;
            }

            // Each frame takes 524 bytes: a 12-byte header that is dropped and 512 bytes of audio.
            int headerLength = 12;
            int maxAudioFrameSize = 512;
            int offset = headerLength + maxAudioFrameSize;

            // Frames are cut only while more than 524 bytes remain. From 1100 bytes two frames are
            // cut and 52 bytes wait for the next call; exactly 524 bytes also wait.
            while (data.length > offset) {

                try {
                    byte[] temp = ArrayUtils.subarray(data,
                                                               headerLength,
                                                               offset);
                    data = ArrayUtils.subarray(data,
                                                        offset,
                                                        data.length);
                    // The bitrate byte is audioBitrate / 8000 when that divides evenly and 0
                    // otherwise; 64000 gives 8 and 12000 gives 0.
                    MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(
                            audioCodec, audioBitrate % 8000 == 0 ? +(byte) (audioBitrate / 8000) : 0, temp);
                    deliverFrameCreateServerTimestamp(16,
                                                      mediaFrame);
                } catch (Throwable t) {
                    logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
                }
            }

        }

        @Override
        public void notifyForNetworkProblems() {
            // Same order as the outer client: status, then listener, then this handler's own
            // shutdown.
            sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
            listener.notifyForNetworkProblems();
            this.shutdown();
        }

        /**
         * Find the end of the HTTP header and starts the file to copy
         * directly after the HTTP header.
         *
         * @param data received data starting with the HTTP header
         * @return Audio data after the HTTP header
         */
        private byte[] removeHTTPHeader(byte[] data) {

            // Searches for the marker that ends the header; when it is absent the data is returned
            // unchanged.
            int index = Basic.indexOfByteArray(data,
                                               SSLConstantsIntf.DOUBLE_CRLF_BYTE,
                                               0);

            if (index < 0) {
                logger.warn("Could not remove HTTP header from data ");
                return data;
            }

            // The copy starts right after the marker, at the index plus the marker length, and
            // takes the rest of the array.
            byte[] dataWithoutHeader = new byte[data.length - index - SSLConstantsIntf.DOUBLE_CRLF_BYTE.length];
            System.arraycopy(data,
                             index + SSLConstantsIntf.DOUBLE_CRLF_BYTE.length,
                             dataWithoutHeader,
                             0,
                             dataWithoutHeader.length);

            return dataWithoutHeader;
        }

        @Override
        public void deliverContent(HttpServerPushContent httpServerPushContent) {
            try {
                if (httpServerPushContent == null) {
                    logger.warn("Audio data is null for " + this);
                    return;
                }

                byte[] httpServerPushBody = httpServerPushContent.getContentBody();
                // The first 36 bytes of each server-push body are skipped and the rest becomes one
                // audio frame; the bitrate byte is derived as in deliverRawContent.
                byte[] data = Arrays.copyOfRange(httpServerPushBody, 36, httpServerPushBody.length);
                MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec,
                                audioBitrate % 8000 == 0 ? +(byte) (audioBitrate / 8000) : 0,
                                data);
                deliverFrameCreateServerTimestamp(16,
                                                  mediaFrame);
            }
            catch (TalraTorException ex) {
                logger.error("Exception while creating and delivering audio frame for " + this + " : " +
                                ex.getMessage() + " , error code: " + ex.getErrorCode());
            }
        }
    }
}
