/*
 * Maps keys 205700 through 205799 to AbusDevice with AbusCameraSrv. Key 205800 falls outside,
 * because both bounds are inclusive.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.abus.AbusCameraSrv;
import de.talrator.v5.re.cm.device.video.abus.AbusDevice;

public class AbusPack extends DeviceServicePack
{

	public AbusPack()
	{
		super(AbusDevice.class, AbusCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205700, 205799), };
	}
}
