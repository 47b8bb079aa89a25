/*
 * Plugs the camera into the shared video server. It declares IO support and supplies the polling
 * IO handler from this package. Both definition lookups return null, so no device or camera
 * definition is read from the device itself.
 */
package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class AcutvistaDevice extends VideoServer {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.AcutvistaDevice";

    @Override
    protected IOHandler createIOHandler() {
        
        return new AcutvistaIOHandler();
    }

    /**
    * Determines if this device supports IO or not.
    * @return true or false
    */
    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        // Returns null for every signature, manufacturer, name and comment passed in.
        return null;
    }
    
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        
        return null;
    }

}
