/*
 * Maps the single key 209401 to DigigramDevice, with DigigramAudioSrv as the service class rather
 * than a camera service.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.digigram.DigigramAudioSrv;
import de.talrator.v5.re.cm.device.video.digigram.DigigramDevice;

public class DigigramAudioPack extends DeviceServicePack
{

	public DigigramAudioPack()
	{
		super(DigigramDevice.class, DigigramAudioSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(209401), };
	}
}
