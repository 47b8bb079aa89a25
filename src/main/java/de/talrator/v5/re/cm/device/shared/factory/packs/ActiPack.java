/*
 * Maps the 100 keys from 201000 to 201099 inclusive to ActiDevice, served by ActiCameraSrv.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.acti.ActiCameraSrv;
import de.talrator.v5.re.cm.device.video.acti.ActiDevice;

public class ActiPack extends DeviceServicePack
{

	public ActiPack()
	{
		super(ActiDevice.class, ActiCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(201000, 201099), };
	}
}
