/*
 * Forwards zone numbers given to processMotionDetection to the listener's evaluateWindow. init
 * only stores the listener and opens no connection or thread.
 */
package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

public class SiquraOnvifMotionDetectionHandler extends MotionDetectionHandler {

     // Lifecycle ======================================================================================================

    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMD) {
        listener = hardwareMD;

        // listener is already null at this point, so later processMotionDetection calls do
        // nothing.
        if (hardwareMD == null) return ERR_SSL_MISSING_MANDATORY_ARG;


        return 0;
    }



    // Callback -------------------------------------------------------------------------------------------------------

    public final void processMotionDetection(int zoneNumber) {
        // The null check covers calls made before init and calls after init was given null.
        if (listener != null) {
            listener.evaluateWindow(zoneNumber);
        }
    }

}
