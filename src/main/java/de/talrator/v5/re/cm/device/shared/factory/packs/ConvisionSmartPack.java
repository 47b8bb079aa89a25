/*
 * Maps the single key 201117, one above the end of the first ConvisionPack range, to
 * ConvisionSmartDevice, and uses HikvisionCameraSrv as its service.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.convisionsmart.ConvisionSmartDevice;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;

public class ConvisionSmartPack extends DeviceServicePack
{

	public ConvisionSmartPack()
	{
		super(ConvisionSmartDevice.class, HikvisionCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(201117), };
	}

}
