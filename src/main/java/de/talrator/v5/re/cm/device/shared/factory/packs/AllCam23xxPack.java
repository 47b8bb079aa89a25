/*
 * Maps the single key 206100 to AllCam23xxDevice, but uses HikvisionCameraSrv as its service
 * class.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.allnet.AllCam23xxDevice;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;

public class AllCam23xxPack extends DeviceServicePack
{

	public AllCam23xxPack()
	{
		super(AllCam23xxDevice.class, HikvisionCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		// Only key 206100 matches; neither 206099 nor 206101 does.
		return new Range[] { new Range(206100), };
	}

}
