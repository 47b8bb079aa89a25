/*
 * Checks a SiPass device against the native gateway library, which is loaded through JNA and told
 * which user, password and door to accept before any device logs in. Each device is created
 * through DeviceTestCore with user.dir pointed at a bin directory beside that library, and is shut
 * down in a finally block. The first test follows one door from its initial state through an
 * unlock action to a forced-door alarm raised from the library side. The second test counts the
 * door handler threads to check that shutting down one of two devices ends exactly one of them.
 */
package de.talrator.v5.re.cm.device.accesscontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorset;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassPoint;
import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.AccessPointState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.SiPassDevice;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassStateType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.shared.Basic;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The SiPass access-control device, created by the device factory from its entity type, logs in
 * at the SiPass gateway library (the stand-in built from stubs/native, loaded through JNA from
 * ../lib/SiPass below the working directory, as the DM's installation has it), reads the state of
 * its door, unlocks it by action and reports a forced door.
 */
class SiPassDeviceTest {

    /**
     * Entity id of the door service; its state is what the tests wait on.
     */
    private static final long DOOR = 2001L;
    /**
     * Entity id of the unlock action, registered as a child of DOOR in core().
     */
    private static final long UNLOCK_ACTION = 2002L;
    /** Points of door 1 of the stand-in: reader 1, reader 2, frame, passback, latch. */
    private static final int FRAME = 13;

    /** The stand-in's own controls. */
    public interface GatewayStandIn extends Library {
        /**
         * Must be called before a device starts: the user and password match the <User> and <Pass>
         * in core(), and "Door A" matches the doorset name.
         */
        void standin_configure(WString user, WString password, WString doors);

        /**
         * Raises a state change on one point from the library side, as if the door hardware had
         * reported it.
         */
        int standin_setPointState(NativeLong pointId, int objState, int stateType);
    }

    @Test
    void readsTheDoorStateUnlocksByActionAndReportsAForcedDoor() throws Exception {
        GatewayStandIn standIn = loadStandIn();
        DeviceTestCore core = core();
        Device device = startDevice(core);
        try {
            assertInstanceOf(SiPassDevice.class, device);
            // LOCKED is the state expected right after login, before any action has run.
            assertTrue(core.awaitEntityState(DOOR, AccessPointState.LOCKED.getState()));

            // A result of 0 from triggerAction is the success the test requires before waiting for
            // UNLOCKED.
            assertEquals(0, device.triggerAction(UNLOCK_ACTION, 1L, 1L, 0L, null, 0L, 0L));
            assertTrue(core.awaitEntityState(DOOR, AccessPointState.UNLOCKED.getState()));

            // FRAME is the frame point of the doorset built in doorset(), so a door-forced alarm
            // on it must turn the whole door to FORCED_OPEN.
            standIn.standin_setPointState(new NativeLong(FRAME), SiPassObjState.eDoorForced.getType(), SiPassStateType.eStateAlarm.getType());
            assertTrue(core.awaitEntityState(DOOR, AccessPointState.FORCED_OPEN.getState()));
        } finally {
            device.shutdown();
        }
    }

    @Test
    void shuttingDownOneOfTwoDevicesEndsItsDoorHandler() throws Exception {
        loadStandIn();
        Device first = startDevice(core());
        Device second = startDevice(core());
        try {
            // Taken with both devices running, so the count covers both handlers plus any from
            // earlier tests.
            long running = doorHandlers();
            first.shutdown();
            // The handler ends asynchronously after shutdown, so the count is polled every 50 ms
            // for up to 5 s.
            for (long end = System.currentTimeMillis() + 5000; doorHandlers() == running && System.currentTimeMillis() < end;) {
                Thread.sleep(50);
            }
            // Exactly one fewer: the second device's handler has to keep running.
            assertEquals(running - 1, doorHandlers());
        } finally {
            first.shutdown();
            second.shutdown();
        }
    }

    private static long doorHandlers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("[SiPassDoorHandler@")).count();
    }

    private static File installDir() {
        // Takes the first java.library.path entry that holds lib/SiPass/SiPassTalraTorGateway as a
        // file, or null when none does.
        File installDir = Arrays.stream(System.getProperty("java.library.path").split(File.pathSeparator))
                .map(File::new).filter(dir -> new File(dir, "lib/SiPass/SiPassTalraTorGateway").isFile()).findFirst().orElse(null);
        assertNotNull(installDir, "the SiPass gateway stand-in is built into <java.library.path>/lib/SiPass");
        return installDir;
    }

    private static GatewayStandIn loadStandIn() throws Exception {
        // Loading by canonical path pins JNA to this exact file instead of a search by library
        // name.
        GatewayStandIn standIn = Native.load(new File(installDir(), "lib/SiPass/SiPassTalraTorGateway").getCanonicalPath(), GatewayStandIn.class);
        standIn.standin_configure(new WString("operator"), new WString("secret"), new WString("Door A"));
        return standIn;
    }

    private static DeviceTestCore core() throws Exception {
        return new DeviceTestCore(236L, "<Cnf><User>operator</User><Pass>secret</Pass></Cnf>")
                .service(DOOR, "Door A", 2361L, Basic.marshalXML(doorset("Door A")))
                .child(DOOR, UNLOCK_ACTION, "Unlock Access Point", 9964L, "<Action/>");
    }

    /** Creates the device with the working directory below the stand-in's installation. */
    private static Device startDevice(DeviceTestCore core) throws Exception {
        // user.dir is changed only while the device is created, then restored in finally even if
        // creation throws. Pointing it at bin makes ../lib/SiPass resolve to the library's
        // directory.
        String workingDir = System.getProperty("user.dir");
        File binDir = new File(installDir(), "bin");
        binDir.mkdirs();
        System.setProperty("user.dir", binDir.getPath());
        try {
            return core.createDevice();
        } finally {
            System.setProperty("user.dir", workingDir);
        }
    }

    private static SiPassDoorset doorset(String name) {
        SiPassDoorset doorset = new SiPassDoorset();
        doorset.setDeviceId(1);
        doorset.setDoorId(1);
        doorset.setSiPassInternalName(name);
        doorset.setReader1(point(11, name + " Reader 1"));
        doorset.setReader2(point(12, name + " Reader 2"));
        doorset.setFrame(point(FRAME, name));
        doorset.setPassback(point(14, name + " Passback"));
        doorset.setLatch(point(15, name + " Latch"));
        return doorset;
    }

    private static SiPassPoint point(int id, String name) {
        SiPassPoint point = new SiPassPoint();
        point.setId(id);
        point.setName(name);
        return point;
    }
}
