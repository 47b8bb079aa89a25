/*
 * Checks one SRPC request and its response over a real loopback TCP connection, and checks reading
 * a serialised GObject from a stream that yields one byte per read. In the first test, the server
 * end is built from the accepted socket on another thread while the client connects, and both ends
 * use the same echo handler. The client sends a PING with a list holding "hello" and waits up to
 * 10 seconds. Both ends are shut down in finally.
 */
package de.talrator.v5.shared.networking.srpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * One SRPC request and its response over a loopback connection, both ends built by SrpcFactory
 * as client and server do it.
 */
class SrpcLoopbackTest {

    @Test
    void requestIsAnsweredOverLoopback() throws Exception {
        // The server answers a request by echoing its text behind "echo:", with the same method.
        SrpcRequestHandlerIntf echo = (request, callback) -> callback.onRequestHandled(request,
                SrpcMessage.createResponse(request, GObject.create("echo:" + request.getPayload().getChildAt(0).getAsString())));

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepting on a separate thread lets this thread connect the client, and the future
            // later yields the server end or the wrapped failure.
            CompletableFuture<SrpcClientIntf> serverSide = CompletableFuture.supplyAsync(() -> {
                try {
                    return SrpcFactory.getSrpc(new TCPConnectionInfo(server.accept()),
                            new DefaultRequestHandlerFactoryImpl(echo), null, null, false);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            SrpcClientIntf client = SrpcFactory.getSrpc(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()),
                    new DefaultRequestHandlerFactoryImpl(echo), 42L, null, true);
            SrpcClientIntf serverClient = serverSide.get(10, TimeUnit.SECONDS);
            try {
                GObject params = GObject.createList();
                params.addChild("hello");

                SrpcMessage response = client.send(SrpcMessage.createRequest(Methods.PING, params), TimeUnit.SECONDS.toMillis(10));

                assertNotNull(response);
                assertEquals(SrpcMessage.TYPE.RESPONSE, response.getType());
                assertEquals(0, response.getError());
                assertEquals(Methods.PING, response.getMethod());
                // The payload is the single string the handler built, not a list.
                assertEquals("echo:hello", response.getPayload().getAsString());
            } finally {
                client.shutdown();
                serverClient.shutdown();
            }
        }
    }

    @Test
    void objectArrivingInPiecesIsReadWhole() throws Exception {
        GObject list = GObject.createList();
        list.addChild(0x0102030405060708L);
        list.addChild("hello");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes come from serialize, so the read test uses the real encoding of a long and a
        // string in a list.
        list.serialize(bytes);
        // A network stream may hand over fewer bytes than asked for: here one per read.
        FilterInputStream stream = new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                // Capping len at 1 makes each read return one byte, so fromBytes must keep reading
                // until each field is complete.
                return super.read(b, off, Math.min(len, 1));
            }
        };

        GObject read = GObject.fromBytes(stream);

        assertEquals(0x0102030405060708L, read.getChildAt(0).getAsLong());
        assertEquals("hello", read.getChildAt(1).getAsString());
    }
}
