/*
 * Listens to the camera's I/O monitor stream and turns motion reports into motion events for a
 * HardwareMotionDetection listener. init opens the server push request through a new HTTP handler
 * built from the device's network parameters with a 20 second socket timeout. This object then
 * receives the stream through deliverContent and the connection state through sendStatusService.
 * shutdown closes that handler, and status reports are ignored once shut down.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Panasonic2MotionDetectionHandler
 * This class handles Motion Detection on Panasonic cameras.
 */
public class Panasonic2MotionDetectionHandler extends MotionDetectionHandler implements HttpHandlerIntf {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2MotionDetectionHandler";
    private HttpHandlerImpl httpHandler = null;
    private NetworkParameter networkParameter = null;

    public Panasonic2MotionDetectionHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Be ready. Wait for motions to forward.
     *
     * @return error code, 0 == OK.
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        String url;
        int errorCode = 0;
        // The listener is stored before the null check, so a null argument also leaves listener
        // null, a case deliverContent checks for.
        listener = hardwareMotionDetection;

        if (hardwareMotionDetection == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }
        url = "/cgi-bin/get_io?mode=monitor";

        try {
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            networkParameter.setSoTimeout(20 * 1000);
            httpHandler = new HttpHandlerImpl(networkParameter);
            httpHandler.readServerPushRequest(url, this);
        } catch (Exception e) {
            // Any Exception, including a failure anywhere along the video service and device
            // configuration lookup, yields ERR_CM_ARG_INVALID; only non-Exception throwables give
            // ERR_CM_SERVERPUSHSTREAM_CLOSED.
            logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed", e);
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }

        return errorCode;
    }


    /**
     * shuts down the Connection.
     *
     * @return error code, 0 == OK.
     */
    @Override
    public int shutdown() {
        // When startShutdown returns true the method returns 0 at once without touching the HTTP
        // handler or the base class.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        if (httpHandler != null) {
            httpHandler.shutdown();
            httpHandler = null;
        }
        super.shutdown();
        return 0;
    }


    /**
     * Tells us about the status of the connection.
     *
     * @param statusCode the status code. 0 == OK. All else == FAILED.
     */
    @Override
    public void sendStatusService(int statusCode) {
        if (isShutdown(CLASS_NAME)) {
            return;
        }
        if (statusCode != 0) {
            // Any nonzero status is passed on as a network problem; the stream is not reopened
            // here.
            listener.notifyForNetworkProblems();
        }
    }


    /**
     * Gets the send content from the webserver.
     *
     * @param content the content as byte string.
     */
    @Override
    public void deliverContent(byte[] content) {
        if (content != null) {
            // Each chunk is decoded with the platform charset and split into CRLF lines; every
            // line containing motiondetect true in any case calls evaluateWindow(0), so a chunk
            // with two such lines signals twice.
            String[] windows = new String(content).split("\r\n");
            for (String window : windows) {
                if (window.toLowerCase().contains("motiondetect true") && listener != null) {
                    //Signal motion
                    listener.evaluateWindow(0);
                }
            }
        }
    }

}
