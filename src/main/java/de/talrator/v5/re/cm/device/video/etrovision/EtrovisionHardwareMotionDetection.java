/*
 * Connects the generic hardware motion detection base to this camera's motion detection handler.
 * The base asks for new handler instances, and a reported network problem reinitializes detection.
 * Shutdown checks and shutdown start are keyed by a fixed handler class name, and super.shutdown
 * runs only when startShutdown returns false.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class EtrovisionHardwareMotionDetection extends HardwareMotionDetection<EtrovisionMotionDetectionHandler> {

    /**
     * Key passed to isShutdown and startShutdown, so both refer to the same handler class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionMotionDetectionHandler";

    // ===========================================================================================================================================
    @Override
    public EtrovisionMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new EtrovisionMotionDetectionHandler();
    }

    // ===========================================================================================================================================
    @Override
    public void notifyForNetworkProblems() {
        reinitializeMD();
    }

    // ===========================================================================================================================================
    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    // ===========================================================================================================================================
    @Override
    public int shutdown() {
        // When startShutdown returns true, the base shutdown is skipped; either way the result is
        // 0.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }
}
