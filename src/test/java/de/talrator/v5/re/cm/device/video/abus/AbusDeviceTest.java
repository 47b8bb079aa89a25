package de.talrator.v5.re.cm.device.video.abus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import org.junit.jupiter.api.Test;

/**
 * An Abus camera, created by the device factory from its entity type, switches its output through
 * the GPIO parameters of a stand-in of the camera's web server on loopback.
 */
class AbusDeviceTest {

    private static final long OUTPUT = 1002L;
    private static final String SWITCH = "GET /cgi-bin/param.cgi?Mode=Update&Group=GPIO&DO-Now=0";

    private volatile boolean refuse;

    @Test
    void switchesAnOutputAndReportsARefusedOne() throws Exception {
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            // the session list, the inputs, the logout and the output; a refused switch says so
            HttpStandIn.ok(out, "text/html", target.contains("DO-Now=") && refuse ? "Result=403<br>" : "CK_user=admin<br>DI-Now=0<br>");
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(205700L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>1</OutputNumber><HoldTime>0</HoldTime></Cnf>");
            Device device = core.createDevice();
            try {
                assertInstanceOf(AbusDevice.class, device);
                assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
                assertTrue(camera.requests.contains(SWITCH), "requests: " + camera.requests);

                refuse = true;
                assertNotEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            } finally {
                device.shutdown();
            }
        }
    }
}
