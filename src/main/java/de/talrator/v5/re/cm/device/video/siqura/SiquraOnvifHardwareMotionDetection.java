/*
 * Plugs Siqura ONVIF cameras into the shared hardware motion detection base by creating
 * SiquraOnvifMotionDetectionHandler instances for it. The handlers report network problems here,
 * which answers them by reinitializing motion detection. Shutdown and shutdown checks are keyed by
 * this class name.
 */
package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

public class SiquraOnvifHardwareMotionDetection extends HardwareMotionDetection<SiquraOnvifMotionDetectionHandler> {
     // Constants ======================================================================================================

     private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.SiquraOnvifHardwareMotionDetection";



     // Constructors ===================================================================================================

     public SiquraOnvifHardwareMotionDetection() {
        logger = LogManager.getLogger(CLASS_NAME);
    }



     // Callback =======================================================================================================

     public SiquraOnvifMotionDetectionHandler getMotionDetectionHandlerInstance() {
        // Each call returns a new handler; nothing is cached here.
        return new SiquraOnvifMotionDetectionHandler();
    }



     // Business Methods ////////////////////////////////////////////////////////////////////////////////////////////////

     public int shutdown() {
        // When startShutdown returns true, the superclass shutdown is skipped and 0 is returned.
        if (startShutdown(CLASS_NAME)) return 0;

        super.shutdown();

        return 0;
    }

    protected boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public void notifyForNetworkProblems() {
        // Uses the inherited reinitializeMD to rebuild motion detection after a network problem.
        reinitializeMD() ;
    }

}
