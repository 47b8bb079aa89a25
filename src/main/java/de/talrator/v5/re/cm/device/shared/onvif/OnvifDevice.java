/*
 * Holds the name, network settings and credentials of one ONVIF device. Host, ports and the HTTPS
 * flag are read from the NetworkParameter on each call.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import de.talrator.v5.shared.net.NetworkParameter;

public final class OnvifDevice
{

	private final String name;
	private final NetworkParameter onvifNetworkParameter;
	private final String username;
	private final String password;
	private final String passwordType;
	private final boolean useAuthorization;

	public OnvifDevice(String name, NetworkParameter networkParameter, String username, String password, String passwordType, boolean useAuthorization)
	{
		this.name = name;
		this.onvifNetworkParameter = networkParameter;
		this.username = username;
		this.password = password;
		this.passwordType = passwordType;
		this.useAuthorization = useAuthorization;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Delegates on every call, so changes to the NetworkParameter object show up here.
	 */
	public String getIp()
	{
		return onvifNetworkParameter.getHost();
	}

	public int getPort()
	{
		return onvifNetworkParameter.getHTTPport();
	}

	public int getSslPort()
	{
		return onvifNetworkParameter.getSSLport();
	}

	public boolean useHttps()
	{
		return onvifNetworkParameter.useHTTPS();
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public String getPasswordType()
	{
		return passwordType;
	}

	public boolean useAuthorization()
	{
		return useAuthorization;
	}

	/**
	 * Shows the HTTP port even when HTTPS is used and leaves out the credentials. It appears in
	 * log lines and in OnvifException messages.
	 */
	@Override
	public String toString()
	{
		return "[" + name + " | " + onvifNetworkParameter.getHost() + ":" + onvifNetworkParameter.getHTTPport() + "]";
	}

}
