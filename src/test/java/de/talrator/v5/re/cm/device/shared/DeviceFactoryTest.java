/*
 * Checks the singleton device factory's choice of device class by entity type, using a core that
 * records error and logging events instead of sending them. getUninitializedDevice takes the core,
 * a logger, a device ID, a name and the entity type, and returns a wrapper whose getDevice gives
 * the created object. Known entity types, including single keys that lie inside or next to another
 * pack's ranges, must map to their classes without any error event. An unknown type must throw
 * with code -21658 and leave one error event and one logged error.
 */
package de.talrator.v5.re.cm.device.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifDevice;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

/**
 * The device factory picks the device class by the entity type of the device, from the ranges of
 * the registered packs.
 */
class DeviceFactoryTest {

    /**
     * Passed to the factory with every call.
     */
    private static final Logger LOGGER = LogManager.getLogger(DeviceFactoryTest.class);

    /**
     * JUnit's default lifecycle makes a new test instance per method, so each test starts with
     * empty event lists.
     */
    private final RecordingCore core = new RecordingCore();
    private final DeviceFactory factory = DeviceFactory.getInstance();

    @Test
    void choosesTheDeviceClassOfThePackCoveringTheEntityType() throws Exception {
        // A type that lies inside one of a pack's ranges.
        assertEquals(AxisDevice.class, deviceClassFor(200050L));
        // a single key of one pack
        assertEquals(BoschDevice.class, deviceClassFor(200657L));
        // single keys of one pack between the ranges of another
        assertEquals(Panasonic2Device.class, deviceClassFor(200550L));
        // The neighbours on both sides of the single key 200550 fall back to the ranges that
        // surround it.
        assertEquals(PanasonicDevice.class, deviceClassFor(200551L));
        assertEquals(PanasonicDevice.class, deviceClassFor(200549L));
        // neighbouring single keys of two packs
        assertEquals(SimpleGenericOnvifDevice.class, deviceClassFor(209600L));
        assertEquals(GenericOnvifDevice.class, deviceClassFor(209601L));
        // None of the lookups above sent an error event.
        assertEquals(List.of(), core.errorEvents);
    }

    @Test
    void refusesAnUnknownEntityType() {
        // 999999 is covered by no registered pack.
        TalraTorException exception = assertThrows(TalraTorException.class,
                () -> factory.getUninitializedDevice(core, LOGGER, 4711L, "unknown", 999999L));

        // The same code is thrown and logged, and one connectivity-problem event is sent.
        assertEquals(-21658, exception.getErrorCode());
        assertEquals(List.of(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM), core.errorEvents);
        assertEquals(List.of(-21658), core.loggedErrors);
    }

    /**
     * Only the entity type varies; the ID 4711 and the name stay the same in each lookup.
     */
    private Class<?> deviceClassFor(long entityType) throws Exception {
        return factory.getUninitializedDevice(core, LOGGER, 4711L, "camera", entityType).getDevice().getClass();
    }

    /** A core that records the events it is asked to send and knows no open problems. */
    private static final class RecordingCore extends Core {
        /**
         * The lists keep the calls in order so the tests can compare them with List.of.
         */
        private final List<EventType> errorEvents = new CopyOnWriteArrayList<>();
        private final List<Integer> loggedErrors = new CopyOnWriteArrayList<>();
        /**
         * Only the server address is overridden, and it points to loopback.
         */
        private final RECnfMgr cnfMgr = new RECnfMgr() {
            @Override
            public String getServerAddress() {
                return "127.0.0.1";
            }
        };
        /**
         * A null open problem means none is known for any source or event type.
         */
        private final SQLDatabaseHandler sqlDatabaseHandler = new SQLDatabaseHandler() {
            @Override
            public OpenProblemWrapper getOpenProblem(long sourceId, EventType eventType) {
                return null;
            }
        };

        @Override
        public int sendErrorEvent(EventType eventType) {
            // Records the event type and reports 0 without sending anything.
            errorEvents.add(eventType);
            return 0;
        }

        @Override
        public void sendLoggingEvent(EventType eventType, long sourceID, int error, String subject, String body) {
            // Only the error code is kept; the other arguments are dropped.
            loggedErrors.add(error);
        }

        @Override
        public RECnfMgr getDmCnfMgr() {
            return cnfMgr;
        }

        @Override
        public SQLDatabaseHandler getSqlDatabaseHandler() {
            return sqlDatabaseHandler;
        }
    }
}
