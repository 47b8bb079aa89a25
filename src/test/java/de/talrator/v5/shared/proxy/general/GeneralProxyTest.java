/*
 * Connects GeneralProxy to an SRPC server on loopback whose handler never answers. It then shuts
 * down the proxy's private srpcProxy field through reflection and checks that triggerAction
 * returns ERR_SRPC_CONNECTION_CLOSED. The proxy and the server end are shut down in finally.
 */
package de.talrator.v5.shared.proxy.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class GeneralProxyTest {

    @Test
    void triggerActionReportsTheFailedSend() throws Exception {
        GeneralProxy proxy = new GeneralProxy();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<SrpcClientIntf> serverSide = CompletableFuture.supplyAsync(() -> {
                try {
                    // The empty handler never calls back, so no request sent here would get a
                    // response.
                    return SrpcFactory.getSrpc(server.accept(), new DefaultRequestHandlerFactoryImpl((request, callback) -> { }), 2L, null, false);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            assertEquals(0, proxy.init(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort(), 10000));
            SrpcClientIntf serverClient = serverSide.get(10, TimeUnit.SECONDS);
            try {
                // With its connector shut down, the action cannot be sent.
                Field connector = GeneralProxy.class.getDeclaredField("srpcProxy");
                connector.setAccessible(true);
                ((GeneralSRPCProxy) connector.get(proxy)).shutdown();

                // The error code is expected from the closed connector, even though the call
                // passes 30000 as its last argument.
                assertEquals(SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, proxy.triggerAction(2L, 7L, -1L, -1L, -1L, null, 30000L));
            } finally {
                proxy.shutdown();
                serverClient.shutdown();
            }
        }
    }
}
