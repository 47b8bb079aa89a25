/*
 * Adapts the Hikvision device definition for the ALLNET ALL-CAM23xx series. The parent builds the
 * definition from the device signature and firmware details, and this subclass only rewrites a few
 * fields when that result is non-null.
 */
package de.talrator.v5.re.cm.device.video.allnet;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class AllCam23xxDevice extends HikvisionDevice {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(
            String sSignature,
            String sManufacturer,
            String sFirmwareVersionInfo,
            String sFirmwareTypeInfo)
        throws TalraTorException
    {
        // The parent does the device probing. A null result is passed through unchanged, so
        // callers still have to handle null.
        DeviceDefinition definition = super.getDeviceDefinitionFromDevice(sSignature, sManufacturer, sFirmwareVersionInfo, sFirmwareTypeInfo);
        if (definition != null) {
            definition.setManufacturer("ALLNET Smart Driver (ALL-CAM23xx Series)");
            // Each list is cleared before the add, so the definition ends up with exactly one API
            // version and one video source entity type, replacing whatever the parent listed.
            definition.getSupportedApiVersions().getString().clear();
            definition.getSupportedApiVersions().getString().add("2.x");
            definition.getSupportedVideoSourceEntityTypes().getLong().clear();
            definition.getSupportedVideoSourceEntityTypes().getLong().add(216100L);
        }

        return definition;
    }

}
