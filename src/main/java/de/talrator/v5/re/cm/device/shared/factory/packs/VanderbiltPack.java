/*
 * Pairs VanderbiltDevice with HikvisionCameraSrv, as the TKH and WBox packs also do, and reports a
 * single Range built from one value.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.vanderbilt.VanderbiltDevice;

public class VanderbiltPack extends DeviceServicePack
{
   public VanderbiltPack()
   {
      super(VanderbiltDevice.class, HikvisionCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // Rebuilt per call, so altering it affects only that caller.
      Range[] ranges = {new Range(206700L)};
      return ranges;
   }
}
