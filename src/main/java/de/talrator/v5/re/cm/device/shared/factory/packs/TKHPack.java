/*
 * Pairs TKHDevice with HikvisionCameraSrv, the same camera service class the Vanderbilt and WBox
 * packs use, and reports one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.tkh.TKHDevice;

public class TKHPack extends DeviceServicePack
{
   public TKHPack()
   {
      super(TKHDevice.class, HikvisionCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // A fresh array is returned per call.
      Range[] ranges = {new Range(206300L)};
      return ranges;
   }
}
