/*
 * Maps keys 201500 through 201599 to DallmeierDevice with DallmeierCameraSrv, covering 100 keys
 * with both bounds inclusive.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.dallmeier.DallmeierCameraSrv;
import de.talrator.v5.re.cm.device.video.dallmeier.DallmeierDevice;

public class DallmeierPack extends DeviceServicePack
{

	public DallmeierPack()
	{
		super(DallmeierDevice.class, DallmeierCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(201500, 201599), };
	}

}
