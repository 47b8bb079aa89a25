/*
 * Builds an SrpcTcp client from either a TCPConnectionInfo or a connected Socket, first wrapping a
 * Socket in a TCPConnectionInfo so that both inputs take the same path. The new connection
 * receives the handler factory, the entity id and the starter flag. A shutdown listener is
 * registered only when a callback is given.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;

import java.io.IOException;
import java.net.Socket;

public abstract class SrpcFactory {

    private static class TypeNotSupportedException extends RuntimeException {

        private static final long serialVersionUID = 5162898575237646884L;

        TypeNotSupportedException(String sMsg) {
            super(sMsg);
        }
    }

    /**
     * TCPConnectionInfo and a connected Socket are supported; any other type, null included, throws
     * an unchecked TypeNotSupportedException. Synchronized on the class, so connections are built one at a
     * time.
     */
    public static synchronized SrpcClientIntf getSrpc(Object aConnectionInfo,
                                                      SrpcRequestHandlerFactoryIntf aFactory, Long aEntityId, SrpcTcp.ShutdownCallbackIntf aCallback, boolean isStarter) throws IOException {

        // Reassigning the parameter lets the following instanceof check handle a Socket and a
        // TCPConnectionInfo alike.
        if (aConnectionInfo instanceof Socket) {
            aConnectionInfo = new TCPConnectionInfo((Socket) aConnectionInfo);
        }
        if (aConnectionInfo instanceof TCPConnectionInfo) {
            TCPConnectionInfo tcpInfo = (TCPConnectionInfo) aConnectionInfo;
            Socket theSocket = tcpInfo.getSocket();
            SrpcTcp srpc = new SrpcTcp(theSocket, aFactory, isStarter, aEntityId);
            // A null callback leaves the connection without a shutdown listener instead of
            // failing.
            if (null != aCallback) {
                srpc.registerShutdownListener(aCallback);
            }
            return srpc;
        } else {
            // Null also lands here, because instanceof is false for null, so the message then
            // reads "[null] not supported :-(".
            throw new TypeNotSupportedException("[" + aConnectionInfo
                    + "] not supported :-(");
        }

    }
}
