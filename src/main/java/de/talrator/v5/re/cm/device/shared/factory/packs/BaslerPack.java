/*
 * Maps keys 200600 through 201699? No: maps keys 201600 through 201699 to BaslerDevice with
 * BaslerCameraSrv, 100 keys inclusive.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.basler.BaslerCameraSrv;
import de.talrator.v5.re.cm.device.video.basler.BaslerDevice;

public class BaslerPack extends DeviceServicePack
{

	public BaslerPack()
	{
		super(BaslerDevice.class, BaslerCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(201600, 201699), };
	}

}
