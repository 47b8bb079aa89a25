/*
 * Declares a video server device that has no IO and no discovery: asking for an IO handler throws,
 * and both definition lookups return null.
 */
package de.talrator.v5.re.cm.device.video.digigram;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public final class DigigramDevice extends VideoServer
{
    @Override
    protected boolean isSupportingIO()
    {
        // Reported as false alongside createIOHandler, which throws a RuntimeException if it is
        // ever called.
        return false;
    }

    @Override
    protected IOHandler createIOHandler()
    {
        //IO is not supported by this device
        throw new RuntimeException("UNSUPPORTED :-(");
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
    {
        //no discovery support
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
    {
        //no discovery support
        return null;
    }
}
