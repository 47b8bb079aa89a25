/*
 * Carries a control-lock status made of a username, a login id and a lock timeout. parseGObject
 * reads them from children 0 to 2, and createGObject writes them back as a list in the same order,
 * so the two stay symmetric.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;

public class ReqStatusControlLock extends RequestWrapper
{
	static final String MethodName = "StatusControlLock";
	
	private final String sUsername;
	private final Long nLoginID;
	/**
	 * toString passes this to new Date(long), which treats it as milliseconds since the epoch. A
	 * null value throws NullPointerException when unboxed there.
	 */
	private final Long tsLockTimeout;

	public ReqStatusControlLock(String sUsername, Long nLoginID, Long tsLockTimeout)
	{
		this.sUsername = sUsername;
		this.nLoginID = nLoginID;
		this.tsLockTimeout = tsLockTimeout;
	}

	public static ReqStatusControlLock parseGObject(GObject goRequest)
	{
		String sUsername = goRequest.getChildAt(0).getAsString();
		Long nLoginID = goRequest.getChildAt(1).getAsLong();
		Long tsLockTimeout = goRequest.getChildAt(2).getAsLong();
		return new ReqStatusControlLock(sUsername, nLoginID, tsLockTimeout);
	}
	
	@Override
	public GObject createGObject()
	{
		// This order must match the child positions read in parseGObject.
		GObject goResponse = GObject.createList();
		goResponse.addChild(this.sUsername);
		goResponse.addChild(this.nLoginID);
		goResponse.addChild(this.tsLockTimeout);
		return goResponse;
	}

	public String getUsername()
	{
		return this.sUsername;
	}

	public Long getLoginID()
	{
		return this.nLoginID;
	}

	public Long getLockTimeout()
	{
		return this.tsLockTimeout;
	}
	
	@Override
	public final String toString()
	{
		return 
			"["+ 
					MethodName + ", " +
					"Username=[" +
					this.sUsername +
					"], " + 
					"LoginID=[" +
					this.nLoginID +
					"], " +
					"LockTimeout=[" + 
					new Date(this.tsLockTimeout) +
					"]"+
			"]";
	}
}
