package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses.
 *	> ResponseWrapper
 *	> isAuthorized
 */
public class RspIsAuthorized extends ResponseWrapper
{
	private Long ID = null;

	/**
	 * Instantiates a new rsp is authorized.
	 */
	public RspIsAuthorized()
	{
		super();
	}

	private RspIsAuthorized(Long ID)
	{
		this.ID = ID;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The response is a single long scalar, not a child list.
		Long ID = goResponse.getAsLong();
		
		return new RspIsAuthorized(ID);
	}

	/**
	 * Return the ID received with the authorization response.
	 * 
	 *
	 * @return the iD
	 */
	public Long getID()
	{
		// Null on instances from the no-arg constructor.
		return ID;
	}
}
