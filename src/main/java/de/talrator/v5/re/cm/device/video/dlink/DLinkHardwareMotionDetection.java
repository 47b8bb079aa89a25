/*
 * Motion detection for D-Link devices, built on the shared hardware motion detection with a new
 * D-Link handler per request. Network problems trigger reinitializeMD.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class DLinkHardwareMotionDetection extends HardwareMotionDetection<DLinkMotionDetectionHandler>
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dlink.DLinkHardwareMotionDetection";

    @Override
    public DLinkMotionDetectionHandler getMotionDetectionHandlerInstance()
    {
        return new DLinkMotionDetectionHandler();
    }

    @Override
    public int shutdown()
    {
        // A true result from startShutdown ends the call early; otherwise the base result is
        // ignored, so 0 is returned either way.
        if(startShutdown(CLASS_NAME))
            return 0;
        super.shutdown();
        return 0;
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
