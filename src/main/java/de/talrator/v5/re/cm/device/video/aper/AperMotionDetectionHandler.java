/*
 * Passes motion-detection zone events to the hardware listener registered by init. Until init
 * receives a non-null listener, processMotionDetection does nothing.
 */
package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

public final class AperMotionDetectionHandler extends MotionDetectionHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.aper.AperMotionDetectionHandler";

    public AperMotionDetectionHandler() {
        super();
        logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        this.listener = hardwareMotionDetection;
        // Replaces any earlier listener. A null argument clears it and returns the
        // missing-argument error.
        return hardwareMotionDetection != null ? 0 : ERR_SSL_MISSING_MANDATORY_ARG;
    }

    public void processMotionDetection(int zone) {
        if (listener != null) {
            listener.evaluateWindow(zone);
        }
    }
}
