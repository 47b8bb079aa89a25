package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * This class configures the motion detection on hardware-side and performs the necessary communication to
 * the camera and interprets what the camera responds in case of a motion event.
 */
public class BoschHardwareMotionDetection extends HardwareMotionDetection<BoschMotionDetectionHandler> {

    /**
     * This is BoschMotionDetectionHandler's name, not this class's name, and the shutdown state is
     * looked up under it.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.BoschMotionDetectionHandler";

    @Override
    public BoschMotionDetectionHandler getMotionDetectionHandlerInstance() {
        // Each call returns a new handler.
        return new BoschMotionDetectionHandler();
    }

    /**
     * Network problems are ignored here.
     */
    @Override
    public void notifyForNetworkProblems() {
    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
