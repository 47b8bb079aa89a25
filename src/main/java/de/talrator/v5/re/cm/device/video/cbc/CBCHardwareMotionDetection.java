/*
 * Hardware motion detection for this device: it hands out CBCMotionDetectionHandler instances,
 * ignores network problem notifications, and checks its shutdown state under its own class name.
 */
package de.talrator.v5.re.cm.device.video.cbc;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class CBCHardwareMotionDetection extends HardwareMotionDetection<CBCMotionDetectionHandler> {

    /**
     * Key under which isShutdown looks up this object's shutdown state.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.cbc.CBCHardwareMotionDetection";

    @Override
    public CBCMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new CBCMotionDetectionHandler();
    }
    
    @Override
    public void notifyForNetworkProblems() {
    }

    @Override
    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
