/*
 * Describes the device as a VideoServer with digital I/O, which is handled by a CBCIOHandler. Both
 * definition lookups return null instead of reading anything from the hardware.
 */
package de.talrator.v5.re.cm.device.video.cbc;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class CBCDevice extends VideoServer {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String type, String version) throws TalraTorException {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected IOHandler createIOHandler() {
        return new CBCIOHandler();
    }
}
