/*
 * Turns an AddPresetPosition request into a holder of a preset ID and a preset name, read in that
 * order from the request's first two children; after parsing, only getters expose the values.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqAddPresetPosition
{
	private static final String METHOD_NAME = "AddPresetPosition";

	private Long presetID = null;
	private String presetName = null;

	private ReqAddPresetPosition(Long presetID, String presetName)
	{
		this.presetID = presetID;
		// trim removes surrounding whitespace, so " Home " is stored as "Home"; a null name makes
		// trim throw NullPointerException here.
		this.presetName = presetName.trim();
	}

	public static ReqAddPresetPosition parseGObject(GObject goRequest)
	{
		Long presetID = goRequest.getChildAt(0).getAsLong();
		String presetName = goRequest.getChildAt(1).getAsString();
		return new ReqAddPresetPosition(presetID, presetName);
	}

	public Long getPresetID()
	{
		return presetID;
	}

	public String getPresetName()
	{
		return presetName;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", PresetID=[" + presetID + "], PresetName=[" + presetName + "]]";
	}
}
