/*
 * Holds one decoded SetHomePosition request, which carries only the entity ID, priority and
 * timeout. parseGObject, the only way to build it, reads them from children 0 to 2, and the
 * getters and toString only read them.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetHomePosition
{
	static final String MethodName = "SetHomePosition";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	private ReqSetHomePosition(
		Long entityID, Long priority, Long timeout)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

	}

	public static ReqSetHomePosition parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{


		// With no command value, the routing fields start at child 0 instead of child 1 as in the
		// single-value requests.
		Long entityID =
			goRequest.getChildAt(0).getAsLong();
		Long priority =
			goRequest.getChildAt(1).getAsLong();
		Long timeout =
			goRequest.getChildAt(2).getAsLong();

		return new ReqSetHomePosition(
			entityID, priority, timeout);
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
			"]";
	}
}
