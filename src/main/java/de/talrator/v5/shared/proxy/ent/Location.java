/*
 * An immutable record of where an entity lives: ID, type, host and port, as EntMgrProxy's locate
 * calls return them. The single constructor overwrites the MIN_VALUE initial values.
 */
package de.talrator.v5.shared.proxy.ent;

public class Location
{
	private long		id 					= Long.MIN_VALUE;
	private long		type 				= Long.MIN_VALUE;
	private String		host				= null;
	private int			port				= Integer.MIN_VALUE;

	public Location(long aID, long aType, String aHost, int aPort) {
		id		= aID;
		type	= aType;
		host	= aHost;
		port	= aPort;
	}

	public final long getID()
	{
		return id;
	}

	public final long getType()
	{
		return type;
	}

	public final String getHost()
	{
		return host;
	}

	public final int getPort()
	{
		return port;
	}

	@Override
	public String toString() {
		// For example, ID 7, type 2, host srv and port 4000 print as "ID: 7, Type: 2, Location:
		// srv:4000".
		return String.format("ID: %d, Type: %d, Location: %s:%d", id, type, host, port);
	}
}
