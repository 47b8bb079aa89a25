/*
 * Pairs a device class with a service class and a set of key ranges. A lookup tests a key against
 * those ranges, and a match can then build a fresh device for it.
 */
package de.talrator.v5.re.cm.device.shared.factory;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;

public abstract class DeviceServicePack
{
	private final Class<? extends Device>		device;
	private final Class<? extends VideoSrv>	service;

	public DeviceServicePack(final Class<? extends Device> device, final Class<? extends VideoSrv> service)
	{
		this.device = device;
		this.service = service;
	}

	public Device getDevice()
	{
		try
		{
			// Each call creates a new instance through the no-argument constructor. If
			// instantiation fails, the method returns null rather than throwing.
			return device.newInstance();
		}
		catch (final InstantiationException | IllegalAccessException e)
		{
			return null;
		}
	}

	public Class<? extends VideoSrv> getService()
	{
		return service;
	}

	public abstract Range[] getRanges();

	public boolean contains(final long key)
	{
		// Subclasses return their ranges from getRanges, and contains stops at the first range
		// that holds the key.
		for (final Range range : getRanges())
		{
			if (range.contains(key))
				return true;
		}
		return false;
	}

}
