package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse AddPresetPosition.
 * For Description of AddPresetPosition, see documentation of ControlManager.
 */
public final class ReqAddPresetPosition {
	private static final String MethodName = "AddPresetPosition";

	// Parameter
	private Long	presetID	= null;
	private String	presetName	= null;

	/**
	 * private Constructor of AddPresetPosition
	 */
	private ReqAddPresetPosition(Long presetID, String presetName) {
		super();
		this.presetID = presetID;
		// The name is stored trimmed, so a null name fails here with a NullPointerException.
		this.presetName = presetName.trim();
	}

	/**
	 * Child 0 holds the preset ID and child 1 the preset name. Both children must be present, so a
	 * shorter list fails here.
	 */
	public static ReqAddPresetPosition parseGObject(GObject goRequest) {
		final Long presetID = goRequest.getChildAt(0).getAsLong();
		final String presetName = goRequest.getChildAt(1).getAsString();

		return new ReqAddPresetPosition(presetID, presetName);
	}

	/**
	 * Returns the actual Parameter PresetID
	 */
	public Long getPresetID() {
		return this.presetID;
	}

	/**
	 * Returns the actual Parameter PresetName
	 */
	public String getPresetName() {
		return this.presetName;
	}

	@Override
	public String toString() {
		return "[" + MethodName + ", PresetID=[" + this.presetID + "], PresetName=[" + this.presetName + "]]";
	}
}
