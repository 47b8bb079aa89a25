package de.talrator.v5.re.cm.device.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.other.sip.AudioDevice;
import de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler;
import de.talrator.v5.re.cm.device.shared.Device;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A SIP audio device, created by the device factory from its entity type: the SIP server's call
 * messages arrive at the DM's SIP message port, and a call of the device's SIP address raises the
 * call-request trigger when it rings and the call-stop trigger when it is hung up; a call of
 * another address raises nothing.
 */
class AudioDeviceTest {

    private static final long CALL_REQUEST = 5011L;
    private static final long CALL_STOP = 5012L;

    @Test
    void raisesTheTriggersOfACallFromItsSipAddress() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        DeviceTestCore core = new DeviceTestCore(2400L, "<Cnf><SIPAddress>sip:door@127.0.0.1</SIPAddress></Cnf>")
                .service(5001L, "audio", 2500L, "<Cnf><StandardRecording><RecordingEnabled>false</RecordingEnabled><TimeRangeID>-1</TimeRangeID></StandardRecording></Cnf>")
                .child(5001L, CALL_REQUEST, "call request", 9811L, "<Cnf/>")
                .child(5001L, CALL_STOP, "call stop", 9812L, "<Cnf/>");
        Device device = core.createDevice();
        SIPMessageHandler sipMessageHandler = new SIPMessageHandler();
        assertEquals(0, sipMessageHandler.init(core, port));
        try {
            assertInstanceOf(AudioDevice.class, device);
            send(port, 551, "sip:other@127.0.0.1", 1000L);
            send(port, 551, "sip:door@127.0.0.1", 2000L);
            assertEquals(CALL_REQUEST, core.nextApplicationEvent());
            send(port, 552, "sip:door@127.0.0.1", 3000L);
            send(port, 553, "sip:door@127.0.0.1", 4000L);
            assertEquals(CALL_STOP, core.nextApplicationEvent());
            assertNull(core.applicationEvents.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            sipMessageHandler.shutdown();
            device.shutdown();
        }
    }

    /** One message of the SIP server: a header (mark, XML length, data length) and the XML. */
    private static void send(int port, int eventType, String caller, long time) throws Exception {
        byte[] xml = ("<SIPMessage><EventType>" + eventType + "</EventType><Caller>" + caller + "</Caller><Callee>sip:guard@127.0.0.1</Callee><Time>"
                + time + "</Time></SIPMessage>").getBytes(StandardCharsets.UTF_8);
        ByteBuffer message = ByteBuffer.allocate(12 + xml.length).putInt(0xA0B0C0D0).putInt(xml.length).putInt(0).put(xml);
        for (int attempt = 0;; attempt++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                OutputStream out = socket.getOutputStream();
                out.write(message.array());
                out.flush();
                break;
            } catch (ConnectException notListeningYet) {
                if (attempt > 50) {
                    throw notListeningYet;
                }
                Thread.sleep(100);
            }
        }
        // the handler takes the messages of a call in order
        Thread.sleep(200);
    }
}
