package de.talrator.v5.re.cm.device.video.iqinvision.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionHardwareMotionDetection;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Streams JPEGs by HTTP server push. When the camera lacks a separate motion data stream, received
 * parts are also handed to the hardware motion detection.
 */
public class IQinVisionJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.iqinvision.jpeg.IQinVisionJPEGVideoSourceClient";

    private HttpServerPushHandler httpServerPushHandler = null;
    private boolean isServerPush = false;
    private StringBuilder sb = null;

    /**
     * Check if we already shut down.
     *
     * @return true if shutting down process was finished, false otherwise.
     */
    @Override
    protected boolean isRunFinished() {
        return super.isRunFinished(CLASS_NAME);
    }

    /**
     * Creates the URL for http pushing
     */
    @Override
    public int init() {
        try {
            int nError = 0;
            logger.info("init started for" + getVideoSrv());
            if ((nError = super.init(false)) != 0) {
                logger.error("Error while initializing. Code: " + nError + " for " + this);
                return nError;
            }

            // Base push URL. A resolution tag may be appended below, and the pushing thread reads
            // it in run.
            sb = new StringBuilder("/now.jpg?snap=spush&pragma=motion");

            // compression has a range from 13 to 90
            compression = (100000 - (compression + 999)) / 1000;
            compression = compression > 90 ? 90 : compression;
            compression = compression < 13 ? 13 : compression;

            // settings for JPEGs
            try {
                // convert the frame rate to frames per second
                highestFramerate = highestFramerate / 1000;
                // Example: 15000 becomes 15 fps. Anything that comes out below 1 is raised to 1.
                highestFramerate =
                        highestFramerate < 1 ? 1
                                             : highestFramerate; // at least one frame per second

                // set the parameters on the camera
                // first, convert fps to value the camera wants
                String fps = "";
                String sFrameEverySecond = "" + highestFramerate;
                // Only the first five characters of the rate's text are sent.
                if (sFrameEverySecond.length() > 5) {
                    fps = sFrameEverySecond.substring(0, 5);
                } else {
                    fps = sFrameEverySecond;
                }

                // set compression
                String setCompression = "/set.oid?OidTR1.2.7=" + compression;
                NetworkHelper.readGetRequest(networkParameter, setCompression, Integer.MIN_VALUE);

                // set fps
                String setFramerate = "/set.oid?OidTR1.2.31=%22" + fps + "%22";
                // These device types use a different OID and accept only the listed rates, so the
                // rate is snapped to one of them. "15.0" is sent as "15", while "7.5" is
                // unchanged.
                if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30
                        || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31
                        || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED32) {

                    // these devices only support a fixed set of frame rates
                    float[] cameraFramerates = {1, 2, 3, 4, 5, 7.5f, 10, 15, 30};
                    fps = "" + Tools.convertToCameraValues(cameraFramerates, highestFramerate);
                    fps = fps.replace(".0", "");
                    setFramerate = "/set.oid?OidTR1.17.2.4=%22" + fps + "%22";
                }
                NetworkHelper.readGetRequest(networkParameter, setFramerate, Integer.MIN_VALUE);

                // rotate ...
                if (((IQinVisionDevice) getVideoSrv().getDevice()).rotateImageOnCamera(networkParameter)) {
                    String setRotation =
                            "/set.oid?OidTR1.2.4=" + (getRotationAngle() == 0 ? "none" : "180");
                    NetworkHelper.readGetRequest(networkParameter, setRotation, Integer.MAX_VALUE);
                }
            } catch (TalraTorException e) {
                logger.error("Error while setting values " + getVideoSrv());

                return e.getErrorCode();
            } catch (Exception e) {
                logger.error("Error while setting values " + getVideoSrv());
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            // set display mode
            try {
                // first look at which capability the camera has
                byte[] result = NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.17.6", Integer.MAX_VALUE);
                // On H.264-capable devices only heights 1080, 720, 480 and 240 choose a mode. Any
                // other height sends the mode OID with an empty value.
                if (new String(result).contains("enabled")) {
                    logger.info("Device H.264 capable. So use modes for JPEG and not downsampling.");
                    StringBuilder mode = new StringBuilder("/set.oid?OidSB1.17.2.6=");
                    if (height == 1080) {
                        mode.append("mode5");
                    } else if (height == 720) {
                        mode.append("mode2");
                    } else if (height == 480) {
                        mode.append("mode9");
                    } else if (height == 240) {
                        mode.append("mode11");
                    }
                    NetworkHelper.readGetRequest(networkParameter, mode.toString(), Integer.MIN_VALUE);
                } else {
                    // otherwise pass the configured resolution tag in the request
                    if (resolutionTag != null && !resolutionTag.trim().toLowerCase().equals("default")) {
                        sb.append("&");
                        sb.append(resolutionTag);
                    }
                }
            } catch (TalraTorException ex) {
                logger.error("Error while requesting H.264 capability for " + getVideoSrv() + ": " + ex.getMessage());

                return ex.getErrorCode();
            } catch (Exception e) {
                logger.error("Error while requesting H.264 capability for " + getVideoSrv());
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            // finally start the thread that established the connection and handles the http-push
            myThread = new Thread(this, toString());
            myThread.start();
            return nError;
        } catch (Throwable t) {
            logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }
    }

    @Override
    public void run() {

        // reset variable in order to indicate that we are running
        super.setRunFinished(CLASS_NAME, false);

        int errorCode = 0;
        try {

            boolean bAsynchronous = false;

            // Must be set before the push starts, because deliverContent reads it for each
            // received part.
            isServerPush = hasMotionDataStream(networkParameter);

            httpServerPushHandler = new HttpServerPushHandler();

            // tell the handler which timeout to wait for for receiving a frame
            networkParameter.setSoTimeout(5000);
            if ((errorCode = httpServerPushHandler.init(this, networkParameter, sb.toString())) != 0) {
                logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
            } else {

                // start and reading of frames that will be sent to the media service
                httpServerPushHandler.startServerPush(bAsynchronous);
            }

            if (httpServerPushHandler != null) {
                httpServerPushHandler.shutdown();
            }
        } catch (Throwable e) {
            logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
        }

        // reset variable in order to indicate that we have finished
        super.setRunFinished(CLASS_NAME, true);
        // Called whether the push ended normally, failed to init, or threw.
        shutdown();
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {

        byte[] contentData = httpServerPushContent.getContentBody();
        // Empty bodies are not passed to the media service, but with a header they still reach
        // motion detection.
        if (contentData.length > 0) {
            super.deliverContent(httpServerPushContent);
        }

        // if the camera has no separate motion data stream, the content is passed on
        // to the hardware motion detection
        if (!isServerPush) {
            String header = httpServerPushContent.getContentHeader();
            if (header != null) {

                // send the message for further processing in the MotionDetection object
                if (getVideoSrv().getHardwareMotionDetection() != null) {
                    ((IQinVisionHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler()
                            .deliverContent(httpServerPushContent);
                }
            }
        }
    }

    /**
     * This method sends a status message to the listener.
     *
     * @param nStatusCode - the status code that will be send as an notification
     */
    @Override
    public void sendStatusService(int nStatusCode) {
        super.getListener().sendStatusService(nStatusCode);
    }

    /**
     * This method is called to notify for network problems
     */
    @Override
    public void notifyForNetworkProblems() {
        // The listener gets -21603 before the client shuts itself down.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);

        // shutdown the video source client
        shutdown();
    }

    public boolean hasMotionDataStream(NetworkParameter networkParameter) {
        try {
            NetworkHelper.readGetRequest(networkParameter, "/now.motiondata", 200);
        } catch (TalraTorException ex) {
            if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
                return false;
            } else {
                logger.error("Exception while testing motion detection capability for " + ex.getMessage());
            }
        }

        return true;
    }

}
