package de.talrator.v5.re.cm.device.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.other.schneideritc.SchneiderITCInterfaceDevice;
import de.talrator.v5.re.cm.device.shared.Device;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A Schneider intercom interface, created by the device factory from its entity type, connects to
 * the intercom server and reads its iTC data frames: a call from the trigger's caller to its
 * callee raises the trigger's event, a call from another station does not.
 */
class SchneiderITCInterfaceDeviceTest {

    private static final long CALL_TRIGGER = 8001L;

    @Test
    void raisesTheTriggerOfTheConfiguredCall() throws Exception {
        try (ServerSocket intercomServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DeviceTestCore core = new DeviceTestCore(232L, "<SchneiderDevice><Version>1</Version><REID>1</REID><RemoteHost>127.0.0.1</RemoteHost><RemotePort>"
                    + intercomServer.getLocalPort() + "</RemotePort><UseAuthentication>false</UseAuthentication><Password></Password></SchneiderDevice>")
                    .service(CALL_TRIGGER, "call from 1234 to 0042", 9803L,
                            "<SchneiderIntercomTrigger><Version>1</Version><EventType>1</EventType><Caller>1234</Caller><Callee>0042</Callee></SchneiderIntercomTrigger>");
            Device device = core.createDevice();
            try (Socket socket = intercomServer.accept()) {
                assertInstanceOf(SchneiderITCInterfaceDevice.class, device);
                OutputStream out = socket.getOutputStream();
                // task 5B type 21: a call, parameters callee and caller
                out.write(dataFrame("005B00" + "0042" + "9999" + "21"));
                out.write(dataFrame("005B00" + "0042" + "1234" + "21"));
                out.flush();
                assertEquals(CALL_TRIGGER, core.nextApplicationEvent());
                assertNull(core.applicationEvents.poll(500, TimeUnit.MILLISECONDS));
            } finally {
                device.shutdown();
            }
        }
    }

    /** An iTC data frame: indicator 0xF2, a reserved byte, the ASCII data unit, end 0xFF. */
    private static byte[] dataFrame(String dataUnit) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xF2);
        frame.write(0x00);
        frame.writeBytes(dataUnit.getBytes(StandardCharsets.US_ASCII));
        frame.write(0xFF);
        return frame.toByteArray();
    }
}
