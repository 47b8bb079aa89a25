package de.talrator.v5.shared.networking.srpc;

public interface SrpcRequestHandlerFactoryIntf{
  /**
   * Returns implementation of SrpcRequestHandlerIntf for given request.
   * 
   * @param request
   * @return SrpcRequestHandlerIntf implementation.
   */
  SrpcRequestHandlerIntf getRequestHandler(SrpcMessage request);
}
