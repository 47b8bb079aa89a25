/*
 * Pairs SistoreOnvifDevice with SistoreOnvifCameraSrv through the DeviceServicePack constructor,
 * and reports a single one-value Range through getRanges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifDevice;

public class SistoreOnvifPack extends DeviceServicePack
{
   public SistoreOnvifPack()
   {
      super(SistoreOnvifDevice.class, SistoreOnvifCameraSrv.class);
   }

   @Override
   public Range[] getRanges()
   {
      // Built anew on each call, so a caller that alters the array leaves later results unchanged.
      Range[] ranges = {new Range(202208L)};
      return ranges;
   }
}
