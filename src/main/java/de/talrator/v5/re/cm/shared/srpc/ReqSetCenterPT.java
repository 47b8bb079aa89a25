/*
 * Holds one decoded SetCenterPT request. parseGObject, the only way to build it, reads an x and y
 * position from children 0 and 1 and the entity ID, priority and timeout from children 2 to 4, so
 * it reads five children in all.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetCenterPT
{
	static final String MethodName = "SetCenterPT";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Both positions are package-private and not final, so same-package code can change them after
	 * parsing, whereas the routing fields are fixed.
	 */
	Integer xPosition = null;
	Integer yPosition = null;

	private ReqSetCenterPT(
		Long entityID, Long priority, Long timeout,
		Integer xPosition, Integer yPosition)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.xPosition = xPosition;
		this.yPosition = yPosition;
	}

	public static ReqSetCenterPT parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		Integer xPosition =
			goRequest.getChildAt(0).getAsInt();
		Integer yPosition =
			goRequest.getChildAt(1).getAsInt();

		Long entityID =
			goRequest.getChildAt(2).getAsLong();
		Long priority =
			goRequest.getChildAt(3).getAsLong();
		Long timeout =
			goRequest.getChildAt(4).getAsLong();

		return new ReqSetCenterPT(
			entityID, priority, timeout,
			xPosition, yPosition);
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

	public Integer getXPosition() {
		return this.xPosition;
	}

	public Integer getYPosition() {
		return this.yPosition;
	}

	/**
	 * Produces e.g. [SetCenterPT, EntityID=[7], Priority=[1], Timeout=[500], XPosition=[320],
	 * YPosition=[240]].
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
			", XPosition=[" +
			this.xPosition +
			"]" +
			", YPosition=[" +
			this.yPosition +
			"]" +
			"]";
	}
}
