package de.talrator.v5.re.cm.device.video.santec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import org.junit.jupiter.api.Test;

/**
 * The global RTSP and motion settings of a Santec camera, sent over param.fcgi to a stand-in of
 * the camera's web server on loopback.
 */
class SantecDeviceTest {

    @Test
    void globalParametersAreSentAgainAfterAFailedCall() throws Exception {
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            HttpStandIn.ok(out, "text/plain", "OK");
            return true;
        })) {
            SantecDevice device = new SantecDevice();
            // port 80 is no valid RTSP port
            assertNotEquals(0, device.setGlobalParameters(NetworkParameterFactory.createNetworkParameter("127.0.0.1", camera.getPort(), null), 1, 0, "", 80));
            assertEquals(0, device.setGlobalParameters(NetworkParameterFactory.createNetworkParameter("127.0.0.1", camera.getPort(), null), 1, 0, "", 554));
            assertTrue(camera.requests.contains("GET /nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0&enable=yes&port=554"), "requests: " + camera.requests);
        }
    }
}
