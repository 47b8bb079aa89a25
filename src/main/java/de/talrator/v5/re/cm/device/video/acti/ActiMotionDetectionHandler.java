package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

public class ActiMotionDetectionHandler extends MotionDetectionHandler {

    /**
     * Initialization of ActiMotionDetectionHandler over given listener.
     * @param listener listener to be used for events (must not be null).
     * @return Error code as Integer. If no errors occur, this method returns 0.
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> listener) {
        this.listener = listener;
        return (listener == null)? ERR_SSL_MISSING_MANDATORY_ARG : 0;
    }

    public void processContent(byte [] content) {
        if(content != null) {
            for(int i = 1 ; i <= 3 ; i++) {
                if(((content[0] & (byte) Math.pow(2, i)) >> i) == 1) {
                    if (listener != null)
                        listener.evaluateWindow(i-1);
                }
            }
        }
    }
}
