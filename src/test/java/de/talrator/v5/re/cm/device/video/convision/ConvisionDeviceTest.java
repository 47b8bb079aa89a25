package de.talrator.v5.re.cm.device.video.convision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A Convision video server, created by the device factory from its entity type, polls its digital
 * input over the httpapi GetState request of a stand-in on loopback.
 */
class ConvisionDeviceTest {

    /**
     * Service id of the digital input service; it must be the application event once the input
     * reads 0.
     */
    private static final long INPUT_OFF = 1001L;

    private volatile String sensor = "GIS_SENSOR1=1";

    @Test
    void aFailedInputReadIsNoSwitchToOff() throws Exception {
        try (HttpStandIn server = new HttpStandIn((method, target, body, out) -> {
            if (!target.startsWith("/httpapi/GetState?action=getinput&GIS_SENSOR1=0") || sensor == null) {
                return false;
            }
            HttpStandIn.ok(out, "text/plain", sensor);
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(201109L, DeviceTestCore.videoDeviceConfiguration(server.getPort(), "admin", "pw"))
                    .service(INPUT_OFF, "input off", 9802L, "<Cnf><InputNumber>1</InputNumber><DeadTime>0</DeadTime></Cnf>");
            Device device = core.createDevice();
            try {
                assertInstanceOf(ConvisionDevice.class, device);
                // Waits for the first poll, then 500 ms more so the device has taken the on state
                // before the failures start.
                while (server.requests.isEmpty()) {
                    Thread.sleep(50);
                }
                Thread.sleep(500);
                // the server answers 404 for a while: the input stays on
                sensor = null;
                // No event may arrive within two seconds while the reads fail.
                assertNull(core.applicationEvents.poll(2, TimeUnit.SECONDS), "requests: " + server.requests);
                sensor = "GIS_SENSOR1=0";
                // A real reading of 0 must now produce the event of this service.
                assertEquals(INPUT_OFF, core.nextApplicationEvent());
            } finally {
                device.shutdown();
            }
        }
    }
}
