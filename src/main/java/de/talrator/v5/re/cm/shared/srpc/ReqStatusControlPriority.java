/*
 * Carries a control-priority status made of an entity id and a priority. parseGObject reads them
 * from children 0 and 1, and createGObject writes them back in that same order.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStatusControlPriority extends RequestWrapper
{
	static final String MethodName = "StatusControlPriority";

	private Long entityID = null;
	private Long priority = 256L;

	public ReqStatusControlPriority(Long entityID, Long priority)
	{
		this.entityID = entityID;
		this.priority = priority;
	}

	public static ReqStatusControlPriority parseGObject(GObject goRequest) throws IndexOutOfBoundsException
	{
		Long entityID = goRequest.getChildAt(0).getAsLong();
		Long priority = goRequest.getChildAt(1).getAsLong();
		return new ReqStatusControlPriority(entityID, priority);
	}

	@Override
	public GObject createGObject()
	{
		// The order must stay entityID, then priority, to round-trip through parseGObject.
		GObject goResponse = GObject.createList();
		goResponse.addChild(this.entityID);
		goResponse.addChild(this.priority);
		return goResponse;
	}

	public Long getEntityID()
	{
		return this.entityID;
	}

	public Long getPriority()
	{
		return this.priority;
	}

	@Override
	public final String toString()
	{
		// Labels are lowercase and a space comes before the final bracket, for example
		// "[StatusControlPriority, entityID=[7], priority=[3] ]".
		return 
			"["+ 
					MethodName + ", " +
					"entityID=[" +
					entityID +
					"], " + 
					"priority=[" +
					priority +
					"] "+
			"]";
	}
}
