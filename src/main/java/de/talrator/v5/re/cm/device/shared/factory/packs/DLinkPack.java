/*
 * Maps keys 205000 through 205099 to DLinkDevice with DLinkCameraSrv, covering 100 keys inclusive
 * at both ends.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.dlink.DLinkCameraSrv;
import de.talrator.v5.re.cm.device.video.dlink.DLinkDevice;

public class DLinkPack extends DeviceServicePack
{

	public DLinkPack()
	{
		super(DLinkDevice.class, DLinkCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205000, 205099), };
	}
}
