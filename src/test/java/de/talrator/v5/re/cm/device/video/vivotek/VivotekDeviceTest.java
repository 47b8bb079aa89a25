package de.talrator.v5.re.cm.device.video.vivotek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * A Vivotek camera, created by the device factory from its entity type, checks its device over
 * the parameter CGI, sets its MJPEG stream up over setparam.cgi and reads the images of the
 * server push stream /video.mjpg from a stand-in of the camera on loopback.
 */
class VivotekDeviceTest {

    /**
     * Entity type for both the device check and the factory, which must produce a VivotekDevice
     * from it.
     */
    private static final long DEVICE_TYPE = 202401L;
    private static final long SOURCE = 1001L;

    @Test
    void readsDeviceInfosAndFramesOfTheMjpegStream() throws Exception {
        try (VivotekStandIn camera = new VivotekStandIn()) {
            // the device check of the DM: anonymous and admin parameter requests
            assertEquals(0, VivotekDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "root", "pw", 5000));
            // The wrong password must produce exactly -21701 instead of 0.
            assertEquals(-21701, VivotekDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "root", "wrong", 5000));

            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "root", "pw"))
                    .service(SOURCE, "camera", 212401L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(VivotekDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame");
                MediaFrame image = MediaFrame.deserialize(frame.getData());
                assertEquals(64, image.getImageWidth());
                assertEquals(48, image.getImageHeight());
                // The stream setup must choose mjpeg and carry the 64x48 resolution from the
                // source configuration.
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("/cgi-bin/operator/setparam.cgi?videoin_c0_s0_codectype=mjpeg")
                        && request.contains("resolution=64x48")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * Stand-in for the camera's HTTP interface with basic authorization: getparam.cgi and
     * setparam.cgi answer parameter lines, /video.mjpg sends a multipart stream of JPEG images
     * until the client closes it.
     */
    private static final class VivotekStandIn implements AutoCloseable {
        /**
         * Port 0 lets the system pick a free port; the socket is bound to loopback only, with a
         * backlog of 10.
         */
        private final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        /**
         * Copy-on-write because connection threads add while the test thread streams over the
         * list.
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        private final byte[] image = jpeg(64, 48);

        VivotekStandIn() throws IOException {
            Thread thread = new Thread(this::serve, "vivotek stand-in");
            thread.setDaemon(true);
            thread.start();
        }

        int getPort() {
            return serverSocket.getLocalPort();
        }

        private void serve() {
            // Runs until close(); the IOException that accept then throws is swallowed, and the
            // loop condition ends the thread.
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread connection = new Thread(() -> answer(socket), "vivotek connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException closed) {
                    // closed
                }
            }
        }

        private void answer(Socket socket) {
            // The socket closes only when this block is left, so the stream loop below ends when a
            // write fails after the client has gone.
            try (socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                // The target is the second token of the request line: "GET /video.mjpg HTTP/1.0"
                // gives /video.mjpg. If no line arrives, the exception ends the connection through
                // the catch.
                String target = in.readLine().split(" ")[1];
                boolean authorized = false;
                // Reads headers up to the blank line; authorized becomes true if any header equals
                // the expected Basic authorization, ignoring case.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    authorized |= line.equalsIgnoreCase("Authorization: Basic cm9vdDpwdw==");
                }
                // Recorded before the authorization check, so refused requests are listed too.
                requests.add(target);
                OutputStream out = socket.getOutputStream();
                // Only targets under /cgi-bin/anonymous/ are answered without authorization; all
                // others get 401 with a Basic challenge.
                if (!authorized && !target.startsWith("/cgi-bin/anonymous/")) {
                    out.write("HTTP/1.0 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"cam\"\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else if (target.startsWith("/video")) {
                    out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    while (!socket.isClosed()) {
                        // Each part carries the same JPEG and its length, followed by CRLF; one
                        // part is sent every 200 ms.
                        out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + image.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        out.write(image);
                        out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        Thread.sleep(200);
                    }
                } else {
                    // Every other authorized target, getparam or setparam, gets this one parameter
                    // line; its character count equals its byte count because it is ASCII.
                    String body = "network_ipaddress='127.0.0.1'\r\n";
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
            } catch (IOException | InterruptedException | RuntimeException closed) {
                // connection ends
            }
        }

        @Override
        public void close() throws IOException {
            // Ends the accept loop; open connections run until their client goes away.
            serverSocket.close();
        }
    }
}
