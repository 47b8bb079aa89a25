/*
 * Drives AxisDevice and its helpers against HttpStandIn servers answering through vapix, which
 * serves parameter lists, a server-push MJPEG stream and single JPEGs, all built from one blank
 * 64x48 image. The device tests create a device through DeviceTestCore from an entity type and
 * configuration, wait for a frame or a state and then assert on the recorded request lines; the
 * API version in the configuration chooses between the streaming and the single-image client. The
 * rest call checkDeviceInfos against three servers, send audio to a port that opens only later,
 * and parse an indented event message.
 */
package de.talrator.v5.re.cm.device.video.axis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.axis.eventDom.Message;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * An Axis camera, created by the device factory from its entity type, reads its parameters
 * (firmware version) over VAPIX param.cgi, receives the images of its live MJPEG stream
 * (mjpg/video.cgi) and takes a JPEG snapshot (jpg/image.cgi), from a stand-in of the camera's HTTP
 * interface on loopback.
 */
class AxisDeviceTest {

    private static final long SOURCE = 1001L;
    /**
     * Lines that vapix filters by group; the resolution list is ascending.
     */
    private static final String PARAMETERS = "root.Brand.Brand=AXIS\nroot.Properties.API.HTTP.Version=3\nroot.Properties.Firmware.Version=9.80.3\n"
            + "root.ImageSource.NbrOfSources=1\nroot.Properties.Image.I0.Resolution=160x120,320x240,640x480,800x600\n";

    /**
     * One blank JPEG serves every stream image and snapshot, so a snapshot can be compared byte
     * for byte.
     */
    private final byte[] image = jpeg(64, 48);

