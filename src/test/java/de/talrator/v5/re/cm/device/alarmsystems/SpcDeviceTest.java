package de.talrator.v5.re.cm.device.alarmsystems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.alarmsystems.spc.SpcDevice;
import de.talrator.v5.re.cm.device.alarmsystems.spc.ZoneState;
import de.talrator.v5.re.cm.device.shared.Device;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * An SPC alarm panel, created by the device factory from its entity type: the panel connects to
 * the DM's EDP port, reports a burglary in zone 1 as SIA event (an application event of the
 * trigger), answers the DM's status commands with zone 1 in alarm (the trigger's state) and
 * receives the command that sets an output.
 */
class SpcDeviceTest {

    private static final long ZONE_TRIGGER = 3001L;
    private static final long OUTPUT = 3002L;
    private static final int OUTPUT_SET = 13;

    @Test
    void reportsAZoneAlarmAndSetsAnOutput() throws Exception {
        int port = freePort();
        DeviceTestCore core = panelWithZoneTrigger(port)
                .service(OUTPUT, "output 2", 9911L, "<Cnf><OutputNumber>2</OutputNumber></Cnf>");
        Device device = core.createDevice();
        try (Panel panel = new Panel(port)) {
            assertInstanceOf(SpcDevice.class, device);
            panel.send(1, 2, new byte[0]);
            panel.send(2, 0, "#011234|Nri1|BA|1|Zone 1|".getBytes(StandardCharsets.US_ASCII));
            assertEquals(ZONE_TRIGGER, core.nextApplicationEvent());
            assertTrue(core.awaitEntityState(ZONE_TRIGGER, ZoneState.ALARM.getValue()));

            assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            assertTrue(panel.awaitCommand(OUTPUT_SET + ":2"));
        } finally {
            device.shutdown();
        }
    }

    @Test
    void reportsAnEventWhoseFrameArrivesInTwoParts() throws Exception {
        int port = freePort();
        DeviceTestCore core = panelWithZoneTrigger(port);
        Device device = core.createDevice();
        try (Panel panel = new Panel(port)) {
            panel.send(1, 2, new byte[0]);
            panel.split = 12;
            panel.send(2, 0, "#011234|Nri1|BA|1|Zone 1|".getBytes(StandardCharsets.US_ASCII));
            assertEquals(ZONE_TRIGGER, core.nextApplicationEvent());
        } finally {
            device.shutdown();
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** An SPC panel whose EDP port is the given one, with a trigger for a burglary in zone 1. */
    private static DeviceTestCore panelWithZoneTrigger(int port) {
        return new DeviceTestCore(234L, "<Cnf><LocalPort>" + port + "</LocalPort><SourceID>1</SourceID><DestinationID>2</DestinationID></Cnf>")
                .service(ZONE_TRIGGER, "burglary zone 1", 9803L,
                        "<SPCEventTrigger><EventGroupID>1</EventGroupID><DetectorGroup>1</DetectorGroup></SPCEventTrigger>");
    }

    /**
     * Stand-in for the panel's EDP side: frames of protocol 'E' version 2 (a little-endian length,
     * then the 21 byte header and the data). It answers each command of the DM (function 4/0)
     * with a reply (4/2): area 1 unset, zone 1 in alarm, OK for anything else; the commands are
     * kept as "command:number".
     */
    private static final class Panel implements AutoCloseable {
        private final Socket socket;
        private final OutputStream out;
        private int sequence = 1;
        /** When above 0, the next frame is sent in two parts, the first this many bytes long. */
        int split;
        final BlockingQueue<String> commands = new LinkedBlockingQueue<>();

        Panel(int port) throws IOException {
            socket = new Socket(InetAddress.getLoopbackAddress(), port);
            out = socket.getOutputStream();
            Thread reader = new Thread(this::read, "spc panel stand-in");
            reader.setDaemon(true);
            reader.start();
        }

        boolean awaitCommand(String wanted) throws InterruptedException {
            long end = System.currentTimeMillis() + 15_000;
            for (String next; (next = commands.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null;) {
                if (next.equals(wanted)) {
                    return true;
                }
            }
            return false;
        }

        synchronized void send(int major, int minor, byte[] data) throws IOException {
            byte[] frame = new byte[2 + 21 + data.length];
            int length = 21 + data.length;
            frame[0] = (byte) length;
            frame[1] = (byte) (length >> 8);
            frame[2] = 69;
            frame[3] = 2;
            frame[4] = 8;
            frame[5] = (byte) sequence++;
            frame[17] = (byte) major;
            frame[18] = (byte) minor;
            frame[21] = (byte) data.length;
            frame[22] = (byte) (data.length >> 8);
            System.arraycopy(data, 0, frame, 23, data.length);
            if (split > 0) {
                out.write(frame, 0, split);
                out.flush();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(frame, split, frame.length - split);
                split = 0;
            } else {
                out.write(frame);
            }
            out.flush();
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    if (frame[15] == 4 && frame[16] == 0) {
                        int command = frame[21];
                        int number = length > 23 ? (frame[22] & 0xff) | ((frame[23] & 0xff) << 8) : -1;
                        commands.add(command + ":" + number);
                        String reply = command == 23 ? "1\tArea 1\t0" : command == 5 ? "1\tBurglary\tALARM\tZone 1" : "";
                        byte[] text = reply.getBytes(StandardCharsets.US_ASCII);
                        byte[] data = new byte[1 + text.length];
                        data[0] = (byte) 0xF0;
                        System.arraycopy(text, 0, data, 1, text.length);
                        send(4, 2, data);
                    }
                }
            } catch (IOException closed) {
                // the DM closed the connection
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
