package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Holds the login parameters (user name, client ID and an optional user ID), parsed by position
 * from the request's child list.
 */
public final class ReqLogin
{
	private static final String METHOD_NAME = "Login";

	private String userName = null;
	private Long clientID = null;
	private Long userId = null;

	private ReqLogin(String userName, Long clientID, Long userId)
	{
		this.userName = userName;
		this.clientID = clientID;
		this.userId = userId;
	}

	public static ReqLogin parseGObject(GObject goRequest)
	{
		List<GObject> lParameter = goRequest.getChildren();
		String userName = lParameter.get(0).getAsString();
		Long clientID = lParameter.get(1).getAsLong();
		// The user ID is the only optional parameter: with two children it stays null, and with
		// three or more it is read from index 2 while later children are ignored; fewer than two
		// children make List.get throw.
		Long userId = null;
		if (lParameter.size() >= 3)
		{
			userId = lParameter.get(2).getAsLong();
		}
		return new ReqLogin(userName, clientID, userId);
	}

	public String getUserName()
	{
		return userName;
	}

	public Long getClientID()
	{
		return clientID;
	}

	public Long getUserID()
	{
		return userId;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", UserName=[" + getUserName() + "], ClientID=[" + getClientID() + "], UserID=[" + getUserID() + "]]";
	}
}
