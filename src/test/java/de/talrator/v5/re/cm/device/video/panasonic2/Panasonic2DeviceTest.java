package de.talrator.v5.re.cm.device.video.panasonic2;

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
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A Panasonic camera (HTTP CGI), created by the device factory from its entity type, is
 * recognized by its camera data (/cgi-bin/setdata with camtitle), sets its JPEG quality and live
 * size, takes a client UID and reads the JPEG server push stream of /cgi-bin/jpeg, from a
 * stand-in of the camera's web server on loopback.
 */
class Panasonic2DeviceTest {

    private static final long DEVICE_TYPE = 200550L;
    private static final long SOURCE = 1001L;

    @Test
    void readsCameraDataAndFramesOfTheJpegStream() throws Exception {
        byte[] image = jpeg(64, 48);
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            // the device check of the DM
            assertEquals(0, Panasonic2Device.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "admin", "pw", 5000));

            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210550L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(Panasonic2Device.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                MediaFrame mediaFrame = MediaFrame.deserialize(frame.getData());
                assertEquals(64, mediaFrame.getImageWidth());
                assertEquals(48, mediaFrame.getImageHeight());
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("GET /cgi-bin/jpeg?connect=start&UID=4711&")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void addsNoPresetThatTheCameraDidNotStore() throws Exception {
        byte[] image = jpeg(64, 48);
        // the camera has eight preset positions and refuses to store one
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            if (target.startsWith("/cgi-bin/get_capability")) {
                HttpStandIn.ok(out, "text/plain", "video_server.peripheral.io.number=0\r\nvideo_server.cam_ctrl.preset.number=8\r\n");
                return true;
            }
            return !target.startsWith("/cgi-bin/set_preposi?") && answer(target, out, image);
        })) {
            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210550L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                LiveCameraSrv source = (LiveCameraSrv) device.getService(SOURCE);
                // the live start of the device creates the camera control, which reads the number of presets
                long deadline = System.currentTimeMillis() + 10_000;
                while ((source.getCameraControl() == null || !camera.requests.contains("GET /cgi-bin/get_capability"))
                        && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
                Thread.sleep(500);
                Vector<byte[]> result = new Vector<>();
                assertNotEquals(0, source.addPresetPosition(result, 1L, "Gate"));
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("GET /cgi-bin/set_preposi?UID=0&preno=1&preposiid=GATE")), "requests: " + camera.requests);
                assertTrue(result.isEmpty());
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void autoFocusQuerySetsTheAutoFocus() {
        assertEquals("/cgi-bin/absctrl?af=on", Panasonic2Query.getControlPtz().autoFocus(true).toString());
    }

    /** The camera's CGI: camera data and capabilities (no I/O ports), a client UID, the JPEG stream, and "OK" for the settings. */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException, InterruptedException {
        if (target.startsWith("/cgi-bin/jpeg?")) {
            HttpStandIn.serverPush(out, image);
        } else if (target.startsWith("/cgi-bin/getuid?")) {
            HttpStandIn.ok(out, "text/plain", "UID=4711\r\n");
        } else if (target.startsWith("/cgi-bin/get_capability")) {
            HttpStandIn.ok(out, "text/plain", "video_server.peripheral.io.number=0\r\n");
        } else if (target.startsWith("/cgi-bin/getdata") || target.equals("/cgi-bin/setdata")) {
            HttpStandIn.ok(out, "text/plain", "CAMTITLE=camera\r\nLIVESIZE=1\r\n");
        } else if (target.startsWith("/cgi-bin/")) {
            HttpStandIn.ok(out, "text/plain", "OK\r\n");
        } else {
            return false;
        }
        return true;
    }
}
