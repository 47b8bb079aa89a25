/*
 * Three JUnit tests each create a Mobotix device from entity type 200200 with one camera service,
 * against a loopback HTTP server whose handler is answer, sometimes wrapped in a lambda that
 * filters targets. The first checks that a frame arrives in the configured 64x48 size and that the
 * image control request carried that size. The second checks that a preset whose rotor request
 * gets no answer is not reported. The third checks that an empty fast stream moves the service to
 * a given entity state. Each device is shut down in finally, inside the server's try block, so the
 * server closes last.
 */
package de.talrator.v5.re.cm.device.video.mobotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A Mobotix camera, created by the device factory from its entity type, sets its image control
 * parameters over /control/control and reads the JPEG images of its fast stream
 * (/control/faststream.jpg, a server push whose boundary is taken from the stream header), from a
 * stand-in of the camera's web server on loopback.
 */
class MobotixDeviceTest {

    /**
     * Service id used both when registering the camera service and when looking it up on the
     * device.
     */
    private static final long SOURCE = 1001L;
    /**
     * Written into the multipart header and before every part, so a reader that takes the boundary
     * from the header finds it again in the body.
     */
    private static final String BOUNDARY = "--MOBOTIX_Fast_Serverpush";

    @Test
    void setsImageControlAndReadsFramesOfTheFastStream() throws Exception {
        byte[] image = jpeg(64, 48);
        // The handler returns whatever answer returns: true once it has written a response, false
        // for targets it does not serve.
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            DeviceTestCore core = new DeviceTestCore(200200L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210210L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(MobotixDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                MediaFrame mediaFrame = MediaFrame.deserialize(frame.getData());
                assertEquals(64, mediaFrame.getImageWidth());
                assertEquals(48, mediaFrame.getImageHeight());
                // The size must match the 64x48 given to videoSourceConfiguration, showing the
                // image control settings are taken from the source configuration.
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("GET /control/control?set&section=imagecontrol")
                        && request.contains("size=64x48")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void reportsNoPresetThatTheCameraDidNotStore() throws Exception {
        byte[] image = jpeg(64, 48);
        // the camera refuses the PTZ command that stores the position
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> !target.startsWith("/control/rotorcgi") && answer(target, out, image))) {
            DeviceTestCore core = new DeviceTestCore(200200L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210210L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                LiveCameraSrv source = (LiveCameraSrv) device.getService(SOURCE);
                // the live start of the device creates the camera control after the video profiles
                for (long end = System.currentTimeMillis() + 10_000; source.getCameraControl() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                Vector<byte[]> result = new Vector<>();
                // A nonzero return means the preset failed, and the result vector must stay empty
                // as well.
                assertNotEquals(0, source.addPresetPosition(result, 5001L, "door"));
                assertTrue(result.isEmpty(), "preset reported; requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void reportsAFastStreamThatEndsBeforeItsFirstByte() throws Exception {
        // the camera closes the fast stream without sending anything
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> target.startsWith("/control/faststream.jpg") || answer(target, out, null))) {
            DeviceTestCore core = new DeviceTestCore(200200L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210210L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                LiveCameraSrv source = (LiveCameraSrv) device.getService(SOURCE);
                // Waits up to 10 seconds in 50 ms steps for the video profile handler, so
                // checkService runs only after streaming has been set up.
                for (long end = System.currentTimeMillis() + 10_000; source.getBasicVideoProfileHandler() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                source.checkService();
                // awaitEntityState reports whether the service reached the given state; the
                // request log goes into the failure message.
                assertTrue(core.awaitEntityState(SOURCE, -21650), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** The camera's CGI: the fast stream and "OK" for the settings. */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException, InterruptedException {
        // Only the full stream with further query parameters is served; the prefix includes the
        // ampersand, so a bare ?stream=full is not matched.
        if (target.startsWith("/control/faststream.jpg?stream=full&")) {
            // HTTP/1.0 with no Content-Length, so the body runs until the connection closes.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=" + BOUNDARY + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // This loop ends only with an exception: a write fails once the client disconnects, or
            // the sleep is interrupted.
            while (true) {
                out.write((BOUNDARY + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(image);
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // One part every 200 ms, about five frames per second.
                Thread.sleep(200);
            }
        } else if (target.startsWith("/control/")) {
            HttpStandIn.ok(out, "text/plain", "OK");
        } else {
            return false;
        }
        return true;
    }
}
