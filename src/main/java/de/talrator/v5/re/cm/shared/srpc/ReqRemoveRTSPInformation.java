package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse RemoveRTSPInformation.
 * For Description of this method, see documentation of ControlManager.
 */
public final class ReqRemoveRTSPInformation {
	static final String MethodName = "RemoveRTSPInformation";

	// Parameter
	private String sKey = null;

	/**
	 * private Constructor of RemoveRTSPInformation
	 */
	private ReqRemoveRTSPInformation(String sKey) {
		super();
		this.sKey = sKey;
	}

	public static ReqRemoveRTSPInformation parseGObject(GObject goRequest) {
		// The request is the key string itself, not a list, so it is read from the top-level
		// object.
		return new ReqRemoveRTSPInformation(goRequest.getAsString());
	}

	public String getKey() {
		return sKey;
	}

	@Override
	public String toString() {
		return "[" + MethodName + ", Key=[" + sKey + "]]";
	}
}
