/*
 * Checks that a NotificationSRPCProxy that connected successfully answers Notify with
 * ERR_SRPC_CONNECTION_CLOSED once the peer has dropped the link. A loopback ServerSocket accepts
 * the proxy's connection on a background task and wraps it in an SRPC endpoint whose request
 * handler ignores every request. After init succeeds, that endpoint is shut down and the listener
 * is closed. The test then polls SRPCProxy's private newSrpc field and only afterwards sends the
 * notify.
 */
package de.talrator.v5.shared.proxy.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The notification proxy sends its notifies over SRPC to a server of the test on loopback.
 */
class NotificationSRPCProxyTest {

    @Test
    void notifyAfterTheConnectionDroppedReportsTheClosedConnection() throws Exception {
        NotificationSRPCProxy proxy = new NotificationSRPCProxy();
        try {
            // Port 0 lets the system pick a free port, and binding to loopback keeps the listener
            // off other interfaces.
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                // The accept runs asynchronously because it blocks until proxy.init below
                // connects.
                CompletableFuture<SrpcClientIntf> serverSide = CompletableFuture.supplyAsync(() -> {
                    try {
                        return SrpcFactory.getSrpc(server.accept(), new DefaultRequestHandlerFactoryImpl((request, callback) -> { }), 2L, null, false);
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex);
                    }
                });
                assertEquals(0, proxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort(), 1000L));
                // The server drops the connection and stops listening.
                serverSide.get(10, TimeUnit.SECONDS).shutdown();
            }
            Field connector = SRPCProxy.class.getDeclaredField("newSrpc");
            connector.setAccessible(true);
            long deadline = System.currentTimeMillis() + 10000;
            // Waits at most 10 seconds for newSrpc to become null; if the deadline passes, the
            // Notify assertion still runs.
            while (connector.get(proxy) != null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }

            assertEquals(SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, proxy.Notify(1000L, 1L, 1L, 1L, 0L, new byte[0], 200L));
        } finally {
            proxy.shutdown();
        }
    }
}
