/*
 * Takes the parent device's definition and, when one is found, overrides its manufacturer, its
 * supported API versions and its video source entity types; a null result passes through
 * unchanged.
 */
package de.talrator.v5.re.cm.device.video.grundigsmart;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class GrundigSmartDevice extends HikvisionDevice
{

  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
  {
    DeviceDefinition ret = super.getDeviceDefinitionFromDevice(signature, manufacturer, name, comments);
    if (ret != null)
    {
      ret.setManufacturer("Grundig Smart Driver");
      // Each list is cleared before the add, so the single added value is the only entry left.
      ret.getSupportedApiVersions().getString().clear();
      ret.getSupportedApiVersions().getString().add("2.x");
      ret.getSupportedVideoSourceEntityTypes().getLong().clear();
      ret.getSupportedVideoSourceEntityTypes().getLong().add(Long.valueOf(214190L));
    }
    return ret;
  }
}
