/*
 * Motion detection for Panasonic devices on top of the generic hardware base. It supplies a new
 * handler per request, reinitializes detection when the network fails, and keys both its shutdown
 * start and its shutdown check by one class name.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class PanasonicHardwareMotionDetection extends HardwareMotionDetection<PanasonicMotionDetectionHandler> {

    /**
     * Passed to both startShutdown and isShutdown, so shutdown and its status check use the same
     * key.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.PanasonicHardwareMotionDetection";

    @Override
    public PanasonicMotionDetectionHandler getMotionDetectionHandlerInstance() {
        // Each call creates a new handler; none is cached here.
        return new PanasonicMotionDetectionHandler();
    }

    /**
     * Always returns 0. When startShutdown returns true, the superclass shutdown is skipped.
     */
    @Override
    public int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    /**
     * Network problems are handled by reinitializing motion detection.
     */
    @Override
    public void notifyForNetworkProblems() {
        reinitializeMD();
    }
    
    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
