/*
 * Represents a Norbain video server that reports I/O support and creates its own I/O handler. It
 * sorts its device type into model family A, B or C, with UNKNOWN for any other type, and
 * NorbainCameraSrv uses that family to choose resolution tags.
 */
package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.EntityType;

/**
 * The Norbain network video device. Supports I/O and maps the device
 * types to the Norbain model families.
 */
public final class NorbainDevice
        extends  VideoServer {

    /**
     * The class name for logging.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.norbain.NorbainDevice";

    @Override
    protected final IOHandler createIOHandler() {
        // Each call returns a new handler.
        return new NorbainIoHandler();
    }

    @Override
    protected final boolean isSupportingIO() {
        return true;
    }

    /**
     * Family A covers the VK2_540BX, VK2_ENCODER and VK2_600PTZ types, B covers VK2_2MPBXCM and
     * VK2_1080VRD, and C covers only VK2_VGABX.
     */
    public final NorbainModel getNorbainModel() {
        long deviceType = this.getDeviceType();
        if (deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_540BX
                || deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER
                || deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_600PTZ) {
            return NorbainModel.A;
        } else if (
            deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_2MPBXCM ||
            deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_1080VRD) {
            return NorbainModel.B;
        } else if (deviceType == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_VGABX) {
            return NorbainModel.C;
        }
        return NorbainModel.UNKNOWN;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,
            String manufacturer, String name, String comments)
            throws TalraTorException {
        // Returns null, so no device definition is read from the device itself.
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
            throws TalraTorException {
        // Returns null, so no camera definition is read from the device either.
        return null;
    }
}
