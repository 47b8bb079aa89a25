/*
 * Maps the block 201700 through 201799, plus the lone key 200657, to BoschDevice with
 * BoschCameraSrv.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.bosch.BoschCameraSrv;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class BoschPack extends DeviceServicePack
{

	public BoschPack()
	{
		super(BoschDevice.class, BoschCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		// The lone key 200657 sits far below the block, so contains reaches it only after the
		// first range misses.
		return new Range[] { new Range(201700, 201799), new Range(200657), };
	}

}
