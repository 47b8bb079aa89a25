/*
 * Motion detection for IQinVision cameras: hands out a new IQinVisionMotionDetectionHandler per
 * call, keys its shutdown state on the handler's class name, and reinitializes detection on
 * network problems.
 */
package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class IQinVisionHardwareMotionDetection extends HardwareMotionDetection<IQinVisionMotionDetectionHandler> {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionMotionDetectionHandler";

    @Override
    public IQinVisionMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new IQinVisionMotionDetectionHandler();
    }

    @Override
    public int shutdown() {
        // When startShutdown reports true for this key, super.shutdown() is skipped; both paths
        // return 0.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public void notifyForNetworkProblems() {
        reinitializeMD();
    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
