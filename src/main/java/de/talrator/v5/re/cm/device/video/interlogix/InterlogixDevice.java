/*
 * Reuses the parent driver's query of the device and then rebrands the result. Everything the
 * parent filled in is kept except the manufacturer, the supported API versions and the supported
 * video source entity types, which are replaced.
 */
package de.talrator.v5.re.cm.device.video.interlogix;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class InterlogixDevice extends HikvisionDevice {


  /* (non-Javadoc)
   * @see de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice#getDeviceDefinitionFromDevice(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String url,
                                                           String user,
                                                           String pass,
                                                           String apiVersion)
      throws TalraTorException {

    // A null result from the parent is passed through unchanged, so callers still have to check
    // for null.
    DeviceDefinition deviceDefinition = super.getDeviceDefinitionFromDevice(url, user, pass, apiVersion);
    if (deviceDefinition != null){
        deviceDefinition.setManufacturer("Interlogix Smart Driver");

        // Clearing before adding leaves "2.x" as the only listed version, whatever the parent
        // reported; the entity type list below is handled the same way.
        deviceDefinition.getSupportedApiVersions().getString().clear();
        deviceDefinition.getSupportedApiVersions().getString().add("2.x");

        //VideoSourceEntity unterstützen
        deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().clear();
        deviceDefinition.getSupportedVideoSourceEntityTypes().getLong().add(214424L);

    }
    return deviceDefinition;
  }
}
