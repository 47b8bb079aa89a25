/*
 * Holds one decoded SetContinuousFocus request, built only by parseGObject since the constructor
 * is private. It carries a focus speed from child 0 plus the entity ID, priority and timeout from
 * children 1 to 3.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetContinuousFocus
{
	static final String MethodName = "SetContinuousFocus";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Package-private and not final, unlike the routing fields, so code in this package can
	 * reassign the speed after parsing.
	 */
	Integer nFocusSpeed = null;

	private ReqSetContinuousFocus(
		Long entityID, Long priority, Long timeout,
		Integer nFocusSpeed)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.nFocusSpeed = nFocusSpeed;
	}

	public static ReqSetContinuousFocus parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		Integer nFocusSpeed =
			goRequest.getChildAt(0).getAsInt();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetContinuousFocus(
			entityID, priority, timeout,
			nFocusSpeed);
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

	public Integer getFocusSpeed() {
		return this.nFocusSpeed;
	}

	/**
	 * Produces e.g. [SetContinuousFocus, EntityID=[7], Priority=[1], Timeout=[500],
	 * FocusSpeed=[-5]].
	 */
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
			", FocusSpeed=[" +
			this.nFocusSpeed +
			"]" +
			"]";
	}
}
