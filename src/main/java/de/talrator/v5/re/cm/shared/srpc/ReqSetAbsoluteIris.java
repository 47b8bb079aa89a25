/*
 * Holds one decoded SetAbsoluteIris request, built only through parseGObject because the
 * constructor is private. The iris value and the entity ID, priority and timeout are taken from
 * fixed child positions of a GObject.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetAbsoluteIris
{
	static final String MethodName = "SetAbsoluteIris";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Package-private and not final, so same-package code can reassign it, while the other three
	 * fields stay fixed after construction.
	 */
	Integer nIris = null;

	private ReqSetAbsoluteIris(
		Long entityID, Long priority, Long timeout,
		Integer nIris)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.nIris = nIris;
	}

	public static ReqSetAbsoluteIris parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		// Command value at child 0, then the routing fields at children 1 to 3.
		Integer nIris =
			goRequest.getChildAt(0).getAsInt();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetAbsoluteIris(
			entityID, priority, timeout,
			nIris);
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

	public Integer getIris() {
		return this.nIris;
	}

	/**
	 * Produces e.g. [SetAbsoluteIris, EntityID=[7], Priority=[1], Timeout=[500], Iris=[40]]; a
	 * null field prints as null.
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
			", Iris=[" +
			this.nIris +
			"]" +
			"]";
	}
}
