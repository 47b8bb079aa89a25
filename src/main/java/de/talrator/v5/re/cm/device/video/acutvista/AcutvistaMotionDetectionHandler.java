/*
 * Connects the shared hardware motion detection to the camera's motion data stream. init first
 * checks over HTTP that a motion window is configured, creating one default include window if not.
 * It then opens a server push connection on /motion/motiondata.cgi, with this object receiving the
 * content and status callbacks. Each pushed body is parsed line by line, and each window whose
 * level reaches its threshold is passed by line index to the listener's evaluateWindow. Non-zero
 * stream status reports are forwarded to the listener as network problems.
 */
package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This is the http push based hander to connect to the Acutvista camera motion detection interface.
 * This handler gets the content and informs the AcutvistaHardwareMotionDetection
 * about new events and senses communication errors.
 */
public class AcutvistaMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.AcutvistaMotionDetectionHandler";
    private HttpServerPushHandler httpServerPushHandler = null;
    private NetworkParameter networkParameter = null;

    /**
     * Initiates logger and calls super class
     */
    public AcutvistaMotionDetectionHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * listener is assigned before the null check, so a null argument leaves it null and returns
     * the missing-argument code. Any exception during the configuration check or the enabling
     * request is reported as the authentication-failure code.
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hmd) {
        
        listener = hmd;
        
        if (hmd == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }

        // Test if motion detection is enabled on the device
        try {
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();

            String sRequest = "/cgi-bin/operator/param.cgi?action=list&group=Motion";
            byte[] response = NetworkHelper.readGetRequest(networkParameter, sRequest, Integer.MAX_VALUE);
            String sResponse = new String(response);
            // The check only looks for the text "WindowType" anywhere in the parameter listing.
            if (!sResponse.contains("WindowType")) {
                logger.warn("Motion Detection on camera DISABLED for " + listener.getVideoSrv()
                        + "\n\tTrying to enable ONE motion detection window. For other setups, please configure motion detection on camera");
                String sRequest2 = "/param.cgi?action=update&Motion.M0.Left=1&Motion.M0.Top=1&Motion.M0.Right=9999&Motion.M0.Bottom=9999&Motion.M0.Name=DefaultWindow&Motion.M0.Sensitivity=90&Motion.M0.ObjectSize=15&Motion.M0.WindowType=include";
                // Only a null reply counts as a failure to enable; a reply with any content is
                // accepted unread.
                if (NetworkHelper.readGetRequest(networkParameter, sRequest2, Integer.MAX_VALUE) == null) {
                    logger.warn("Could not enable motion detection on camera for " + listener.getVideoSrv());
                    return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
                }
            }
        } catch (Exception e) {
            logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), e);
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
        }

        String url = "/motion/motiondata.cgi";


        try {
            networkParameter.setSoTimeout(10000);

            httpServerPushHandler = new HttpServerPushHandler();
            int nErrorCode;
            // An init failure returns its code without starting the push. Otherwise the
            // startServerPush result is returned, so 0 means the stream started.
            if ((nErrorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0) {
                logger.error("Error ["+nErrorCode + "] with " + httpServerPushHandler);
                
            } else {
                nErrorCode = httpServerPushHandler.startServerPush(true);
                
            }

            return nErrorCode;
        } catch (Exception ne) {
            logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        } catch (Throwable ex) {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
    }

    @Override
    public int shutdown() {

        // When startShutdown returns true the method returns 0 at once. Otherwise the push handler
        // is shut down and cleared before the base shutdown runs.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        if (httpServerPushHandler != null) {
            httpServerPushHandler.shutdown();
            httpServerPushHandler = null;
        }

        super.shutdown();

        return 0;
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Notifies the listener about network problems if the status code
     * is not 0.
     * @param nStatusCode
     */
    @Override
    public void sendStatusService(int nStatusCode) {

        // Reports that arrive after shutdown are dropped, and a 0 status is ignored. Only non-zero
        // codes reach the listener.
        if (isShutdown(CLASS_NAME)) {
            return;
        }

        if (nStatusCode != 0) {
            listener.notifyForNetworkProblems();
        }
    }

    @Override
    public void notifyForNetworkProblems() {
        // Passes a fixed non-zero code, so the listener is notified unless this handler is shut
        // down.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    /**
     * Lets the listener evaluate every motion detection window whose
     * level reached its threshold.
     */
    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {
        // hasDetected is cleared after each window it triggers, so each line is judged only on its
        // own values.
        boolean hasDetected = false;
        byte[] content = httpServerPushContent.getContentBody();
        
        if (content != null) {
            String sContent = new String(content);

            // get for each motion detection window a line of content
            String[] lines = sContent.split("\r\n");

            // for each motion detection window
            for (int i = 0; i < lines.length; i++) {
                // Text up to the first '=' is dropped, and the rest must split into exactly three
                // ';' fields. For "k=w;a=40;b=30" the level is 40 and the threshold 30, so window
                // i fires. A line without '=' keeps its full text, since indexOf returns -1.
                lines[i] = lines[i].substring(lines[i].indexOf("=") + 1);
                String[] partsOfDetection = lines[i].split(";");

                if (partsOfDetection.length != 3) {
                    logger.error("Wrong content line format. Discarding for " + listener.getVideoSrv());
                    continue;
                }

                // check if motion is detected
                try {
                    int level = Integer.parseInt(partsOfDetection[1].substring(partsOfDetection[1].indexOf("=") + 1));
                    int threshold = Integer.parseInt(partsOfDetection[2].substring(partsOfDetection[2].indexOf("=") + 1));

                    if (level >= threshold) {
                        hasDetected = true;
                    }

                } catch (NumberFormatException nfe) {
                    logger.error("Error while converting number for " + listener.getVideoSrv());
                    continue;

                }

                if (hasDetected) {
                    hasDetected = false;
                    if (listener == null) {
                        /** No window can be evaluated */
                        continue;
                    }
                    
                    // The index is the line's position in the body, and it counts discarded lines
                    // too.
                    listener.evaluateWindow(i);
                }
            }
        }
    }
}
