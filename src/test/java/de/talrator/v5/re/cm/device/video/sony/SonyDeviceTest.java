package de.talrator.v5.re.cm.device.video.sony;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
 * A Sony camera of the 4th generation (CGI /command/...), created by the device factory from its
 * entity type, answers the DM's system and user inquiries, is set up for JPEG over
 * /command/camera.cgi and reads the JPEG server push stream of /image, from a stand-in of the
 * camera's web server on loopback.
 */
class SonyDeviceTest {

    /**
     * Entity type handed to both the device check and the factory; the first test expects the
     * factory to build a SonyDevice of generation 4 from it.
     */
    private static final long DEVICE_TYPE = 200600L;
    /**
     * Service id of the camera source; the same id fetches the LiveCameraSrv back from the device.
     */
    private static final long SOURCE = 1001L;

    @Test
    void answersInquiriesAndReadsFramesOfTheJpegStream() throws Exception {
        // 64x48 JPEG, the same size as the source configuration, so the decoded frame size can be
        // compared directly.
        byte[] image = jpeg(64, 48);
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            // the device check of the DM
            assertEquals(0, SonyDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "admin", "pw", 5000));

            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210600L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                // assertInstanceOf checks the factory's choice of class and returns the cast
                // device in one step.
                assertEquals(4, assertInstanceOf(SonyDevice.class, device).getSonyGeneration());
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                // The failure message lists every recorded request, which shows how far the setup
                // got before no frame arrived.
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                MediaFrame mediaFrame = MediaFrame.deserialize(frame.getData());
                assertEquals(64, mediaFrame.getImageWidth());
                assertEquals(48, mediaFrame.getImageHeight());
                // Confirms that the frame was read from the /image stream.
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("GET /image?")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void aFailedSensorInquiryDoesNotEndTheInputPolling() throws Exception {
        byte[] image = jpeg(64, 48);
        // the camera refuses the sensor inquiry of the input polling every time
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> !target.startsWith("/command/inquiry.cgi?inq=sensor") && answer(target, out, image))) {
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210600L, DeviceTestCore.videoSourceConfiguration(10, 64, 48))
                    .service(1002L, "input", 9801L, "<Cnf><InputNumber>1</InputNumber><DeadTime>0</DeadTime></Cnf>").createDevice();
            try {
                // Gives the polling time for several attempts; the count below is only a lower
                // bound, so the exact timing does not matter.
                Thread.sleep(3500);
                assertTrue(camera.requests.stream().filter(request -> request.startsWith("GET /command/inquiry.cgi?inq=sensor")).count() >= 2, "requests: " + camera.requests);
                // The device must still be running after the refused inquiries.
                assertFalse(device.isShutdown());
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void presetsOfAViscaCameraStayApart() throws Exception {
        byte[] image = jpeg(64, 48);
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210600L, DeviceTestCore.videoSourceConfiguration(10, 64, 48)).createDevice();
            try {
                LiveCameraSrv service = (LiveCameraSrv) device.getService(SOURCE);
                // the live start of the device creates the camera control
                for (long end = System.currentTimeMillis() + 10_000; service.getCameraControl() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                // a camera that reports no presets
                assertEquals(0, service.getCameraPresetsList().getCameraPreset().size());
                // the camera's memories 0..14 take the first 15 presets; a 16th would overwrite the first
                for (long id = 1; id <= 15; id++) {
                    // Ids 1 to 15 must each be accepted with result 0.
                    assertEquals(0, service.addPresetPosition(new Vector<>(), id, "preset " + id));
                }
                // The 16th preset must be refused with a nonzero result.
                assertNotEquals(0, service.addPresetPosition(new Vector<>(), 16L, "preset 16"));
                // Exactly one POST carrying this VISCA body must appear among all recorded
                // requests.
                assertEquals(1, camera.requests.stream().filter(request -> request.equals("POST /command/ptzf.cgi VISCA=8101043F0100FF")).count(), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** The camera's CGI: inquiries (no presets), the JPEG stream, and "OK" for the settings. */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException, InterruptedException {
        if (target.startsWith("/image?")) {
            HttpStandIn.serverPush(out, image);
        } else if (target.startsWith("/command/inquiry.cgi?inq=system")) {
            HttpStandIn.ok(out, "text/plain", "ModelName=SNC-RZ30&Serial=0001&SoftVersion=1.00");
        } else if (target.equals("/command/inquiry.cgi?inq=presetposition")) {
            HttpStandIn.ok(out, "text/plain", "PresetPos=");
        } else if (target.startsWith("/command/")) {
            HttpStandIn.ok(out, "text/plain", "OK");
        } else {
            return false;
        }
        // Reached only when one of the branches above wrote a reply.
        return true;
    }
}
