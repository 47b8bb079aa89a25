/*
 * Maps the single key 200100 to CBCDevice with CBCCameraSrv. This key is one above the end of the
 * AxisPack block that runs from 200000 to 200099.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.cbc.CBCCameraSrv;
import de.talrator.v5.re.cm.device.video.cbc.CBCDevice;

public class CBCPack extends DeviceServicePack
{

	public CBCPack()
	{
		super(CBCDevice.class, CBCCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(200100), };
	}

}
