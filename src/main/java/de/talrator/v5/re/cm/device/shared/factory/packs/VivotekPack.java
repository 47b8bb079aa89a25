/*
 * Pairs VivotekDevice with VivotekCameraSrv, and reports one Range given by a pair of values.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekDevice;

public class VivotekPack extends DeviceServicePack
{
   public VivotekPack()
   {
      super(VivotekDevice.class, VivotekCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // Its second value, 202441, sits just below the single value 202442 that VivotekSmartPack
      // reports.
      Range[] ranges = {new Range(202400L, 202441L)};
      return ranges;
   }
}
