/*
 * Connects Convision hardware to the generic video server by declaring digital I/O support and
 * supplying a ConvisionIOHandler to serve it.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class ConvisionDevice extends VideoServer {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)
            throws TalraTorException {
        return null;    // TODO: TO BE IMPLEMENTED !
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;    // TODO: TO BE IMPLEMENTED !
    }

    @Override
    protected IOHandler createIOHandler() {
        // A new handler is created on each call. ConvisionIOHandler later casts its device back to
        // ConvisionDevice to read the entity type.
        return new ConvisionIOHandler();
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }
}
