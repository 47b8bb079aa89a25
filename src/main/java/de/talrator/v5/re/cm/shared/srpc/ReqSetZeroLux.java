/*
 * Reads a zero-lux request from a GObject with four children and exposes the values through
 * getters and a log string. The private constructor leaves parseGObject as the only way to build
 * an instance.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetZeroLux 
{
	/**
	 * Used only as the prefix of toString.
	 */
	static final String MethodName = "SetZeroLux";
	private final Long entityID;
	private final Long priority;
	private final Long timeout;
	private Boolean active = null;

	private ReqSetZeroLux(Long entityID, Long priority, Long timeout, Boolean active)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;
		this.active = active;
	}

	/**
	 * On the wire the active flag comes first (child 0), followed by entityID, priority and
	 * timeout at 1 to 3. The constructor takes active last, so the arguments are reordered on the
	 * return line. Keep both orders in mind when changing the layout.
	 */
	public static ReqSetZeroLux parseGObject(GObject goRequest) throws IndexOutOfBoundsException
	{
		Boolean active = goRequest.getChildAt(0).getAsBoolean();
		Long entityID = goRequest.getChildAt(1).getAsLong();
		Long priority = goRequest.getChildAt(2).getAsLong();
		Long timeout = goRequest.getChildAt(3).getAsLong();
		return new ReqSetZeroLux(entityID, priority, timeout, active);
	}
	
	public Long getEntityID()
	{
		return this.entityID;
	}
	
	public Long getPriority()
	{
		return this.priority;
	}
	
	public Long getTimeout()
	{
		return this.timeout;
	}
	
	public Boolean isActive()
	{
		return this.active;
	}
	
	@Override
	public String toString()
	{
		return 
			"["+ 
					MethodName + ", " +
					"EntityID=[" +
					this.entityID +
					"], " +
					"Priority=[" +
					this.priority +
					"], " +
					"Timeout=[" +
					this.timeout +
					"], " +
					"Active=[" +
					this.active +
					"]" +
			"]";
	}
}
