/*
 * Reuses the Hikvision driver's device query and then relabels the definition it returns: the
 * manufacturer text is replaced, and the supported API versions and video-source entity types are
 * each cut down to one fixed value.
 */
package de.talrator.v5.re.cm.device.video.tkh;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class TKHDevice extends HikvisionDevice {

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice (String sIP, String sUsername, String sPassword, String sDetailedModel)
        throws TalraTorException {
        DeviceDefinition deviceDefinition = super.getDeviceDefinitionFromDevice(sIP, sUsername, sPassword, sDetailedModel);
        // A null definition from the parent query is returned as it is, without relabelling.
        if (deviceDefinition != null) {
            deviceDefinition.setManufacturer("TKH Security Solutions Smart Driver (10xx/11xx Series)");
            deviceDefinition.getSupportedApiVersions().getString().clear();
            deviceDefinition.getSupportedApiVersions().getString().add("2.x");
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().clear();
            deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().add(Long.valueOf(216300L));
        }
        return deviceDefinition;
    }
}
