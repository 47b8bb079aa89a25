/*
 * Maps four ranges to AxisDevice with AxisCameraSrv: two 100-key blocks, the single key 202101,
 * and the pair 220400 to 220401.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;

public class AxisPack extends DeviceServicePack
{

	public AxisPack()
	{
		super(AxisDevice.class, AxisCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		// Key 202150 matches none of these ranges, because it lies above 202101 and below 202300.
		return new Range[] { new Range(200000, 200099), new Range(202300, 202399),// Entity
				// Ranges
				new Range(202101),
				new Range(220400, 220401), };
	}

}
