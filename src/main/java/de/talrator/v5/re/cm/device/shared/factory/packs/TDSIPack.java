/*
 * Registers TDSIDevice with the DeviceServicePack base, passing null in the camera service slot
 * that the video packs fill, and reports one single-value Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.accesscontrol.tdsi.TDSIDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

public class TDSIPack extends DeviceServicePack
{
   public TDSIPack()
   {
      super(TDSIDevice.class, null);
   }

   public Range[] getRanges()
   {
      Range[] ranges = {new Range(231L)};
      return ranges;
   }
}
