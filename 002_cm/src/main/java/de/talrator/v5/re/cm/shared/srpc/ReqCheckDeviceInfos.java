/*
 * Holds the details needed to check a device connection: a type, host, port, authorization flag,
 * user and password. The instance is either built directly or read by parseGObject from six
 * positional children of a request.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqCheckDeviceInfos
{
	private static final String METHOD_NAME = "CheckDeviceInfos";

	private final long type;
	private final String host;
	private final int port;
	private final boolean useAuthorization;
	private final String user;
	private final String pass;

	public ReqCheckDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass)
	{
		this.type = type;
		this.host = host;
		this.port = port;
		this.useAuthorization = useAuthorization;
		this.user = user;
		this.pass = pass;
	}

	public long getType()
	{
		return type;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public boolean getUseAuthorization()
	{
		return useAuthorization;
	}

	public String getUser()
	{
		return user;
	}

	public String getPass()
	{
		return pass;
	}

	@Override
	public String toString()
	{
		// The password never appears in the text: only "<set>" or "<unset>" is printed, depending
		// on whether it is null, so the output tells whether a password was supplied without
		// showing it.
		return "[" + METHOD_NAME + ", Type=" + getType() + ", Host=" + getHost() + ", Port=" + getPort() + ", UseAuthorization" + getUseAuthorization() + ", User=" + getUser() + ", Pass=" + (getPass() != null ? "<set>" : "<unset>") + "]";
	}

	/**
	 * Children are read by position 0 to 5 in the order type, host, port, flag, user, password,
	 * and this order must match the order the sender used when building the request.
	 */
	public static ReqCheckDeviceInfos parseGObject(GObject req)
	{
		long type = req.getChildAt(0).getAsLong();
		String host = req.getChildAt(1).getAsString();
		int port = req.getChildAt(2).getAsInt();
		boolean useAuthorization = req.getChildAt(3).getAsBoolean();
		String user = req.getChildAt(4).getAsString();
		String pass = req.getChildAt(5).getAsString();
		return new ReqCheckDeviceInfos(type, host, port, useAuthorization, user, pass);
	}
}
