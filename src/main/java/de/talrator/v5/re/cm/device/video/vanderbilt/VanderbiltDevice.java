/*
 * Builds the device definition through the inherited Hikvision query. It then overwrites the
 * manufacturer text and replaces the API version list and the video-source entity type list with
 * one entry each, so the definition reports the Native API and this driver's own entity type.
 */
package de.talrator.v5.re.cm.device.video.vanderbilt;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Implements a device driver for vanderbilt ip devices.
 */
public class VanderbiltDevice extends HikvisionDevice {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice (String sIP, String sUsername, String sPassword, String sDetailedModel)
        throws TalraTorException {
        DeviceDefinition deviceDefinition = super.getDeviceDefinitionFromDevice(sIP, sUsername, sPassword, sDetailedModel);
        if (deviceDefinition != null) {
            deviceDefinition.setManufacturer("Vanderbilt Smart Driver (Eventys Series)");
            // Clearing before adding drops the values the parent filled in, so they are not kept
            // alongside the new entry.
            deviceDefinition.getSupportedApiVersions().getString().clear();
            deviceDefinition.getSupportedApiVersions().getString().add("Native");
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().clear();
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().add(Long.valueOf(216700L));
        }
        return deviceDefinition;
    }
}
