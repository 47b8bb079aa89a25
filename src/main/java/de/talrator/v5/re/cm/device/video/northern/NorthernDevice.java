/*
 * Builds a Northern camera's device definition from the Hikvision one, replacing the manufacturer,
 * the supported API versions and the supported video source entity types.
 */
package de.talrator.v5.re.cm.device.video.northern;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * device class for Northern cam
 */
public class NorthernDevice extends HikvisionDevice {
    /**
     * {@inheritDoc}
     */
    protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments) throws TalraTorException {
        final DeviceDefinition deviceDef = super.getDeviceDefinitionFromDevice(signature, manufacturer, name, comments);
        // A null definition from the parent is returned as it is.
        if (deviceDef != null) {
            deviceDef.setManufacturer("Northern Smart Driver");
            // Each list is cleared before the add, so each ends up holding exactly the one value
            // added here in place of the inherited entries.
            deviceDef.getSupportedApiVersions().getString().clear();
            deviceDef.getSupportedApiVersions().getString().add("2.x");
            deviceDef.getSupportedVideoSourceEntityTypes().getLong().clear();
            deviceDef.getSupportedVideoSourceEntityTypes().getLong().add(215900L);
        }
        return deviceDef;
    }
}
