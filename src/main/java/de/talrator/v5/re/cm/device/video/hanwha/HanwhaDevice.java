/*
 * Takes the parent device's definition and, when one is found, replaces its supported video source
 * entity types with a single code; all other fields and a null result pass through unchanged.
 */
package de.talrator.v5.re.cm.device.video.hanwha;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class HanwhaDevice extends SamsungDevice
{

  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
  {
    DeviceDefinition ret = super.getDeviceDefinitionFromDevice(signature, manufacturer, name, comments);
    if (ret != null)
    {
      // The list is cleared first so that the inherited codes are dropped.
      ret.getSupportedVideoSourceEntityTypes().getLong().clear();
      ret.getSupportedVideoSourceEntityTypes().getLong().add(Long.valueOf(216400L));
    }
    return ret;
  }
}
