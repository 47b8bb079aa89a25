/*
 * Maps keys 205600 through 205699 to DahuaDevice with DahuaCameraSrv, covering 100 keys inclusive
 * at both ends.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.dahua.DahuaCameraSrv;
import de.talrator.v5.re.cm.device.video.dahua.DahuaDevice;

public class DahuaPack extends DeviceServicePack
{

	public DahuaPack()
	{
		super(DahuaDevice.class, DahuaCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205600, 205699), };
	}

}
