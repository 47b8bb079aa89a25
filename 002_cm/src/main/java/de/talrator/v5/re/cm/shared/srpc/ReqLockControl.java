package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Carries the lock timeout of a LockControl request and nothing else.
 */
public final class ReqLockControl
{
	private static final String METHOD_NAME = "LockControl";

	private Long nLockTimeout = null;

	private ReqLockControl(Long nLockTimeout)
	{
		this.nLockTimeout = nLockTimeout;
	}

	public static ReqLockControl parseGObject(GObject goRequest)
	{
		// The timeout is the request node's own value, not one of its children.
		Long nLockTimeout = goRequest.getAsLong();
		return new ReqLockControl(nLockTimeout);
	}

	public Long getLockTimeout()
	{
		return nLockTimeout;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", LockTimeout=[" + nLockTimeout + "]]";
	}
}
