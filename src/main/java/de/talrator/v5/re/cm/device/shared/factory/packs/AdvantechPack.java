/*
 * Maps three single keys, 220100, 220101 and 220102, to AdvantechDevice with no service class.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.sps.advantech.AdvantechDevice;

public class AdvantechPack extends DeviceServicePack
{

	public AdvantechPack()
	{
		super(AdvantechDevice.class, null);
	}

	@Override
	public Range[] getRanges()
	{
		// These three one-value ranges match the same keys as one range from 220100 to 220102
		// would.
		return new Range[] { new Range(220100), new Range(220101), new Range(220102), };
	}

}
