/*
 * Reads a stream-opening request from a positional list. Mode, port and session ID are required at
 * indexes 0 to 2; protocol and client ID at indexes 3 and 4 are optional and read only when the
 * list is long enough. The public constructor replaces a null protocol with "udp", so every
 * instance reports a protocol.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Used to parse OpenContentStream.
 * For Description of this method, see documentation of ControlManager
 */
public class ReqOpenContentStream {
	// Method Name
	private static final String MethodName = "OpenContentStream";

	// Parameter
	private Integer nMode = null;
	private Integer port = null;
	private Long nSessionID = null;
	private String sProtocol = null;
	private Long clientID = null;

	/**
	 * Constructor of OpenContentStream; the protocol defaults to "udp".
	 */
	public ReqOpenContentStream(Integer nMode, Integer port, Long nSessionID, String sProtocol, Long clientID) {
		super();
		this.nMode = nMode;
		this.port = port;
		this.nSessionID = nSessionID;
		this.clientID = clientID;
		this.sProtocol = sProtocol;
                // This default covers both parsed requests that lack a fourth child and direct
                // constructor calls that pass null.
                if( sProtocol == null ) {
                    this.sProtocol = "udp";
                }
	}

	public static ReqOpenContentStream parseGObject(GObject goRequest) {
		List<GObject> lParameter = goRequest.getChildren();
		Integer nMode	= lParameter.get(0).getAsInt();
		Integer port	= lParameter.get(1).getAsInt();
		Long nSessionID	= lParameter.get(2).getAsLong();
		// Example: a three-child list gives protocol null here, which the constructor turns into
		// "udp", and clientID null.
		String sProtocol = (lParameter.size() >= 4)	? lParameter.get(3).getAsString()	: null;
		Long clientID	= (lParameter.size() >= 5)	? Long.valueOf(lParameter.get(4).getAsLong())		: null;
		return new ReqOpenContentStream(nMode, port, nSessionID, sProtocol, clientID);
	}

	public Integer getMode() {
		return nMode;
	}

	public Integer getPort() {
		return port;
	}

	public Long getSessionID() {
		return nSessionID;
	}

	public String getProtocol() {
		return sProtocol;
	}

	public Long getClientID() {
		return clientID;
	}

	@Override
	public String toString() {
		return "[" + MethodName + ", Mode=[" + nMode + "], UDPPort=[" + port + "], ClientID=[" + Basic.longToFormattedString(clientID) + "], SessionID=["
			+ Basic.longToFormattedString(nSessionID) + "], Protocol=[" + sProtocol + "]]";
	}
}
