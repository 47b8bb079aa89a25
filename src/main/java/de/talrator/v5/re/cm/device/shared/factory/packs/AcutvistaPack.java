/*
 * Maps keys 202800 through 202899 to AcutvistaDevice, with AcutvistaCameraSrv as the service class
 * that getService hands out.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaCameraSrv;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaDevice;

public class AcutvistaPack extends DeviceServicePack
{

	public AcutvistaPack()
	{
		super(AcutvistaDevice.class, AcutvistaCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(202800, 202899), };
	}

}
