/*
 * Pairs VivotekSmartDevice with VivotekSmartCameraSrv from the vivotek.smart package, and reports
 * one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartDevice;

public class VivotekSmartPack extends DeviceServicePack
{
   public VivotekSmartPack()
   {
      super(VivotekSmartDevice.class, VivotekSmartCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // One more than the second value of VivotekPack's pair: 202441 + 1 = 202442.
      Range[] ranges = {new Range(202442L)};
      return ranges;
   }
}
