/*
 * Holds one decoded SetContinuousPTZ request with pan, tilt and zoom speeds plus the entity ID,
 * priority and timeout. parseGObject, the only way to build it, reads six children in fixed order,
 * and the getters and toString then read the stored values.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetContinuousPTZ
{
	/**
	 * Spelled METHODNAME here, unlike MethodName in the sibling classes, and used only by
	 * toString.
	 */
	static final String METHODNAME = "SetContinuousPTZ";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Package-private and not final, so same-package code can reassign the speeds after parsing.
	 */
	Integer panSpeed = null;
	Integer tiltSpeed = null;
	Integer zoomSpeed = null;

	private ReqSetContinuousPTZ(
		Long entityID, Long priority, Long timeout,
		Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed )
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		this.panSpeed = panSpeed;
		this.tiltSpeed = tiltSpeed;
		this.zoomSpeed = zoomSpeed;
	}

	public static ReqSetContinuousPTZ parseGObject(
		GObject goRequest )
		throws IndexOutOfBoundsException
	{
		// All three speeds are converted at once with no isNull test, unlike ReqSetAbsolutePTZ,
		// which keeps null axes as null.
		Integer panSpeed =
			goRequest.getChildAt(0).getAsInt();
		Integer tiltSpeed =
			goRequest.getChildAt(1).getAsInt();
		Integer zoomSpeed =
			goRequest.getChildAt(2).getAsInt();

		Long entityID =
			goRequest.getChildAt(3).getAsLong();
		Long priority =
			goRequest.getChildAt(4).getAsLong();
		Long timeout =
			goRequest.getChildAt(5).getAsLong();

		return new ReqSetContinuousPTZ(
			entityID, priority, timeout,
			panSpeed, tiltSpeed, zoomSpeed );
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

	public Integer getPanSpeed() {
		return this.panSpeed;
	}

	public Integer getTiltSpeed() {
		return this.tiltSpeed;
	}

	public Integer getZoomSpeed() {
		return this.zoomSpeed;
	}

	@Override
	public String toString()
	{
		return
			"[" +
			METHODNAME +
			", EntityID=[" +
			this.entityID +
			"]" +
			", Priority=[" +
			this.priority +
			"]" +
			", Timeout=[" +
			this.timeout +
			"]" +
			", PanSpeed=[" +
			this.panSpeed +
			"]" +
			", TiltSpeed=[" +
			this.tiltSpeed +
			"]" +
			", ZoomSpeed=[" +
			this.zoomSpeed +
			"]" +
			"]";
	}
}
