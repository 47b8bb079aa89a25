/*
 * Maps the single key 235 to ATSDevice and registers no service class, so getService returns null
 * for this pack.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.alarmsystems.ats.ATSDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

public class ATSPack extends DeviceServicePack
{

	public ATSPack()
	{
		super(ATSDevice.class, null);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(235), };
	}

}
