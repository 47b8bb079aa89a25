/*
 * Maps the single key 204202 to Canon2Device with Canon2CameraSrv; this key directly follows the
 * 204200 and 204201 keys of CanonPack.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.canon2.Canon2CameraSrv;
import de.talrator.v5.re.cm.device.video.canon2.Canon2Device;

public class Canon2Pack extends DeviceServicePack
{

	public Canon2Pack()
	{
		super(Canon2Device.class, Canon2CameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(204202), };
	}

}
