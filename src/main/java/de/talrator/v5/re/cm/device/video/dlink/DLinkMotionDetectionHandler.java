package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

/**
 * Implementation of the hardware based DLink motion detection.
 * 
 */
public class DLinkMotionDetectionHandler extends MotionDetectionHandler implements DLinkCameraPropertyChangedListener {

    /**
     * Used as the logger name, the shutdown key and the prefix in toString().
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.DLinkMotionDetectionHandler";
    /**
     * The owning DLinkDevice that hold the camera property handler for motion detection events.
     */
    private DLinkDevice dLinkDevice;
    /**
     * The value for (MDV > x) is considered as a motion detection event.
     */
    public static final int MOTION_THRESHOLD = 60;

    /**
     * Create the new initialized DLinkMotionDetectionHandler.
     */
    public DLinkMotionDetectionHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Initialize the handler.
     *
     * @param hardwareMotionDetection parent holding all other specific settings for motion detection.
     * 
     * @return {@code 0} if handler was initialized without any problems, another error code
     * otherwise.
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        super.listener = hardwareMotionDetection;
        if (super.listener == null) {
            // The listener is assigned before the check, so a failed init leaves it null.
            return ERR_SSL_MISSING_MANDATORY_ARG;
        }
        // Requires the video service's device to be a DLinkDevice. After registering, "mdv" events
        // reach this handler until shutdown() deregisters it.
        this.dLinkDevice = (DLinkDevice) super.listener.getVideoSrv().getDevice();
        this.dLinkDevice.getCameraPropertyChangedHandler().register(this);
        return 0;
    }

    /**
     * Shutdown this handler.
     *
     * @return {@code 0}, also if the handler is already shutting down.
     */
    @Override
    public int shutdown() {
        // true means shutdown is already in progress, so deregistration is not repeated.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        // Deregisters before the base shutdown so that no further "mdv" events reach the handler
        // while it is being torn down.
        this.dLinkDevice.getCameraPropertyChangedHandler().deregister(this);
        super.shutdown();
        return 0;
    }

    /**
     * Logs an error if the given status code signals a failure.
     *
     * @param statusCode {@code 0} if all went fine, an error code otherwise.
     */
    public void sendStatusService(int statusCode) {
        if (statusCode != 0) {
            logger.error("Error while retrieving Motion Detection data over HTTP for " + this);
        }
    }

    /**
     * The property for motion detection as a String Array.
     *
     * @return all properties for motion detection (mdv - motion detection vector)
     * 
     * @see DLinkCameraPropertyChangedListener#getRegisteredProperties()
     */
    @Override
    public String[] getRegisteredProperties() {
        return new String[]{"mdv"};
    }

    /**
     * If detection value above {@code MOTION_THRESHOLD} was signaled, then the HardwareMotionDetection will evaluate
     * window {@code 0}.
     *
     * @param property {@code mdv}
     * @param value the detection value as string.
     * 
     * @see DLinkCameraPropertyChangedListener#propertyChangedEvent(java.lang.String, java.lang.String)
     */
    @Override
    public void propertyChangedEvent(final String property, final String value) {
        // The comparison is strict: 60 does not trigger, 61 does. A non-numeric value throws
        // NumberFormatException to the caller. Only window 0 is evaluated.
        if (Integer.parseInt(value) > MOTION_THRESHOLD) {
            super.listener.evaluateWindow(0);
        }
    }

    /**
     * Returns a short description of the handler and its video service.
     * 
     * @return the handler's description.
     */
    @Override
    public String toString() {
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        // Keeps only the text after the last dot, e.g. "[ DLinkMotionDetectionHandler@1b6d3586, [
        // ... ] ]".
        return "[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + ", [ " + (listener == null ? "" : listener.getVideoSrv()) + " ] ]";
    }
}
