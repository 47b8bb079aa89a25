/*
 * Maps two separate blocks, 203300 to 203399 and 204300 to 204399, to AperDevice with
 * AperCameraSrv. Contains checks the blocks in array order and stops at the first hit.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.aper.AperCameraSrv;
import de.talrator.v5.re.cm.device.video.aper.AperDevice;

/**
 *
 * Aper pack.
 *
 */
public class AperPack extends DeviceServicePack
{

	public AperPack()
	{
		super(AperDevice.class, AperCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(203300, 203399), new Range(204300, 204399), };
	}

}
