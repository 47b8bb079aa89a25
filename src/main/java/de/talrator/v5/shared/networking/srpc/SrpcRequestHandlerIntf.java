package de.talrator.v5.shared.networking.srpc;

public interface SrpcRequestHandlerIntf{
  /**
   * Handles the given request; the response is passed to the callback.
   * 
   * @param request
   * @param callback
   */
  public void handleRequest(final SrpcMessage request, final RequestHandlerCallback callback);
}
