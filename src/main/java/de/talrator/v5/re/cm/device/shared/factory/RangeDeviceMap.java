/*
 * Collects packs in a hash set and returns the pack whose ranges hold a given key, or null when no
 * pack does.
 */
package de.talrator.v5.re.cm.device.shared.factory;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashSet;
import java.util.Set;

public class RangeDeviceMap
{
	private final Set<DeviceServicePack> packs = new HashSet<>();

	public boolean add(final DeviceServicePack mrDevice)
	{
		return packs.add(mrDevice);
	}

	public DeviceServicePack get(final long entityType) throws TalraTorException
	{
		// If the ranges of two packs overlap, HashSet iteration order decides which pack is
		// returned.
		for (final DeviceServicePack pack : packs)
		{
			if (pack.contains(entityType))
				return pack;
		}
		return null;
	}

}
