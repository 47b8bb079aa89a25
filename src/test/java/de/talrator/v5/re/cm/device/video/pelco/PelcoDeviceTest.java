package de.talrator.v5.re.cm.device.video.pelco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * A Pelco camera, created by the device factory from its entity type, switches its relay through
 * the RelayArrayConfiguration web service of a stand-in of the camera on loopback; a trigger the
 * camera leaves unanswered fails.
 */
class PelcoDeviceTest {

    private static final long OUTPUT = 1002L;

    @Test
    void switchesARelayAndReportsOneLeftUnanswered() throws Exception {
        // Shared with the handler lambda, which may only capture effectively final locals; an
        // AtomicBoolean gives a flag the test can flip that the handler's thread also sees.
        AtomicBoolean answering = new AtomicBoolean(true);
        HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            if (!target.equals("/control/RelayArrayConfiguration-1")) {
                return false;
            }
            if (!answering.get()) {
                // Returning true without writing anything leaves the request unanswered, which the
                // second trigger relies on.
                return true;
            }
            HttpStandIn.ok(out, "application/soap+xml", "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>"
                    + "<r:TriggerRelayResponse xmlns:r=\"urn:schemas-pelco-com:service:RelayArrayConfiguration:1\"/></env:Body></env:Envelope>");
            return true;
        });
        DeviceTestCore core = new DeviceTestCore(200800L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>1</OutputNumber><HoldTime>0</HoldTime></Cnf>");
        Device device = core.createDevice();
        try {
            assertInstanceOf(PelcoDevice.class, device);
            assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            // OutputNumber 1 of the output configuration must go out as relayId 0.
            assertTrue(camera.requests.stream().anyMatch(request -> request.contains("TriggerRelay") && request.contains("<relayId>0</relayId>")),
                    "requests: " + camera.requests);

            answering.set(false);
            assertNotEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
        } finally {
            device.shutdown();
            camera.close();
        }
    }
}
