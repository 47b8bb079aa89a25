package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Carries the key of a ReadRTSPInformation request. parseGObject takes the key from the request
 * node's own string value, not from a child node.
 */
public final class ReqReadRTSPInformation
{
	static final String METHOD_NAME = "ReadRTSPInformation";

	private String sKey = null;

	private ReqReadRTSPInformation(String sKey)
	{
		this.sKey = sKey;
	}

	public static ReqReadRTSPInformation parseGObject(GObject goRequest)
	{
		return new ReqReadRTSPInformation(goRequest.getAsString());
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
