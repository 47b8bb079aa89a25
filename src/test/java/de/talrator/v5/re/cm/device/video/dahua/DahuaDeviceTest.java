package de.talrator.v5.re.cm.device.video.dahua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.RtspStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * A Dahua camera, created by the device factory from its entity type, reads the encoder
 * configuration of its channel over the HTTP API (configManager.cgi), writes what differs from its
 * video source configuration and plays the channel's stream over RTSP, from stand-ins of the
 * camera on loopback.
 */
class DahuaDeviceTest {

    /**
     * Service id of the camera source in DeviceTestCore.
     */
    private static final long SOURCE = 1001L;

    /** The camera's configuration table: PAL, a disabled MJPEG sub stream at 704x576. */
    private final Map<String, String> table = new TreeMap<>(Map.of(
            "table.Encode[0].ExtraFormat[0].Video.Compression", "MJPG",
            "table.Encode[0].ExtraFormat[0].Video.Width", "704",
            "table.Encode[0].ExtraFormat[0].Video.Height", "576",
            "table.Encode[0].ExtraFormat[0].VideoEnable", "false",
            "table.Encode[0].ExtraFormat[0].AudioEnable", "false",
            "table.RTSP.Port", "554",
            "table.VideoStandard", "PAL"));

    @Test
    void configuresItsChannelOverTheHttpApiAndPlaysItsRtspStream() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn http = new HttpStandIn(this::httpApi)) {
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(205600L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 215600L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(DahuaDevice.class, device);

                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; HTTP requests: " + http.requests + ", RTSP requests: " + rtsp.requests);
                assertEquals(33, frame.getMediatype());
                synchronized (table) {
                    // a small picture is taken from the sub stream
                    assertEquals("H.264", table.get("table.Encode[0].ExtraFormat[0].Video.Compression"), "table: " + table);
                    assertEquals("true", table.get("table.Encode[0].ExtraFormat[0].VideoEnable"));
                    assertEquals("320", table.get("table.Encode[0].ExtraFormat[0].Video.Width"));
                    assertEquals("240", table.get("table.Encode[0].ExtraFormat[0].Video.Height"));
                    // The RTSP port of the table must be rewritten to the port from the source
                    // configuration.
                    assertEquals(Integer.toString(rtsp.getPort()), table.get("table.RTSP.Port"));
                }
                // The PLAY request must address channel 1 with subtype 1.
                assertTrue(rtsp.requests.stream().anyMatch(request -> request.startsWith("PLAY ") && request.contains("/cam/realmonitor?channel=1&subtype=1")),
                        "RTSP requests: " + rtsp.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** Audio for the camera's loudspeaker is posted once the camera is reachable, also after a frame found it unreachable. */
    @Test
    void postsAudioOnceTheCameraIsReachableAgain() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int port;
        // Opening and closing a ServerSocket on port 0 yields a free port on which nothing listens
        // when the sender starts.
        try (ServerSocket unused = new ServerSocket(0, 5, loopback)) {
            port = unused.getLocalPort();
        }
        DahuaAudioOutServer audioOut = new DahuaAudioOutServer(
                NetworkParameterFactory.createNetworkParameter(loopback.getHostAddress(), port, new String[] {"admin", "pw"}));
        MediaFrame frame = new MediaFrame();
        frame.setPayload(new byte[160]);
        audioOut.init();
        try {
            // The first offer is made while nothing listens, so the camera is unreachable for it.
            audioOut.offer(frame);
            // The one-second wait lets that attempt run before the camera appears.
            Thread.sleep(1000);
            BlockingQueue<String> requests = new LinkedBlockingQueue<>();
            try (ServerSocket camera = new ServerSocket(port, 5, loopback)) {
                Thread server = new Thread(() -> {
                    // Loops until the socket is closed; accept then throws, and the loop condition
                    // ends the thread.
                    while (!camera.isClosed()) {
                        try {
                            Socket socket = camera.accept();
                            // Each connection is served on its own thread, so a connection held
                            // open does not block accept.
                            new Thread(() -> {
                                try (socket) {
                                    InputStream in = socket.getInputStream();
                                    StringBuilder head = new StringBuilder();
                                    // Reads byte by byte until the blank line that ends the head
                                    // or the end of stream; each byte is taken as one char, which
                                    // is enough for the ASCII request line.
                                    for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0;) {
                                        head.append((char) b);
                                    }
                                    // Only the request line, up to the first CRLF, is queued.
                                    requests.add(head.substring(0, head.indexOf("\r\n")));
                                    HttpStandIn.ok(socket.getOutputStream(), "text/plain", "OK\r\n");
                                } catch (IOException closed) {
                                    // connection ends
                                }
                            }).start();
                        } catch (IOException closed) {
                            // closed
                        }
                    }
                });
                // Daemon, so a blocked accept cannot keep the JVM alive.
                server.setDaemon(true);
                server.start();
                // Offered after the camera listens, so this frame can reach it.
                audioOut.offer(frame);
                String request;
                // Skips any non-POST requests that come first; stops at the first POST or after
                // ten seconds without a request, when null fails the assertion below.
                do {
                    request = requests.poll(10, TimeUnit.SECONDS);
                } while (request != null && !request.startsWith("POST "));
                assertEquals("POST /cgi-bin/audio.cgi?action=postAudio&httptype=multipart&channel=1 HTTP/1.1", request);
            }
        } finally {
            audioOut.shutdown();
        }
    }

    /**
     * The camera's HTTP API: configManager.cgi lists its table (getConfig) and takes the settings of
     * the query (setConfig), encode.cgi names the resolutions of main and sub stream, devVideoInput.cgi
     * counts one video input; other requests are answered "OK".
     */
    private boolean httpApi(String method, String target, String body, OutputStream out) throws IOException {
        // Default reply for every request not matched below.
        String reply = "OK\r\n";
        synchronized (table) {
            if (target.startsWith("/cgi-bin/configManager.cgi?action=getConfig")) {
                // getConfig lists the whole table as one key=value per CRLF-ended line, in the
                // TreeMap's key order.
                reply = table.entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.joining("\r\n", "", "\r\n"));
            } else if (target.startsWith("/cgi-bin/configManager.cgi?action=setConfig&")) {
                // The settings start after the first '&', behind action=setConfig; each is
                // URL-decoded, split at its first '=' and stored with the "table." prefix. For
                // example, "Encode[0].ExtraFormat[0].VideoEnable=true" sets
                // "table.Encode[0].ExtraFormat[0].VideoEnable" to "true".
                for (String setting : target.substring(target.indexOf('&') + 1).split("&")) {
                    String[] keyValue = URLDecoder.decode(setting, StandardCharsets.UTF_8).split("=", 2);
                    table.put("table." + keyValue[0], keyValue[1]);
                }
            } else if (target.equals("/cgi-bin/encode.cgi?action=getConfigCaps&channel=0")) {
                // Only the exact caps query for channel 0 gets the resolution lists of main and
                // sub stream.
                reply = "caps[0].MainFormat[0].Video.ResolutionTypes=1080P,720P,D1\r\ncaps[0].ExtraFormat[0].Video.ResolutionTypes=D1,CIF,QVGA\r\n";
            } else if (target.startsWith("/cgi-bin/devVideoInput.cgi?action=getCollect")) {
                // Reports one video input.
                reply = "result=1\r\n";
            }
        }
        HttpStandIn.ok(out, "text/plain", reply);
        return true;
    }
}
