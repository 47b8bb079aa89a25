package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getStartupTime
 *	
 */
public class RspGetStartupTime extends ResponseWrapper
{
	private Long tsStartupTime = null;

	/**
	 * Instantiates a new rsp get startup time.
	 */
	public RspGetStartupTime()
	{
		super();
	}

	private RspGetStartupTime(Long tsStartupTime)
	{
		this.tsStartupTime = tsStartupTime;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The response is a single long scalar, not a child list.
		Long tsStartupTime = goResponse.getAsLong();
		
		return new RspGetStartupTime(tsStartupTime);
	}

	/**
	 * Return installation's startupTime.
	 * 
	 *
	 * @return the startupTime
	 */
	public Long getStartupTime()
	{
		// Returned boxed, so the null from the no-arg constructor reaches the caller unchanged.
		return tsStartupTime;
	}

}
