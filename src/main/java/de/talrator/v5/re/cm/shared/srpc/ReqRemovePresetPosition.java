package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse RemovePresetPosition.
 * For Description of this method, see documentation of ControlManager.
 */
public final class ReqRemovePresetPosition {
	// Method Name
	static final String MethodName = "RemovePresetPosition";

	// Parameter
	private String presetName = null;

	/**
	 * private Constructor of RemovePresetPosition
	 */
	private ReqRemovePresetPosition(String presetName) {
		super();
		this.presetName = presetName;
	}

	public static ReqRemovePresetPosition parseGObject(GObject goRequest) {
		// The request is the preset name itself, not a list. Unlike AddPresetPosition, the name is
		// stored untrimmed.
		final String presetName = goRequest.getAsString();

		return new ReqRemovePresetPosition(presetName);
	}

	public String getPresetName() {
		return this.presetName;
	}

	@Override
	public String toString() {
		return "[" + MethodName + ", PresetName=[" + this.presetName + "]]";
	}
}
