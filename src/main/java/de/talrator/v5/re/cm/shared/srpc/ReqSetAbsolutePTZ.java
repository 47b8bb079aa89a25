/*
 * Holds one decoded SetAbsolutePTZ request with three optional axis values plus the entity ID,
 * priority and timeout. parseGObject, the only way to build it, reads six children in fixed order
 * and keeps a null pan, tilt or zoom child as null. The getters and toString then only read the
 * final fields.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetAbsolutePTZ
{
	static final String MethodName = "SetAbsolutePTZ";

	private final Integer pan;
	private final Integer tilt;
	private final Integer zoom;

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	private ReqSetAbsolutePTZ(
		Long entityID, Long priority, Long timeout,
		Integer pan, Integer tilt, Integer zoom)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.pan = pan;
		this.tilt = tilt;
		this.zoom = zoom;
	}

	public static ReqSetAbsolutePTZ parseGObject(
		GObject req)
		throws IndexOutOfBoundsException
	{
		// Each axis child is tested with isNull before conversion, so a request may set only some
		// axes; e.g. children null, 15, null give pan null, tilt 15 and zoom null.
		GObject gObject = req.getChildAt(0);
		Integer pan = null;
		if(!gObject.isNull()){
			pan = gObject.getAsInt();
		}

		gObject = req.getChildAt(1);
		Integer tilt = null;
		if(!gObject.isNull()){
			tilt = gObject.getAsInt();
		}

		gObject = req.getChildAt(2);
		Integer zoom = null;
		if(!gObject.isNull()){
			zoom = gObject.getAsInt();
		}

		// The routing fields at children 3 to 5 get no null check, unlike the axes.
		Long entityID = req.getChildAt(3).getAsLong();
		Long priority = req.getChildAt(4).getAsLong();
		Long timeout = req.getChildAt(5).getAsLong();

		return new ReqSetAbsolutePTZ(
				entityID,priority,timeout,
				pan,tilt,zoom);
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

	public Integer getPan() {
		return this.pan;
	}

	public Integer getTilt() {
		return this.tilt;
	}

	public Integer getZoom() {
		return this.zoom;
	}

	@Override
	public String toString() {

		return "[" +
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
			", Pan=[" +
			this.pan +
			"]" +
			", Tilt=[" +
			this.tilt +
			"]" +
			", Zoom=[" +
			this.zoom +
			"]" +
			"]";
	}
}
