package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Holds an auto-focus on/off flag with the entity ID, priority and timeout, parsed from four
 * children of the request.
 */
public final class ReqSetAutoFocus
{
	static final String METHOD_NAME = "SetAutoFocus";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;
	private Boolean active = null;

	private ReqSetAutoFocus(Long entityID, Long priority, Long timeout, Boolean active)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;
		this.active = active;
	}

	public static ReqSetAutoFocus parseGObject(GObject goRequest)
			throws IndexOutOfBoundsException
	{
		// The flag comes first at index 0, with entity ID, priority and timeout following at 1 to
		// 3, while the constructor takes the flag last. isActive returns the boxed Boolean exactly
		// as it was read.
		Boolean active = goRequest.getChildAt(0).getAsBoolean();
		Long entityID = goRequest.getChildAt(1).getAsLong();
		Long priority = goRequest.getChildAt(2).getAsLong();
		Long timeout = goRequest.getChildAt(3).getAsLong();

		return new ReqSetAutoFocus(entityID, priority, timeout, active);
	}

	public Long getEntityID()
	{
		return entityID;
	}

	public Long getPriority()
	{
		return priority;
	}

	public Long getTimeout()
	{
		return timeout;
	}

	public Boolean isActive()
	{
		return active;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", EntityID=[" + entityID + "]" + ", Priority=[" + priority + "]"
				+ ", Timeout=[" + timeout + "]" + ", Active=[" + active + "]]";
	}
}
