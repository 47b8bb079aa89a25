/*
 * Maps 205300 to 205399, 204150 to 204189, and the lone key 204108 to DynacolorDevice with
 * DynacolorCameraSrv. A key such as 204120 matches none of these ranges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.dynacolor.DynacolorCameraSrv;
import de.talrator.v5.re.cm.device.video.dynacolor.DynacolorDevice;

public class DynacolorPack extends DeviceServicePack
{

	public DynacolorPack()
	{
		super(DynacolorDevice.class, DynacolorCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(205300, 205399), new Range(204150, 204189), new Range(204108), };
	}

}
