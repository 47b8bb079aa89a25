/*
 * Sets up Arecont hardware motion detection. Once the base init succeeds, it builds the camera's
 * motion-result query path and hands it to a new ArecontMotionDetectionHandler, stored as the
 * general handler. For panoramic models the source address is inserted into that path. The logger
 * and the shutdown check share the handler's class name.
 */
package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;

import org.apache.logging.log4j.LogManager;

public class ArecontHardwareMotionDetection extends HardwareMotionDetection<ArecontMotionDetectionHandler> {

    /**
     * The logger and the shutdown check are keyed by the ArecontMotionDetectionHandler name, not
     * this class.
     */
    private final static String CLASS_NAME =
            ArecontMotionDetectionHandler.class.getName();

    public ArecontHardwareMotionDetection() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public ArecontMotionDetectionHandler getMotionDetectionHandlerInstance(){
        return new ArecontMotionDetectionHandler();
    }

    @Override
    public int init(VideoSrv videoSrv, HardwareMotionDetectionCnf[] cnf) {
        int errorCode;
        // A non-zero base init result returns at once, before the service is cast to
        // ArecontCameraSrv or any handler is made.
        if ((errorCode = super.init(videoSrv, cnf, false)) != 0)
            return errorCode;

        String url;
        // Panoramic model needs special URL
        if(((ArecontCameraSrv) getVideoSrv()).isPanoramicModel()){
            try {
                logger.info("Panoramic model. Use special MD url. Source ID is: "
                        + videoSrv.getVideoSourceCnf().getPtzAddress());
                // The source's PTZ address selects the sensor; e.g. address 2 gives
                // "/get2?mdresult".
                url = "/get" + videoSrv.getVideoSourceCnf().getPtzAddress()
                        + "?mdresult";
            } catch (Exception e) {
                logger.error("Can't get videoSourceID for " + videoSrv);
                // Any failure while reading the address ends init with FATAL_ERROR, and no handler
                // is created.
                return FATAL_ERROR;
            }
        }else{
            url = "/get?mdresult";
        }
        // The handler is stored before its own init, so it stays set even when that init fails.
        this.generalHandler = new ArecontMotionDetectionHandler();
        // The handler's error code is returned unchanged.
        if((errorCode = generalHandler.init(this, url)) != 0){
            logger.error("Error while initializing handler for " + videoSrv + ". errorCode: " + errorCode);
            return errorCode;
        }else{
            return 0;
        }
    }
    @Override
    public void notifyForNetworkProblems() {

    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
