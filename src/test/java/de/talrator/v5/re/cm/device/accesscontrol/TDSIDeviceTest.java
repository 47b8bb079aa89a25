package de.talrator.v5.re.cm.device.accesscontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.accesscontrol.tdsi.TDSIDevice;
import de.talrator.v5.re.cm.device.shared.Device;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A TDSI access-control system, created by the device factory from its entity type, exports its
 * alarms as files into a directory that the DM reads and empties: only an alarm whose event type
 * lies in the trigger's event group and whose source is the trigger's raises its event.
 */
class TDSIDeviceTest {

    private static final long TRIGGER = 6001L;

    @Test
    void raisesTheTriggerOfAMatchingExportedAlarm(@TempDir Path exportDirectory, @TempDir Path scratch) throws Exception {
        DeviceTestCore core = new DeviceTestCore(231L, "<Cnf><ExportDirectory>" + exportDirectory + "</ExportDirectory><ExportDelimiter>;</ExportDelimiter>"
                + "<EventGroups><TDSIEventGroup><ID>100</ID><EventTypes><long>7</long><long>9</long></EventTypes></TDSIEventGroup></EventGroups></Cnf>")
                .service(TRIGGER, "door 3 forced", 9803L, "<Cnf><EventGroupID>100</EventGroupID><Text_1>Door 3</Text_1></Cnf>");
        Device device = core.createDevice();
        try {
            assertInstanceOf(TDSIDevice.class, device);
            export(exportDirectory, scratch, "1", "Door 2", 7);
            export(exportDirectory, scratch, "2", "Door 3", 8);
            export(exportDirectory, scratch, "3", "Door 3", 9);

            assertEquals(TRIGGER, core.nextApplicationEvent());
            assertNull(core.applicationEvents.poll(1, TimeUnit.SECONDS));
            assertArrayEquals(new String[0], exportDirectory.toFile().list());
        } finally {
            device.shutdown();
        }
    }

    /** One alarm as the TDSI system exports it: a line of 16 fields, the event type in field 8. */
    private static void export(Path exportDirectory, Path scratch, String name, String source, int eventType) throws Exception {
        String line = String.join(";", "1", "Door forced", source, "", "", "", "", "", Integer.toString(eventType), "", "1", "2", "3", "4", "text", "");
        Path file = Files.write(scratch.resolve(name), line.getBytes(StandardCharsets.US_ASCII));
        Files.move(file, exportDirectory.resolve(name), StandardCopyOption.ATOMIC_MOVE);
    }
}
