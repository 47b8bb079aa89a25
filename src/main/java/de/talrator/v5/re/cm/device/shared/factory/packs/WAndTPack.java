/*
 * Registers WAndTDevice from the sps package with the DeviceServicePack base, passing null as the
 * camera service class, and reports one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.sps.wandt.WAndTDevice;

public class WAndTPack extends DeviceServicePack
{
   public WAndTPack()
   {
      super(WAndTDevice.class, null);
   }

   public Range[] getRanges()
   {
      Range[] ranges = {new Range(2203L)};
      return ranges;
   }
}
