/*
 * Turns the motion byte extracted from the video stream into window evaluations on the owning
 * HardwareMotionDetection.
 */
package de.talrator.v5.re.cm.device.video.cbc;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

public class CBCMotionDetectionHandler extends MotionDetectionHandler {

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        listener = hardwareMotionDetection; 
        // A null owner is rejected with ERR_SSL_MISSING_MANDATORY_ARG.
        return (listener == null ? ERR_SSL_MISSING_MANDATORY_ARG : 0);
    }

    public void processContent(byte[] content) {
        if (content != null) {
            // Only bits 0 to 2 of the first byte are read, one per window; for example 0x05 calls
            // evaluateWindow(0) and evaluateWindow(2).
            for (int i = 0; i < 3; i++) {
                if (((content[0] & (byte) Math.pow(2, i)) >> i) == 1 && listener != null) {
                    listener.evaluateWindow(i);
                }
            }
        }
    }
}
