package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Holds an absolute focus value together with the target entity ID, priority and timeout, all read
 * by parseGObject from four children of the request.
 */
public final class ReqSetAbsoluteFocus
{
	static final String METHOD_NAME = "SetAbsoluteFocus";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;
	private Integer focus = null;

	private ReqSetAbsoluteFocus(Long entityID, Long priority, Long timeout, Integer nFocus)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;
		this.focus = nFocus;
	}

	public static ReqSetAbsoluteFocus parseGObject(GObject goRequest)
			throws IndexOutOfBoundsException
	{
		// The focus value sits first, at index 0, followed by entity ID, priority and timeout at 1
		// to 3, while the constructor takes focus last. The three Long values share a type, so a
		// wrong index among them would compile without complaint.
		Integer nFocus = goRequest.getChildAt(0).getAsInt();
		Long entityID = goRequest.getChildAt(1).getAsLong();
		Long priority = goRequest.getChildAt(2).getAsLong();
		Long timeout = goRequest.getChildAt(3).getAsLong();

		return new ReqSetAbsoluteFocus(entityID, priority, timeout, nFocus);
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

	public Integer getFocus()
	{
		return focus;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", EntityID=[" + entityID + "]" + ", Priority=[" + priority + "]"
				+ ", Timeout=[" + timeout + "]" + ", Focus=[" + focus + "]]";
	}
}
