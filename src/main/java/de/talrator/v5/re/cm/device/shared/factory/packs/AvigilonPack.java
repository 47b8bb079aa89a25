/*
 * Maps keys 205400 through 205499 to AvigilonDevice with AvigilonCameraSrv. Key 205500 lies just
 * past the upper bound.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.avigilon.AvigilonCameraSrv;
import de.talrator.v5.re.cm.device.video.avigilon.AvigilonDevice;

public class AvigilonPack extends DeviceServicePack
{

	public AvigilonPack()
	{
		super(AvigilonDevice.class, AvigilonCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205400, 205499), };
	}

}
