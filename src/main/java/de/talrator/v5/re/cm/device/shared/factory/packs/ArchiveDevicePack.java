/*
 * Maps the single key 209900 to ArchiveDevice with ArchiveCameraSrv. A neighbouring key such as
 * 209901 does not match.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.archive.ArchiveCameraSrv;
import de.talrator.v5.re.cm.device.video.archive.ArchiveDevice;

/**
 *
 * Archive devices
 *
 */
public class ArchiveDevicePack extends DeviceServicePack
{

	public ArchiveDevicePack()
	{
		super(ArchiveDevice.class, ArchiveCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(209900), };
	}
}
