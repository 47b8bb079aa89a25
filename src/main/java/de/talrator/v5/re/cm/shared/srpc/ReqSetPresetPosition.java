/*
 * Holds one decoded SetPresetPosition request. parseGObject, the only way to build it, reads a
 * preset name from child 0 and the entity ID, priority and timeout from children 1 to 3. The
 * constructor trims the name before storing it.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetPresetPosition
{
	static final String MethodName = "SetPresetPosition";

	private final Long entityID;
	private final Long priority;
	private final Long timeout;

	/**
	 * Not final, but only the constructor assigns it.
	 */
	private String presetName = null;

	private ReqSetPresetPosition(
		Long entityID, Long priority, Long timeout,
		String presetName)
	{
		this.entityID = entityID;
		this.priority = priority;
		this.timeout = timeout;

		// Trimming here means getPresetName and toString show the trimmed form; e.g. "  Entrance "
		// is stored as "Entrance".
		this.presetName = presetName.trim();
	}

	public static ReqSetPresetPosition parseGObject(
		GObject goRequest)
		throws IndexOutOfBoundsException
	{
		String presetName =
			goRequest.getChildAt(0).getAsString();

		Long entityID =
			goRequest.getChildAt(1).getAsLong();
		Long priority =
			goRequest.getChildAt(2).getAsLong();
		Long timeout =
			goRequest.getChildAt(3).getAsLong();

		return new ReqSetPresetPosition(
			entityID, priority, timeout,
			presetName);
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

	public String getPresetName() {
		return this.presetName;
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
			", PresetName=[" +
			this.presetName +
			"]" +
			"]";
	}
}
