package de.talrator.v5.shared.networking.srpc;

/**
 * Callback that can be registered with a SrpcRequestHandler to be notified
 * whenever a request has been handled.
 */
public interface RequestHandlerCallback
{

	public void onRequestHandled(SrpcMessage request, SrpcMessage response);

}
