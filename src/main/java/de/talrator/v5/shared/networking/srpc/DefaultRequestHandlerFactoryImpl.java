/*
 * Returns the one handler given at construction for every message, whatever the message holds.
 */
package de.talrator.v5.shared.networking.srpc;

public class DefaultRequestHandlerFactoryImpl implements SrpcRequestHandlerFactoryIntf
{
	private SrpcRequestHandlerIntf theHandler;

	public DefaultRequestHandlerFactoryImpl(SrpcRequestHandlerIntf aHandler)
	{
		theHandler = aHandler;
	}

	public SrpcRequestHandlerIntf getRequestHandler(SrpcMessage sm)
	{
		return theHandler;
	}
}
