/*
 * Registers SpcDevice with the DeviceServicePack base, passing null where other packs give a
 * camera service class, and reports one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.alarmsystems.spc.SpcDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

public class SpcPack extends DeviceServicePack
{
   public SpcPack()
   {
      super(SpcDevice.class, null);
   }

   public Range[] getRanges()
   {
      Range[] ranges = {new Range(234L)};
      return ranges;
   }
}
