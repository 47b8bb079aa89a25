/*
 * Maps the single key 230 to GenericNetworkDevice and passes no service class, so getService
 * returns null for this pack.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.other.networkio.GenericNetworkDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

/**
 * 
 * Generic network devices
 * 
 */
public class GenericNetworkPack extends DeviceServicePack
{

	public GenericNetworkPack()
	{
		super(GenericNetworkDevice.class, null);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(230), };
	}
}
