/*
 * Adapts the shared hardware motion detection to Samsung cameras: it creates a new
 * SamsungMotionDetectionHandler on each request, reinitializes detection when network problems are
 * reported, and keys its shutdown state to this class name.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

public class SamsungHardwareMotionDetection extends HardwareMotionDetection<SamsungMotionDetectionHandler>
{
    private static final String CLASS_NAME = SamsungHardwareMotionDetection.class.getName();

    public SamsungHardwareMotionDetection()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    public SamsungMotionDetectionHandler getMotionDetectionHandlerInstance()
    {
        return new SamsungMotionDetectionHandler();
    }

    public int shutdown()
    {
        // When startShutdown returns true, the superclass shutdown is skipped; either way the
        // result is 0.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    public void notifyForNetworkProblems()
    {
        reinitializeMD();
    }

    protected boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }
}
