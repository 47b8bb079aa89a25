/*
 * Connects the shared hardware motion detection to the camera's own handler type. Each call to
 * getMotionDetectionHandlerInstance creates a new handler. Network problems are passed to
 * generalHandler only when one is set. The shutdown state is looked up under the CLASS_NAME key.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

public class SiemensHardwareMotionDetection extends HardwareMotionDetection<SiemensMotionDetectionHandler>
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.SiemensMotionDetectionHandler";
    
    public SiemensHardwareMotionDetection()
    {
       logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public SiemensMotionDetectionHandler getMotionDetectionHandlerInstance()
    {
        return(new SiemensMotionDetectionHandler());
    }

    @Override
    public void notifyForNetworkProblems() 
    {
        if(generalHandler != null)
        {
            generalHandler.notifyForNetworkProblems();
        }
    }

    @Override
    protected boolean isShutdown() 
    {
        return(super.isShutdown(CLASS_NAME));
    }
}
