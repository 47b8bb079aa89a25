/*
 * Runs the device layer's HTTP stream readers against a one-shot server on loopback. PushServer
 * accepts one connection, keeps the request head, writes its answer parts 200 ms apart and then
 * either holds the connection open until close or closes it at once. The tests cover a multipart
 * JPEG stream split into frames, a 401 answer reported through status and return code, and chunked
 * transfer read by HttpChunkReader as RTP packets. Listeners record what they receive in
 * concurrent lists, and latches let the test wait for the expected count.
 */
package de.talrator.v5.re.cm.device.shared.net.httpserverpush;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.shared.net.HttpChunkReader;
import de.talrator.v5.re.cm.device.shared.net.RTPoverHTTPCallback;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The server push handler of the device layer reading a multipart JPEG stream from a web server on
 * loopback, as the JPEG video source clients of the cameras read it.
 */
class HttpServerPushHandlerTest {

    @Test
    void splitsMultipartJpegStreamIntoFrames() throws Exception {
        // Three frames of different lengths, so each body must be cut by its own Content-Length.
        byte[][] frames = { jpeg(1800, 1), jpeg(2500, 2), jpeg(700, 3) };
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The boundary named in the header separates the parts; each part ends with CRLF before
        // the next boundary, and a last boundary closes the stream.
        stream.write(("HTTP/1.0 200 OK\r\n"
                + "Content-Type: multipart/x-mixed-replace; boundary=frameboundary\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        for (byte[] frame : frames) {
            stream.write(("--frameboundary\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            stream.write(frame);
            stream.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        stream.write("--frameboundary\r\n".getBytes(StandardCharsets.US_ASCII));

        // The whole multipart stream goes out as a single answer part.
        try (PushServer server = new PushServer(stream.toByteArray())) {
            CollectingListener listener = new CollectingListener(frames.length);
            HttpServerPushHandler handler = new HttpServerPushHandler();

            assertEquals(0, handler.init(listener, server.networkParameter(), "/video.mjpg"));
            assertEquals(0, handler.startServerPush(true));
            // Waits up to 5 s for all three frames; the message reports how many arrived.
            assertTrue(listener.received.await(5, TimeUnit.SECONDS), "frames received: " + listener.bodies.size());
            handler.shutdown();

            // The server kept the request head, and the user and secret of the network parameter
            // show up as Basic authorization.
            assertTrue(server.request.startsWith("GET /video.mjpg HTTP/1.1"));
            assertTrue(server.request.contains("Authorization: Basic "));
            for (int i = 0; i < frames.length; i++) {
                assertArrayEquals(frames[i], listener.bodies.get(i), "frame " + i);
            }
            assertTrue(listener.headers.get(0).toLowerCase().contains("content-type: image/jpeg"));
        }
    }

    @Test
    void refusedRequestIsReportedAsUnauthorized() throws Exception {
        byte[] answer = ("HTTP/1.0 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"camera\"\r\n"
                + "Content-Type: text/html\r\n\r\n<html>401 Unauthorized</html>").getBytes(StandardCharsets.US_ASCII);

        try (PushServer server = new PushServer(answer)) {
            // It is set before init, and the server thread reads it only after it has answered, so
            // the server closes the socket after the 401 page.
            server.closeAfterAnswer = true;
            CollectingListener listener = new CollectingListener(1);
            HttpServerPushHandler handler = new HttpServerPushHandler();

            assertEquals(0, handler.init(listener, server.networkParameter(), "/video.mjpg"));
            assertEquals(-20101, handler.startServerPush(false));

            // The listener sees status 0 first, then -20101, which is also what startServerPush
            // returns.
            assertEquals(List.of(0, -20101), listener.statuses);
            assertTrue(listener.bodies.isEmpty());
        }
    }

    @Test
    void chunkReaderDeliversRtpPacketsOfAChunkedStream() throws Exception {
        // a size of three hex digits ("5dc") as RTP packets usually have, then one of two digits
        byte[][] packets = { jpeg(1500, 4), jpeg(200, 5) };
        // Header and chunks are separate answer parts, so the reader gets them about 200 ms apart.
        byte[] header = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[][] parts = new byte[packets.length + 1][];
        parts[0] = header;
        for (int i = 0; i < packets.length; i++) {
            ByteArrayOutputStream chunk = new ByteArrayOutputStream();
            // The size line is the length in hex: 1500 gives "5dc" and 200 gives "c8".
            chunk.write((Integer.toHexString(packets[i].length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
            chunk.write(packets[i]);
            chunk.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            parts[i + 1] = chunk.toByteArray();
        }

        try (PushServer server = new PushServer(parts)) {
            List<byte[]> received = new CopyOnWriteArrayList<>();
            CountDownLatch all = new CountDownLatch(packets.length);
            HttpChunkReader reader = new HttpChunkReader();
            reader.init(new RTPoverHTTPCallback() {
                @Override
                public void onHttpData(byte[] data) {
                    received.add(data);
                    all.countDown();
                }

                @Override
                public void sendStatusService(int nStatus) {
                    // the stream ends when the test ends
                }

                @Override
                public void onNetworkError(int errorCode) {
                    // a wrong packet shows in the comparison below
                }
            }, server.networkParameter(), "/rtp");
            reader.startStreaming();
            assertTrue(all.await(5, TimeUnit.SECONDS), "packets received: " + received.size());
            reader.shutdown();

            // Packets must arrive whole and in the order they were sent.
            for (int i = 0; i < packets.length; i++) {
                assertArrayEquals(packets[i], received.get(i), "packet " + i);
            }
        }
    }

    /**
     * Fills byte i with i*seed+seed, truncated to a byte (seed 2, i 3 gives 8), then sets FF D8 at
     * the start and FF D9 at the end; length must be at least 2.
     */
    private static byte[] jpeg(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed + seed);
        }
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xD8;
        data[length - 2] = (byte) 0xFF;
        data[length - 1] = (byte) 0xD9;
        return data;
    }

    /**
     * Records each delivered body and header, and each status; the latch counts deliveries.
     */
    private static final class CollectingListener implements HttpServerPushListenerIntf {
        private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
        private final List<String> headers = new CopyOnWriteArrayList<>();
        private final List<Integer> statuses = new CopyOnWriteArrayList<>();
        private final CountDownLatch received;

        CollectingListener(int expected) {
            received = new CountDownLatch(expected);
        }

        @Override
        public void deliverContent(HttpServerPushContent content) {
            bodies.add(content.getContentBody());
            headers.add(content.getContentHeader());
            received.countDown();
        }

        @Override
        public void sendStatusService(int status) {
            statuses.add(status);
        }

        @Override
        public void notifyForNetworkProblems() {
            // the server closes the stream when the test ends
        }

        /**
         * Always false, so the handler never sees the listener as shut down.
         */
        @Override
        public boolean isShutdown() {
            return false;
        }
    }

    /** Answers the first request on loopback with the given bytes, parts a moment apart. */
    private static final class PushServer implements AutoCloseable {
        /**
         * The socket is bound in the field initializer, before the thread starts, so
         * networkParameter can report the port right after construction.
         */
        private final ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because the server thread writes these fields and the test thread reads them.
         */
        private volatile String request = "";
        private volatile boolean closeAfterAnswer;

        PushServer(byte[]... answer) throws IOException {
            // A daemon thread does not keep the JVM alive if close is never reached.
            Thread thread = new Thread(() -> serve(answer), "push-server");
            thread.setDaemon(true);
            thread.start();
        }

        NetworkParameter networkParameter() {
            return NetworkParameterFactory.createNetworkParameter("127.0.0.1", serverSocket.getLocalPort(), false, -1, 5000,
                    new String[] { "user", "secret" });
        }

        private void serve(byte[][] answer) {
            try (Socket socket = serverSocket.accept()) {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) >= 0) {
                    head.write(b);
                    // Reads one byte at a time until the head ends with an empty line; any request
                    // body is ignored.
                    if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                        break;
                    }
                }
                request = head.toString(StandardCharsets.US_ASCII);
                OutputStream out = socket.getOutputStream();
                for (int i = 0; i < answer.length; i++) {
                    // There is no pause before the first part, and 200 ms between the parts after
                    // it.
                    if (i > 0) {
                        Thread.sleep(200);
                    }
                    out.write(answer[i]);
                    out.flush();
                }
                // The connection stays open until close counts the latch down or 10 s pass, so the
                // reader does not hit end of stream while frames are still expected.
                if (!closeAfterAnswer) {
                    done.await(10, TimeUnit.SECONDS);
                }
            } catch (IOException | InterruptedException ex) {
                // the handler went away
            }
        }

        @Override
        public void close() throws IOException {
            // Releases the wait in serve before closing the listening socket; if no client ever
            // connected, the closed socket makes accept throw and serve returns.
            done.countDown();
            serverSocket.close();
        }
    }
}
