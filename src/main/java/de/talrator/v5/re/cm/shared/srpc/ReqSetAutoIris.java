/*
 * Holds one decoded SetAutoIris request. parseGObject, the only way to build it since the
 * constructor is private, reads a Boolean switch from child 0 and the entity ID, priority and
 * timeout from children 1 to 3.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetAutoIris
{
	static final String MethodName = "SetAutoIris";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Not final, but only the constructor assigns it, so its value is fixed once parseGObject
	 * returns.
	 */
	private Boolean active = null;

	private ReqSetAutoIris(
		Long entityID, Long priority, Long timeout,
		Boolean active)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.active = active;
	}

	public static ReqSetAutoIris parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		// The switch comes first; the routing fields follow at children 1 to 3.
		Boolean active =
			goRequest.getChildAt(0).getAsBoolean();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetAutoIris(
			entityID, priority, timeout,
			active);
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

	public Boolean isActive() {
		return this.active;
	}

	/**
	 * Produces e.g. [SetAutoIris, EntityID=[7], Priority=[1], Timeout=[500], Active=[false]].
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
			", Active=[" +
			this.active +
			"]" +
			"]";
	}
}
