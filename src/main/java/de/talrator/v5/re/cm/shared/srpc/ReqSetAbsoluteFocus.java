/*
 * Holds one decoded SetAbsoluteFocus request. parseGObject is the only way to create it, since the
 * constructor is private. It copies four children of the incoming GObject into fields that the
 * getters and toString only read.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetAbsoluteFocus
{
	static final String MethodName = "SetAbsoluteFocus";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Package-private and not final, unlike the three routing fields, so code in the same package
	 * can still change it after parsing.
	 */
	Integer nFocus = null;

	private ReqSetAbsoluteFocus(
		Long entityID, Long priority, Long timeout,
		Integer nFocus)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.nFocus = nFocus;
	}

	public static ReqSetAbsoluteFocus parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		// Focus comes first at child 0, with entity ID, priority and timeout at children 1 to 3.
		Integer nFocus =
			goRequest.getChildAt(0).getAsInt();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetAbsoluteFocus(
			entityID, priority, timeout,
			nFocus);
	}

	public Long getEntityID() {
		return this.entityID;
	}

	public Long getPriority() {
		return this.priority;
	}

	public Long getTimeout() {
		return this.timeout;
	}

	public Integer getFocus() {
		return this.nFocus;
	}

	@Override
	public String toString() {

		return
			"[" +
			MethodName +
			", EntityID=[" +
			this.entityID +
			"]" +
			", Priority=[" +
			this.priority +
			"]" +
			", Timeout=[" +
			this.timeout +
			"]" +
			", Focus=[" +
			this.nFocus +
			"]" +
			"]";
	}
}
