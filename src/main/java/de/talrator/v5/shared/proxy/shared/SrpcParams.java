/*
 * Holds the handler, host address, port and entity ID that SRPCProxy.init records from its socket,
 * so that the reconnection thread can open a new socket and SRPC client with the same settings
 * after the connection drops.
 */
package de.talrator.v5.shared.proxy.shared;

import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;

/**
 * Immutable parameter object that can be used for auto-reconnection.
 */
class SrpcParams {

    private final SrpcRequestHandlerFactoryIntf handler;
    private final String host;
    private final int port;
    private final long nEntityID;

    SrpcParams(SrpcRequestHandlerFactoryIntf aHandler, String host, int port, long aEntity) {
        this.handler = aHandler;
        this.host = host;
        this.port = port;

        nEntityID = aEntity;
    }

    /**
     * @return the handler
     */
    public SrpcRequestHandlerFactoryIntf getHandler() {
        return handler;
    }

    protected String getHost() {
        return host;
    }

    protected int getPort() {
        return port;
    }

    /**
     * @return the nEntityID
     */
    public long getEntityID() {
        return nEntityID;
    }

    @Override
    public String toString() {
        // Only host and port are printed; SRPCProxy puts this text into its log messages and its
        // own toString.
        return String.format("[host/port: %s:%s]", host, port);
    }

}
