/*
 * Maps 201100 through 201116 and 202700 through 202799 to ConvisionDevice with ConvisionCameraSrv.
 * Key 201117 is left to ConvisionSmartPack.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.convision.ConvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.convision.ConvisionDevice;

public class ConvisionPack extends DeviceServicePack
{

	public ConvisionPack()
	{
		super(ConvisionDevice.class, ConvisionCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(201100, 201116), new Range(202700, 202799), };
	}

}
