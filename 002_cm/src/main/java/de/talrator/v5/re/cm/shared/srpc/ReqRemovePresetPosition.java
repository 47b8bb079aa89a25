package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Carries the preset name of a RemovePresetPosition request, taken from the request node's own
 * string value.
 */
public final class ReqRemovePresetPosition
{
	static final String METHOD_NAME = "RemovePresetPosition";

	private String presetName = null;

	private ReqRemovePresetPosition(String presetName)
	{
		this.presetName = presetName;
	}

	public static ReqRemovePresetPosition parseGObject(GObject goRequest)
	{
		// The name is kept exactly as sent, with no trimming like the one applied when adding a
		// preset, so surrounding spaces remain part of it.
		String presetName = goRequest.getAsString();
		return new ReqRemovePresetPosition(presetName);
	}

	public String getPresetName()
	{
		return presetName;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", PresetName=[" + presetName + "]]";
	}
}
