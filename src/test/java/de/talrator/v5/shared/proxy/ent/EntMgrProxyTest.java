/*
 * Checks EntMgrProxy against an SRPC server on loopback, after first checking that isReady is
 * false before init. The server answers a PING with an id, name and type list, and any other
 * request with one restricted entity 7 whose range list is empty. getRestrictedEntities must
 * return that entity with its ID and no access entities. The proxy and the server end are shut
 * down in finally.
 */
package de.talrator.v5.shared.proxy.ent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.talrator.v5.shared.configuration.restrictedentity.RestrictedEntity;
import de.talrator.v5.shared.interaction.GetAccessEntityDataObject;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EntMgrProxyTest {

    @Test
    void isNotReadyBeforeInit() {
        assertFalse(new EntMgrProxy().isReady());
    }

    @Test
    void restrictedEntityWithoutRangesKeepsItsId() throws Exception {
        // The entity manager answers the ping with [id, name, type] and the restricted entities
        // with one entity 7 whose range list is empty.
        SrpcRequestHandlerIntf entMgr = (request, callback) -> {
            GObject payload = GObject.createList();
            // The ping answer is told apart by its method, and every other request, here the
            // restricted-entity query, gets the entity list.
            if (request.getMethod() == Methods.PING) {
                payload.addChild(2L);
                payload.addChild("CoreService");
                payload.addChild(201L);
            } else {
                GObject entity = GObject.createList();
                entity.addChild(7L);
                // The empty nested list gives entity 7 no ranges, and the test checks that its ID
                // is kept anyway.
                entity.addChild(GObject.createList());
                payload.addChild(entity);
            }
            callback.onRequestHandled(request, SrpcMessage.createResponse(request, payload));
        };
        EntMgrProxy proxy = new EntMgrProxy();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<SrpcClientIntf> serverSide = CompletableFuture.supplyAsync(() -> {
                try {
                    // The server end is created with ID 2, the same id the ping answer reports.
                    return SrpcFactory.getSrpc(server.accept(), new DefaultRequestHandlerFactoryImpl(entMgr), 2L, null, false);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            // init must return 0 while the accept runs on the other thread, and the future is
            // joined only afterwards.
            assertEquals(0, proxy.init(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort(), 10000));
            SrpcClientIntf serverClient = serverSide.get(10, TimeUnit.SECONDS);
            try {
                // The handler ignores 5000 and the token and answers with the same single-entity
                // list.
                List<GetAccessEntityDataObject<RestrictedEntity>> restricted = proxy.getRestrictedEntities(5000, "token");

                assertEquals(1, restricted.size());
                assertEquals(7L, restricted.get(0).getEntityId());
                assertEquals(0, restricted.get(0).getAccessEntities().size());
            } finally {
                proxy.shutdown();
                serverClient.shutdown();
            }
        }
    }
}
