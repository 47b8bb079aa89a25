package de.talrator.v5.re.cm.device.video.siqura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * A Siqura camera, created by the device factory from its entity type, hands out a snapshot of
 * /video.jpg from a stand-in of the camera's web server on loopback.
 */
class SiquraDeviceTest {

    private static final long SOURCE = 1001L;

    @Test
    void snapshotHoldsTheJpegOfTheResponse() throws Exception {
        byte[] image = jpeg(64, 48);
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> {
            if (!target.equals("/video.jpg")) {
                return false;
            }
            HttpStandIn.ok(out, "image/jpeg", image);
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(203201L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 213201L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertArrayEquals(image, ((LiveCameraSrv) device.getService(SOURCE)).getJpegSnapshot(new Integer[] { 64, 48 }).getData());
            } finally {
                device.shutdown();
            }
        }
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
