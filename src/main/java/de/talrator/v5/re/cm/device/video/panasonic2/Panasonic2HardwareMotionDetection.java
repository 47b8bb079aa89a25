/*
 * Supplies hardware motion detection for the Panasonic2 device through
 * Panasonic2MotionDetectionHandler instances, keying shutdown state on the class name.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class Panasonic2HardwareMotionDetection extends HardwareMotionDetection<Panasonic2MotionDetectionHandler> {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2HardwareMotionDetection";

    @Override
    public Panasonic2MotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new Panasonic2MotionDetectionHandler();
    }

    @Override
    public int shutdown() {
        // When startShutdown reports true, super.shutdown is skipped; the result is 0 either way.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public void notifyForNetworkProblems() {
        // Network problems are handled by reinitializing motion detection.
        reinitializeMD();
    }
    
    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
