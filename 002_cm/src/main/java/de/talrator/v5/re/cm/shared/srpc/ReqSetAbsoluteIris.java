package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Holds an absolute iris value with the target entity ID, priority and timeout, parsed from four
 * positional children of the request.
 */
public final class ReqSetAbsoluteIris
{
	static final String METHOD_NAME = "SetAbsoluteIris";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;
	private Integer iris = null;

	private ReqSetAbsoluteIris(Long entityID, Long priority, Long timeout, Integer nIris)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;
		this.iris = nIris;
	}

	public static ReqSetAbsoluteIris parseGObject(GObject goRequest)
			throws IndexOutOfBoundsException
	{
		// Iris comes first on the wire at index 0, with entity ID, priority and timeout at 1 to 3,
		// yet it is the last constructor argument. Because the three Longs are interchangeable by
		// type, mixing up their indices would not be caught at compile time.
		Integer nIris = goRequest.getChildAt(0).getAsInt();
		Long entityID = goRequest.getChildAt(1).getAsLong();
		Long priority = goRequest.getChildAt(2).getAsLong();
		Long timeout = goRequest.getChildAt(3).getAsLong();

		return new ReqSetAbsoluteIris(entityID, priority, timeout, nIris);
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

	public Integer getIris()
	{
		return iris;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", EntityID=[" + entityID + "]" + ", Priority=[" + priority + "]"
				+ ", Timeout=[" + timeout + "]" + ", Iris=[" + iris + "]]";
	}
}
