package de.talrator.v5.re.cm.device.video.vivotek.smart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.video.HttpStandIn;

import org.junit.jupiter.api.Test;

/**
 * The device check of a Vivotek smart camera against a stand-in of the camera's parameter CGI on
 * loopback.
 */
class VivotekSmartDeviceTest {

    @Test
    void checkDeviceInfosAsksTheGivenHost() throws Exception {
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            HttpStandIn.ok(out, "text/plain", "network_ipaddress='127.0.0.1'\r\n");
            return true;
        })) {
            // a device that has no stored settings yet
            assertEquals(0, new VivotekSmartDevice().checkDeviceInfos(202442L, "127.0.0.1", camera.getPort(), true, "admin", "pw", 5000));
            assertTrue(camera.requests.contains("GET /cgi-bin/admin/getparam.cgi?network_ipaddress&network_http_port&network_http_alternateport"), "requests: " + camera.requests);
        }
    }
}
