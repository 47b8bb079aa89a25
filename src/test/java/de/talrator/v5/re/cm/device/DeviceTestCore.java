package de.talrator.v5.re.cm.device;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.DeviceLifeCycleInformationImpl;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.DeviceFactory;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.tree.Tree;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;

/**
 * A DM core for driver tests: it hands the device its entity tree (the device entity and its
 * service entities) as the entity manager would, and records the application events and entity
 * states the driver reports instead of sending them to the core service.
 */
public class DeviceTestCore extends Core {

    public static final long DEVICE_ID = 1000L;

    private final Tree<Entity> tree = new Tree<>();
    private final List<Entity> entities = new ArrayList<>();
    private long nextTicket = 5000L;

    /** Source ids of the application events, in order. */
    public final BlockingQueue<Long> applicationEvents = new LinkedBlockingQueue<>();
    /** Generic data of the application events that carried some, by source id. */
    public final Map<Long, byte[]> applicationEventData = new ConcurrentHashMap<>();
    /** Entity states as "id=state", in order. */
    public final BlockingQueue<String> entityStates = new LinkedBlockingQueue<>();
    /** Entities the driver created or changed at the entity manager. */
    public final List<Entity> storedEntities = new ArrayList<>();

    private final RECnfMgr cnfMgr = new RECnfMgr() {
        @Override
        public String getServerAddress() {
            return "127.0.0.1";
        }
    };

    private final SQLDatabaseHandler sqlDatabaseHandler = new SQLDatabaseHandler() {
        @Override
        public OpenProblemWrapper getOpenProblem(long sourceId, EventType eventType) {
            return null;
        }
    };

    private final EntMgrProxy entMgrProxy = new EntMgrProxy() {
        @Override
        public Tree<Entity> getEntitiesAsTree(Long eid, List<Long> etids, Boolean extend, Integer sf, long timeout) {
            return tree;
        }

        @Override
        public int setEntity(Long eid, String name, Long etid, Long mid, Boolean baActive, byte[] conf, String desc, Long phyParent, Long phyOrder,
                Long logParent, Long logOrder, String token, long timeout) {
            synchronized (storedEntities) {
                storedEntities.add(new Entity(eid, name, etid, mid, baActive, 0, conf, phyParent, phyOrder, logParent, logOrder));
            }
            return 0;
        }

        @Override
        public void registerEntity(Long entityID, Long entityType, String host, Integer port, Long ticket, long timeout) {
        }

        @Override
        public void deregisterEntity(Long entityID, long timeout) {
        }
    };

