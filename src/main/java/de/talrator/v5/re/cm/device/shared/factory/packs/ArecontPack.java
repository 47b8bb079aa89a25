/*
 * Maps keys 200900 through 200999 to ArecontDevice with ArecontCameraSrv, 100 keys inclusive at
 * both ends.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.arecont.ArecontCameraSrv;
import de.talrator.v5.re.cm.device.video.arecont.ArecontDevice;

/**
 *
 * Arecont devices
 *
 */
public class ArecontPack extends DeviceServicePack
{

	public ArecontPack()
	{
		super(ArecontDevice.class, ArecontCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(200900, 200999), };
	}
}
