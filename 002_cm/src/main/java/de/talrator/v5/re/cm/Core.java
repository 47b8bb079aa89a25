/*
 * Runs the device manager process. init resolves and migrates configuration files, starts logging,
 * registers this manager with the entity manager and makes it the logical parent of its multimedia
 * database runtime, then builds the network, SIP, statistics, alarm and storage helpers and starts
 * the run thread. The run loop wakes about once a second to re-register and re-subscribe, log a
 * status report, check devices, purge old export jobs and check the tree position. Devices are
 * created in startDevice through DeviceFactory and tracked in a DeviceLifeCycleInformation, which
 * stopDevice, notify and shutdown also use. shutdown runs once, waits for the run thread and tears
 * the helpers down in a fixed order.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.other.sip.AudioDevice;
import de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.DeviceFactory;
import de.talrator.v5.re.cm.device.shared.EdgeStorageHandler;
import de.talrator.v5.re.cm.device.shared.ManualExportTriggerHandler;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifStatus;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifHelper;
import de.talrator.v5.re.cm.filesystemwatcher.FileSystemWatcherServer;
import de.talrator.v5.re.cm.firmware.FirmwareManager;
import de.talrator.v5.re.cm.firmware.FirmwareManagerImpl;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.AlarmProcessor;
import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.cm.shared.communication.ContentTransportQueue;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxy;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxyListener;
import de.talrator.v5.re.cm.shared.communication.FailoverConfiguration;
import de.talrator.v5.re.cm.shared.communication.MDSProxy;
import de.talrator.v5.re.cm.shared.communication.NetworkClientHandler;
import de.talrator.v5.re.cm.shared.communication.NetworkClientProxy;
import de.talrator.v5.re.cm.shared.communication.RecordingHandler;
import de.talrator.v5.re.cm.shared.sql.FrameStatistic;
import de.talrator.v5.re.cm.shared.sql.ManagerLoggingOfCameraUsage;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.RECnfMgr;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.LicenseErrors;
import de.talrator.v5.shared.LogHeaderProvider;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.REStatus;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.VMRuntime;
import de.talrator.v5.shared.VMRuntimeImpl;
import de.talrator.v5.shared.configuration.events.opc.OPCEvent;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.networking.srpc.SrpcStatistics;
import de.talrator.v5.shared.networking.srpc.SrpcTcp;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.jdom.JDOMException;

public class Core extends RECore {

    /**
     * Shared monitor: sendConnectivityProblemResolvedEvent holds it while it sends the solved
     * event and deletes the stored open problem, so those steps are not interleaved with another
     * holder of the same monitor. Because it is public and static, other code can synchronize on
     * it as well.
     */
    public static final Object PROBLEMS_SEMAPHORE = new Object();
    /**
     * Key for the base class's run and shutdown bookkeeping (setRunFinished, isRunFinished,
     * isShutdown, startShutdown) and part of toString; every call must pass this same string so
     * they all refer to one state.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.Core"; //NON-NLS

    /**
     * Upper bound on Thread.activeCount() that startDevice checks; with 16384 or more live threads
     * a start request is refused with -21680.
     */
    private static final int THREAD_LIMIT = 16384;

    /**
     * Action handlers keyed by service entity ID and looked up by delegateTriggerAction; init
     * replaces this map with a new one and registers one handler under the manager's own entity
     * ID.
     */
    public Map<Long, ActionHandlerIntf> actionHandler = new HashMap<>();

    //statistics data
    private DeviceManagerStatistic deviceManagerStatistic = new DeviceManagerStatistic();

    // - General information
    private Logger logger = null;

    /**
     * Holds the running devices and the ones still initializing; it is created in init, so
     * startDevice, stopDevice, notify and the run loop rely on init having got that far.
     */
    private DeviceLifeCycleInformation deviceLifeCycleInformationImpl = null;

    /**
     * Supplies the uptime for the status report and the start time passed when registering the
     * entity.
     */
    private VMRuntime vmRuntime = null;

    /**
     * Source of both configurations; getDmCnfMgr dereferences it, so any call to getDmCnfMgr
     * before init creates it throws NullPointerException.
     */
    private ConfigurationProvider configurationProvider = null;

    /**
     * The thread that executes run(); shutdown waits for the loop only when this is non-null, then
     * clears it.
     */
    private Thread myThread = null;

    /**
     * Set to true only at the end of shutdown's full teardown; the early return of a repeated
     * shutdown call leaves it unchanged.
     */
    private boolean shutdownFinished = false;

    /**
     * Records whether the manager's own entity was found in the entity manager; while false,
     * registerCoreToEntityManager creates that entity and its backup child.
     */
    private boolean coreEntityStored = false;

    private NetworkClientHandler networkClientHandler = null;

    private SIPMessageHandler sipMessageHandler = null;

    private FileSystemWatcherServer fileSystemWatcherServer = null;

    /**
     * RTSP details keyed by strings of the form prefix:port; readRTSPInformation falls back to the
     * same prefix with port -1.
     */
    private Map<String, String> rtspInformation = new HashMap<>();

    /**
     * Read-through cache of entity locations used by createDatabaseProxy; entries are dropped on
     * deregistration events and when a cached location has the wrong ID or type.
     */
    private EntityLocationCache entityLocationCache = null;

    private ManagerLoggingOfCameraUsage managerLoggingOfCameraUsage = null;

    /**
     * Created in init after the run thread has started; the open-problem methods and the frame and
     * camera usage helpers read and write through it.
     */
    private SQLDatabaseHandler sqlDatabaseHandler = null;

    private FrameStatistic frameStatistic = null;

    private AlarmProcessor alarmProcessor = null;

    /**
     * Created in init with the shared RecordingStatistic, told when this manager's own entity
     * changes, and shut down near the end of shutdown.
     */
    private CheckCameraStatisticsThresholdDaemon checkCameraStatisticsThresholdDaemon;

    private CameraStatisticsPublisher cameraStatisticsPublisher;

    private EdgeStorageHandler edgeStorageHandler;

    /**
     * Registration progress: NOT_REGISTERED until a registration succeeds, REGISTERED until the
     * run loop makes its first tree position check, then RIGHT_TREE_POSITION_ENSURED; any failed
     * re-registration drops it back to NOT_REGISTERED.
     */
    private RegistrationState registrationState = RegistrationState.NOT_REGISTERED;

    /**
     * Recomputed after each successful registration from whether any entity of type 115 can be
     * located; while it is false, sendOPCEvent sends nothing and returns -21601.
     */
    private boolean opcInSystem = false;

    //ONVIF
    private OnvifStatus firstOnvifDeviceStarting = OnvifStatus.NOT_STARTED;

    /**
     * Guards firstOnvifDeviceStarting; it is reentrant, which lets startDevice call setFlag (which
     * uses tryLock) while it already holds the lock.
     */
    private final Lock onvifDeviceLock = new ReentrantLock();

    /**
     * Built with the TEMP environment variable, which System.getenv returns as null where it is
     * not set.
     */
    private final FirmwareManager firmwareManager = new FirmwareManagerImpl(System.getenv("TEMP"));

    private MultimediaDatabaseLifeCycle multimediaDatabaseLifeCycle;

    private QognifyMetadataManagerRepository qognifyMetadataManagerRepository;

    /**
     * Event types this manager subscribes to; filled in init and passed to subscribeForEvents
     * after every successful registration in the run loop.
     */
    private final List<Long> eventTypes = new ArrayList<>();

    private ImportExportHandler importExportHandler;

    /**
     * Returns 0 on success or a negative error code. The steps run in a fixed order because later
     * steps read the configuration through getDmCnfMgr and log through logger: resolve the paths,
     * start logging, load the configuration, initialise the base core, register and fix the MDB
     * parent, then build the network, SIP and device structures, start the run thread and create
     * the helpers that use the database. Failures before the run thread starts return a code;
     * failures of edge storage and of the statistics daemon are only logged.
     */
    public int init(Map<String, String> parameter) throws TalraTorException, ConfigurationException {

        // notify has its own branch for the deleted, changed, licence, deregistered and OPC types;
        // the status, definitions and core-started events are only passed on to super.notify.
        eventTypes.add(EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType());
        eventTypes.add(EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType());

        eventTypes.add(EventType.ENT_EVENTTYPE_STATUS_CHANGED.getType());
        eventTypes.add(EventType.ENT_EVENTTYPE_DEFINITIONS_CHANGED.getType());
        eventTypes.add(EventType.ENT_EVENTTYPE_CORE_STARTED.getType());
        eventTypes.add(EventType.GENERAL_EVENTTYPE_OPC_FROM.getType());
        eventTypes.add(EventType.ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL.getType());
        eventTypes.add(EventType.ENT_EVENTTYPE_ENTITY_DEREGISTERED.getType());

        vmRuntime = new VMRuntimeImpl();

        String dmCnfFile;
        // The default path is relative to the working directory.
        if ((dmCnfFile = parameter.get("cnffile")) == null) { //NON-NLS
            dmCnfFile = "../../../conf/dm.conf.xml"; //NON-NLS
        }

        String mdbCnfFile;
        // The MDB configuration lies beside the DM's: mds.conf.xml in the folder of "cnffile".
        if (parameter.get("cnffile") == null) { //NON-NLS
            mdbCnfFile = "../../../conf/mds.conf.xml"; //NON-NLS
        } else {
            // The MDS file is looked up in the absolute parent folder of the given file; for
            // example, /srv/conf/dm.conf.xml gives /srv/conf/mds.conf.xml.
            mdbCnfFile = new File(new File(dmCnfFile).getAbsoluteFile().getParentFile(), "mds.conf.xml").getPath(); //NON-NLS
        }

        String homeDirectory;
        if ((homeDirectory = parameter.get("home")) == null) //NON-NLS
        {
            homeDirectory = ".."; //NON-NLS
        }

        // A canonical path resolves ".." segments and links; if that throws, the absolute path is
        // used, so each of the three paths ends up absolute either way.
        File f = new File(homeDirectory);
        try {
            homeDirectory = f.getCanonicalPath().trim();
        } catch (Exception ex1) {
            homeDirectory = f.getAbsolutePath().trim();
        }

        f = new File(dmCnfFile);
        try {
            dmCnfFile = f.getCanonicalPath().trim();
        } catch (Exception ex) {
            dmCnfFile = f.getAbsolutePath().trim();
        }

        f = new File(mdbCnfFile);
        try {
            mdbCnfFile = f.getCanonicalPath().trim();
        } catch (Exception ex) {
            mdbCnfFile = f.getAbsolutePath().trim();
        }

        try {
            // The log configuration sits two folders above the home directory; for example, home
            // /opt/dm/bin gives /opt/dm/bin/../../conf/dm.log4j2.xml.
            String logProperties = homeDirectory + "/../../" + "conf" + "/" + "dm" + ".log4j2.xml"; //NON-NLS
            Configurator.initialize(null, logProperties);

            this.logger = LogManager.getLogger(this.getClass().getName());
        } catch (Exception ex) {
            // this.logger may still be null here, so the logger is fetched again from LogManager
            // before init returns -21606.
            LogManager.getLogger(this.getClass().getName()).error("Initializing [Logger] failed [" + ex.getMessage() + "]"); //NON-NLS
            return -21606;
        }

        String[] arrHeader = LogHeaderProvider.getLogHeader("DeviceManager", // NON-NLS
                new DMComponentVersionNumberProvider(), DeviceManagerConstantsIntf.CM_APP_DATE);

        for (String s : arrHeader) {
            this.logger.info(s);
        }
        long entityID = 0;
        try {
            final File dmCnfFileOnDisk = new File(dmCnfFile);
            // Migration of the older configuration name: when dm.conf.xml is missing and
            // cm.conf.xml exists, that file is renamed. If renaming fails and dm.conf.xml still
            // does not exist, an empty file is created and the old content is copied into it one
            // character at a time, which leaves cm.conf.xml in place.
            if (
                    !dmCnfFileOnDisk.exists()) {
                this.logger.warn("Conf File for dm not found ");
                File cmFile = new File(dmCnfFile.replace("dm.conf.xml", "cm.conf.xml"));

                if (cmFile.exists()
                ) {
                    this.logger.warn("cm.conf.xml file found. Generating dm.conf.xml");
                    File dmFile = new File(dmCnfFile);
                    if (!cmFile.renameTo(dmFile) && !dmFile.exists()) {
                        dmFile.createNewFile();
                        try (FileWriter out = new FileWriter(dmFile);
                             FileReader in = new FileReader(cmFile)) {

                            int c;

                            while ((c = in.read()) != -1) {
                                out.write(c);
                            }
                        }
                    }
                }
            }

            // Must come before any call to getDmCnfMgr, because that getter reads from this
            // provider.
            this.configurationProvider = new ConfigurationProvider();
            this.configurationProvider.init(dmCnfFile, mdbCnfFile, this);

            // Built with the runtime environment status and this core; its runtime and device IDs
            // are used below for logging, for the parent check and for the database proxies.
            multimediaDatabaseLifeCycle = new MultimediaDatabaseLifeCycle(configurationProvider, getRuntimeEnvironmentStatus(), this);
            multimediaDatabaseLifeCycle.init();

            String serverAddress = this.getDmCnfMgr().getServerAddress();
            // An empty configured address falls back to the local host's IP address; if that
            // lookup throws, "<unknown>" is logged instead.
            if (serverAddress.isEmpty()) {
                try {
                    serverAddress = InetAddress.getLocalHost().getHostAddress();
                } catch (Exception ex1) {
                    serverAddress = "<unknown>"; //NON-NLS
                }
            }

            entityID = this.getDmCnfMgr().getEntityID();
            this.logger.info("Configuration:");
            this.logger.info("   DM EntityID:         [" + entityID + "]");
            this.logger.info("   MDB EntityID:        [" + multimediaDatabaseLifeCycle.getMultimediaDatabaseRuntime() + "]");
            this.logger.info("   Reg. Address:        [" + serverAddress + "]");
            this.logger.info("   DM Daemon.Port:      [" + this.getDmCnfMgr().getDaemonPort() + "]"); //NON-NLS
            this.logger.info("   CoreService          [" + this.getDmCnfMgr().getEntMgrHost() + ":" + //NON-NLS
                    this.getDmCnfMgr().getEntMgrPort() + "]"); //NON-NLS

            // The main core service is logged only when both host and port are set; "-1" and -1
            // are the markers for unset.
            if (!this.getDmCnfMgr().getCoreServiceMainHost().equals("-1") && this.getDmCnfMgr().getCoreServiceMainPort() != -1) { //NON-NLS
                this.logger.info("   CoreServiceMain    [" + this.getDmCnfMgr().getCoreServiceMainHost() + ":" + //NON-NLS
                        this.getDmCnfMgr().getCoreServiceMainPort() + "]"); //NON-NLS
            }

            // The value is divided by 1000 so it can be logged in seconds; for example, 30000 is
            // shown as "30 s".
            this.logger.info("   MaxVideoQueueLength: [" + this.getDmCnfMgr().getMaxVideoQueueLength() / 1000L + " s]"); //NON-NLS
            this.logger.info("");
        } catch (Exception ex) {
            // Any failure while loading or reading the configuration ends init with -21018; logger
            // is already set at this point because logging was started earlier.
            this.logger.error("Initializing of [RECnfMgr] failed with error [" + ex.getMessage() + "]"); //NON-NLS
            return -21018;
        }

        byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        int errorCode;
        // The base core is initialised with the keystore path, the name "VMS_DM", the key and
        // entity type 105, which is the same type used when registering this manager.
        if ((errorCode = super.init(this.getDmCnfMgr(), "../../../conf/keystore.xml", "VMS_" + "dm".toUpperCase(), key, 105L)) != 0) { //NON-NLS
            // On failure an error event and a logging event naming host and address are sent, and
            // the base error code is returned unchanged. The address comes from the configuration,
            // or from Basic.getLocalHostAddress when the configuration cannot be read.
            sendErrorEvent(EventType.CM_EVENTTYPE_CANNOT_START_CM);

            String localHostAddress;
            try {
                localHostAddress = this.getDmCnfMgr().getServerAddress();
            }
            catch (ConfigurationException configurationException) {
                logger.warn("Could not read localHostAddress from cnfFile", configurationException); //NON-NLS
                localHostAddress = Basic.getLocalHostAddress();
            }

            sendLoggingEvent(
                    EventType.CM_EVENTTYPE_CANNOT_START_CM,
                    entityID,
                    errorCode,
                    "Initializing [DeviceManager] failed", //NON-NLS
                    "Initializing [DeviceManager] at [" + Basic.getLocalHostName() + "/" + localHostAddress + "] failed with error [" + errorCode + "]." // NON-NLS
            );

            this.logger.error("Initializing super core failed with error [" + errorCode + "] :-("); //NON-NLS
            return errorCode;
        }

        // Deadline one minute from now. It is compared through subtraction of System.nanoTime
        // values, which stays correct even if the counter wraps.
        final long timeout = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);

        // Each pass registers this manager and then makes sure the multimedia database runtime
        // entity has this manager as its logical parent; a pass without an exception breaks out.
        while (true) {
            try {
                registerCoreToEntityManager();

                Entity mdbEntity = this.getEntMgrProxy().getEntityByID(multimediaDatabaseLifeCycle.getMultimediaDatabaseRuntime(), true, TimeUnit.MINUTES.toMillis(1));
                if (mdbEntity.getLogicalParent() != getDmCnfMgr().getEntityID()) {
                    // Rewrites the entity with every field copied from the lookup except the
                    // logical parent, which becomes this manager's ID; the seventh argument is
                    // passed as null. A nonzero result is thrown as an exception so that the retry
                    // path below handles it.
                    int tempErrorCode = getEntMgrProxy().setEntity(mdbEntity.getEntityID(),
                            mdbEntity.getEntityName(),
                            mdbEntity.getEntityType(),
                            mdbEntity.getMID(),
                            mdbEntity.isEnabled(),
                            mdbEntity.getConfiguration(),
                            null,
                            mdbEntity.getPhysicalParent(),
                            mdbEntity.getPhysicalOrder(),
                            Long.valueOf(getDmCnfMgr().getEntityID()),
                            mdbEntity.getLogicalOrder(),
                            getCayugaToken(),
                            TimeUnit.MINUTES.toMillis(1));

                    if (tempErrorCode != 0) {
                        throw new TalraTorException(tempErrorCode, "DM could not be set as parent from MDB");
                    }
                }
            } catch (Exception e) {
                logger.error("DM could not be set as parent from MDB." + ((e instanceof TalraTorException) ? "ErrorCode: " + ((TalraTorException) e).getErrorCode() : ""));

                try {
                    // The five-minute sleep is longer than the one-minute deadline, so after the
                    // first failed pass and its sleep the check below returns -21000. For example,
                    // a failure at t=0 wakes at t=5 min, which is past the deadline at t=1 min.
                    Thread.sleep(TimeUnit.MINUTES.toMillis(5));
                } catch (InterruptedException ex) {
                    logger.debug("Thread sleep interrupted.");
                }

                if (System.nanoTime() - timeout > 0) {
                    logger.error("Parent of MDB is not the current DM, or we could not verify it.");
                    return -21000;
                }
                continue;
            }
            break;
        }

        // The file system watcher is started before the network handlers; shutdown stops it again.
        this.fileSystemWatcherServer = new FileSystemWatcherServer();
        this.fileSystemWatcherServer.init();

        try {
            // Listens on the configured daemon port and shares deviceManagerStatistic with the run
            // loop's report. A nonzero init result is returned as is, and any Throwable becomes
            // -21600.
            this.networkClientHandler = new NetworkClientHandler(deviceManagerStatistic, this.configurationProvider);
            if ((errorCode = this.networkClientHandler.init(this.getDmCnfMgr().getDaemonPort())) != 0) {
                this.logger.error("Creating [NetworkClientHandler] failed with error [" + errorCode + "] :-("); //NON-NLS
                return errorCode;
            }
        } catch (Throwable ex) {
            this.logger.error("Creating [NetworkClientHandler] failed [" + ex.getMessage() + "]"); //NON-NLS
            return -21600;
        }

        try {
            // Gets this core and the configured SIP message port; failures are handled the same
            // way as for the network handler.
            this.sipMessageHandler = new SIPMessageHandler();
            if ((errorCode = this.sipMessageHandler.init(this, this.getDmCnfMgr().getSIPMessagePort())) != 0) {
                this.logger.error("Creating [SIPMessageHandler] failed with error [" + errorCode + "] :-("); //NON-NLS
                return errorCode;
            }
        } catch (Throwable ex) {
            this.logger.error("Creating [SIPMessageHandler] failed [" + ex.getMessage() + "]"); //NON-NLS
            return -21600;
        }

        // Created before the run thread starts, because the loop reads its device list.
        this.deviceLifeCycleInformationImpl = new DeviceLifeCycleInformationImpl(new DefaultSystemTimeProvider());

        this.rtspInformation = new HashMap<>();

        this.actionHandler = new HashMap<>();

        // Location lookups go through the base class's core service wrapper.
        this.entityLocationCache = new ReadThroughEntityLocationCache(this.coreServiceWrapper);

        // Starts run(); the status turns INITIALIZED right after this, before the database-backed
        // helpers below are created.
        this.myThread = new Thread(this, this.toString());
        this.myThread.start();

        this.getRuntimeEnvironmentStatus().setStatus(REStatus.INITIALIZED.getStatus());

        this.logger.info(Basic.generateIndentedMultiLineLog(new String[]
                {"[DeviceManager] is READY"})); //NON-NLS

        // This repository receives every ENTITY_CHANGED request from notify.
        this.qognifyMetadataManagerRepository = new QognifyMetadataManagerRepositoryImpl(this);

        // Uses the common database path from the configuration; the frame statistics and the
        // camera usage log below are initialised on it.
        sqlDatabaseHandler = new SQLDatabaseHandler();
        sqlDatabaseHandler.init(this.getDmCnfMgr().getCommonDBPath(), this.getCoreExtension());
        importExportHandler = new ImportExportHandler(this, configurationProvider);

        this.frameStatistic = new FrameStatistic();
        this.frameStatistic.init(sqlDatabaseHandler);

        this.managerLoggingOfCameraUsage = new ManagerLoggingOfCameraUsage();
        this.managerLoggingOfCameraUsage.init(sqlDatabaseHandler);

        //create AlarmProcessor
        this.alarmProcessor = new AlarmProcessor();
        alarmProcessor.init(this);

        // A failure of the edge storage handler, by error code or by exception, is only logged;
        // init continues and shutdown still shuts the handler down.
        edgeStorageHandler = new EdgeStorageHandler();

        try {
            errorCode = this.edgeStorageHandler.init(this);
            if (errorCode != 0) {
                logger.error("EdgeStorageHandler could not be initalized. ErrorCode: " + errorCode);
            }
        } catch (Throwable e) {
            logger.error("EdgeStorageHandler could not be initalized", e);
        }

        super.createDeadlockDetector();

        checkCameraStatisticsThresholdDaemon = new CheckCameraStatisticsThresholdDaemon();

        // One RecordingStatistic instance is shared by the threshold daemon and the statistics
        // publisher.
        final RecordingStatistic recordingStatistic = new RecordingStatistic(this);

        errorCode = checkCameraStatisticsThresholdDaemon.init(this,recordingStatistic);
        if (errorCode != 0) {
            logger.error("StatisticsDaemon could not be initialized. ErrorCode: " + errorCode);
        }

        cameraStatisticsPublisher = new CameraStatisticsPublisher(recordingStatistic, configurationProvider, this);

        // Registers the manual export handler under this manager's own entity ID, bound to the
        // multimedia database device, so a delegateTriggerAction call with that ID as service
        // reaches it.
        actionHandler.put(this.getDmCnfMgr().getEntityID(), new ManualExportTriggerHandler(this, multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()));

        return 0;
    }

    /**
     * Loops until shutdown, waking about once a second. Each task keeps its next due time in a
     * local variable and runs when that time has passed, so the tasks run one after another and a
     * slow task delays the rest. The start values decide the first run: -1 means the first tick,
     * registration comes after one second, export cleanup after ten minutes, and tree checks only
     * after a registration. However the loop ends, it then marks itself finished and calls
     * shutdown.
     */
    public void run() {
        // Marks the loop as running in the base class; shutdown polls this flag to wait for the
        // loop.
        super.setRunFinished(CLASS_NAME, false);

        long nextEntMgrRegistration = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(1);
        long nextStatusEveryMinute = -1;
        long nextStatusEveryHour = -1;
        long hourlyDeviceCheck = -1;
        long systemTimeCheck = System.currentTimeMillis();
        // Long.MAX_VALUE keeps the periodic tree check off until the REGISTERED state triggers the
        // first check, which sets a real next time.
        long nextTreePositionCheck = Long.MAX_VALUE;
        long nextCheckForOldExportJobs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);

        // Time of the previous statistics sample; the last* values below hold the cumulative
        // counters at that sample, so each report can show rates for its own interval.
        long statistics = System.currentTimeMillis();
        long lastGrabbedVideoFrames = 0L;
        long lastGrabbedAudioFrames = 0L;
        long lastGrabbedData = 0L;
        long lastClientFrames = 0L;
        long lastDiscardedClientFrames = 0L;

        // The day of week is compared on every tick; when the calendar day changes, System.gc is
        // called once.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        try {
            while (true) {
                // Waits up to one second and returns early when shutdown starts, so the loop
                // reacts to a shutdown within about a second.
                super.doDelayBreakedByShutdown(CLASS_NAME, TimeUnit.SECONDS.toMillis(1));

                if (isShutdown()) {
                    break;
                }

                if (dayOfWeek != Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                    System.gc();
                    dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                }

                // Ticks are about one second apart, so a gap of over one hour means the clock
                // jumped in either direction (abs is taken) or the loop was blocked that long. For
                // example, a clock set back by 2 h gives 7,200,000 ms and the message reports 120
                // min.
                long gap = Math.abs(System.currentTimeMillis() - systemTimeCheck);
                if (gap > TimeUnit.HOURS.toMillis(1)) {
                    try {
                        sendErrorEvent(EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED, this.getDmCnfMgr().getEntityID());

                        sendLoggingEvent(
                                EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED,
                                this.getDmCnfMgr().getEntityID(),
                                Integer.MIN_VALUE,
                                "System time changed", // NON-NLS
                                "System time at [" + Basic.getLocalHostName() + "/" + this.getDmCnfMgr().getServerAddress() +
                                        "] changed for more than [" + gap / TimeUnit.MINUTES.toMillis(1) + " min]."); //NON-NLS
                    } catch (Exception ex1) {
                        this.logger.warn("Cannot send mail for " + //NON-NLS
                                EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED.getDescription(), ex1); //NON-NLS
                    }
                }

                // Reset on every tick, so the gap always covers a single pass.
                systemTimeCheck = System.currentTimeMillis();

                // Perform registration again //NON-NLS
                if (nextEntMgrRegistration < System.currentTimeMillis()) {
                    int errorCode;
                    // On failure the state goes back to NOT_REGISTERED and registration is retried
                    // after 10 seconds, except for the remote-connection licence error, which ends
                    // the loop and so leads to shutdown. On success the next registration is due
                    // after one minute.
                    if ((errorCode = registerCoreToEntityManager()) != 0) {
                        registrationState = RegistrationState.NOT_REGISTERED;

                        if (errorCode == LicenseErrors.ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS.getErrorCode()) {
                            this.logger.fatal("Shutting down " + this + " because of license purposes!");
                            break;
                        }

                        this.logger.warn("Registering " + this + " to the [EntityManager] failed with error [" + errorCode + "]");
                        nextEntMgrRegistration = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
                    } else {
                        // Only NOT_REGISTERED moves on to REGISTERED; later states are kept, so
                        // the immediate tree check happens once per successful registration after
                        // a failure.
                        if (registrationState.equals(RegistrationState.NOT_REGISTERED)) {
                            registrationState = RegistrationState.REGISTERED;
                        }
                        // Subscribe for events again //NON-NLS
                        if ((errorCode = super.subscribeForEvents(this.eventTypes)) != 0) {
                            this.logger.warn("Subscribing for changed entities failed with error [" + errorCode + "] :-("); //NON-NLS
                        }

                        try {
                            // Entities of type 115 are located with a 20-second timeout;
                            // opcInSystem becomes true when at least one is found and false for a
                            // null or empty result, and keeps its previous value when the lookup
                            // throws.
                            List<Location> locateOPC = getEntMgrProxy().locateEntitiesByType(115L, TimeUnit.SECONDS.toMillis(20));
                            opcInSystem = locateOPC != null && !locateOPC.isEmpty();
                        } catch (TalraTorException talraTorException) {
                            this.logger.warn("Error while locating OPC REs in system [ErrorCode:" + talraTorException.getErrorCode() + "] | " + talraTorException.getMessage());
                        } catch (Throwable throwable) {
                            this.logger.warn("Error while locating OPC REs in system | " + throwable.getMessage());
                        }

                        nextEntMgrRegistration = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    }
                }

                // Log system info every minute //NON-NLS
                if (nextStatusEveryMinute < System.currentTimeMillis()) {
                    // The report is built in one StringBuilder and logged as a single info entry
                    // at the end; the hourly sections go into the same report when they are due.
                    nextStatusEveryMinute = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    DMComponentVersionNumberProvider componentVersionNumberProvider = new DMComponentVersionNumberProvider();
                    StringBuilder sb = new StringBuilder(1024);
                    sb.append("System Info:\r\n\r\n"); // NON-NLS
                    sb.append("   Version:             ") //NON-NLS
                            .append("[") //NON-NLS
                            .append("DeviceManager ") //NON-NLS
                            .append(componentVersionNumberProvider.getReleaseVersion())
                            .append(" / ") //NON-NLS
                            .append(DeviceManagerConstantsIntf.CM_APP_DATE)
                            .append("]") //NON-NLS
                            .append("\r\n"); //NON-NLS

                    sb.append("\r\n"); //NON-NLS

                    // serverAddress stays null when the configured address is empty, and
                    // getLogBody then receives null.
                    String serverAddress = null;
                    if (getDmCnfMgr() != null && !getDmCnfMgr().getServerAddress().isEmpty()) {
                        serverAddress = getDmCnfMgr().getServerAddress();
                    }

                    // BODY:
                    String body[] = LogHeaderProvider.getLogBody(serverAddress);
                    for (String line : body) {
                        sb.append("   ").append(line).append("\r\n"); //NON-NLS
                    }

                    sb.append("   Uptime:              [")
                            .append(TimeHelper.getReadableTimerange(this.vmRuntime.getUptime()))
                            .append("]").append("\r\n"); //NON-NLS
                    sb.append("   Connected to Core:   ["); //NON-NLS

                    // Connection details come from the base class's core service wrapper; a null
                    // host means there is no connection to a core.
                    if (coreServiceWrapper.getCurrentCoreServiceHost() != null) {
                        sb.append(coreServiceWrapper.getCurrentCoreServiceHost()).append(":").append(coreServiceWrapper.getCurrentCoreServicePort())
                                .append(" (ID: ").append(coreServiceWrapper.getCurrentCoreServiceId()).append(")]");  //NON-NLS
                        sb.append("\r\n");  //NON-NLS
                    } else {
                        sb.append("No connection to core]"); //NON-NLS
                        sb.append("\r\n");  //NON-NLS
                    }

                    try {
                        long dmID = getDmCnfMgr().getEntityID();
                        sb.append("   DM EntityID:         [").append(dmID).append("]").append("\r\n");  //NON-NLS
                        sb.append("   MDS (RE)EntityID:    [").append(multimediaDatabaseLifeCycle.getMultimediaDatabaseRuntime()).append("]").append("\r\n");  //NON-NLS
                        sb.append("   MDS (Device)EntityID:[").append(multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()).append("]").append("\r\n");  //NON-NLS
                    }
                    catch (Exception e) {
                        logger.warn("Error while reading IDs."); //NON-NLS
                    }

                    sb.append("\r\n");  //NON-NLS
                    sb.append("   SRPC Connections:    ["); //NON-NLS
                    sb.append(Basic.longToFormattedString(SrpcTcp.ActiveConnections()));
                    sb.append("]");  //NON-NLS
                    sb.append("\r\n");  //NON-NLS

                    sb.append("   Current Threads:     ["); //NON-NLS
                    sb.append(Basic.longToFormattedString(Thread.activeCount()));
                    sb.append("]");  //NON-NLS
                    sb.append("\r\n");  //NON-NLS

                    try {
                        //[VideoServiceClientRequestHandler@1] [Live]
                        Thread[] threads = new Thread[Thread.activeCount()];
                        // Thread.activeCount is only an estimate and enumerate fills at most the
                        // array length, so some slots can stay null;
                        // determineNumberOfActiveClientThreads skips them.
                        Thread.enumerate(threads);
                        sb.append("   VideoSrvClientRequestHandler-Threads: ["); //NON-NLS
                        sb.append(Basic.longToFormattedString(this.determineNumberOfActiveClientThreads(threads)));
                        sb.append("]");  //NON-NLS
                        sb.append("\r\n");  //NON-NLS

                        // networkClientHandler is null once shutdown has cleared it, and the count
                        // is then shown as 0.
                        sb.append("   Connected clients:   ").append("[") //NON-NLS
                                .append(this.networkClientHandler != null ?
                                        this.networkClientHandler.getNumberOfNetworkClientProxies() : 0).append("] ") //NON-NLS
                                .append(this.networkClientHandler).append("]").append("\r\n");  //NON-NLS
                    } catch (Throwable ex) {
                        this.logger.warn("Error while checking current client/DM connections"); //NON-NLS
                    }


                    // Nested in the per-minute block, so the hourly sections are checked at most
                    // once a minute; the start value -1 makes the first report include them.
                    if (nextStatusEveryHour < System.currentTimeMillis()) {
                        nextStatusEveryHour = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);

                        // CPU load stats //NON-NLS
                        if (this.getCpuLoadStats() != null) {
                            // CPU figures come from the base class's load statistics and are left
                            // out when there are none.
                            sb.append("\r\n").append("   Number of CPUs in system: ");  //NON-NLS
                            sb.append(this.getCpuLoadStats().getCurrentLoad().getCpuNumber());  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append("       ").append("Current system CPU load: ");  //NON-NLS
                            sb.append(this.getCpuLoadStats().getCurrentLoad().getSystemCpuLoadAsString());  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append("       ").append("Average system CPU load (24h or since startup): ");  //NON-NLS
                            sb.append(this.getCpuLoadStats().getAverageSystemLoadAsString());  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append("       ").append("Equipartition system CPU load (24h or since startup):");  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append(this.getCpuLoadStats().getEquipartitionSystemLoadAsString("       "));  //NON-NLS
                            sb.append("       ").append("Current process CPU load: ");  //NON-NLS
                            sb.append(this.getCpuLoadStats().getCurrentLoad().getProcessCpuLoadAsString());  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append("       ").append("Average process CPU load (24h or since startup): ");  //NON-NLS
                            sb.append(this.getCpuLoadStats().getAverageProcessLoadAsString());  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append("       ").append("Equipartition process CPU load (24h or since startup):");  //NON-NLS
                            sb.append("\r\n"); //NON-NLS
                            sb.append(this.getCpuLoadStats().getEquipartitionProcessLoadAsString("       "));  //NON-NLS
                        }

                        // The array size is an estimate; slots that enumerate leaves empty are
                        // printed as "null", and the printed count is the array length, not the
                        // number of filled slots.
                        Thread[] threads = new Thread[Thread.activeCount()];
                        if ((threads.length > 0)) {
                            sb.append("\r\n   Current thread list (").append(threads.length).append("):\r\n"); //NON-NLS
                            Thread.enumerate(threads);

                            for (int i = 0; i < threads.length; i++) {
                                sb.append("      [").append(i).append("]=").append(threads[i]).append("\r\n"); //NON-NLS
                            }
                        }


                        // - List active devices //NON-NLS
                        try {
                            // Each device and its entity, configuration and fields are
                            // null-checked, so one incomplete device prints placeholders instead
                            // of ending the list.
                            Device devices[] = this.deviceLifeCycleInformationImpl.getDeviceList();
                            sb.append("\r\n   Active Hardware devices (").append(devices.length).append("): \r\n");  //NON-NLS
                            for (Device device : devices) {
                                sb.append("\t\tName=["); //NON-NLS
                                sb.append(device != null && device.getDeviceEntity() != null && device.getDeviceEntity().getEntityName() != null
                                        ? device.getDeviceEntity().getEntityName() : "unknown device name"); //NON-NLS
                                sb.append("], Host=[");    //NON-NLS
                                sb.append(device != null && device.getDeviceCnf() != null && device.getDeviceCnf().getHardwareHost() != null
                                        ? device.getDeviceCnf().getHardwareHost() : "unknown device host");     //NON-NLS
                                sb.append("], ID=[");    //NON-NLS
                                sb.append(device != null && device.getDeviceID() != null ? device.getDeviceID() : "unknown device id");     //NON-NLS
                                sb.append("], Type=[");    //NON-NLS
                                sb.append(device != null && device.getDeviceType() != null ? device.getDeviceType() : "unknown device type");     //NON-NLS
                                sb.append("]\r\n"); //NON-NLS
                            }
                        } catch (Throwable ex) {
                            this.logger.warn("Error while checking current device list"); //NON-NLS
                        }
                    }

                    // Grabbed data for this period of time
                    final long coreGrabbedVideoFrames = this.deviceManagerStatistic.getGrabbedVideoFrames();
                    // The counters in deviceManagerStatistic are cumulative; subtracting the
                    // values saved at the previous report gives the counts for this interval. For
                    // example, 120,000 video frames now minus 114,000 at the last report over
                    // 60,000 ms gives 6,000 frames for the rate.
                    final long coreGrabbedAudioFrames = this.deviceManagerStatistic.getGrabbedAudioFrames();
                    final long coreGrabbedData = this.deviceManagerStatistic.getGrabbedData();
                    final long coreClientFrames = this.deviceManagerStatistic.getClientFrames();
                    final long coreDiscardedClientFrames = this.deviceManagerStatistic.getDiscardedClientFrames();
                    final long coreWrittenDatabaseFrames = this.deviceManagerStatistic.getWrittenDatabaseFrames();
                    final long coreDiscardedDatabaseFrames = this.deviceManagerStatistic.getDiscardedDatabaseFrames();
                    final long duration = System.currentTimeMillis() - statistics;
                    final long grabbedVideoFramesLocal = coreGrabbedVideoFrames - lastGrabbedVideoFrames;
                    final long grabbedAudioFramesLocal = coreGrabbedAudioFrames - lastGrabbedAudioFrames;
                    final long grabbedDataLocal = coreGrabbedData - lastGrabbedData;
                    final long clientFramesLocal = coreClientFrames - lastClientFrames;
                    final long discardedClientFramesLocal = coreDiscardedClientFrames - lastDiscardedClientFrames;

                    // The snapshot is taken whether or not the section below is printed, so an
                    // idle minute still moves the baseline forward.
                    statistics = System.currentTimeMillis();
                    lastGrabbedVideoFrames = coreGrabbedVideoFrames;
                    lastGrabbedAudioFrames = coreGrabbedAudioFrames;
                    lastGrabbedData = coreGrabbedData;
                    lastClientFrames = coreClientFrames;
                    lastDiscardedClientFrames = coreDiscardedClientFrames;

                    // The frame section is written only when frames were grabbed or sent to
                    // clients since the last report.
                    if ((grabbedVideoFramesLocal + grabbedAudioFramesLocal > 0) || (clientFramesLocal > 0)) {
                        sb.append("\r\n   Grabbed Frames:\r\n");    //NON-NLS
                        sb.append("      Video:            [").append(Basic.longToFormattedString(coreGrabbedVideoFrames)).append("] / [").append(this.getReadableRate(grabbedVideoFramesLocal, duration)).append(" fps]\r\n");  //NON-NLS
                        sb.append("      Audio:            [").append(Basic.longToFormattedString(coreGrabbedAudioFrames)).append("] / [").append(this.getReadableRate(grabbedAudioFramesLocal, duration)).append(" fps]\r\n"); //NON-NLS
                        // Shifting by 20 turns bytes into MB for the total and shifting by 10
                        // turns bytes into KB for the rate; for example, 3,145,728 bytes are shown
                        // as 3 MB, and 3,072 KB before dividing by the duration.
                        sb.append("   Grabbed Data:        [").append(Basic.longToFormattedString(coreGrabbedData >> 20)).append(" MB] / [").append(this.getReadableRate(grabbedDataLocal >> 10, duration)).append(" KB/s]\r\n");   //NON-NLS
                        sb.append("   Client Frames:       [").append(Basic.longToFormattedString(coreClientFrames)).append("] / [").append(this.getReadableRate(clientFramesLocal, duration)).append(" fps]\r\n"); //NON-NLS
                        sb.append("   Disc. Client Frames: [").append(Basic.longToFormattedString(coreDiscardedClientFrames)).append("] / [").append(this.getReadableRate(discardedClientFramesLocal, duration)).append(" fps]\r\n");    //NON-NLS
                        sb.append("   Written DB Frames:   [").append(Basic.longToFormattedString(coreWrittenDatabaseFrames)).append("]\r\n");        //NON-NLS
                        sb.append("   Discarded DB Frames: [").append(Basic.longToFormattedString(coreDiscardedDatabaseFrames)).append("]\r\n");      //NON-NLS
                    }

                    // SRPC statistics are appended only when they are activated.
                    if (SrpcStatistics.isActivated()) {
                        sb.append(SrpcStatistics.createReport());
                    }

                    this.logger.info(sb.toString());
                }

                // Runs once a minute, the first time on the first tick. Each device's checkDevice
                // is called and a nonzero code stops the device. An exception from one device is
                // logged and the loop moves on to the next. A check that takes over a minute is
                // logged with its duration.
                if (hourlyDeviceCheck < System.currentTimeMillis()) {
                    // - Check if device is unavailable //NON-NLS
                    hourlyDeviceCheck = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    if (logger.isDebugEnabled()) {
                        this.logger.info("Checking devices ..."); //NON-NLS
                    }

                    try {
                        Device devices[] = this.deviceLifeCycleInformationImpl.getDeviceList();
                        for (Device device : devices) {
                            long start = System.currentTimeMillis();
                            try {
                                int errorCode = device.checkDevice();
                                if (errorCode != 0) {
                                    this.logger.warn("Device " + device + " has an error [" + errorCode + "] and will be discarded."); //NON-NLS
                                    // stopDevice shuts the device down and clears its initializing
                                    // mark; it always returns 0.
                                    stopDevice(device);
                                }
                            } catch (Throwable throwable) {
                                this.logger.warn("Error while checking device " + device); //NON-NLS
                            }

                            long duration = System.currentTimeMillis() - start;
                            if (duration > TimeUnit.MINUTES.toMillis(1)) {
                                this.logger.info("Checking " + device + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!"); //NON-NLS
                            }
                        }
                    } catch (Throwable throwable) {
                        this.logger.warn("Checking devices failed", throwable); //NON-NLS
                    }

                }

                // - Check for old export-jobs (every 10 Minutes) //NON-NLS
                if (nextCheckForOldExportJobs < System.currentTimeMillis()) {
                    // Runs every 10 minutes, the first time 10 minutes after start.
                    nextCheckForOldExportJobs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);

                    try {
                        // Files whose names start with "ExportJob." and that were last modified
                        // more than one hour ago are deleted; for example, at 14:00 a job last
                        // written at 12:55 is deleted and one written at 13:10 is kept.
                        long tooOld = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
                        // The path is relative to the working directory; listFiles returns null
                        // when the folder is missing, the loop then throws, and the catch below
                        // logs a warning.
                        File exportDirectory = new File("../../../tools/AVExport/jobs"); // NON-NLS
                        File exportJobs[] = exportDirectory.listFiles();
                        long start = System.currentTimeMillis();
                        int numberRemovedJobs = 0;
                        for (File exportJob : exportJobs) {
                            if (exportJob != null && exportJob.getName().startsWith("ExportJob.") // NON-NLS
                                    && (exportJob.lastModified() < tooOld)) {
                                // Counted before the delete, so the logged number also includes
                                // files whose deletion failed.
                                numberRemovedJobs++;
                                if (!exportJob.delete()) {
                                    this.logger.warn("... There was a problem removing " + exportJob); //NON-NLS
                                }
                            }
                        }

                        if (numberRemovedJobs > 0) {
                            long duration = System.currentTimeMillis() - start;
                            this.logger.warn("[" + numberRemovedJobs + "] outdated export jobs removed within [" + duration + " ms]"); //NON-NLS
                        }
                    } catch (Throwable t) {
                        this.logger.warn("Trouble removing outdated export jobs"); //NON-NLS
                    }
                }
                // - END: Check for old export-jobs

                if (registrationState.equals(RegistrationState.REGISTERED) || nextTreePositionCheck < System.currentTimeMillis()) {
                    // Entered right after a registration succeeded (state REGISTERED, which is
                    // moved on so this happens only once), or when the per-minute timer is due;
                    // the timer stays off until the first such entry sets it.
                    if (registrationState.equals(RegistrationState.REGISTERED)) {
                        registrationState = RegistrationState.RIGHT_TREE_POSITION_ENSURED;
                    }
                    // Ensure this DM is connected to its correct core, checked every minute
                    nextTreePositionCheck = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    logger.debug("Check correct Core of this DM...");
                    // A nonzero result is only logged; the check is repeated a minute later.
                    int errorCode = this.ensureConnectToCorrectCore();
                    if (errorCode != 0) {
                        this.logger.warn("Something works not correct on ensuring right tree position of core or correcting to core in cnf file again. ErrorCode: " + errorCode);
                    }
                }
            }
        } catch (Throwable ex) {
            // Any Throwable ends the loop; the lines after it still mark the loop finished and run
            // shutdown.
            this.logger.error(ex, ex);
        }

        // Set before calling shutdown, so that shutdown's wait on isRunFinished ends at once when
        // the loop itself starts the shutdown.
        super.setRunFinished(CLASS_NAME, true);

        this.logger.info("Thread of [(Re)Core] terminated"); //NON-NLS

        int errorCode;
        // If shutdown was already started from elsewhere, startShutdown makes this call return 0
        // without repeating the teardown.
        if ((errorCode = this.shutdown()) != 0) {
            this.logger.error("[shutdown] of " + this + " failed with error [" + errorCode + "]"); //NON-NLS
        }
    }

    public boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }

    /**
     * Teardown order: status INVALID, import/export, statistics publisher, multimedia database,
     * edge storage, file watcher, network handler, stop event, wait for the run thread, devices,
     * deregistration, database-backed helpers, and the base core last. Helpers that were
     * initialised on the SQL handler are shut down before it. Returns the base core's shutdown
     * code.
     */
    public int shutdown() {
        // Shutdown only once //NON-NLS
        try {
            // A true result means a shutdown has already begun, so this call returns 0; if
            // startShutdown throws, the exception is logged and the teardown goes ahead anyway.
            if (super.startShutdown(CLASS_NAME)) {
                return 0;
            }
        } catch (Exception ex) {
            this.logger.warn(ex.getMessage()); //NON-NLS
        }

        this.getRuntimeEnvironmentStatus().setStatus(REStatus.INVALID.getStatus());

        if (importExportHandler != null)
            importExportHandler.shutdown();

        cameraStatisticsPublisher.shutdown();

        if (multimediaDatabaseLifeCycle != null) {
            multimediaDatabaseLifeCycle.shutdown();
        }

        if (edgeStorageHandler != null) {
            edgeStorageHandler.shutdown();
            edgeStorageHandler = null;
        }

        if (this.fileSystemWatcherServer != null) {
            this.fileSystemWatcherServer.shutdown();
        }

        // The handler is cleared in either case, so registerNetworkClientProxy and
        // determineClientRecipient cannot be used after this point.
        if (this.networkClientHandler != null) {
            int errorCode;
            if ((errorCode = this.networkClientHandler.shutdown()) != 0) {
                this.logger.error("Shutting down [" + this.networkClientHandler + "] failed with error [" + errorCode + "] :-("); //NON-NLS
                this.networkClientHandler = null;
            }
            this.networkClientHandler = null;
        }

        // The base class's life-cycle engine sends its stop event before the wait for the run
        // thread.
        if (this.lifeCycleEventEngine != null) {
            this.lifeCycleEventEngine.sendStopEvent();
        }

        // Polls every 10 ms until the loop reports finished or DEFAULT_TIMEOUT passes; a timeout
        // is logged, and the teardown continues while the loop may still be running.
        if (this.myThread != null) {
            long timeout = System.currentTimeMillis() + super.DEFAULT_TIMEOUT;
            while (!super.isRunFinished(CLASS_NAME)) {
                if (System.currentTimeMillis() > timeout) {
                    this.logger.warn("Thread didn't finished in time :-("); //NON-NLS
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    this.logger.warn("Exception while thread sleep: " + ex.getMessage()); //NON-NLS
                }
            }

            this.myThread = null;
        }

        // - Shutdown devices //NON-NLS
        this.logger.info("Shutting down devices ..."); //NON-NLS

        // Every device known to the life-cycle information is stopped, and then the life-cycle
        // information itself is shut down.
        Device[] currentDevices = this.deviceLifeCycleInformationImpl.getDeviceList();
        for (Device device : currentDevices) {
            stopDevice(device);
        }

        this.deviceLifeCycleInformationImpl.shutdown();
        // - END: Shutdown devices

        try {
            int errorCode;
            // Deregistration failures, by code or by exception, are only logged, because the
            // entity manager may already be gone.
            if ((errorCode = super.deregisterEntity(this.getDmCnfMgr().getEntityID())) != 0) {
                this.logger.warn("Deregistering " + this + " from [EntityManager] failed with error [" + errorCode + "] :-("); //NON-NLS
            }
        } catch (Throwable ex) {
            this.logger.warn("Deregistering " + this + " failed. Maybe [EntityManager] already shutdown!"); //NON-NLS
        }

        // The camera usage log and the frame statistics were initialised on the SQL handler, so
        // they are shut down and cleared before it.
        if (this.managerLoggingOfCameraUsage != null) {
            this.managerLoggingOfCameraUsage.shutdown();
            this.managerLoggingOfCameraUsage = null;
        }

        if (this.frameStatistic != null) {
            this.frameStatistic.shutdown();
            this.frameStatistic = null;
        }

        if (this.sqlDatabaseHandler != null) {
            this.sqlDatabaseHandler.shutdown();
            this.sqlDatabaseHandler = null;
        }

        if (this.checkCameraStatisticsThresholdDaemon != null) {
            this.checkCameraStatisticsThresholdDaemon.shutdown();
            this.checkCameraStatisticsThresholdDaemon = null;
        }

        // The base core is shut down last; its result is returned, and shutdownFinished is set
        // just before returning.
        int errorCode = super.shutdown();

        this.shutdownFinished = true;

        return errorCode;
    }

    public boolean isShutdownFinished() {
        return this.shutdownFinished;
    }

    public AlarmProcessor getAlarmProcessor() {
        return this.alarmProcessor;
    }

    /**
     * Delegates to the configuration provider on every call, so it works only after init has
     * created the provider.
     */
    public RECnfMgr getDmCnfMgr() {
        return this.configurationProvider.getDMConfigurationFromFile();
    }

    public ConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    public ManagerLoggingOfCameraUsage getManagerLoggingOfCameraUsage() {
        return this.managerLoggingOfCameraUsage;
    }

    public FrameStatistic getFrameStatistic() {
        return frameStatistic;
    }

    /**
     * Registers with the configured entity ID and type 105; if the configuration cannot be read,
     * it returns -21622.
     */
    public int registerEntity() {
        try {
            return registerEntity(Long.valueOf(this.getDmCnfMgr().getEntityID()), Long.valueOf(105L));
        } catch (ConfigurationException ex1) {
            this.logger.error("Could not read entityID from cnf for " + this); //NON-NLS
            return -21622;
        }
    }

    /**
     * Refused with -21609 during shutdown. Otherwise it registers with the configured server
     * address (or the local host's IP when that is empty), the daemon port and the VM start time.
     * Any exception, a failed host lookup included, returns -21622.
     */
    public int registerEntity(Long entityID, Long entityType) {
        if (this.isShutdown()) {
            this.logger.error("Cannot register entity [" + entityID + "]/[" + entityType + "] because of shutdown"); //NON-NLS
            return -21609;
        }

        try {
            String serverAddress = this.getDmCnfMgr().getServerAddress();
            if (serverAddress.length() <= 0) {
                serverAddress = InetAddress.getLocalHost().getHostAddress();
            }

            return super.registerEntity(entityID, entityType, serverAddress,
                    this.getDmCnfMgr().getDaemonPort(), this.vmRuntime.getStartTime());
        } catch (Exception ex) {
            this.logger.error(ex.getMessage(), ex);
            return -21622;
        }
    }

    /**
     * Starts one device through DeviceFactory. It returns 0 without starting anything when the
     * device is already initializing, when too many devices are initializing, or while the first
     * ONVIF device is still starting, so a result of 0 alone does not show that the device is
     * running. Negative codes report a blocked runtime status, shutdown, the thread limit or a
     * failed creation.
     */
    public int startDevice(long entityID, String entityName, long entityType) {
        this.logger.info("Start device " + entityName + "(ID: " + entityID + ") of type " + entityType);

        // A runtime status of -21040 blocks all starts and is returned as the result.
        if(
                this.getRuntimeEnvironmentStatus().getStatus() == -21040
        ) {
            return this.getRuntimeEnvironmentStatus().getStatus();
        }

        if (this.isShutdown()) {
            this.logger.error("Cannot start device [" + entityName + "]/[" + entityID + "] because of shutdown"); //NON-NLS
            return -21609;
        }

        int activeThreads = Thread.activeCount();
        if ((activeThreads) >= getThreadLimit()) {
            this.logger.error("There are already [" + activeThreads + "] threads active. Device [" + entityName + "]/[" + entityID + "] will not be started!");    //NON-NLS
            return -21680;
        }

        // The status switches to OPERATING with the first accepted request, before any device
        // exists.
        this.getRuntimeEnvironmentStatus().setStatus(REStatus.OPERATING.getStatus());

        // - Check if we are currently trying to start this device //NON-NLS
        Long startUpOfDevice = this.deviceLifeCycleInformationImpl.getStartUpTimeOfInitializingDevice(entityID);
        // A start that is already in progress is not repeated. If it has been initializing for
        // more than 10 minutes (for example 660 s), it is stopped by ID so that a later request
        // can start it again. Either way, 0 is returned.
        if (startUpOfDevice != null) {
            long duration = System.currentTimeMillis() - startUpOfDevice;
            this.logger.warn("Device [" + entityID + "] is initializing now for [" +
                    Basic.longToFormattedString(duration / TimeUnit.SECONDS.toMillis(1)) + " s]"); //NON-NLS
            if (duration > TimeUnit.MINUTES.toMillis(10)) {
                this.logger.warn("Device [" + entityID + "] is starting up for more than 10 minutes, so discarding it ..."); //NON-NLS
                this.stopDevice(entityID);
            }

            return 0;
        }

        // The request is dropped with 0, not queued; a caller has to ask again later.
        if (this.deviceLifeCycleInformationImpl.isMaxInitializingDevicesNumberReached()) {
            this.logger.warn("Already [100" //NON-NLS
                    + "] devices starting up, so ignoring startup request for device [" + entityID + "] for the moment!"); //NON-NLS
            return 0;
        }
        // - END: Check if we are currently trying to start this device //NON-NLS

        if (GenericOnvifHelper.isOnvifDeviceIncludingLegacy(entityType)) {
            // ONVIF gate: the first ONVIF device moves the flag from NOT_STARTED to STARTING and
            // goes on; while the flag is STARTING, every other ONVIF start returns 0; once it is
            // FINISHED_STARTING, ONVIF starts go ahead normally. setFlag takes this same lock
            // again, which the ReentrantLock allows.
            onvifDeviceLock.lock();
            try {
                if (this.firstOnvifDeviceStarting == OnvifStatus.STARTING) {
                    return 0;
                } else if (this.firstOnvifDeviceStarting == OnvifStatus.NOT_STARTED) {
                    try {
                        this.setFlag(OnvifStatus.STARTING);
                    } catch (Exception exc) {
                        this.logger.warn("Exception while setting status for start of ONVIF-Library: " + exc.getMessage());
                        return 0;
                    }
                }
            } finally {
                onvifDeviceLock.unlock();
            }
        }

        // Marks the device as initializing; every path below that fails or discards the device
        // clears this mark again, either through stopDevice or through setStopInitializingDevice.
        this.deviceLifeCycleInformationImpl.setStartInitializingDevice(entityID);

        Device device = deviceLifeCycleInformationImpl.getDevice(entityID);
        if (device != null) {
            // An existing device older than two minutes is stopped and stopDevice's result (0) is
            // returned, so the caller has to request the start again; for a younger one the
            // creation below goes ahead.
            if (System.currentTimeMillis() - device.getStartup() > TimeUnit.MINUTES.toMillis(2)) {
                this.logger.warn(device + " already started. Shutting down the device because of invalid status ..."); //NON-NLS
                return stopDevice(device);
            } else {
                this.logger.info("Don't restart 'young' device " + device); //NON-NLS
            }
        }

        try {
            device = DeviceFactory.getInstance().getDevice(this, this.logger, entityID, entityName, entityType);

            // After a successful creation the first ONVIF device moves the flag to
            // FINISHED_STARTING; on failure the catch below puts it back to NOT_STARTED, so the
            // next ONVIF request can take the first place.
            if (GenericOnvifHelper.isOnvifDeviceIncludingLegacy(entityType) && this.firstOnvifDeviceStarting == OnvifStatus.STARTING) {
                this.setFlag(OnvifStatus.FINISHED_STARTING);
            }
        } catch (Exception ex) {

            // The code of a TalraTorException is stored as the entity status so the failure shows on
            // the entity.
            if (ex instanceof TalraTorException) {
                setEntityStatus(entityID, ((TalraTorException) ex).getErrorCode());
            }

            if (GenericOnvifHelper.isOnvifDeviceIncludingLegacy(entityType) && this.firstOnvifDeviceStarting == OnvifStatus.STARTING) {
                try {
                    this.setFlag(OnvifStatus.NOT_STARTED);
                } catch (Exception exc) {
                    this.logger.warn("Exception while setting status for start of ONVIF-Library: " + exc.getMessage());
                }
            }
        }

        // A null device clears the initializing mark and returns -21600. A device that has already
        // shut itself down, or a core that is now shutting down, leads to stopDevice, which
        // returns 0.
        if (device == null) {
            this.logger.warn("Couldn't create valid device for entity [" + Basic.longToFormattedString(entityID) + "]/["
                    + entityName + "]/[" + Basic.longToFormattedString(entityType) + "] ;-("); //NON-NLS
            this.deviceLifeCycleInformationImpl.setStopInitializingDevice(entityID);
            return -21600;
        } else if (device.isShutdown()) {
            this.logger.warn(device + " has done a shutdown and will be discarded!"); //NON-NLS
            return stopDevice(device);
        } else if (this.isShutdown()) {
            this.logger.error("Discard " + device + " because of shutdown :-("); //NON-NLS
            return stopDevice(device);
        }

        try {
            // Status 0 on the device entity marks the successful start; if it cannot be written,
            // that is only logged.
            setEntityStatus(entityID, 0);
        } catch (Throwable ex) {
            this.logger.warn("Can not set new entity status for device [" + entityID + "] to "
                    + -21014 + " [" + ex.getMessage() + "]"); //NON-NLS
        }

        // The life-cycle information takes the device over, and its result becomes the return
        // value.
        return this.deviceLifeCycleInformationImpl.setSuccessfullyFinishedInitializingDevice(device);
    }

    /**
     * The initializing mark is cleared first, so even an unknown ID (which returns -21676) no
     * longer blocks later start requests.
     */
    public int stopDevice(long entityId) {
        deviceLifeCycleInformationImpl.setStopInitializingDevice(entityId);
        Device device = this.deviceLifeCycleInformationImpl.getDevice(entityId);
        if (device == null) {
            this.logger.warn("Device with id [" + Basic.longToFormattedString(entityId) + "] is unknown"); //NON-NLS
            return -21676;
        } else {
            return this.stopDevice(device);
        }
    }

    /**
     * Always returns 0; a shutdown error is only logged. The initializing mark is cleared using
     * the device's own ID.
     */
    private int stopDevice(Device device) {
        this.logger.info("Stopping device " + device); //NON-NLS

        this.deviceLifeCycleInformationImpl.setStopInitializingDevice(device.getDeviceID());
        int errorCode;
        if ((errorCode = device.shutdown()) != 0) {
            this.logger.warn("Shutting down device [" + device + "] failed with error [" + errorCode + "]"); //NON-NLS
        }

        return 0;
    }

    /**
     * Sent with this manager as source, -1 as third argument and no data; any failure, including a
     * configuration that cannot be read, is logged and not passed on.
     */
    public void sendErrorEvent(EventType eventType) {
        try {
            super.sendEvent(eventType, this.getDmCnfMgr().getEntityID(), -1L, null);
        } catch (Throwable ex) {
            this.logger.warn("Cannot send error event with type [" + eventType.getDescription() +    //NON-NLS
                    "], cause no [CnfMgr] is available because of [" + ex.getMessage() + "]"); //NON-NLS
        }
    }

    /**
     * Queues a GENERAL_EVENTTYPE_OPC_TO event holding the marshalled OPCEvent with its root
     * element cut off; notify wraps incoming OPC data in a root element before unmarshalling,
     * which mirrors this. Returns -21601 when no OPC entity was found at the last registration and
     * -21600 on any exception.
     */
    public int sendOPCEvent(String value, OPCLowerNodeIDType lowerNodeIDType, long entityID) {
        if (opcInSystem) {
            try {
                OPCEvent payload = new OPCEvent();

                payload.setValue(value);
                payload.setLowerNodeID(lowerNodeIDType.getType());

                this.getSendEventDaemon().put(new EventDataObject(EventType.GENERAL_EVENTTYPE_OPC_TO, entityID, Long.MIN_VALUE, Basic.cutOffRoot(Basic.marshalXML(payload)).getBytes()));

                return 0;

            } catch (Exception ex) {
                return -21600;
            }
        } else {
            return -21601;
        }
    }

    /**
     * Sends an error event, a logging event with code -21667 and the OPC status "-1" for the
     * source; only a failure to read the configuration is caught.
     */
    public void sendTamperingEvent(VideoSrv videoSrv) {
        try {
            String message = "Manipulation alarm: Tampering detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "] at [" + Basic.getLocalHostName() + "/" + videoSrv.getCore().getDmCnfMgr().getServerAddress() + "]."; //NON-NLS
            sendErrorEvent(EventType.CM_EVENTTYPE_TAMPERING, videoSrv.getEntityID().longValue());
            sendLoggingEvent(EventType.CM_EVENTTYPE_TAMPERING, videoSrv.getEntityID(), -21667, "Manipulation alarm: Tampering detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "]", message);
            sendOPCEvent("-1", OPCLowerNodeIDType.CAMERA_TAMPERING_STATUS, videoSrv.getEntityID());
        } catch (ConfigurationException e) {
            logger.error("Exception while sending tampering data: " + e.getMessage());
        }
    }

    /**
     * Same sequence as for tampering, with code -21663 and the OPC status "true".
     */
    public void sendVideoLossEvent(VideoSrv videoSrv) {
        try {
            String message = "Manipulation alarm: Video loss detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "] at [" + Basic.getLocalHostName() + "/" + videoSrv.getCore().getDmCnfMgr().getServerAddress() + "]."; //NON-NLS
            sendErrorEvent(EventType.CM_EVENTTYPE_VIDEO_LOSS, videoSrv.getEntityID().longValue());
            sendLoggingEvent(EventType.CM_EVENTTYPE_VIDEO_LOSS, videoSrv.getEntityID(), -21663, "Manipulation alarm: Video loss detected for [" + Basic.longToFormattedString(videoSrv.getEntityID()) + "]/[" + videoSrv.getEntityName() + "]", message);
            sendOPCEvent("true", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, videoSrv.getEntityID());
        } catch (ConfigurationException e) {
            logger.error("Exception while sending tampering data: " + e.getMessage());
        }
    }

    /**
     * Adds to the base logging: connectivity problem events are stored as open problems with the
     * current time, so resolveOpenProblem can find and close them later; a storage error is only
     * logged.
     */
    public void sendLoggingEvent(EventType eventType, long sourceID, int error, String subject, String body) {
        super.sendLoggingEvent(eventType, sourceID, error, subject, body);

        if (eventType == EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM) {
            try {
                sqlDatabaseHandler.saveOpenProblem(new OpenProblemWrapper(sourceID, eventType, error, System.currentTimeMillis()));
            } catch (TalraTorException e) {
                logger.warn(e.getMessage());
            }
        }
    }

    public void sendConnectivityProblemResolvedEvent(long sourceId, long time, String subject, String body) {
        synchronized (PROBLEMS_SEMAPHORE) {
            try {
                try {
                    if (this.windowsLoggingMgr != null) {
                        // The system logging manager comes from the base class and is used only
                        // when it exists.
                        windowsLoggingMgr.sendLog(0, sourceId, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getType(), Level.INFO, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getDescription() + ": " + body, false);   //NON-NLS
                    }
                } catch (Throwable t) {
                    logger.warn("Error while writing windows system log. errorCode: " + t.getMessage()); //NON-NLS
                }

                try {
                    this.coreServiceWrapper.sendEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED, sourceId, -1L, System.currentTimeMillis(), null);
                    this.coreServiceWrapper.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED, sourceId, 0, subject, body);
                } catch (Exception ex1) {
                    logger.warn("Error while sending problem resolved event because of [" + ex1.getMessage() + "]"); //NON-NLS
                }

                // The deletion runs even if logging or sending failed above; only its own error
                // exception reaches the outer catch.
                sqlDatabaseHandler.deleteOpenProblem(sourceId);
            } catch (TalraTorException talraTorException) {
                logger.error("Error while getting open problems: " + talraTorException.getMessage());
            }
        }
    }

    /**
     * Handles entity manager notifications after passing each one to super.notify. It returns 0 in
     * all cases except failed OPC commands, which return -21600; parse errors and unknown OPC node
     * IDs also return 0.
     */
    public int notify(ReqNotify request) {
        if (this.isShutdown()) {
            this.logger.warn(this + " is already shutting down!"); //NON-NLS
            return 0;
        }

        Long eventType = request.getEventType();
        Long sourceId = request.getSourceID();
        super.notify(eventType, sourceId, request.getData());

        // A deleted entity that belongs to a device has its frame statistics and open problems
        // cleared first; the device is stopped when its delete call returns true.
        if (eventType == EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()) {
            Device devices[] = this.getDeviceLifeCycleInformation().getDeviceList();
            for (Device device : devices) {
                if (device.isSubEntity(sourceId)) {
                    this.frameStatistic.deleteStatisticForVideoSource(sourceId);
                    resolveOpenProblem(device, sourceId);
                    if (device.delete(sourceId)) {
                        int errorCode;
                        if ((errorCode = this.stopDevice(device)) != 0) {
                            this.logger.warn("Stopping " + device + " failed with error [" + errorCode + "]"); //NON-NLS
                        }
                    }
                }
            }

            checkForDeviceManagerModification(sourceId, request);
        } else if (eventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()) {
            // Devices are stopped, not updated, when one of their sub-entities changes in a
            // relevant way or when the device has a mutable entity tree.
            Device[] devices = this.getDeviceLifeCycleInformation().getDeviceList();
            for (Device device : devices) {
                // Stop devices the changed entity belongs to, if the change is relevant //NON-NLS
                if (
                        device.isSubEntity(sourceId) && (
                                device.hasNewVersionRelevantChanges(sourceId) ||
                                        device.hasMutableEntityTree()
                        )
                ) {
                    this.frameStatistic.deleteStatisticForVideoSource(sourceId);
                    resolveOpenProblem(device, sourceId);
                    int errorCode;
                    if ((errorCode = this.stopDevice(device)) != 0) {
                        this.logger.warn("Stopping " + device + " failed with error [" + errorCode + "]"); //NON-NLS
                    }
                }
            }

            // The metadata repository sees every ENTITY_CHANGED request, whether or not a device
            // was stopped.
            this.qognifyMetadataManagerRepository.notify(request);

            checkForDeviceManagerModification(sourceId, request);
        } else if (eventType == EventType.ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL.getType()) {
            // After a successful licence change every device of type 206802 is stopped.
            for (Device device : this.getDeviceLifeCycleInformation().getDeviceList()) {
                if (device.getDeviceType().longValue() == 206802L) {
                    this.stopDevice(device);
                }
            }
        } else if (eventType == EventType.ENT_EVENTTYPE_ENTITY_DEREGISTERED.getType()) {
            // Drop the cached location of the deregistered entity
            entityLocationCache.remove(sourceId);
        } else if (eventType == EventType.GENERAL_EVENTTYPE_OPC_FROM.getType()) {
            try {
                // The payload has no root element, so it is wrapped in <root> before
                // unmarshalling, which matches sendOPCEvent cutting the root off.
                OPCEvent opcEvent = Basic.unmarshalXML(OPCEvent.class, "<root>" + new String(request.getData()) + "</root>"); //NON-NLS
                if (!OPCLowerNodeIDType.isExisting(opcEvent.getLowerNodeID())) {
                    this.logger.warn("LowerNodeID " + opcEvent.getLowerNodeID() + " unknown. Ignoring it."); //NON-NLS
                    return 0;
                }

                this.logger.info(OPCLowerNodeIDType.valueOf(Long.valueOf(opcEvent.getLowerNodeID())) + " reached from OPC service."); //NON-NLS

                // For alarm recording, sourceId names the VideoSrv directly.
                if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_ALARM_RECORDING_CONTROL.getType()) {
                    try {
                        VideoSrv videoSrv = (VideoSrv) this.getDeviceLifeCycleInformation().getService(sourceId);
                        if (videoSrv == null) {
                            this.logger.error("No VideoSrv [" + sourceId + "] registered, so ignoring command [start alarm recording"); //NON-NLS
                            return -21600;
                        }

                        RecordingHandler recordingHandler = videoSrv.getRecordingHandler();
                        if (recordingHandler == null) {
                            this.logger.error("Cannot fetch RecordingHandler from " + videoSrv); //NON-NLS
                            return -21600;
                        }

                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other value, null included, stops alarm recording. Failures to start or
                        // stop are logged but still return 0.
                        if (Boolean.parseBoolean(opcEvent.getValue())) {
                            int errorCode;
                            if ((errorCode = recordingHandler.startAlarmRecording()) != 0) {
                                this.logger.warn("Command [start alarm recording] failed with error code [" + errorCode + "] for " + videoSrv); //NON-NLS
                                return 0;
                            }

                            this.logger.warn("Command [start alarm recording] successful for " + videoSrv); //NON-NLS
                            return 0;
                        } else {
                            int errorCode;
                            if ((errorCode = recordingHandler.stopAlarmRecording()) != 0) {
                                this.logger.warn("Command [stop alarm recording] failed with error code [" + errorCode + "] for " + videoSrv); //NON-NLS
                                return 0;
                            }

                            this.logger.warn("Command [stop alarm recording] successful for " + videoSrv); //NON-NLS
                            return 0;
                        }
                    } catch (Throwable ex1) {
                        this.logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex1.getMessage() + "]", ex1); //NON-NLS
                        return -21600;
                    }
                } else if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_PRESET_CONTROL.getType()) {
                    try {
                        // For presets the source is a preset entity: its logical parent identifies
                        // the VideoSrv and its name is passed on as the preset position. Only the
                        // lookup's error exception is caught here; anything else, such as a failed
                        // cast, reaches the outer catch and returns 0.
                        Entity entityByID = this.getEntMgrProxy().getEntityByID(sourceId, false, DEFAULT_TIMEOUT);

                        VideoSrv videoSrv = (VideoSrv) this.getDeviceLifeCycleInformation().getService(entityByID.getLogicalParent());
                        if (videoSrv == null) {
                            this.logger.error("No VideoSrv [" + entityByID.getLogicalParent() + "] registered, so ignoring command [" + opcEvent + "]"); //NON-NLS
                            return -21600;
                        }

                        videoSrv.setPresetPosition(entityByID.getEntityName());
                        return 0;
                    } catch (TalraTorException ex2) {
                        this.logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex2.getMessage() + "]", ex2);  //NON-NLS
                        return -21600;
                    }
                } else if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_OUTPUT_CONTROL.getType()) {
                    try {
                        // For outputs the source entity is the output service, and its logical
                        // parent is the device that owns the IO handler.
                        Entity entityByID = this.getEntMgrProxy().getEntityByID(sourceId, true, DEFAULT_TIMEOUT);
                        Device device = this.getDeviceLifeCycleInformation().getDevice(entityByID.getLogicalParent());
                        if (device == null) {
                            this.logger.error("No Device [" + entityByID.getLogicalParent() + "] registered, so ignoring command [" + opcEvent + "]"); //NON-NLS
                            return -21600;
                        }

                        int outputNumber = -1;
                        DigitalOutputSrv digitalOutputSrv[] = device.getIOHandler().getDigitalOutputSrv();
                        int anzahlDigitalOutputSrv = digitalOutputSrv.length;
                        long holdTime = -1;
                        int value = -1;
                        // Every output whose service ID matches the entity is examined and the
                        // last match wins; type 9911 switches the output on (value 1) for the
                        // output's hold time, any other type switches it off with hold time 0.
                        for (int i = 0; i < anzahlDigitalOutputSrv; i++) {
                            if (digitalOutputSrv[i].getServiceID() == entityByID.getEntityID().longValue()) {
                                outputNumber = digitalOutputSrv[i].getOutputNumber();
                                if (entityByID.getEntityType().longValue() == 9911L) {
                                    holdTime = digitalOutputSrv[i].getHoldTime();
                                    value = 1;
                                } else {
                                    holdTime = 0;
                                    value = 0;
                                }
                            }
                        }

                        // outputNumber stays -1 when no output matched, which gives -21600; a
                        // negative hold time read from the output also fails this check.
                        if (outputNumber >= 0 && value >= 0 && holdTime >= 0) {
                            device.getIOHandler().writeDigitalOutput(outputNumber, value, holdTime);
                            return 0;
                        } else {
                            logger.error("Could not get all the necessary info."); //NON-NLS
                            return -21600;
                        }
                    } catch (TalraTorException ex2) {
                        this.logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex2.getMessage() + "]", ex2);  //NON-NLS
                        return -21600;
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or dispatching, other than those handled above, is
                // logged and falls through to return 0.
                logger.error("Error while parsing opc event: " + e.getMessage());
            }
        }

        return 0;
    }

    /**
     * Two independent checks: the threshold daemon is told when the changed entity is this manager
     * itself, and the configuration provider receives the request when it is this manager or the
     * configured MDS entity. An error in the first check does not skip the second.
     */
    private void checkForDeviceManagerModification(Long sourceId, ReqNotify request) {
        // Check for own modification
        try {
            if (this.getDmCnfMgr().getEntityID() == sourceId) {
                this.notificationSettingsChanged();
            }
        } catch (ConfigurationException ex1) {
            this.logger.warn("Unable to notify Statistics Daemon for settings changed [" + ex1.getMessage() + "]"); //NON-NLS
        }
        try {
            if (configurationProvider.getDMConfigurationFromFile().getEntityID() == sourceId ||
                    configurationProvider.getMDSConfigurationFromFile().getEntityID() == sourceId) {
                configurationProvider.notify(request);
            }
        } catch (ConfigurationException | TalraTorException ex1) {
            this.logger.warn("Unable to notify ConfigurationProvider for settings changed [" + ex1.getMessage() + "]"); //NON-NLS
        }
    }

    /**
     * Sends a "device is stopped" solved event for each open problem stored for the device's
     * service entities and for sourceId itself, using the timestamp of the first stored problem.
     */
    private void resolveOpenProblem(Device device, Long sourceId) {
        String deviceName = "Unknown Device Name"; //NON-NLS
        String deviceHost = "Unknown Device Host"; //NON-NLS
        int devicePort = -1;
        String reHost = "Unknown DeviceManager"; //NON-NLS
        // Name, host, port and server address are read in this order and the first failure stops
        // the reading, so values already read are kept and the later ones keep their placeholders.
        try {
            deviceName = device.getDeviceEntity().getEntityName();
            deviceHost = device.getDeviceCnf().getHardwareHost();
            devicePort = device.getDeviceCnf().getHardwarePort();
            reHost = this.getDmCnfMgr().getServerAddress();
        } catch (Throwable e) {
            // NOP
        }
        String body = "Device is stopped [" + deviceHost + ":" + devicePort + "]/[" + deviceName + "] from [" + reHost + "]."; //NON-NLS
        String subject = "Device is stopped [" + deviceHost + ":" + devicePort + "]/[" + deviceName + "]"; //NON-NLS
        for (Entity srvEntity : device.getSrvEntities()) {
            try {
                List<OpenProblemWrapper> result = sqlDatabaseHandler.getOpenProblem(srvEntity.getEntityID().longValue());
                if (!result.isEmpty()) {
                    sendConnectivityProblemResolvedEvent(srvEntity.getEntityID(), result.get(0).getTimestamp(), subject, body);
                }
            } catch (TalraTorException e) {
                logger.error("Error retrieving open problem for: " + srvEntity.getEntityID());
            }
        }

        try {
            List<OpenProblemWrapper> result = sqlDatabaseHandler.getOpenProblem(sourceId.longValue());
            if (!result.isEmpty()) {
                sendConnectivityProblemResolvedEvent(sourceId, result.get(0).getTimestamp(), subject, body);
            }
        } catch (TalraTorException e) {
            logger.error("Error retrieving open problem for: " + sourceId);
        }
    }

    /**
     * <p>Delegate a SIP event to the matching audio devices of caller and callee.</p>
     */
    public int delegateSipEvent(long eventType, String caller, String callee, long start, long end, byte[] recording) {
        // Returns 0 during shutdown without delegating anything.
        if (this.isShutdown()) {
            return 0;
        }

        AudioDevice callerDevice = null;
        AudioDevice calleeDevice = null;

        // A null recording counts as length 0; shifting by 10 logs the size in KB, for example
        // 5,120 bytes as 5.
        int recordingLength = recording != null ? recording.length : 0;

        this.logger.info("SIP-Processing(A): EventType=[" + Basic.longToFormattedString(eventType) + "], Caller=[" + //NON-NLS
                caller + "], Callee=[" + callee + "], Start=[" + start + "], End=[" + end + "], Recording=[" +   //NON-NLS
                Basic.longToFormattedString(recordingLength >> 10) + " KB]"); //NON-NLS

        // - Find candidates //NON-NLS
        try {
            Device[] devices = this.deviceLifeCycleInformationImpl.getDeviceList();
            // Audio devices are matched by exact SIP address. With several matches the last one in
            // the list wins, and a device whose address equals both caller and callee gets the
            // event twice. Any exception here, such as a null address, returns -21600.
            for (Device device : devices) {
                if (device instanceof AudioDevice) {
                    AudioDevice audioDevice = (AudioDevice) device;

                    if (audioDevice.getSIPAddress().equals(caller)) {
                        callerDevice = audioDevice;
                    }

                    if (audioDevice.getSIPAddress().equals(callee)) {
                        calleeDevice = audioDevice;
                    }
                }
            }
        } catch (Throwable ex) {
            this.logger.error("Error finding audio devices [" + ex.getMessage() + "]"); //NON-NLS
            return -21600;
        }

        // - No candidate found //NON-NLS
        if (callerDevice == null && calleeDevice == null) {
            this.logger.warn("No matching audio devices for recording of Caller=[" + caller + "]"); //NON-NLS
            return -21600;
        }

        // The event is flagged as alarm recording whenever the caller's device is known, and both
        // devices get the same flag.
        boolean isAlarmRecording = callerDevice != null;

        this.logger.info("EventType=[" + Basic.longToFormattedString(eventType) + "], Caller=[" +   //NON-NLS
                caller + "], Callee=[" + callee + "], AlarmRecording=[" + isAlarmRecording + "]");   //NON-NLS

        // - Delegate to the caller device and to the callee device, each if found //NON-NLS
        if (callerDevice != null) {
            this.logger.info("Delegating audio event to " + callerDevice + " ..."); //NON-NLS
            int errorCode;
            // An error on the caller side returns at once, so the callee device is not told about
            // the event.
            if ((errorCode = callerDevice.processEvent(isAlarmRecording, eventType, caller, callee, start, end, recording)) != 0) {
                this.logger.error("Problems delegating audio event to " + callerDevice); //NON-NLS
                return errorCode;
            }
        }

        if (calleeDevice != null) {
            this.logger.info("Delegating audio event to " + calleeDevice + " ..."); //NON-NLS
            int errorCode;
            if ((errorCode = calleeDevice.processEvent(isAlarmRecording, eventType, caller, callee, start, end, recording)) != 0) {
                this.logger.error("Problems delegating audio event to " + calleeDevice + " :-("); //NON-NLS
                return errorCode;
            }
        }

        return 0;
    }

    public FirmwareManager getFirmwareManager() {
        return this.firmwareManager;
    }

    public FileSystemWatcherServer getFileSystemWatcherServer() {
        return this.fileSystemWatcherServer;
    }

    /**
     * Slot 0 holds the main proxy and slot 1 the failover proxy. A slot stays null when creation
     * fails with a checked exception or when there is no failover ID; RuntimeExceptions from
     * createDatabaseProxy are not caught and leave this method.
     */
    public DatabaseProxy[] createDatabaseProxies(DatabaseProxyListener databaseProxyListener) {
        DatabaseProxy[] databaseProxies = new DatabaseProxy[2];

        try {
            databaseProxies[0] = createMainDatabaseProxy(databaseProxyListener);
        } catch (ConfigurationException | TalraTorException | JDOMException ex1) {
            this.logger.warn("Could not create mds proxy: ", ex1); //NON-NLS
        }

        try {
            databaseProxies[1] = createAdditionalDatabaseProxy(databaseProxyListener);
        } catch (TalraTorException ex1) {
            this.logger.warn("Could not create failover mds proxy: ", ex1); //NON-NLS
        }

        return databaseProxies;
    }

    /**
     * Index 0 selects the main database and any other index selects the failover one.
     */
    public DatabaseProxy createDatabaseProxy(DatabaseProxyListener databaseProxyListener, int index) throws ConfigurationException, TalraTorException, JDOMException {
        return index == 0 ? createMainDatabaseProxy(databaseProxyListener) : createAdditionalDatabaseProxy(databaseProxyListener);
    }

    /**
     * Throws RuntimeException during shutdown, for a location whose ID or type does not match, and
     * for a failing main proxy; throws TalraTorException for a failing lookup and for a failing
     * failover proxy (-21040).
     */
    public DatabaseProxy createDatabaseProxy(DatabaseProxyListener databaseProxyListener, long entityID) throws TalraTorException {
        // Check the shutdown status again
        if (this.isShutdown()) {
            throw new RuntimeException("Cannot create [MDSProxy] because of shutdown :-("); //NON-NLS
        }

        final Long databaseId;
        final Long databaseType;
        final String databaseHost;
        final Integer databasePort;
        final Location location;
        try {
            // The location comes from the read-through cache; a failed lookup for the main
            // database device starts a failover state check before the exception is thrown on.
            location = this.entityLocationCache.get(entityID);
        } catch (TalraTorException srpcex) {
            if (entityID == multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()) {
                multimediaDatabaseLifeCycle.checkMdsFailoverState();
            }

            throw srpcex;
        }

        databaseId = location.getID();
        databaseType = location.getType();
        databaseHost = location.getHost();
        databasePort = location.getPort();

        // A location with another ID, or below with a type other than 204, is removed from the
        // cache so that the next call looks it up again.
        if (databaseId.longValue() != entityID) {
            this.entityLocationCache.remove(entityID);

            if (entityID == multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()) {
                multimediaDatabaseLifeCycle.checkMdsFailoverState();
            }

            throw new RuntimeException("Requested MDS [" + entityID + "] doesn't match with response [" + //NON-NLS
                    Basic.longToFormattedString(databaseId) + "]/[" + Basic.longToFormattedString(databaseType) + "]"); //NON-NLS
        }

        if (databaseType.longValue() != 204L) {
            this.entityLocationCache.remove(entityID);

            if (entityID == multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()) {
                multimediaDatabaseLifeCycle.checkMdsFailoverState();
            }

            throw new RuntimeException("Requested MDS [" + entityID + "] has wrong type [" + databaseType + "]"); //NON-NLS
        }

        DatabaseProxy databaseProxy = new MDSProxy();
        int errorCode;
        // A failed init shuts the half-built proxy down; for the main device the failover state is
        // checked and a RuntimeException is thrown, for any other ID an exception with code
        // -21040.
        if ((errorCode = databaseProxy.init(databaseProxyListener, databaseHost, databasePort.intValue(), databaseId.longValue())) != 0) {
            databaseProxy.shutdown();
            databaseProxy = null;

            if (entityID == multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()) {
                multimediaDatabaseLifeCycle.checkMdsFailoverState();
                throw new RuntimeException("Creating [MDSProxy] at [" + databaseHost + "]/[" + databasePort + "] failed with error [" + errorCode + "]"); //NON-NLS
            }

            throw new TalraTorException(-21040, "Creating [MDSProxy for failover ] at [" + databaseHost + "]/[" + databasePort + "] failed with error [" + errorCode + "]"); //NON-NLS
        }

        // A working main proxy sets the next default database check to -1.
        if (entityID == multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice()) {
            multimediaDatabaseLifeCycle.setNextDefaultMultimediaDatabaseCheck(-1L);
        }

        return databaseProxy;
    }

    private DatabaseProxy createMainDatabaseProxy(DatabaseProxyListener databaseProxyListener) throws TalraTorException, ConfigurationException, JDOMException {
        return createDatabaseProxy(databaseProxyListener, multimediaDatabaseLifeCycle.getMultimediaDatabaseDevice());
    }

    private DatabaseProxy createAdditionalDatabaseProxy(DatabaseProxyListener databaseProxyListener) throws TalraTorException {
        // Returns null without trying when getFailoverMdbID gives a negative value.
        DatabaseProxy databaseProxy = null;
        long entityID;

        if ((entityID = getFailoverMdbID()) >= 0) {
            databaseProxy = createDatabaseProxy(databaseProxyListener, entityID + 1);
        }

        return databaseProxy;
    }

    /**
     * Looks for the failover database among the children of the writer entity in the logical tree,
     * limited to types 105 and 104, and returns the first child of type 104, or -1 when there is
     * none. When failover is not configured, the writer ID itself is returned without a tree
     * lookup. Any Throwable returns -1.
     */
    public long getFailoverMdbID() {
        try {
            long failoverMDB = -1;
            FailoverConfiguration failoverConfiguration = new FailoverConfiguration(this.getConfigurationProvider().getDMConfigurationFromDatabase());
            long entityID = failoverConfiguration.getFailoverMdbWriterId();
            if (!failoverConfiguration.isFailoverConfigured()) return entityID;

            List<Long> entityTypesAcceptedInTree = new ArrayList<>();
            entityTypesAcceptedInTree.add(Long.valueOf(105L));
            entityTypesAcceptedInTree.add(Long.valueOf(104L));

            Tree<Entity> resultTree = getEntMgrProxy().getEntitiesAsTree(entityID, entityTypesAcceptedInTree, false, TreeTypes.LOGICALTREE.getType(), DEFAULT_TIMEOUT);
            for (TreeNode<Entity> treeNode : resultTree.getRoot().getChildren()) {
                Entity child = treeNode.getData();
                if (child.getEntityType().longValue() == 104L) {
                    failoverMDB = child.getEntityID();
                    break;
                }
            }

            // A writer ID other than -1 that differs from the stored failover ID is written into
            // the configuration file; a write error is logged and the result from the tree is
            // still returned.
            if (entityID != -1 && entityID != this.getDmCnfMgr().getFailoverMdbID()) {
                this.getDmCnfMgr().setFailoverMdbID(entityID);
                int errorCode;
                if ((errorCode = this.getDmCnfMgr().writeCnfFile()) != 0) {
                    this.logger.error("Writing configuration file failed with error [" + errorCode + "]");   //NON-NLS
                    return failoverMDB;
                }
            }

            return failoverMDB;
        } catch (Throwable ex) {
            this.logger.warn("There is no failover MDB, or failover MDB could not be found [" +
                    ex.getMessage() + "]", ex); //NON-NLS

            return -1;
        }
    }

    /**
     * Usable only between init and shutdown, because shutdown sets the handler to null.
     */
    public int registerNetworkClientProxy(NetworkClientProxy networkClientProxy) {
        return this.networkClientHandler.registerNetworkClientProxy(networkClientProxy);
    }

    public ContentTransportQueue determineClientRecipient(final long targetClientID, final long targetSessionID) {
        return this.networkClientHandler.determineClientRecipient(targetClientID, targetSessionID);
    }

    /**
     * Unknown service IDs are only logged, and every exception from the handler is logged as well,
     * so callers get no error back. The run time is measured with System.nanoTime and logged in
     * ms.
     */
    public void delegateTriggerAction(final Long serviceId, final Long actionId, Long alarmScriptId, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority, long ptzTimeout) {
        try {
            ActionHandlerIntf localActionHandler = actionHandler.get(serviceId);
            if (localActionHandler == null) {
                this.logger.warn("Cannot trigger action on service [" + serviceId + "], because it isn't registered!"); //NON-NLS
            } else {
                final long startExecTriggerAction = System.nanoTime();
                localActionHandler.triggerAction(actionId, alarmScriptId, alarmInstanceID, alarmDuration, genericData, ptzPriority, ptzTimeout);
                this.logger.info(String.format("TriggerAction execution done in [%s ms] on [%s] / [%s]", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startExecTriggerAction), localActionHandler.getClass().getSimpleName(), localActionHandler));
            }
        } catch (Throwable ex) {
            this.logger.warn(ex.getMessage(), ex); //NON-NLS
        }
    }

    public void storeRTSPInformation(String key, String information) {
        // Null keys or values are refused with a warning; an existing entry for the key is
        // replaced.
        if (key == null || information == null) {
            logger.warn("Storing RTSP information not possible. At least one value is null."); //NON-NLS
        } else {
            this.rtspInformation.put(key, information);
        }
    }

    public String readRTSPInformation(String key) {

        this.logger.info("Reading RTSP information for key [" + key + "] ..."); //NON-NLS

        String value = this.rtspInformation.get(key);
        if (value != null) {
            this.logger.info("... delivering value [" + value + "]"); //NON-NLS
        } else {
            // If no value was found, check if a value was stored with -1 as port
            String fallbackKey = key.substring(0, key.indexOf(':') + 1) + "-1"; //NON-NLS
            // The fallback key keeps everything up to and including the first ':' and appends -1;
            // for example, "cam:554" becomes "cam:-1", and a key without ':' becomes just "-1".
            // The key must not be null at this point.
            value = this.rtspInformation.get(fallbackKey);

            this.logger.info("Reading RTSP information for key [" + fallbackKey + "] ..."); //NON-NLS
            if (value == null) {
                this.logger.info("... no value available :-("); //NON-NLS
                // When both lookups miss, the whole map is logged.
                this.logger.info(this.rtspInformation);
            }
        }

        return value;
    }

    public void removeRTSPInformation(String key) {
        if (key != null) {
            this.logger.info("Removing RTSP information for key [" + key + "] ..."); //NON-NLS
            this.rtspInformation.remove(key);
        } else {
            this.logger.warn("Key to remove was null."); //NON-NLS
        }
    }

    /**
     * Refused with -21017 during shutdown; otherwise each connected socket gets its own
     * DeviceManagerSrpcHandler, and an init failure is thrown on as a RuntimeException.
     */
    public final int handleRequest(Socket connectedSocket) {
        if (this.isShutdown(CLASS_NAME)) {
            this.logger.warn("Client refused request. Core is already shutting down"); //NON-NLS
            return -21017;
        }

        try {
            DeviceManagerSrpcHandler deviceManagerSrpc = new DeviceManagerSrpcHandler(this, connectedSocket);
            deviceManagerSrpc.init();

            return 0;
        } catch (TalraTorException ex) {
            throw new RuntimeException("Creating DeviceManagerSrpcHandler failed because of [" + ex + "]", ex); //NON-NLS
        }
    }

    public String toString() {
        return "[" + CLASS_NAME + ", " + super.toString() + "]"; //NON-NLS
    }

    public final EdgeStorageHandler getEdgeStorageHandler() {
        return edgeStorageHandler;
    }

    public SQLDatabaseHandler getSqlDatabaseHandler() {
        return sqlDatabaseHandler;
    }

    public final NetworkClientHandler getNetworkClientHandler() {
        return networkClientHandler;
    }

    /**
     * Counts threads whose toString contains "[VideoServiceClientRequestHandler@"; a null array
     * and the null slots left by Thread.enumerate are skipped. For example, three matching threads
     * among 40 give 3.
     */
    protected int determineNumberOfActiveClientThreads(Thread[] threads) {
        String searchString = "[VideoServiceClientRequestHandler@"; //NON-NLS
        int clientConnections = 0;

        if (threads != null) {
            for (Thread thread : threads) {
                if (thread != null && thread.toString().contains(searchString)) {
                    clientConnections++;
                }
            }
        }

        return clientConnections;
    }

    /**
     * Writes the ONVIF start flag under onvifDeviceLock, waiting at most 30 seconds; a timeout
     * throws TalraTorException -20000 and an interrupt propagates as InterruptedException.
     */
    private void setFlag(OnvifStatus newStatus) throws InterruptedException, TalraTorException {
        if (!onvifDeviceLock.tryLock(30, TimeUnit.SECONDS)) {
            throw new TalraTorException(
                    -20000,
                    "Lock for getting ticket timed out."
            );
        } else {
            try {
                this.firstOnvifDeviceStarting = newStatus;
            } finally {
                onvifDeviceLock.unlock();
            }
        }
    }

    /**
     * Forwards to the threshold daemon; checkForDeviceManagerModification calls it when this
     * manager's own entity changed.
     */
    private void notificationSettingsChanged() {
        this.checkCameraStatisticsThresholdDaemon.notificationSettingsChanged();
    }

    /**
     * Obtains an ID if none is configured, registers for SRPC dispatch, creates the manager's
     * entity and a "Video Backup" child when the entity manager does not know it yet, registers
     * the entity, resets its status and sends a startup event. Called from init and once a minute
     * from the run loop, so each successful call sends another startup event. Returns 0 or the
     * first error code; any Throwable shuts down the entity manager proxy and returns -21622.
     */
    private int registerCoreToEntityManager() {
        EntMgrProxy entMgrProxy = null;
        try {
            if ((entMgrProxy = this.getEntMgrProxy()) == null) {
                this.logger.error("No [EntMgr] avalable for " + this); //NON-NLS
                return -21607;
            }

            // create DeviceManager's own entityID and write this entityID back to the cnf file
            if (this.getDmCnfMgr().getEntityID() < 0) {
                this.logger.info("Creating new ID for this DeviceManager"); //NON-NLS
                this.getDmCnfMgr().setEntityID(this.getCnfTicket());
                this.getDmCnfMgr().writeCnfFile();

                int errorCode;
                if ((errorCode = this.getDmCnfMgr().writeCnfFile()) != 0) {
                    this.logger.error("Writing configuration file failed with error [" + errorCode + "] :-("); //NON-NLS
                    return errorCode;
                }
            }

            super.registerToSRPCDispatcher(this, this.getDmCnfMgr().getEntityID());

            try {
                // Error -20110 from this lookup is taken to mean the entity is not stored yet,
                // which leads to creating it below; any other error is returned. A successful
                // lookup also refreshes the camera usage log's configuration when that helper
                // exists.
                Entity dmEntity = this.getEntMgrProxy().getEntityByID(this.getDmCnfMgr().getEntityID(), Boolean.TRUE, TimeUnit.MINUTES.toMillis(1));
                coreEntityStored = true;
                if (managerLoggingOfCameraUsage != null && dmEntity != null) {
                    managerLoggingOfCameraUsage.updateConfiguration(dmEntity.getConfiguration());
                }
            } catch (TalraTorException srpcex) {
                if (srpcex.getErrorCode() != -20110) {
                    this.logger.error("Lookup for this failed with error [" + srpcex.getErrorCode() + "]", srpcex); //NON-NLS
                    return srpcex.getErrorCode();
                } else {
                    this.coreEntityStored = false;
                }
            }

            // Generate entity for Core in [EntityTree] //NON-NLS
            if (!coreEntityStored) {
                Long entityID = this.getDmCnfMgr().getEntityID();

                // Minimal XML configuration given to both new entities.
                byte dummyCnf[] = "<CameraManagement xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\r</CameraManagement>".getBytes(); //NON-NLS

                int errorCode;
                // The manager's entity is named after the local host and created with type 105;
                // the backup child gets an existing ID or a new ticket and this manager as its
                // logical parent.
                if ((errorCode = entMgrProxy.setEntity(
                        entityID,
                        "DeviceManager_" + Basic.getLocalHostName(), //NON-NLS
                        Long.valueOf(105L),
                        Long.valueOf(108L),
                        Boolean.TRUE,
                        dummyCnf,
                        null,
                        null,
                        null,
                        Long.valueOf(108L),
                        Long.valueOf(-1L),
                        getCayugaToken(),
                        DEFAULT_TIMEOUT
                )) != 0) {
                    this.logger.error("Setting this RE as new Entity failed with error [" + errorCode + "]"); //NON-NLS
                    return errorCode;
                }

                if ((errorCode = entMgrProxy.setEntity(
                        Long.valueOf(getVideoBackupEntityID(entityID)),
                        "Video Backup", //NON-NLS
                        Long.valueOf(9992L),
                        Long.valueOf(13001L),
                        Boolean.TRUE,
                        dummyCnf,
                        null,
                        null,
                        null,
                        entityID,
                        Long.valueOf(-1L),
                        getCayugaToken(),
                        DEFAULT_TIMEOUT)
                ) != 0) {
                    this.logger.error("Setting manual action export as new Entity failed with error [" + errorCode + "]"); //NON-NLS
                    return errorCode;
                }
            }

            // The remote-connection licence error is returned unchanged, and the run loop ends
            // when it sees it; code -20921 also logs the trial-period message.
            int errorCode = registerEntity(Long.valueOf(this.getDmCnfMgr().getEntityID()), Long.valueOf(105L));
            if (errorCode != 0) {
                if (errorCode == LicenseErrors.ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS.getErrorCode()) {
                    this.logger.error("Problems with the license: Too much remote servers are connected!");
                    return errorCode;
                }

                this.logger.error("Registering instance to [EntityManager] failed with error [" + errorCode + "] :-("); //NON-NLS
                if (errorCode == -20921) //NON-NLS
                {
                    this.logger.info(Basic.generateIndentedMultiLineLog(new String[]
                            {"License trial period exceed."})); //NON-NLS
                }

                return errorCode;
            }

            try {
                // errorCode is 0 at this point, so the status is cleared and then set to 0.
                clearEntityStatus(this.getDmCnfMgr().getEntityID());
                setEntityStatus(this.getDmCnfMgr().getEntityID(), errorCode);
            } catch (Throwable ex1) {
                this.logger.warn(ex1.getMessage(), ex1);
            }

            this.lifeCycleEventEngine.sendStartupEvent(true);
        } catch (Throwable ex) {
            if (entMgrProxy != null) {
                entMgrProxy.shutdown();
            }

            this.logger.error("Initializing of [EntMgrProxy] failed [" + ex.getMessage() + "]", ex); //NON-NLS
            return -21622;
        }

        return 0;
    }

    /**
     * Reuses the first type-9992 entity whose logical parent is the given ID; if there is none, a
     * new ticket from getCnfTicket is used.
     */
    private long getVideoBackupEntityID(Long parentEntityId) throws TalraTorException {
        Entity[] list = this.getEntMgrProxy().getEntitiesAsList(Collections.singletonList(9992L), Boolean.FALSE, DEFAULT_TIMEOUT);

        Optional<Long> backupEntityId = Arrays.stream(list)
                .filter(entity -> parentEntityId.equals(entity.getLogicalParent()))
                .map(Entity::getEntityID)
                .findFirst();

        return backupEntityId.orElse(this.getCnfTicket()).longValue();
    }

    /**
     * Failures are logged, not thrown.
     */
    public void stopAllDevices() {
        logger.info("Stop all devices..."); //NON-NLS

        try {
            this.deviceLifeCycleInformationImpl.getDevicesInLifeCycle().forEach(this::stopDevice);

            logger.info("All devices stopped successfully!");
        } catch (Throwable throwable) {
            logger.error("Could not execute stopAllDevices() or stop all devices", throwable); //NON-NLS
        }
    }

    public static int getThreadLimit() {
        return THREAD_LIMIT;
    }

    public DeviceLifeCycleInformation getDeviceLifeCycleInformation() {
        return deviceLifeCycleInformationImpl;
    }

    public MultimediaDatabaseLifeCycle getMultimediaDatabaseLifeCycle() {
        return multimediaDatabaseLifeCycle;
    }

    public EntityLocationCache getEntityLocationCache() {
        return entityLocationCache;
    }

    public QognifyMetadataManagerRepository getQognifyMetadataManagerRepository() {
        return qognifyMetadataManagerRepository;
    }

    public DeviceManagerStatistic getDeviceManagerStatistic() {
        return deviceManagerStatistic;
    }

}
