/*
 * Checks an ATS device, which listens on its configured port for SIA messages from a panel. send()
 * picks a free port, configures panel 42 with one trigger for area 2, zone 5 and alarm events
 * only, and connects as the panel. It writes the given texts with pauses, shuts the device down
 * and returns the core, whose queued application events the tests then read. The tests cover
 * filtering, messages split over writes or joined in one, and failed init.
 */
package de.talrator.v5.re.cm.device.alarmsystems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.alarmsystems.ats.ATSDevice;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * An ATS alarm panel, created by the device factory from its entity type, reports its alarms as
 * SIA messages to the DM's port: only an alarm of the configured panel, area, zone and event
 * kind becomes an application event of the trigger.
 */
class ATSDeviceTest {

    private static final long TRIGGER = 4001L;

    @Test
    void turnsTheConfiguredSiaAlarmIntoAnEvent() throws Exception {
        // another panel, a kind of event the trigger does not take, another zone, then the alarm
        DeviceTestCore core = send("\"SIA-DCS\"0001L0#0043[#0043|Nri2/BA005]", "\"SIA-DCS\"0002L0#0042[#0042|Nri2/TA005]",
                "\"SIA-DCS\"0003L0#0042[#0042|Nri2/BA006]", "\"SIA-DCS\"0004L0#0042[#0042|Nri2/BA005]");
        // Only the last of the four messages matches panel, area, zone and event kind.
        assertEquals(TRIGGER, core.nextApplicationEvent());
        // Waiting half a second for nothing confirms that the other three were dropped, not just
        // delayed.
        assertNull(core.applicationEvents.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void takesMessagesSplitOverTwoReadsOrJoinedInOne() throws Exception {
        // The first message is cut after "#00" and finished by the next write. The third write
        // joins a matching alarm with a TA message that the trigger does not take, so exactly two
        // events are expected.
        DeviceTestCore core = send("\"SIA-DCS\"0001L0#0042[#00", "42|Nri2/BA005]",
                "\"SIA-DCS\"0002L0#0042[#0042|Nri2/BA005]\"SIA-DCS\"0003L0#0042[#0042|Nri2/TA005]");
        assertEquals(TRIGGER, core.nextApplicationEvent());
        assertEquals(TRIGGER, core.nextApplicationEvent());
        assertNull(core.applicationEvents.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void failsItsInitWhenThePortIsTakenOrNotConfigured() throws Exception {
        // The socket is held open while the device is created, so binding its port fails with
        // ERR_CM_SERVER_SOCKET_BINDING.
        try (ServerSocket taken = new ServerSocket(0)) {
            DeviceTestCore core = new DeviceTestCore(235L, "<Cnf><CentralID>42</CentralID><OHPort>" + taken.getLocalPort() + "</OHPort></Cnf>");
            assertEquals(DMConstantsIntf.ERR_CM_SERVER_SOCKET_BINDING, assertThrows(TalraTorException.class, core::createDevice).getErrorCode());
        }
        // An empty OHPort is rejected as invalid configuration before any binding.
        DeviceTestCore core = new DeviceTestCore(235L, "<Cnf><CentralID>42</CentralID><OHPort></OHPort></Cnf>");
        assertEquals(DMConstantsIntf.ERR_CM_CNF_INVALID, assertThrows(TalraTorException.class, core::createDevice).getErrorCode());
    }

    /** Starts the panel's device and writes each text to its port as one piece. */
    private static DeviceTestCore send(String... writes) throws Exception {
        int port;
        // The probe socket is closed right away, which frees the port for the device to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        DeviceTestCore core = new DeviceTestCore(235L, "<Cnf><CentralID>42</CentralID><OHPort>" + port + "</OHPort></Cnf>")
                .service(TRIGGER, "area 2 zone 5", 9803L, "<Cnf><AreaID>2</AreaID><ZoneID>5</ZoneID><EventsAlarm>true</EventsAlarm>"
                        + "<EventsTampered>false</EventsTampered><EventsArmed>false</EventsArmed><EventsDisarmed>false</EventsDisarmed>"
                        + "<EventsMask>false</EventsMask><EventsExcluded>false</EventsExcluded><EventsArmForced>false</EventsArmForced></Cnf>");
        Device device = core.createDevice();
        try (Socket panel = new Socket(InetAddress.getLoopbackAddress(), port)) {
            assertInstanceOf(ATSDevice.class, device);
            OutputStream out = panel.getOutputStream();
            for (String write : writes) {
                out.write(write.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // The pause keeps each write in its own read on the device side, so split messages
                // really arrive in pieces.
                Thread.sleep(300);
            }
            // Gives the device time to handle the last message before shutdown.
            Thread.sleep(200);
        } finally {
            device.shutdown();
        }
        // Events stay queued in the core after shutdown, so callers can still read them.
        return core;
    }
}
