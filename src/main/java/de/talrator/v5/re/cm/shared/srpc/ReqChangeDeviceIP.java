/*
 * Carries a device IP change (entity ID, new IP and network mask), read by parseGObject from the
 * request's first three children in that order.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ReqChangeDeviceIP
{

	private final long entityId;
	private final String newIP;
	private final String networkMask;

	/*
	 * CONSTRUCTORS
	 */
	private ReqChangeDeviceIP(long entityId, String newIP, String networkMask)
	{
		this.entityId = entityId;
		this.newIP = newIP;
		this.networkMask = networkMask;
	}

	/*
	 * METHODS
	 */
	public static ReqChangeDeviceIP parseGObject(GObject goRequest) throws TalraTorException
	{
		// Any exception thrown while reading the three children is rethrown as a TalraTorException
		// with the invalid-argument code and the original message appended. As a result, callers
		// of parseGObject handle a single exception type.
		try
		{
			return new ReqChangeDeviceIP(goRequest.getChildAt(0).getAsLong(), goRequest.getChildAt(1).getAsString(), goRequest.getChildAt(2).getAsString());
		}
		catch (Exception ex)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while reading request: " + ex.getMessage());
		}
	}

	/*
	 * GETTERS
	 */
	public long getEntityId()
	{
		return entityId;
	}

	public String getNewIP()
	{
		return newIP;
	}

	public String getNetworkMask()
	{
		return networkMask;
	}

}
