package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse ReadRTSPInformation.
 * For Description of this method, see documentation of ControlManager.
 */
public final class ReqReadRTSPInformation {
	static final String MethodName = "ReadRTSPInformation";

	// Parameter
	private String sKey = null;

	/**
	 * private Constructor of ReadRTSPInformation
	 */
	private ReqReadRTSPInformation(String sKey) {
		super();
		this.sKey = sKey;
	}

	public static ReqReadRTSPInformation parseGObject(GObject goRequest) {
		// The request is the key string itself, not a list, so it is read from the top-level
		// object.
		return new ReqReadRTSPInformation(goRequest.getAsString());
	}

	public String getKey() {
		return sKey;
	}

	@Override
	public String toString() {
		return "[" + MethodName + ", Key=[" + sKey + "]]";
	}
}
