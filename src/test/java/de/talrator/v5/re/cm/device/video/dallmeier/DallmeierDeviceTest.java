package de.talrator.v5.re.cm.device.video.dallmeier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * A Dallmeier ONVIF camera (type 201501), created by the device factory from its entity type, sets
 * its relays through the camera's ONVIF DeviceIO service.
 */
class DallmeierDeviceTest {

    private static final long OUTPUT = 1002L;

    @Test
    void relayWriteFailsWhileTheCameraHasNoOnvifServices() throws Exception {
        int port;
        try (ServerSocket reserved = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = reserved.getLocalPort();
        }
        // nothing listens on the port, so the device gets no ONVIF services
        Device device = new DeviceTestCore(201501L, DeviceTestCore.videoDeviceConfiguration(port, "admin", "pw"))
                .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>1</OutputNumber><HoldTime>0</HoldTime></Cnf>").createDevice();
        try {
            assertInstanceOf(DallmeierDevice.class, device);
            assertEquals(-21601, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
        } finally {
            device.shutdown();
        }
    }
}
