package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * {@link HardwareMotionDetection} implementation for Acutvista cameras.<br>
 * The motion detection window stati are received through the http push functionality
 * of the camera by an {@link AcutvistaMotionDetectionHandler}.
 */
public class AcutvistaHardwareMotionDetection extends HardwareMotionDetection<AcutvistaMotionDetectionHandler> {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.AcutvistaHardwareMotionDetection";

    @Override
    public AcutvistaMotionDetectionHandler getMotionDetectionHandlerInstance() {
        // Each call returns a new handler.
        return new AcutvistaMotionDetectionHandler();
    }

    @Override
    public int shutdown() {
        // When startShutdown(CLASS_NAME) returns true, super.shutdown is skipped; 0 is returned
        // either way.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public void notifyForNetworkProblems() {
        // Network problems reported by the handler lead to a full reinitialisation of motion
        // detection.
        reinitializeMD();
    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
