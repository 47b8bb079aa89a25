package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Holds an absolute pan, tilt and zoom target with the entity ID, priority and timeout, read from
 * six positional children. Any of the three axes may be left out by sending a null node in its
 * place.
 */
public class ReqSetAbsolutePTZ
{
	static final String METHOD_NAME = "SetAbsolutePTZ";

	private final Integer pan;
	private final Integer tilt;
	private final Integer zoom;

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	private ReqSetAbsolutePTZ(Long entityID, Long priority, Long timeout, Integer pan, Integer tilt, Integer zoom)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.pan = pan;
		this.tilt = tilt;
		this.zoom = zoom;
	}

	public static ReqSetAbsolutePTZ parseGObject(GObject req)
			throws IndexOutOfBoundsException
	{
		// Each axis is read only when its node is not null, so an absent axis stays null in its
		// getter; for example, children [null, 10, null, 7, 1, 500] set only tilt, to 10.
		GObject gObject = req.getChildAt(0);
		Integer pan = null;
		if (!gObject.isNull())
			pan = gObject.getAsInt();
		gObject = req.getChildAt(1);
		Integer tilt = null;
		if (!gObject.isNull())
			tilt = gObject.getAsInt();
		gObject = req.getChildAt(2);
		Integer zoom = null;
		if (!gObject.isNull())
			zoom = gObject.getAsInt();
		// Indices 3 to 5 hold entity ID, priority and timeout and, unlike the axes, are read
		// without a null check.
		Long entityID = req.getChildAt(3).getAsLong();
		Long priority = req.getChildAt(4).getAsLong();
		Long timeout = req.getChildAt(5).getAsLong();

		return new ReqSetAbsolutePTZ(entityID, priority, timeout, pan, tilt, zoom);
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

	public Integer getPan()
	{
		return pan;
	}

	public Integer getTilt()
	{
		return tilt;
	}

	public Integer getZoom()
	{
		return zoom;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", EntityID=[" + entityID + "]" + ", Priority=[" + priority + "]"
				+ ", Timeout=[" + timeout + "]" + ", Pan=[" + pan + "]" + ", Tilt=[" + tilt + "]" + ", Zoom=[" + zoom
				+ "]]";
	}
}
