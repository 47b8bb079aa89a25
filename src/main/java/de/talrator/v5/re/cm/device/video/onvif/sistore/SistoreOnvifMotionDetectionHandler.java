/*
 * Routes hardware motion detection for a camera through its device's shared ONVIF event handler.
 * init records the listener and reaches the event handler through the listener's video service and
 * device. It then activates motion detection for that listener. shutdown deactivates it before the
 * base shutdown.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

/**
 * @see MotionDetectionHandler
 */
public final class SistoreOnvifMotionDetectionHandler extends MotionDetectionHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifMotionDetectionHandler";
    private SistoreOnvifEventHandler genericOnvifEventHandler = null;

    /**
     * Standard constructor
     */
    public SistoreOnvifMotionDetectionHandler() {
        this.logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Init motion detection
     *
     * @see MotionDetectionHandler
     */
    @Override
    public final int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        // The listener is assigned before the null check, so a null argument also clears any
        // earlier listener.
        this.listener = hardwareMotionDetection;
        if (hardwareMotionDetection == null) {
            return ERR_SSL_MISSING_MANDATORY_ARG;
        }

        final SistoreOnvifDevice genericOnvifDevice = (SistoreOnvifDevice) this.listener.getVideoSrv().getDevice();
        this.genericOnvifEventHandler = genericOnvifDevice.getGenericOnvifEventHandler();
        this.genericOnvifEventHandler.activateMotionDetection(this.listener);
        return 0;
    }

    @Override
    public final int shutdown() {
        // This stays null until init succeeds, so shutdown after a failed init skips deactivation.
        // Clearing it makes a second shutdown skip it too.
        if (this.genericOnvifEventHandler != null) {
            this.genericOnvifEventHandler.deactivateMotionDetection(this.listener);
            this.genericOnvifEventHandler = null;
        }
        // When startShutdown returns true, the base shutdown is skipped; either way 0 is returned.
        if (this.startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }
}
