/*
 * Registers WagoDevice with a null camera service class, and reports two single-value Ranges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.sps.wago.WagoDevice;

public class WagoPack extends DeviceServicePack
{
   public WagoPack()
   {
      super(WagoDevice.class, null);
   }

   public Range[] getRanges()
   {
      // 2202 and 2205 are separate entries, and 2203, between them, belongs to WAndTPack.
      Range[] ranges =
      {new Range(2202L), new Range(2205L)};
      return ranges;
   }
}