    @Test
    void readsItsParametersTheLiveMjpegStreamAndASnapshot() throws Exception {
        try (HttpStandIn http = new HttpStandIn(this::vapix)) {
            // Replaces the configuration's API 1.0 with 2.0 and gives the source 64x48.
            DeviceTestCore core = new DeviceTestCore(200050L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "root", "pw").replace("<API>1.0</API>", "<API>2.0</API>"))
                    .service(SOURCE, "camera", 210050L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(AxisDevice.class, device);
                // The device's entity state 0 is awaited before the firmware version, which comes
                // from the param.cgi answer, is read.
                assertTrue(core.awaitEntityState(DeviceTestCore.DEVICE_ID, 0), "entity states: " + core.entityStates);
                assertEquals("9.80.3", device.getFirmwareVersion());

                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                ContentFrame frame = DeviceTestCore.firstVideoFrame(camera);
                assertNotNull(frame, "no frame; requests: " + http.requests);
                // The delivered frame's width matches the served JPEG's 64 pixels.
                assertEquals(64, MediaFrame.deserialize(frame.getData()).getImageWidth());
                // The stream request must name camera 1, the configured 64x48 and fps=5.
                assertTrue(http.requests.stream().anyMatch(request -> request.startsWith("GET /axis-cgi/mjpg/video.cgi?")
                        && request.contains("&camera=1&resolution=64x48&fps=5")), "requests: " + http.requests);

                // A snapshot at 640x480 returns the served JPEG unchanged; its request names that
                // resolution, compression 50 and overview=1.
                assertArrayEquals(image, camera.getJpegSnapshot(new Integer[] { 640, 480 }).getData());
                assertTrue(http.requests.contains("GET /axis-cgi/jpg/image.cgi?camera=1&resolution=640x480&compression=50&overview=1"), "requests: " + http.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void aFisheyeCameraStreamsTheNearestOfItsAscendingResolutions() throws Exception {
        try (HttpStandIn http = new HttpStandIn(this::vapix)) {
            // Another entity type with a 704x576 source, a size not in the camera's list; the
            // stream must ask for 640x480.
            DeviceTestCore core = new DeviceTestCore(202325L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "root", "pw").replace("<API>1.0</API>", "<API>2.0</API>"))
                    .service(SOURCE, "camera", 210050L, DeviceTestCore.videoSourceConfiguration(10, 704, 576));
            Device device = core.createDevice();
            try {
                assertNotNull(DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE)), "no frame; requests: " + http.requests);
                assertTrue(http.requests.stream().anyMatch(request -> request.contains("&resolution=640x480&")), "requests: " + http.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void readsSingleImagesOnTheFirstApiAndStopsWithoutWaitingForItsThread() throws Exception {
        try (HttpStandIn http = new HttpStandIn(this::vapix)) {
            // API 0.0 selects the single-image client, which fetches fullsize.jpg with a session
            // id instead of the MJPEG stream.
            DeviceTestCore core = new DeviceTestCore(200050L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "root", "pw").replace("<API>1.0</API>", "<API>0.0</API>"))
                    .service(SOURCE, "camera", 210050L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            long start = 0;
            try {
                assertNotNull(DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE)), "no frame; requests: " + http.requests);
                assertTrue(http.requests.stream().anyMatch(request -> request.startsWith("GET /fullsize.jpg?sid=")), "requests: " + http.requests);
            } finally {
                // Taken just before shutdown so the time checked below covers shutdown alone.
                start = System.currentTimeMillis();
                device.shutdown();
            }
            // the client's thread ends with the single images; a shutdown waiting for it takes 30 s
            assertTrue(System.currentTimeMillis() - start < 20000, "shutdown took " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    @Test
    void deviceCheckKnowsAnAxisDeviceAWrongUserAndAnotherBrand() throws Exception {
        try (HttpStandIn axis = new HttpStandIn(this::vapix);
                HttpStandIn refusing = new HttpStandIn((method, target, body, out) -> {
                    // Every request gets 401 with a Basic challenge, as for a wrong password.
                    out.write("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"AXIS\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                    return true;
                });
                HttpStandIn other = new HttpStandIn((method, target, body, out) -> {
                    // Every request is answered with a different brand.
                    HttpStandIn.ok(out, "text/plain", "root.Brand.Brand=OTHER\n");
                    return true;
                })) {
            // 0 for the Axis server, -21701 for the refused login and -21697 for the other brand.
            assertEquals(0, AxisDevice.checkDeviceInfos(200050L, "127.0.0.1", axis.getPort(), true, "root", "pw", 5000));
            assertEquals(-21701, AxisDevice.checkDeviceInfos(200050L, "127.0.0.1", refusing.getPort(), true, "root", "wrong", 5000));
            assertEquals(-21697, AxisDevice.checkDeviceInfos(200050L, "127.0.0.1", other.getPort(), true, "root", "pw", 5000));
        }
    }

    @Test
    void audioOutSendsAgainOnceTheCameraIsReachable() throws Exception {
        int port;
        // A free port is found and released so the audio output starts with nothing listening
        // there.
        try (ServerSocket reserved = new ServerSocket(0, 20, InetAddress.getLoopbackAddress())) {
            port = reserved.getLocalPort();
        }
        AxisAudioOutServer audioOut = new AxisAudioOutServer(NetworkParameterFactory.createNetworkParameter("127.0.0.1", port, false, -1, 2000,
                new String[] { "root", "pw" }));
        audioOut.init();
        try {
            MediaFrame frame = new MediaFrame();
            frame.setPayload(new byte[] { 1, 2, 3 });
            // The first frame is offered while the camera is unreachable; the one offered after
            // the port opens must arrive.
            audioOut.offer(frame);
            Thread.sleep(1000);
            // Reopens the same port; the 10 s timeout makes each accept fail instead of hanging
            // the test.
            try (ServerSocket camera = new ServerSocket(port, 20, InetAddress.getLoopbackAddress())) {
                camera.setSoTimeout(10000);
                audioOut.offer(frame);
                try (Socket post = camera.accept()) {
                    // the request for the digest realm that follows the connect goes unanswered
                    camera.accept().close();
                    String request = "POST /axis-cgi/audio/transmit.cgi";
                    // Only as many bytes as the expected method and path are read and compared.
                    assertEquals(request, new String(post.getInputStream().readNBytes(request.length()), StandardCharsets.ISO_8859_1));
                }
            }
        } finally {
            audioOut.shutdown();
        }
    }

    @Test
    void anIndentedEventMessageIsRead() {
        // The indentation puts whitespace between elements; the identifier must still join the
        // topic without prefixes and the source and data items as name:value.
        Message message = Message.getMessageFromXML("<tt:MetadataStream xmlns:tt=\"http://www.onvif.org/ver10/schema\" xmlns:wsnt=\"http://docs.oasis-open.org/wsn/b-2\">\n"
                + "  <tt:Event>\n    <wsnt:NotificationMessage>\n      <wsnt:Topic>tns1:Device/tnsaxis:IO/Port</wsnt:Topic>\n"
                + "      <wsnt:Message>\n        <tt:Message>\n"
                + "          <tt:Source>\n            <tt:SimpleItem Name=\"port\" Value=\"1\"/>\n          </tt:Source>\n"
                + "          <tt:Data>\n            <tt:SimpleItem Name=\"state\" Value=\"1\"/>\n          </tt:Data>\n"
                + "        </tt:Message>\n      </wsnt:Message>\n    </wsnt:NotificationMessage>\n  </tt:Event>\n</tt:MetadataStream>\n");
        assertNotNull(message);
        assertEquals("Device/IO/Port|port:1|state:1", message.getIdentifierString());
    }

    /**
     * The camera's VAPIX interface: param.cgi lists the parameters of the asked group, mjpg/video.cgi
     * sends a server push stream, jpg/image.cgi and fullsize.jpg a JPEG image; other requests are answered "OK".
     */
    private boolean vapix(String method, String target, String body, OutputStream out) throws IOException, InterruptedException {
        // Matches a list request on param.cgi directly under /axis-cgi/ or under admin/ or view/;
        // the group is everything after "group=".
        if (target.matches("/axis-cgi/(admin/|view/)?param.cgi\\?action=list&group=.*")) {
            String group = target.substring(target.indexOf("group=") + 6);
            // "root" keeps every line; any other group keeps lines starting with it, prefixed with
            // "root." when missing, so "Properties.Firmware" keeps
            // "root.Properties.Firmware.Version=9.80.3". The result ends in a newline, and no
            // match gives a lone newline.
            HttpStandIn.ok(out, "text/plain", Arrays.stream(PARAMETERS.split("\n"))
                    .filter(line -> group.equals("root") || line.startsWith((group.startsWith("root.") ? "" : "root.") + group))
                    .collect(Collectors.joining("\n", "", "\n")));
        } else if (target.startsWith("/axis-cgi/mjpg/video.cgi?")) {
            HttpStandIn.serverPush(out, image);
        } else if (target.startsWith("/axis-cgi/jpg/image.cgi?") || target.startsWith("/fullsize.jpg?")) {
            HttpStandIn.ok(out, "image/jpeg", image);
        } else {
            HttpStandIn.ok(out, "text/plain", "OK");
        }
        return true;
    }

    /**
     * Encodes an all-black image, since TYPE_INT_RGB pixels start at zero, as JPEG; an IOException
     * becomes unchecked so the field initializer can call this.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
