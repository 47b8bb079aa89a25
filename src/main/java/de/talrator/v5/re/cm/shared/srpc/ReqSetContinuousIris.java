/*
 * Holds one decoded SetContinuousIris request, created only through parseGObject. That method
 * takes an iris speed from child 0 and the entity ID, priority and timeout from children 1 to 3.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetContinuousIris
{
	static final String MethodName = "SetContinuousIris";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Private and only set in the constructor.
	 */
	private Integer nIrisSpeed = null;

	private ReqSetContinuousIris(
		Long entityID, Long priority, Long timeout,
		Integer nIrisSpeed )
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.nIrisSpeed = nIrisSpeed;
	}

	public static ReqSetContinuousIris parseGObject(
		GObject goRequest )
		throws IndexOutOfBoundsException
	{
		// Unlike the sibling parsers, the speed is read with tryGetAsInt instead of getAsInt, and
		// its result is stored unchanged, so getIrisSpeed returns whatever that call yields.
		Integer nIrisSpeed =
			goRequest.getChildAt(0).tryGetAsInt();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetContinuousIris(
			entityID, priority, timeout,
			nIrisSpeed );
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

	public Integer getIrisSpeed() {
		return this.nIrisSpeed;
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
			", IrisSpeed=[" +
			this.nIrisSpeed +
			"]" +
			"]";
	}
}