    /**
     * @param deviceType entity type of the device
     * @param configuration the device's configuration XML
     */
    public DeviceTestCore(long deviceType, String configuration) {
        Entity device = entity(0L, DEVICE_ID, "device", deviceType, configuration);
        tree.insertIntoTree(device, DEVICE_ID, Long.MIN_VALUE);
        // the logger and the list of running devices, which the DM's start sets up
        try {
            Field lifeCycle = Core.class.getDeclaredField("deviceLifeCycleInformationImpl");
            lifeCycle.setAccessible(true);
            lifeCycle.set(this, new DeviceLifeCycleInformationImpl(null));
            Field logger = Core.class.getDeclaredField("logger");
            logger.setAccessible(true);
            logger.set(this, LogManager.getLogger(Core.class));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        // the entity cache of the core service: the entities of the tree
        coreServiceWrapper = new CoreServiceWrapper() {
            @Override
            public Entity getEntityByID(Long entityID) {
                return entities.stream().filter(entity -> entity.getEntityID().equals(entityID)).findFirst().orElse(null);
            }
        };
    }

    /** Adds a service entity below the device. */
    public DeviceTestCore service(long id, String name, long type, String configuration) {
        return child(DEVICE_ID, id, name, type, configuration);
    }

    /** Adds an entity below another one of the tree. */
    public DeviceTestCore child(long parentId, long id, String name, long type, String configuration) {
        tree.insertIntoTree(entity(parentId, id, name, type, configuration), id, parentId);
        return this;
    }

    private Entity entity(long parentId, long id, String name, long type, String configuration) {
        Entity entity = new Entity(id, name, type, 0L, true, 0, configuration.getBytes(StandardCharsets.UTF_8), parentId, 0L, parentId, 0L);
        entities.add(entity);
        return entity;
    }

    /**
     * Creates and initializes the device as the DM does, through the device factory, and adds it to
     * the running devices.
     */
    public Device createDevice() throws Exception {
        Entity entity = tree.getRoot().getData();
        Device device = DeviceFactory.getInstance().getDevice(this, LogManager.getLogger(getClass()), DEVICE_ID, entity.getEntityName(), entity.getEntityType());
        getDeviceLifeCycleInformation().setSuccessfullyFinishedInitializingDevice(device);
        return device;
    }

    /** The next application event's source id, or null after 10 s. */
    public Long nextApplicationEvent() throws InterruptedException {
        return applicationEvents.poll(10, TimeUnit.SECONDS);
    }

    /** Waits up to 10 s for the entity state "id=state" and returns whether it came. */
    public boolean awaitEntityState(long id, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        String wanted = id + "=" + state;
        for (String next; (next = entityStates.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null;) {
            if (next.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public EntMgrProxy getEntMgrProxy() {
        return entMgrProxy;
    }

    @Override
    public LTESupportConfiguration getLTESupportConfiguration() {
        return null;
    }

    @Override
    public RECnfMgr getDmCnfMgr() {
        return cnfMgr;
    }

    @Override
    public SQLDatabaseHandler getSqlDatabaseHandler() {
        return sqlDatabaseHandler;
    }

    @Override
    public int registerEntity(Long entityID, Long entityType) {
        return 0;
    }

    @Override
    public int registerToSRPCDispatcher(SRPCDispatcherListener listener, Long entityID) {
        return 0;
    }

    @Override
    public int deregisterEntity(Long entityID) {
        return 0;
    }

    @Override
    public int sendApplicationEvent(long sourceID) {
        applicationEvents.add(sourceID);
        return 0;
    }

    @Override
    public int sendApplicationEvent(long sourceID, byte[] genericData) {
        applicationEventData.put(sourceID, genericData);
        applicationEvents.add(sourceID);
        return 0;
    }

    @Override
    public int sendEvent(EventType eventType, long sourceID, long causeID, byte[] data) {
        return 0;
    }

    @Override
    public int sendErrorEvent(EventType eventType) {
        return 0;
    }

    @Override
    public int sendErrorEvent(EventType eventType, long sourceID) {
        return 0;
    }

    @Override
    public void sendLoggingEvent(EventType eventType, long sourceID, int error, String subject, String body) {
    }

    @Override
    public void sendConnectivityProblemResolvedEvent(long sourceId, long time, String subject, String body) {
    }

    @Override
    public int setEntityStatus(boolean urgent, Long entityID, Integer status) {
        entityStates.add(entityID + "=" + status);
        return 0;
    }

    @Override
    public int clearEntityStatus(Long entityID) {
        return 0;
    }

    @Override
    public long getCnfTicket() {
        return nextTicket++;
    }
    /** Configuration of a video device on loopback at the port, with basic authorization. */
    public static String videoDeviceConfiguration(int port, String user, String password) {
        return "<DeviceConfiguration><HardwareHost>127.0.0.1</HardwareHost><HardwarePort>" + port + "</HardwarePort><UseHttps>false</UseHttps>"
                + "<UseAuthorization>true</UseAuthorization><User>" + user + "</User><Password>" + password + "</Password><API>1.0</API><REID>1000</REID>"
                + "<AudioEnabled>false</AudioEnabled><AudioSourceID>-1</AudioSourceID></DeviceConfiguration>";
    }

    /**
     * Configuration of a video source (server entry 1), fetched permanently at the size in the
     * codec (de.talrator.v5.re.shared.Codec value, e.g. 10 MJPEG, 6 H.264).
     */
    public static String videoSourceConfiguration(int codec, int width, int height) {
        String recording = "<RecordingEnabled>false</RecordingEnabled><TimeRangeID>-1</TimeRangeID><TimeBasedRecording>true</TimeBasedRecording>"
                + "<ImageSize><Width>" + width + "</Width><Height>" + height + "</Height><Resolution>" + width + "x" + height + "</Resolution><DisplayResolution>"
                + width + "x" + height + "</DisplayResolution></ImageSize>"
                + "<Quality>50000</Quality><Framerate>5000</Framerate><IFrameDistance>1000</IFrameDistance><BandWidth>2048</BandWidth>"
                + "<MaxRecordingTime>3600000</MaxRecordingTime><MaxRecordingSize>0</MaxRecordingSize>";
        return "<VideoSourceConfiguration><Version>5.1</Version><ServerEntryNr>1</ServerEntryNr><VideoSourceID>1</VideoSourceID>"
                + "<StreamAlias>camera1</StreamAlias><Title>camera</Title><UseTitle>false</UseTitle><TimeDateEnabled>false</TimeDateEnabled>"
                + "<ImageRotation>0</ImageRotation><RotateImage>false</RotateImage><PTZEnabled>false</PTZEnabled><PresetPositionsEnabled>false</PresetPositionsEnabled>"
                + "<EnableCameraTour>false</EnableCameraTour><MediaCodec><Value>" + codec + "</Value></MediaCodec><Features><CanPreset>false</CanPreset></Features>"
                + "<StreamOnDemand>false</StreamOnDemand><RecordOnMotion>false</RecordOnMotion><NetworkFailureActionDeadtime>3600000</NetworkFailureActionDeadtime>"
                + "<BaseProfileIsStandardProfile>true</BaseProfileIsStandardProfile><BaseProfileFetchPermanently>true</BaseProfileFetchPermanently>"
                + "<BaseProfileTransmission><ID>0</ID><Name>Unknown</Name></BaseProfileTransmission><StandardRecording>" + recording
                + "</StandardRecording><AlarmRecording>" + recording + "<PreAlarmTime>0</PreAlarmTime><PostEventTime>30000</PostEventTime></AlarmRecording>"
                + "</VideoSourceConfiguration>";
    }

    /**
     * The first frame of a camera's live video, as the DM's periodic service check starts its
     * standard video profile; null after 20 s.
     */
    public static ContentFrame firstVideoFrame(LiveCameraSrv camera) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        // the live start of the device creates all video profiles before the service checks run
        while ((camera.getBasicVideoProfileHandler() == null || camera.getAdditionalVideoProfileHandler() == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        VideoProfileHandler profile = camera.getBasicVideoProfileHandler();
        while (profile != null && System.currentTimeMillis() < deadline) {
            List<ContentFrame> frames = profile.getVideoBuffer();
            if (!frames.isEmpty()) {
                return frames.get(0);
            }
            if (profile.getVideoSourceClient() == null) {
                camera.checkService();
            }
            Thread.sleep(100);
        }
        return null;
    }
}
