package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Describes a request to open a content stream with a mode, port, session ID, protocol and client
 * ID. parseGObject reads these by position and treats the last two as optional, and the
 * constructor fills in a default protocol.
 */
public class ReqOpenContentStream
{
	private static final String METHOD_NAME = "OpenContentStream";

	private Integer nMode = null;
	private Integer port = null;
	private Long nSessionID = null;
	private String sProtocol = null;
	private Long clientID = null;

	public ReqOpenContentStream(Integer nMode, Integer port, Long nSessionID, String sProtocol, Long clientID)
	{
		this.nMode = nMode;
		this.port = port;
		this.nSessionID = nSessionID;
		this.clientID = clientID;
		this.sProtocol = sProtocol;

		// The protocol becomes "udp" whenever none is given, whether the request had only three
		// children or its fourth child produced null.
		if (sProtocol == null)
			this.sProtocol = "udp";
	}

	public static ReqOpenContentStream parseGObject(GObject goRequest)
	{
		List<GObject> lParameter = goRequest.getChildren();
		Integer nMode = lParameter.get(0).getAsInt();
		Integer port = lParameter.get(1).getAsInt();
		Long nSessionID = lParameter.get(2).getAsLong();
		// Size checks make the last two parameters optional: with children [mode, port, session]
		// both protocol and clientID start as null, and with four children only clientID stays
		// null.
		String sProtocol = lParameter.size() >= 4 ? lParameter.get(3).getAsString() : null;
		Long clientID = lParameter.size() >= 5 ? lParameter.get(4).getAsLong() : null;
		return new ReqOpenContentStream(nMode, port, nSessionID, sProtocol, clientID);
	}

	public Integer getMode()
	{
		return nMode;
	}

	public Integer getPort()
	{
		return port;
	}

	public Long getSessionID()
	{
		return nSessionID;
	}

	public String getProtocol()
	{
		return sProtocol;
	}

	public Long getClientID()
	{
		return clientID;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", Mode=[" + nMode + "], UDPPort=[" + port + "], ClientID=[" + Basic.longToFormattedString(clientID) + "], SessionID=[" + Basic.longToFormattedString(nSessionID) + "], Protocol=[" + sProtocol + "]]";
	}
}
