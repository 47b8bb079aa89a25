/*
 * A single JUnit test creates a Panasonic device from entity type 200500 with one camera service
 * of 640x480, against a loopback HTTP server that answers every request with OK and records the
 * request lines. It waits for the live start to create the camera control, checks its type, calls
 * setCenterPT and checks that the center was sent as query parameters of a set request.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import org.junit.jupiter.api.Test;

/**
 * The camera control of a Panasonic Bx camera, created by the device factory from its entity
 * type, against a stand-in of the camera's web server on loopback.
 */
class PanasonicCameraControl_BxTest {

    private static final long SOURCE = 1001L;

    @Test
    void centerIsSentAsParametersOfTheSetRequest() throws Exception {
        // Every target gets the same OK reply, and returning true marks every request as answered.
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            HttpStandIn.ok(out, "text/plain", "OK\r\n");
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(200500L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210618L, DeviceTestCore.videoSourceConfiguration(10, 640, 480));
            Device device = core.createDevice();
            try {
                LiveCameraSrv source = (LiveCameraSrv) device.getService(SOURCE);
                // the live start of the device creates the camera control
                for (long end = System.currentTimeMillis() + 10_000; source.getCameraControl() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                assertInstanceOf(PanasonicCameraControl_Bx.class, source.getCameraControl());
                // Asks for the center of the 640x480 image, x 320 and y 240; a return of 0 means
                // the call succeeded.
                assertEquals(0, source.setCenterPT(320, 240, new int[] { 640, 480 }));
                // The request line must be a GET on /set whose first parameter is a hexadecimal
                // suid followed directly by center_x.
                assertTrue(camera.requests.stream().anyMatch(request -> request.matches("GET /set\\?suid=[0-9a-f]+&center_x=.*")), "requests: " + camera.requests);
            } finally {
                device.shutdown();
            }
        }
    }
}
