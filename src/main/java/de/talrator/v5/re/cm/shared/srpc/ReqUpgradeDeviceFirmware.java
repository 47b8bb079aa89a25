package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public final class ReqUpgradeDeviceFirmware
{
	final private long entityId;
	final private String fileName;

	private ReqUpgradeDeviceFirmware(long entityId, String fileName)
	{
		this.entityId = entityId;
		this.fileName = fileName;
	}

	/**
	 * Entity ID is child 0 and file name child 1. Any exception while reading, such as a missing
	 * child or a wrong type, is rethrown as TalraTorException -20002 carrying only the original
	 * message.
	 */
	static public ReqUpgradeDeviceFirmware parseGObject(final GObject goRequest) throws TalraTorException
	{
		try
		{
			final long entityId = (goRequest.getChildAt(0).getAsLong());
			final String fileName = (goRequest.getChildAt(1).getAsString());
			return new ReqUpgradeDeviceFirmware(entityId, fileName);
		}
		catch (Exception e)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while reading request: " + e.getMessage());
		}
	}

	public long getEntityId()
	{
		return entityId;
	}

	public String getFileName()
	{
		return fileName;
	}

}
