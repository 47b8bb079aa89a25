/*
 * Hardware motion detection for these cameras. It creates LumeneraMotionDetectionHandler
 * instances, restarts detection through reinitializeMD when network problems are reported, and
 * keys its shutdown state by the same class name string the handler uses.
 */
package de.talrator.v5.re.cm.device.video.lumenera;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class LumeneraHardwareMotionDetection extends HardwareMotionDetection<LumeneraMotionDetectionHandler>
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lumenera.LumeneraMotionDetectionHandler";

    @Override
    public int shutdown()
    {
        // A true result from startShutdown ends the call with 0 before the superclass shutdown
        // runs.
        if (startShutdown(CLASS_NAME)) return 0;
        super.shutdown();
        return 0;
    }

    @Override
    public LumeneraMotionDetectionHandler getMotionDetectionHandlerInstance()
    {
        return new LumeneraMotionDetectionHandler();
    }

    @Override
    public void notifyForNetworkProblems() 
    {
        reinitializeMD();
    }

    @Override
    protected boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }
}
