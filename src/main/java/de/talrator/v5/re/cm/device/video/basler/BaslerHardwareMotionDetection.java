/*
 * Plugs Basler cameras into the generic hardware motion detection. It creates a new
 * BaslerMotionDetectionHandler per request and forwards network-problem notices to generalHandler
 * when one is set. It reports shutdown state by passing its fully qualified class name to the base
 * check.
 */
package de.talrator.v5.re.cm.device.video.basler;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class BaslerHardwareMotionDetection extends HardwareMotionDetection<BaslerMotionDetectionHandler>
{

    /**
     * Key passed to the base isShutdown check.
     */
    private final static String CLASS_NAME =
        "de.talrator.v5.re.cm.device.video.basler.BaslerHardwareMotionDetection";


    @Override
    public BaslerMotionDetectionHandler getMotionDetectionHandlerInstance()
    {
        return new BaslerMotionDetectionHandler();
    }

    
    @Override
    public void notifyForNetworkProblems()
    {
        if (generalHandler != null)
        {
            generalHandler.notifyForNetworkProblems();
        }
    }


    @Override
    protected boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }
}
