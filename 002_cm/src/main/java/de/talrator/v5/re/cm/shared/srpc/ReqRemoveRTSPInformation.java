package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Carries the key of a RemoveRTSPInformation request. The key is read from the request node's own
 * string value rather than from a child, and toString prints it as Key=[...].
 */
public final class ReqRemoveRTSPInformation
{
	static final String METHOD_NAME = "RemoveRTSPInformation";

	private String sKey = null;

	private ReqRemoveRTSPInformation(String sKey)
	{
		this.sKey = sKey;
	}

	public static ReqRemoveRTSPInformation parseGObject(GObject goRequest)
	{
		return new ReqRemoveRTSPInformation(goRequest.getAsString());
	}

	public String getKey()
	{
		return sKey;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", Key=[" + sKey + "]]";
	}
}
