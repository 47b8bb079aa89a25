/*
 * Holds the six connection parameters of a device check, read by position from a request list:
 * type, host, port, authorization flag, user and password. The getters return them unchanged, and
 * toString prints them with the password masked.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse CheckDeviceInfos.
 * For Description of this method, see documentation of ControlManager
 */
public final class ReqCheckDeviceInfos {
	private static final String MethodName = "CheckDeviceInfos";
	private final long type;
	private final String host;
	private final int port;
	private final boolean useAuthorization;
	private final String user;
	private final String pass;

	public ReqCheckDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass) {
		super();
		this.type = type;
		this.host = host;
		this.port = port;
		this.useAuthorization = useAuthorization;
		this.user = user;
		this.pass = pass;
	}

	public long getType() {
		return type;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean getUseAuthorization() {
		return useAuthorization;
	}

	public String getUser() {
		return user;
	}

	public String getPass() {
		return pass;
	}

	@Override
	public String toString() {
		// The password appears only as <set> or <unset>, depending on whether it is null, so its
		// text never reaches the output; the user name is printed as is.
		return "[" + MethodName + ", Type=" + getType() + ", Host=" + getHost() + ", Port=" + getPort() + ", UseAuthorization=" + getUseAuthorization() + ", User=" + getUser()
				+ ", Pass=" + (getPass() != null ? "<set>" : "<unset>") + "]";
	}

	/**
	 * Parses the request and creates the instance
	 * 
	 * @param req
	 *            The received Request
	 * @return the instance
	 */
	public static ReqCheckDeviceInfos parseGObject(GObject req) {
		// No count or type check is made here. Children 0 to 5 must be present in this order, and
		// the port is read as an int.
		long type = req.getChildAt(0).getAsLong();
		String host = req.getChildAt(1).getAsString();
		int port = req.getChildAt(2).getAsInt();
		boolean useAuthorization = req.getChildAt(3).getAsBoolean();
		String user = req.getChildAt(4).getAsString();
		String pass = req.getChildAt(5).getAsString();
		return new ReqCheckDeviceInfos(type, host, port, useAuthorization, user, pass);
	}
}
