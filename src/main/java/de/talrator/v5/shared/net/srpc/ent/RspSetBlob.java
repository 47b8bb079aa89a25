package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> setBlob	
 */
public class RspSetBlob extends ResponseWrapper
{
	private Integer nCode = null;

	/**
	 * Instantiates a new rsp set blob.
	 */
	public RspSetBlob()
	{
		super();
	}

	private RspSetBlob(Integer nCode)
	{
		this.nCode= nCode;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The result code is the whole response, a single int scalar.
		Integer nCode = goResponse.getAsInt();
		
		return new RspSetBlob(nCode);
	}

	/**
	 * Gets the code.
	 *
	 * @return the code
	 */
	public Integer getCode()
	{
		// Null on instances from the no-arg constructor.
		return nCode;
	}
}
