package de.talrator.v5.re.cm.device.video.sony;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * A Sony camera of the 4th generation (CGI /command/...), created by the device factory from its
 * entity type, answers the DM's system and user inquiries, is set up for JPEG over
 * /command/camera.cgi and reads the JPEG server push stream of /image, from a stand-in of the
 * camera's web server on loopback.
 */
class SonyDeviceTest {

    private static final long DEVICE_TYPE = 200600L;
    private static final long SOURCE = 1001L;

    @Test
    void answersInquiriesAndReadsFramesOfTheJpegStream() throws Exception {
        byte[] image = jpeg(64, 48);
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            // the device check of the DM
            assertEquals(0, SonyDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "admin", "pw", 5000));

            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210600L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertEquals(4, assertInstanceOf(SonyDevice.class, device).getSonyGeneration());
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                MediaFrame mediaFrame = MediaFrame.deserialize(frame.getData());
                assertEquals(64, mediaFrame.getImageWidth());
                assertEquals(48, mediaFrame.getImageHeight());
                assertTrue(camera.requests.stream().anyMatch(request -> request.startsWith("GET /image?")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** The camera's CGI: inquiries, the JPEG stream, and "OK" for the settings. */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException, InterruptedException {
        if (target.startsWith("/image?")) {
            HttpStandIn.serverPush(out, image);
        } else if (target.startsWith("/command/inquiry.cgi?inq=system")) {
            HttpStandIn.ok(out, "text/plain", "ModelName=SNC-RZ30&Serial=0001&SoftVersion=1.00");
        } else if (target.startsWith("/command/")) {
            HttpStandIn.ok(out, "text/plain", "OK");
        } else {
            return false;
        }
        return true;
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
