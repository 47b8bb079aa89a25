/*
 * Reuses the parent device's definition lookup and rewrites its result to report a fixed
 * manufacturer, a single supported API version and a single video source entity type.
 */
package de.talrator.v5.re.cm.device.video.wbox;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Behaves like {@link HikvisionDevice} besides the return values implemented in {@link WBoxDevice#getDeviceDefinitionFromDevice(String, String, String, String)}.
 */
public class WBoxDevice extends HikvisionDevice {
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments) throws TalraTorException {
        DeviceDefinition deviceDefinition = super.getDeviceDefinitionFromDevice(signature, manufacturer, name, comments);

        // A null definition from the parent is returned unchanged, with no overrides applied.
        if (deviceDefinition != null) {
            deviceDefinition.setManufacturer("W Box Smart Driver");
            // Clearing before adding leaves exactly one entry, replacing rather than extending
            // what the parent reported.
            deviceDefinition.getSupportedApiVersions().getString().clear();
            deviceDefinition.getSupportedApiVersions().getString().add("2.x");
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().clear();
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().add(216000L);
        }
        return deviceDefinition;
    }
}
