/*
 * Defines a video server for one device family that reads no device or camera definition from the
 * hardware (both lookups return null), declares I/O support and supplies an LGIOHandler as its I/O
 * handler. It also turns a frame size into a resolution tag, and decides HD status by comparing
 * the device type with a fixed set of entity types.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.EntityType;

public class LGDevice extends VideoServer {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(
            final String signature, final String manufacturer,
            final String name, final String comments)
            throws TalraTorException {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
            throws TalraTorException {
        return null;
    }

    @Override
    protected final boolean isSupportingIO() {
        return true;
    }

    @Override
    protected IOHandler createIOHandler() {
        // A new handler is built on every call; none is kept in this class.
        return new LGIOHandler();
    }

    /**
     * The width alone picks the tag, and the height matters only for widths 704 and 720. For
     * example, 720x240 gives half D1 and 720x576 gives full D1. A width of 1280 gives "4", and any
     * other width, including 0 or a negative value, gives "5".
     */
    public final String getResolutionTag(final int width, final int height) {
        if (width == 176) {
            return "RESOLUTION_QUAD_CIF";
        } else if (width == 352) {
            return "RESOLUTION_FULL_CIF";
        } else if (width == 704 || width == 720) {
            if (height == 288 || height == 240) {
                return "RESOLUTION_HALF_D1";
            } else {
                return "RESOLUTION_FULL_D1";
            }
        } else if (width == 1280) {
            return "4";
        } else {
            return "5";
        }
    }

    /**
     * Determines if the device is a HD device
     */
    public final boolean isHdDevice() {
        // The check is plain equality against five constants; any other type yields false.
        long deviceType = getDeviceType();
        return deviceType == EntityType.ENT_ENTITYTYPE_LG_JPG_LW352
                || deviceType == EntityType.ENT_ENTITYTYPE_LG_JPG_LW342_LW6424
                || deviceType == EntityType.ENT_ENTITYTYPE_LG_JPG_LW332_LW6324
                || deviceType == EntityType.ENT_ENTITYTYPE_LG_JPG_LW9422
                || deviceType == EntityType.ENT_ENTITYTYPE_LG_JPG_LW130W
        ;
    }
}
