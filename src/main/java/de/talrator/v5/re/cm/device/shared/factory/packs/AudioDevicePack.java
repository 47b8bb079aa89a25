/*
 * Maps the single key 2400 to AudioDevice and supplies no service class, so getService yields
 * null.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.other.sip.AudioDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

/**
 *
 * Audio devices
 *
 */
public class AudioDevicePack extends DeviceServicePack
{

	public AudioDevicePack()
	{
		super(AudioDevice.class, null);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(2400), };
	}
}
