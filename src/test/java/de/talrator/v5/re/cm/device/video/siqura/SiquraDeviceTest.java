package de.talrator.v5.re.cm.device.video.siqura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A Siqura camera, created by the device factory from its entity type, hands out a snapshot of
 * /video.jpg and stores presets through /api/ptz.cgi, from a stand-in of the camera's web server
 * on loopback.
 */
class SiquraDeviceTest {

    private static final long SOURCE = 1001L;

    @Test
    void snapshotHoldsTheJpegOfTheResponse() throws Exception {
        // The same array is served and compared, so the snapshot must pass the response body
        // through byte for byte.
        byte[] image = jpeg(64, 48);
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            DeviceTestCore core = new DeviceTestCore(203201L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 213201L, DeviceTestCore.videoSourceConfiguration(10, 640, 480));
            Device device = core.createDevice();
            try {
                assertArrayEquals(image, ((LiveCameraSrv) device.getService(SOURCE)).getJpegSnapshot(new Integer[] { 64, 48 }).getData());
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void presetTheCameraRejectsIsNotAdded() throws Exception {
        // Here jpeg(64, 48) is called inside the lambda, so a fresh image is built for each
        // request served.
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> answer(target, out, jpeg(64, 48)))) {
            DeviceTestCore core = new DeviceTestCore(203201L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 213201L, DeviceTestCore.videoSourceConfiguration(10, 640, 480));
            Device device = core.createDevice();
            try {
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                // the live start of the device creates the camera control
                for (long end = System.currentTimeMillis() + 10_000; camera.getCameraControl() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                Vector<byte[]> result = new Vector<>();
                // Preset 7 cannot be stored because answer refuses every /api/ptz.cgi request.
                assertNotEquals(0, camera.addPresetPosition(result, 7L, "gate"));
                // A failed add leaves the result vector empty.
                assertEquals(0, result.size());
                // Recalling the name that was never stored returns -21683.
                assertEquals(-21683, camera.setPresetPosition("gate"));
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void ptzRequestsFailWhileTheExternalControlIsMissing() throws Exception {
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> answer(target, out, jpeg(64, 48)))) {
            // the PTZ of this camera is another service's, which is not there
            DeviceTestCore core = new DeviceTestCore(203201L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 213201L, DeviceTestCore.videoSourceConfiguration(10, 640, 480)
                            .replace("</VideoSourceConfiguration>", "<ExternalPTZID>4711</ExternalPTZID></VideoSourceConfiguration>"));
            Device device = core.createDevice();
            try {
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                // Both the preset recall and the absolute move fail with the same code -21611, so
                // the check covers PTZ calls in general and not only presets.
                assertEquals(-21611, camera.setPresetPosition("gate"));
                assertEquals(-21611, camera.setAbsolutePTZ(null, 1, 2, 3));
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void encoderGetsTheConfiguredQuality() throws Exception {
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> answer(target, out, jpeg(64, 48)))) {
            DeviceTestCore core = new DeviceTestCore(203201L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 213201L, DeviceTestCore.videoSourceConfiguration(10, 640, 480));
            Device device = core.createDevice();
            try {
                // The frame itself is ignored; waiting for it gives the live start time to send
                // the encoder settings before the log is searched.
                DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                // quality 50000 of 100000, which the encoder takes inverted, as 100 - 50
                assertTrue(http.requests.stream().anyMatch(request -> request.contains(".Encoder-3.Quality=50&")), "requests: " + http.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** The camera's CGI: a snapshot, the MJPEG stream, 404 for the PTZ commands, and "OK" for the rest. */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException, InterruptedException {
        // An exact match, so /video.jpg with a query string would fall through to the final OK
        // branch.
        if (target.equals("/video.jpg")) {
            HttpStandIn.ok(out, "image/jpeg", image);
        } else if (target.startsWith("/mjpeg/")) {
            HttpStandIn.serverPush(out, image);
        } else if (target.startsWith("/api/ptz.cgi")) {
            // Returning false refuses every PTZ command, which the preset test relies on.
            return false;
        } else {
            // Every other target, encoder settings included, gets a plain OK.
            HttpStandIn.ok(out, "text/plain", "OK");
        }
        return true;
    }
}
