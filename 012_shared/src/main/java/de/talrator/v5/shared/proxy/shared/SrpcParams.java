package de.talrator.v5.shared.proxy.shared;

import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;

/**
 * Parameters of an SRPC proxy connection.
 */
class SrpcParams {
	private final SrpcRequestHandlerFactoryIntf handler;
	private final TCPConnectionInfo connectionInfo;
	private final long nEntityID;

	/**
	 * This class holds the parameters needed for building and reconnecting a proxy connection.
	 * 
	 * @param aHandler
	 *            refers to a RequestHandlerFactory implementation
	 * @param aConnection
	 *            host and port of the connection; a copy is stored
	 * @param aEntity
	 *            the entity id
	 */
	SrpcParams(SrpcRequestHandlerFactoryIntf aHandler, TCPConnectionInfo aConnection, long aEntity) {
		this.handler = aHandler;
		this.nEntityID = aEntity;
		this.connectionInfo = new TCPConnectionInfo(aConnection.getHost(), aConnection.getPort());
	}

	public SrpcRequestHandlerFactoryIntf getHandler() {
		return this.handler;
	}

	public TCPConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public long getEntityID() {
		return this.nEntityID;
	}
}
