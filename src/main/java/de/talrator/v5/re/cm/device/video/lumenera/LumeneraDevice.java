/*
 * Describes a video server of this camera type that has no IO. It reports no IO support, throws a
 * RuntimeException if an IO handler is still requested, and returns null for both the device
 * definition and the camera definition instead of reading them from the device.
 */
package de.talrator.v5.re.cm.device.video.lumenera;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class LumeneraDevice extends VideoServer
{

    @Override
    protected IOHandler createIOHandler() {
        //no IO
        throw new RuntimeException("UNSUPPORTED :-(");
    }

    @Override
    protected boolean isSupportingIO() 
    {
        return false;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException 
    {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException 
    {
        return null;
    }
}
