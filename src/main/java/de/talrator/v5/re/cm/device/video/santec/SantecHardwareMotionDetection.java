/*
 * Adapts the hardware motion detection base class to this camera family. It hands out a new
 * SantecMotionDetectionHandler per call, ignores network-problem notifications, and answers the
 * shutdown check through the base class, keyed by its fully qualified class name.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/*
 * Class: SantecHardwareMotionDetection
 */
public class SantecHardwareMotionDetection extends HardwareMotionDetection<SantecMotionDetectionHandler> {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.santec.SantecHardwareMotionDetection";


    @Override
    public SantecMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new SantecMotionDetectionHandler();
    }

    @Override
    public void notifyForNetworkProblems() {
    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
