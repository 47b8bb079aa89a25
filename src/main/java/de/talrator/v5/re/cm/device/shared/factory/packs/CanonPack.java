/*
 * Maps keys 204200 and 204201, each as its own one-value range, to CanonDevice with
 * CanonCameraSrv.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.canon.CanonCameraSrv;
import de.talrator.v5.re.cm.device.video.canon.CanonDevice;

public class CanonPack extends DeviceServicePack
{

	public CanonPack()
	{
		super(CanonDevice.class, CanonCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(204200), new Range(204201), };
	}
}
