/*
 * Holds one SetState request with an entity ID and a state value. Unlike the sibling requests its
 * constructor is public, so it can be built directly as well as through parseGObject, which reads
 * children 0 and 1.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

public final class ReqSetState
{
	/**
	 * The name shown by toString comes from Methods.CM_SRPC_REQ_SETSTATE rather than a literal.
	 */
	private static final String MethodName =
		Methods.CM_SRPC_REQ_SETSTATE.methodName();

	private final Long entityID;
	private final Integer state;

	public ReqSetState(
		Long entityID, Integer state)
	{
		this.entityID = entityID;
		this.state = state;
	}

	public static ReqSetState parseGObject(
		GObject goRequest)
	{
		Long entityID =
			goRequest.getChildAt(0).getAsLong();
		Integer state =
			goRequest.getChildAt(1).getAsInt();

		return new ReqSetState(
			entityID, state);
	}

	public Long getEntityID() {
		return this.entityID;
	}

	public Integer getState() {
		return this.state;
	}

	@Override
	public String toString() {

		return
			"[" +
			MethodName +
			", EntityID=[" +
			this.entityID +
			"]" +
			", State=[" +
			this.state +
			"]" +
			"]";
	}
}
