/*
 * Reuses the Hikvision lookup of a device definition and rebrands the result. When the parent
 * returns a definition, the manufacturer label is replaced and the supported API versions and
 * video source entity types are narrowed to one fixed entry each. A null result passes through
 * unchanged.
 */
package de.talrator.v5.re.cm.device.video.convisionsmart;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.util.TalraTorException;

public class ConvisionSmartDevice extends HikvisionDevice {

  public ConvisionSmartDevice() {
    super();
  }

  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String oemID, String hwVer, String swVer, String ivsVer) throws TalraTorException {
    DeviceDefinition deviceDef = super.getDeviceDefinitionFromDevice(oemID, hwVer, swVer, ivsVer);
    if (deviceDef != null) {
      deviceDef.setManufacturer("Convision Smart Driver (CC-7xxx Series)");
      // Each list is cleared before the add, so the values the parent filled in are replaced
      // rather than extended, leaving exactly one entry per list.
      deviceDef.getSupportedApiVersions().getString().clear();
      deviceDef.getSupportedApiVersions().getString().add("2.x");
      deviceDef.getSupportedVideoSourceEntityTypes().getLong().clear();
      deviceDef.getSupportedVideoSourceEntityTypes().getLong().add(212706L);
    }
    return deviceDef;
  }

}
