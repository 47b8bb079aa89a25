/*
 * Maps three adjacent blocks, together covering 204600 through 204899, to EtrovisionDevice with
 * EtrovisionCameraSrv.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.etrovision.EtrovisionCameraSrv;
import de.talrator.v5.re.cm.device.video.etrovision.EtrovisionDevice;

public class EtrovisionPack extends DeviceServicePack
{

	public EtrovisionPack()
	{
		super(EtrovisionDevice.class, EtrovisionCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		// Keys are checked block by block, so 204850 fails the first two ranges before the third
		// one matches.
		return new Range[] { new Range(204600, 204699), new Range(204700, 204799), new Range(204800, 204899), };
	}

}
