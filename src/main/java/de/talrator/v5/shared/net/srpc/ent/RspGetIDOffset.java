package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getIDOffset
 *	
 */
public class RspGetIDOffset extends ResponseWrapper
{
	private Integer offset = null;

	/**
	 * Instantiates a new rsp get id offset.
	 */
	public RspGetIDOffset()
	{
		super();
	}

	private RspGetIDOffset(Integer nOffset)
	{
		this.offset = nOffset;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The response is a single int scalar, not a child list.
		Integer nOffset = goResponse.getAsInt();
		
		return new RspGetIDOffset(nOffset);
	}

	
	/**
	 * Return installation's ID offset.
	 * 
	 *
	 * @return the offset
	 */
	public int getIDOffset()
	{
		// Unboxes to int, so an instance from the no-arg constructor, whose offset is null, throws
		// NullPointerException.
		return offset;
	}

}
