/*
 * Maps keys 203700 through 203799, 100 values inclusive, to ARHDevice instances served by
 * ARHCameraSrv.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.arh.ARHCameraSrv;
import de.talrator.v5.re.cm.device.video.arh.ARHDevice;

public class ARHPack extends DeviceServicePack
{

	public ARHPack()
	{
		super(ARHDevice.class, ARHCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		// A new array is built on each call, so contains rebuilds it for every lookup.
		return new Range[] { new Range(203700, 203799), };
	}
}
