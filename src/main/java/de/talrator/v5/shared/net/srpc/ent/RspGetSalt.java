package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getSalt
 */
public class RspGetSalt extends ResponseWrapper
{
	private String salt = null;

	/**
	 * Instantiates a new rsp get salt.
	 */
	public RspGetSalt()
	{
		super();
	}

	private RspGetSalt(String salt)
	{
		this.salt = salt;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The response is a single string scalar, not a child list.
		String strSalt = goResponse.getAsString();
		
		return new RspGetSalt(strSalt);
	}

	
	/**
	 * Return installation's salt.
	 * 
	 *
	 * @return the salt
	 */
	public String getSalt()
	{
		// Null on instances from the no-arg constructor.
		return salt;
	}

}
