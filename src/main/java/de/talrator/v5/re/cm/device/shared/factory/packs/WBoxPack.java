/*
 * Pairs WBoxDevice with HikvisionCameraSrv, the camera service class also used by the TKH and
 * Vanderbilt packs, and reports one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.wbox.WBoxDevice;

public class WBoxPack extends DeviceServicePack
{
   public WBoxPack()
   {
      super(WBoxDevice.class, HikvisionCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // A new array is built on each call.
      Range[] ranges = {new Range(206000L)};
      return ranges;
   }
}
