package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> register
 *	
 */
public class RspRegister extends ResponseWrapper
{
	private Integer nCode = null;

	/**
	 * Instantiates a new rsp register.
	 */
	public RspRegister()
	{
		super();
	}

	private RspRegister(Integer nCode)
	{
		this.nCode = nCode;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The result code is the whole response, a single int scalar.
		Integer nCode = goResponse.getAsInt();
		
		return new RspRegister(nCode);
	}

	/**
	 * Return result code.
	 * 
	 *
	 * @return the code
	 */
	public Integer getCode()
	{
		// Null on instances from the no-arg constructor.
		return nCode;
	}

}
