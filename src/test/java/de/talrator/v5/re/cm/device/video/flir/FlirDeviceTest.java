package de.talrator.v5.re.cm.device.video.flir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import org.junit.jupiter.api.Test;

/**
 * A FLIR encoder, created by the device factory from its entity type, switches its output through
 * set.cgi of a stand-in of the encoder's web server on loopback.
 */
class FlirDeviceTest {

    private static final long OUTPUT = 1002L;
    private static final String SWITCH = "GET /params/set.cgi?Cc-1.Output-1.OperationalMode=Force%20active";

    private volatile boolean silent;

    @Test
    void switchesAnOutputAndReportsOneLeftUnanswered() throws Exception {
        try (HttpStandIn encoder = new HttpStandIn((method, target, body, out) -> {
            // the inputs and the output; a silent encoder closes the output request unanswered
            if (!(target.contains("Output-") && silent)) {
                HttpStandIn.ok(out, "text/plain", "Cc-1.Input-1.CcDetectAlarm=Off\r\n");
            }
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(205500L, DeviceTestCore.videoDeviceConfiguration(encoder.getPort(), "admin", "pw"))
                    .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>1</OutputNumber><HoldTime>0</HoldTime></Cnf>");
            Device device = core.createDevice();
            try {
                assertInstanceOf(FlirDevice.class, device);
                assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
                assertTrue(encoder.requests.contains(SWITCH), "requests: " + encoder.requests);

                silent = true;
                assertNotEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            } finally {
                device.shutdown();
            }
        }
    }
}
