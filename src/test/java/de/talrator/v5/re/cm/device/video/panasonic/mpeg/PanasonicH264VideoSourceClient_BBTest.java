package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.shared.EntityType;

import org.junit.jupiter.api.Test;

/**
 * The H.264 client of a Panasonic BB camera, created by the device factory from its entity type,
 * writes its frame rate and bitrate to a stand-in of the camera's web server on loopback.
 */
class PanasonicH264VideoSourceClient_BBTest {

    private static final long SOURCE = 1001L;

    @Test
    void sendsABitrateOfTheCameraForAWidthBeside640And320() throws Exception {
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            HttpStandIn.ok(out, "text/plain", "Format:H.264\r\n");
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(200500L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC210, DeviceTestCore.videoSourceConfiguration(6, 1280, 960));
            Device device = core.createDevice();
            try {
                for (long end = System.currentTimeMillis() + 10_000; camera.requests.stream().noneMatch(request -> request.contains("H264bitrateL=")) && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                assertTrue(camera.requests.stream().anyMatch(request -> request.contains("&1280H264bitrateL=32&")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }
}
