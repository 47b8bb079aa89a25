/*
 * Hands every incoming request to one shared handler that rejects it by throwing
 * UnsupportedOperationException.
 */
package de.talrator.v5.shared.networking.srpc;

public class ProxyDefaultRequestHandlerFactoryImpl implements
        SrpcRequestHandlerFactoryIntf {
    private static SrpcRequestHandlerIntf DEFAULT_HANDLER = new SrpcRequestHandlerIntf() {
        @Override
        public void handleRequest(SrpcMessage request, RequestHandlerCallback callback) {
            throw new UnsupportedOperationException();
        }
    };

    @Override
    public SrpcRequestHandlerIntf getRequestHandler(SrpcMessage inMsg) {
        // inMsg is ignored, so every message gets the same static handler.
        return DEFAULT_HANDLER;
    }
}
