/*
 * Gives hardware motion detection for this device family a fresh LGMotionDetectionHandler on each
 * request. Its shutdown and isShutdown key the base class's shutdown state by this class's fully
 * qualified name, and network-problem notices call reinitializeMD.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class LGHardwareMotionDetection extends HardwareMotionDetection<LGMotionDetectionHandler> {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lg.LGHardwareMotionDetection";

    @Override
    public LGMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new LGMotionDetectionHandler();
    }


    @Override
    public int shutdown() {
        // When startShutdown returns true, the base shutdown is skipped; both paths return 0.
        if (super.startShutdown(CLASS_NAME)) {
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
        return super.isShutdown(CLASS_NAME);
    }

}
