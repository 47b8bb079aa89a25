/*
 * Decodes a getTicket reply whose slots 0 and 1 hold a start value and a range, and hands them out
 * as a Ticket.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Ticket;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getTicket
 */
public class RspGetTicket extends ResponseWrapper
{
	private Long nStart = null;
	private Long nRange = null;

	/**
	 * Instantiates a new rsp get ticket.
	 */
	public RspGetTicket()
	{
		super();
	}

	private RspGetTicket(Long nStart, Long nRange)
	{
		this.nStart = nStart;
		this.nRange = nRange;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		Long nStart = goResponse.getChildAt(0).getAsLong();
		Long nRange = goResponse.getChildAt(1).getAsLong();
		
		return new RspGetTicket(nStart, nRange);
	}

	/**
	 * Return ticket.
	 * 
	 *
	 * @return the ticket
	 */	
	public Ticket getTicket()
	{
		// Builds a fresh Ticket from the two stored values on every call; on an instance from the
		// public constructor both values are null.
		return new Ticket(nStart, nRange);
	}
}
