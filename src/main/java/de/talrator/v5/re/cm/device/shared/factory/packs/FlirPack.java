/*
 * Maps the single key 205500 to FlirDevice with FlirCameraSrv. This is the key just above the end
 * of the AvigilonPack block.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.flir.FlirCameraSrv;
import de.talrator.v5.re.cm.device.video.flir.FlirDevice;

public class FlirPack extends DeviceServicePack
{

	public FlirPack()
	{
		super(FlirDevice.class, FlirCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205500), };
	}
}
