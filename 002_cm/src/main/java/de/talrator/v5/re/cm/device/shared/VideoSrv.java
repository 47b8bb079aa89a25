/*
 * Abstract base of a video service that reads its configuration, actions, recording time ranges
 * and presets in init, starts helper threads, and then registers with the core's dispatcher,
 * entity manager, action handler and alarm processor. Dispatcher connections are split by protocol
 * into client request sessions, content-stream proxies and tracking-data readers. Content, PTZ,
 * control-lock, priority, PTZ-user and service status changes are sent to a snapshot of the
 * registered client request handlers, and any handler that fails is shut down. Triggered actions
 * become preset moves, recording starts and stops, an edge import or stream enable/disable. Camera
 * control is arbitrated by a lock polled by a timer thread and by a priority scheme with its own
 * timer, and shutdown stops every helper in a fixed order.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetConfigurationExtractor;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.shared.Action;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.AlarmProcessor;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.AdditionalRecordingHandler;
import de.talrator.v5.re.cm.shared.communication.CameraControlPriority;
import de.talrator.v5.re.cm.shared.communication.ContentTransportQueue;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxy;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxyListener;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriter;
import de.talrator.v5.re.cm.shared.communication.LiveReader;
import de.talrator.v5.re.cm.shared.communication.MDBAccessorIntf;
import de.talrator.v5.re.cm.shared.communication.NetworkClientProxy;
import de.talrator.v5.re.cm.shared.communication.RecordingHandler;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.re.cm.shared.recording.RecordingInfo;
import de.talrator.v5.re.cm.shared.recording.RecordingInfoList;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusAbsolutePTZ;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusControlLock;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusControlPriority;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusPTZUser;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusService;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.StreamOnDemandMode;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.re.shared.VideoStreamingAction;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.NetworkDispatcherHeader;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.proxy.general.GeneralProxy;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.WorkCenterCalendarRepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the device-specific parts through the abstract methods: PTZ, iris, focus,
 * presets, video profiles, framerate and video mode. The base keeps the shared state behind
 * several separate monitors rather than one, so holding the lock for one area does not block the
 * others.
 */
public abstract class VideoSrv extends Service implements SRPCDispatcherListener, MDBAccessorIntf, ActionHandlerIntf, MotionRecording,
        PtzControlStatus {

    /**
     * Key passed to startShutdown and isShutdown throughout this class; each inner helper class
     * uses its own key.
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoSrv";

    /**
     * Assigned outside this class. shutdown stops it and clears the field, and the network
     * notifications act on it only while it is non-null.
     */
    protected HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection = null;

    /**
     * Assigned outside this class; shutdown stops it and clears the field.
     */
    protected GenericEventTriggerHandler genericEventTriggerHandler = null;

    /**
     * Volatile because helper and client threads read it. init sets it from the status of a child
     * entity, processStreamAction toggles it, and while it is true sendStatusService turns a
     * status of 0 into -21712.
     */
    protected volatile boolean streamDisabled = false;

    public boolean isStreamDisabled() {
        return streamDisabled;
    }

    /**
     * Guards copying and removing in the registered client request handler list, so the sending
     * methods can work on a snapshot array.
     */
    private final Object clientRequestHandlerSemaphore = new Object();

    /**
     * Guards the lazy creation in getRecordingHandler, so concurrent callers end up with one
     * handler.
     */
    private final Object recordingHandlerSemaphore = new Object();

    /**
     * Guards the lazy creation in getAdditionalRecordingHandler. It is taken while
     * recordingHandlerSemaphore is held when additional recording is on.
     */
    private final Object additionalRecordingHandlerSemaphore = new Object();

    /**
     * Guards cameraControlLock and ptzLockTimer. Java monitors are reentrant, and isControlGranted
     * relies on that when it calls checkControlLock while already holding this one.
     */
    private final Object controlLockSemaphore = new Object();

    /**
     * Guards cameraControlPriority and ptzPriorityTimer. Because the monitor is reentrant, a timer
     * shutdown inside handlePTZPriority can call endPtzPriority without blocking.
     */
    private final Object SYNC_OBJ = new Object();

    /**
     * Filled once in init from the preset entities and handed to the subclass by initLive. Entries
     * whose configuration cannot be parsed are left out.
     */
    private final Vector<PresetCnf> presetList = new Vector<PresetCnf>();

    /**
     * Registered live readers. Every walk or removal holds the Vector's own monitor, and
     * getLiveReaders hands out copies.
     */
    private final Vector<LiveReader> liveReaders = new Vector<LiveReader>();

    /**
     * Cache from a profile handler to the live readers that use it.
     * getLiveReaders(VideoProfileHandler) builds it on demand, and it is emptied whenever a reader
     * is added or removed or the association is invalidated.
     */
    private final Hashtable<VideoProfileHandler, LiveReader[]> htLiveReaderFilter = new Hashtable<VideoProfileHandler, LiveReader[]>();

    /**
     * Tracking data stream handlers. Finished ones are swept out when a new stream arrives, and
     * the rest are stopped on shutdown.
     */
    private final LinkedList<TrackingDataStreamHandler> listOfTrackingDataStreamHandler = new LinkedList<TrackingDataStreamHandler>();

    /**
     * Created in init and set to null in shutdown. getVideoServiceClientRequestHandlers and
     * deregistration treat null as an empty list.
     */
    private List<VideoServiceClientRequestHandler> registeredVideoServiceClientRequestHandlers = null;

    /**
     * Created lazily by getRecordingHandler and recreated there when the previous one has shut
     * down.
     */
    private RecordingHandler recordingHandler = null;

    private AdditionalRecordingHandler additionalRecordingHandler = null;

    /**
     * Built in init with the record-on-motion time range. The motion recording methods delegate to
     * it only when recording on motion is configured.
     */
    private MotionRecordingHandler motionRecordingHandler = null;

    /**
     * One Action per enabled action entity found below this service in init; triggerAction
     * searches it by action ID.
     */
    private Action[] actions = null;

    private VideoSourceCnf videoSourceCnf = null;

    /**
     * Standard recording time range built in init; getRecordingDuration asks it for the expiration
     * time.
     */
    private TimerangeCnf standardRecordingTimerange = null;

    /**
     * Starts as Standard, the same mode name init uses to read recording settings. setVideoMode
     * compares against it to tell a change of mode from a repeat.
     */
    private String lastVideoMode = "Standard";

    /**
     * Busy flag for sendContentStatus. A caller sets it under sendStatusSemaphore before
     * broadcasting and clears it afterwards, so two content status broadcasts do not interleave.
     */
    private volatile boolean sendStatusBlocked = false;

    private final Object sendStatusSemaphore = new Object();

    /**
     * Last absolute PTZ position that was broadcast; sendMultipleStatus replays it to clients that
     * connect later. It is null until the first sendStatusAbsolutePTZ.
     */
    private ReqStatusAbsolutePTZ lastReqStatusAbsolutePTZ = null;

    /**
     * Records who has locked camera control and until when; it is changed only under
     * controlLockSemaphore.
     */
    private final CameraControlLock cameraControlLock = new CameraControlLock();

    private InactivityActionWatchdog inactivityActionWatchdog = null;

    /**
     * Created in init even when no inactivity action is configured. It then stays disabled, so
     * checkInactivityAction does nothing.
     */
    private InactivityAction inactivityAction = null;

    /**
     * Time of the last camera control; -1 means nothing is pending. checkInactivityAction resets
     * it to -1 after firing, so the action runs once per period of inactivity.
     */
    private long tsLastCameraControl = -1;

    /**
     * Time the network failure action was last triggered. The start value of -1 makes the gap to
     * the current time roughly the whole epoch time, so the first failure normally passes the
     * deadtime check.
     */
    private long tsNotifyForNetworkFailure = -1;

    /**
     * Null until sendStatusService first runs. New client handlers are seeded with it on
     * registration and get it again through sendMultipleStatus.
     */
    private Integer lastPublishedStatusService = null;

    /**
     * Debounces the start and stop notifications sent when the first live reader arrives and when
     * the last one leaves.
     */
    private VideoStreamingActionHandler videoStreamingActionHandler = null;

    /**
     * Thread that forwards network problems to hardware motion detection. notifyForNetworkFailure
     * starts a new one only when none is alive.
     */
    private Thread notification = null;

    /**
     * Proxy to the local multimedia database, created on first use in
     * getRecordingInfosFromDatabase and kept until shutdown.
     */
    private DatabaseProxy databaseProxy = null;

    /**
     * Proxy to the failover database, matched by failover MDB ID plus one, created on first use
     * and kept until shutdown.
     */
    private DatabaseProxy databaseProxyFailover = null;

    /**
     * Last result stored by getRecordingInfos(String). getRecordingInfos reuses it for up to
     * 300000 ms (five minutes) when the caller does not ask for a fresh read.
     */
    private TimeRangeInfoContainer recordingInfoContainer = null;

    /**
     * Current PTZ priority holder, or null when there is none. A lower priority number wins; see
     * handlePTZPriority.
     */
    private CameraControlPriority cameraControlPriority = null;

    /**
     * Ends the current priority when its timeout passes; it is replaced whenever a new priority is
     * taken.
     */
    private PTZPriorityTimer ptzPriorityTimer = null;

    /**
     * Polls the control lock every second. setControlLock creates it, and checkControlLock stops
     * it when the lock times out.
     */
    private PTZLockTimer ptzLockTimer;

    private boolean isEdgeStorage;

    /**
     * Publishes the PTZ user name; it is created first in init and stopped in shutdown.
     */
    private StatusPtzUserAgent statusPtzUserAgent = null;

    /**
     * Read only when getRecordingHandler creates a handler, so it must be set before the first
     * call to take effect.
     */
    private boolean additionalRecording = false;

    /**
     * Init runs in two phases: the base service first, then this class. Any non-zero code from
     * either phase is returned as is. Any exception in the second phase is logged and reported as
     * -21600, including the RuntimeException raised for an unreadable time range.
     */
    @Override
    public int init(Core core, Device device, Entity entity) {
        try {
            // Part 1 - Service Level
            int nErrorCode;
            if ((nErrorCode = super.init(core, device, entity)) != 0) {
                return (nErrorCode);
            }

            // Part 2 - VideoService Level
            return (init());
        } catch (Exception ex) {
            super.logger.error(ex, ex);
            return (-21600);
        }
    }

    /**
     * Builds the configuration, actions, recording time ranges, helpers and presets, then
     * registers this service and publishes an initial status. It stops at the first failing step
     * and returns that step's code. Steps already done are not undone here; shutdown checks each
     * helper for null, so it copes with a partly set-up service.
     */
    private int init() throws Exception {

        // Create the StatusPTZUserAgent.
        statusPtzUserAgent = new StatusPtzUserAgent(this);

        // Setup data structure for VideoServiceClientRequestHandler.
        this.registeredVideoServiceClientRequestHandlers = new Vector<VideoServiceClientRequestHandler>();

        // Create the VideoSourceCnf.
        this.videoSourceCnf = new VideoSourceCnf();
        int nErrorCode;
        // The video source configuration is read from this service's entity, and every later step
        // takes its settings from it.
        if ((nErrorCode = this.videoSourceCnf.init(super.getEntity())) != 0) {
            super.logger.error("Creating [" + this.videoSourceCnf.getClass().getSimpleName() + "] failed with error [" + nErrorCode + "] ");
            return (nErrorCode);
        }

        // Create the Actions.
        long[] nTypeList = { 9901L, 9902L, 9903L, 9904L, 9960L, 9907L, 9906L };

        // Only enabled entities of the listed action types below this service count. One action
        // entity that fails to init aborts the whole init with -21671.
        Entity[] entities = super.device.getEnabledEntities(new long[] { super.getEntity().getEntityID() }, nTypeList);
        this.actions = new Action[entities.length];
        for (int i = 0; i < entities.length; i++) {
            this.actions[i] = new Action();
            if ((nErrorCode = this.actions[i].init(entities[i])) != 0) {
                super.logger.error("Cannot initialize action [" + entities[i] + "] because of [" + nErrorCode + "]");
                return (-21671);
            }
        }

        // Create the TimerangeCnf - cut timerange.
        boolean recordingEnabled = this.videoSourceCnf.isRecordingEnabled("Standard");
        // A negative value means no time range is configured. Zero is treated as an ID and looked
        // up.
        long timerangeEntityID = this.videoSourceCnf.getTimeRangeID("Standard");

        WorkCenterCalendarRepository workCenterCalendarRepository = getCore().getWorkCenterCalendarRepository();

        // There are three outcomes. Recording disabled gives a disabled range. A configured range
        // that is found is loaded and registered as a sub-entity. A missing range (error -20110)
        // or no configured range gives mode always. Any other lookup error becomes a
        // RuntimeException, which the outer init reports as -21600.
        this.standardRecordingTimerange = new TimerangeCnf(workCenterCalendarRepository);
        if (!recordingEnabled) {
            this.standardRecordingTimerange.init(false); // Time range not unlimited and disabled!

        } else {
            if (timerangeEntityID >= 0) {
                try {
                    // Blocking lookup with a 30000 ms timeout.
                    Entity timerangeEntity = super.getCore().getEntMgrProxy()
                            .getEntityByID(timerangeEntityID, Boolean.TRUE, 30000L);
                    if ((nErrorCode = this.standardRecordingTimerange.init(timerangeEntity.getConfiguration())) != 0) {
                        super.logger.error("Creating [TimerangeCnf] failed with error [" + nErrorCode + "] ");
                        return (nErrorCode);
                    }
                    this.device.registerSubEntity(timerangeEntityID);
                } catch (TalraTorException srpcex) {
                    super.logger.warn(srpcex, srpcex);
                    if (srpcex.getErrorCode() != -20110) {
                        throw new RuntimeException(srpcex.getMessage());
                    }
                    super.logger.info("Timerange with id [" + longToFormattedString(timerangeEntityID)
                            + "] is no longer available. Mode [always] will be used!");
                    this.standardRecordingTimerange.init(true); // Timerange given but not available. Mode [always] used!
                }
            } else {
                this.standardRecordingTimerange.init(true); // Time range not given. Mode [always] used!
            }
        }

        // The record-on-motion range is optional. A lookup failure is only logged, and the range
        // then falls back to mode always below. Unlike the standard range, only IDs above zero are
        // looked up.
        Entity recordOnMotionTimerangeEntity = null;
        long recordOnMotionTimeRangeId = videoSourceCnf.getRecordOnMotionTimeRangeId();
        if (recordOnMotionTimeRangeId > 0) {
            try {
                recordOnMotionTimerangeEntity = super.getCore().getEntMgrProxy()
                        .getEntityByID(recordOnMotionTimeRangeId, Boolean.TRUE, 30000L);
                this.device.registerSubEntity(recordOnMotionTimeRangeId);
            } catch (TalraTorException talraTorException) {
                super.logger.error("Timerange with Id [" + longToFormattedString(recordOnMotionTimeRangeId) + "] not available." + "["
                        + talraTorException.getMessage() + "]");
            }
        }
        TimerangeCnf recordOnMotionTimerange = new TimerangeCnf(workCenterCalendarRepository);
        // Falls back to always both when the entity was not fetched and when its configuration is
        // rejected with a non-zero code.
        if (recordOnMotionTimerangeEntity == null || recordOnMotionTimerange.init(recordOnMotionTimerangeEntity.getConfiguration()) != 0) {
            recordOnMotionTimerange.init(true); // Time range not given or not available. Mode [always] used!
        }
        this.motionRecordingHandler = new MotionRecordingHandler(recordOnMotionTimerange, videoSourceCnf, this,
                new DefaultSystemTimeProvider());

        // Create InactivityAction/InactivityActionWatchdog.
        List<Long> inactivityActionParameter = this.videoSourceCnf.getInactivityActionParameter();
        // Always created, so checkInactivityAction has an object to test; it stays disabled when
        // the parameter list is empty.
        this.inactivityAction = new InactivityAction();
        if (inactivityActionParameter.size() > 0) {
            //
            // Create the InactivityAction.
            this.inactivityAction.setEnabled(true);
            // The list is read by position: index 0 is the action ID, 1 the service ID and 2 the
            // timeout in milliseconds. A non-empty list with fewer than three entries makes get
            // throw, and the outer init reports that as -21600.
            this.inactivityAction.setActionID(inactivityActionParameter.get(0));
            this.inactivityAction.setServiceID(inactivityActionParameter.get(1));
            this.inactivityAction.setTimeout(inactivityActionParameter.get(2));

            //
            InactivityActionWatchdog localInactivityActionWatchdog = new InactivityActionWatchdog();
            // The watchdog thread starts inside init. On failure it is shut down before the error
            // is returned. The field is set only after success, so shutdown never sees a
            // half-built watchdog.
            if ((nErrorCode = localInactivityActionWatchdog.init(this)) != 0) {
                localInactivityActionWatchdog.shutdown();
                super.logger.error("Creating [InactivityActionWatchdog] failed with error [" + nErrorCode + "] ");
                return (nErrorCode);
            }
            this.inactivityActionWatchdog = localInactivityActionWatchdog;
        }

        //
        VideoStreamingAction videoStreamingStartAction = this.getVideoSourceCnf().getVideoStreamingStartActionParameter();
        VideoStreamingAction videoStreamingStopAction = this.getVideoSourceCnf().getVideoStreamingStopActionParameter();

        VideoStreamingActionHandler localVideoStreamingActionHandler = new VideoStreamingActionHandler();
        // 500 ms is the debounce delay between a streaming notification and the action it
        // triggers. The helper's thread starts only when the start or the stop action is enabled.
        if ((nErrorCode = localVideoStreamingActionHandler.init(this, 500L, videoStreamingStartAction, videoStreamingStopAction)) != 0) {
            localVideoStreamingActionHandler.shutdown();
            super.logger.error("Creating [VideoStreamingActionHandler] failed with error [" + nErrorCode + "] ");
            return (nErrorCode);
        }
        this.videoStreamingActionHandler = localVideoStreamingActionHandler;

        // Create the PresetCnf.
        try {

            // Presets come from one of three sources, in this order. An external PTZ back
            // reference takes the preset children of that entity. An external PTZ ID means no
            // presets. Otherwise this service's own preset children are read, provided the
            // configuration says it can preset.
            long externalPTZBackReference = this.getVideoSourceCnf().getExternalPTZBackReference();
            long externalPtzId = this.getVideoSourceCnf().getExternalPtzId();
            if (externalPTZBackReference > 0) {
                List<Long> vTypes = new ArrayList<Long>();
                // The type list is empty, so the filter to preset type 9931 is applied below, on
                // the direct children of the tree root.
                Tree<Entity> t = super.getCore().getEntMgrProxy().getEntitiesAsTree(externalPTZBackReference, vTypes, true,
                        TreeTypes.LOGICALTREE.getType(), 30000L);
                List<TreeNode<Entity>> treeNodeEntities = t.getRoot().getChildren();
                List<Entity> presetEntities = new LinkedList<Entity>();
                for (TreeNode<Entity> treeNode : treeNodeEntities) {
                    Entity entity = treeNode.getData();
                    if (entity.getEntityType().longValue() == 9931L) {
                        presetEntities.add(entity);
                    }
                }
                entities = presetEntities.toArray(new Entity[presetEntities.size()]);
            } else if (externalPtzId > 0) {
                // No preset support here
                entities = new Entity[0];
            } else {
                try {
                    if (this.getVideoSourceCnf().canPreset()) {
                        entities = this.readPresets();
                    } else {
                        entities = new Entity[0];
                    }
                } catch (Exception exception) {
                    // When canPreset cannot be read, presets are still read rather than skipped.
                    entities = this.readPresets();
                }
            }

            PresetConfigurationExtractor presetConfigurationExtractor = new PresetConfigurationExtractor();
            for (Entity presetEntity : entities) {
                // The extractor pulls the preset configuration bytes out of the entity. A preset
                // whose configuration cannot become a PresetCnf is skipped with a warning instead
                // of failing init.
                byte[] configuration = presetConfigurationExtractor.extract(presetEntity);

                try {
                    this.presetList.addElement(PresetCnf.createPresetCnf(presetEntity.getEntityID(), configuration));
                } catch (Exception ex) {
                    super.logger.warn("Ignoring preset because of invalid configuration");
                }
            }
        } catch (Exception ex) {
            // A failure in the back-reference lookup or in building the preset list ends init with
            // -21602.
            super.logger.error("Exception while checking PTZ References for " + this, ex);
            return (-21602);
        }

        // Register itself to the dispatcher.
        super.getCore().registerToSRPCDispatcher(this, this.getEntityID());

        // Register to EntityManager.
        if ((nErrorCode = super.getCore().registerEntity(super.getEntity().getEntityID(), super.getEntity().getEntityType())) != 0) {
            super.logger.error("Registering " + this + " failed with error [" + nErrorCode + "]");
            return (nErrorCode);
        }

        // Register itself at the ActionHandler to process all kind of actions.
        super.getCore().actionHandler.put(super.getServiceID(), this);

        // Announce the MDB to the AlarmProcessor.
        AlarmProcessor alarmProcessor = super.getCore().getAlarmProcessor();
        // The MDB announcement is skipped when the core has no alarm processor.
        if (alarmProcessor != null) {
            alarmProcessor.announceMDB(this.getEntityID(), super.getCore().getMultimediaDatabaseLifeCycle().getMultimediaDatabaseDevice());
        }

        // Set initial status if stream is disabled
        long[] path = { this.getEntityID() };
        long[] entityTypeList = { 9906L };

        // Type 9906 is the type processStreamAction handles as disabling. A child entity of that
        // type with status -21712 means the stream was disabled earlier, and the flag is restored
        // from it.
        Entity[] enabledEntities = super.getDevice().getEnabledEntities(path, entityTypeList);
        for (Entity entity : enabledEntities) {
            if (entity.getEntityType().equals(9906L)) {
                if (entity.getStatus().intValue() == -21712) {
                    this.streamDisabled = true;
                }
            }
        }

        try {
            // A status is published here only for a disabled stream (-21712) or when neither
            // Standard nor Alarm recording is enabled (0); in all other cases nothing is published
            // here. Errors while publishing are logged and do not fail init.
            if (this.streamDisabled) {
                super.logger.info("Stream is disabled, so publishing status of " + this + " now!");
                super.getCore().setEntityStatus(this.getEntityID(), -21712);
            } else if (!this.videoSourceCnf.isRecordingEnabled("Standard") && !this.videoSourceCnf.isRecordingEnabled("Alarm")) {
                super.logger.info("No recording enabled, so publishing status of " + this + " now!");
                super.getCore().setEntityStatus(this.getEntityID(), 0);
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        //
        // All is done - leave now.
        //
        return (0);
    }

    /**
     * Reads the direct children of this service in the logical tree, filtered to preset type 9931,
     * with a 30 s timeout. Any failure is logged and yields an empty array, so a lookup problem
     * means no presets rather than a failed init.
     */
    private Entity[] readPresets() {
        try {
            List<Long> typeList = new ArrayList<Long>();
            typeList.add(Long.valueOf(9931L));
            Tree<Entity> logicalTreeFromSource = super.getCore().getEntMgrProxy().getEntitiesAsTree(this.getEntityID(), typeList, Boolean.TRUE,
                    TreeTypes.LOGICALTREE.getType(), TimeUnit.SECONDS.toMillis(30L));
            List<TreeNode<Entity>> nodes = logicalTreeFromSource.getRoot().getChildren();

            Entity[] presets = new Entity[nodes.size()];
            for (int i = 0; i < presets.length; i++) {
                Entity entity = nodes.get(i).getData();
                presets[i] = entity;
            }
            return presets;
        } catch (Exception exception) {
            super.logger.error("Exception while reading presets for " + this, exception);
            return new Entity[0];
        }
    }

    /**
     * Subclass init with the preset list. initLive calls it; init in this class does not.
     */
    public abstract int init(final Vector<PresetCnf> presetList) throws UnknownHostException, ConfigurationException;

    public int initLive() throws UnknownHostException, ConfigurationException {
        return (init(this.presetList));
    }

    /**
     * A second call returns 0 at once. Client request handlers are stopped first, in parallel.
     * Then come the tracking streams, PTZ user agent, motion recording, both recording handlers,
     * motion detection, event triggers, watchdog, streaming action handler and database proxies,
     * each failure only logged, and finally the base shutdown.
     */
    @Override
    public int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return (0);
        }

        // The snapshot is taken first. The list itself is dropped in the finally block, so later
        // broadcasts and getters see an empty handler set even if scheduling fails.
        try {
            // Let the client request handlers shut down themselves in parallel.
            final VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();
            if (videoServiceClientRequestHandlers.length > 0) {
                // One pool thread per handler, so a slow handler does not hold up the others.
                // Calling shutdown on the executor only refuses new tasks, so this method does not
                // wait for the handlers to finish.
                ExecutorService videoServiceClientRequestHandlerKiller = Executors.newFixedThreadPool(videoServiceClientRequestHandlers.length,
                        new NamedThreadFactory("VideoSrv VideoServiceClientRequestHandler ShutDownPool"));

                for (final VideoServiceClientRequestHandler videoServiceClientRequestHandler : videoServiceClientRequestHandlers) {
                    videoServiceClientRequestHandlerKiller.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.currentThread().setName("VideoSrv shutdown " + videoServiceClientRequestHandler.toString());
                                videoServiceClientRequestHandler.shutdown();
                            } catch (Throwable t) {
                                logger.warn(String.format("Exception while shutting down VideoServiceClientRequestHandler [%s]",
                                        videoServiceClientRequestHandler), t);
                            }
                        }
                    });
                }
                videoServiceClientRequestHandlerKiller.shutdown();
            }
        } catch (Throwable t) {
            logger.warn(String.format("Exception while shutting down VideoServiceClientRequestHandlers of %s: ", this), t);
        } finally {
            // Discard the last references of VideoServiceClientRequestHandler.
            this.registeredVideoServiceClientRequestHandlers = null;
        }

        // Shutdown possible TrackingDataStreamHandler.
        try {
            // Each tracking handler's shutdown closes its socket, which ends its reading thread.
            for (int i = 0; i < this.listOfTrackingDataStreamHandler.size(); i++) {
                this.listOfTrackingDataStreamHandler.get(i).shutdown();
            }
            this.listOfTrackingDataStreamHandler.clear();
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        if (statusPtzUserAgent != null) {
            statusPtzUserAgent.shutdown();
        }

        if (this.motionRecordingHandler != null) {
            this.motionRecordingHandler.shutdown();
        }

        // Shutdown possible RecordingHandler.
        if (this.recordingHandler != null) {
            int nErrorCode;
            // The field is cleared even when shutdown reports an error. Because this service is
            // now shutting down, getRecordingHandler will not create a new handler.
            if ((nErrorCode = this.recordingHandler.shutdown()) != 0) {
                super.logger.warn("Discarding " + this.recordingHandler + " failed with error [" + nErrorCode + "] ");
            }
            this.recordingHandler = null;
        }

        // shutdown possible AdditionalRecordingHandler
        if (this.additionalRecordingHandler != null) {
            int errorCode;
            if ((errorCode = this.additionalRecordingHandler.shutdown()) != 0) {
                super.logger.warn("Discarding " + this.additionalRecordingHandler + " failed with error [" + errorCode + "] ");
            }
            this.additionalRecordingHandler = null;
        }

        // Shutdown possible MotionDetection.
        if (this.hardwareMotionDetection != null) {
            int nErrorCode;
            if ((nErrorCode = this.hardwareMotionDetection.shutdown()) != 0) {
                super.logger.warn("Discarding " + this.hardwareMotionDetection + " failed with error [" + nErrorCode + "] ");
            }
            this.hardwareMotionDetection = null;
        }

        // Shutdown possible GenericEventHandler.
        if (this.genericEventTriggerHandler != null) {
            int nErrorCode = this.genericEventTriggerHandler.shutdown();
            if (nErrorCode != 0) {
                super.logger.warn("Discarding " + this.genericEventTriggerHandler + " failed with error [" + nErrorCode + "] for " + this);
            }
            this.genericEventTriggerHandler = null;
        }

        // Shutdown possible InactivityActionWatchdog.
        if (this.inactivityActionWatchdog != null) {
            int nErrorCode;
            if ((nErrorCode = this.inactivityActionWatchdog.shutdown()) != 0) {
                super.logger.warn("Discarding " + this.inactivityActionWatchdog + " failed with error [" + nErrorCode + "] ");
            }
            this.inactivityActionWatchdog = null;
        }

        // Shutdown possible VideoStreamingActionHandler.
        if (this.videoStreamingActionHandler != null) {
            int nErrorCode;
            if ((nErrorCode = this.videoStreamingActionHandler.shutdown()) != 0) {
                super.logger.warn("Discarding " + this.videoStreamingActionHandler + " failed with error [" + nErrorCode + "] ");
            }
            this.videoStreamingActionHandler = null;
        }

        // Shutdown possible DatabaseProxies.
        if (this.databaseProxy != null) {
            // Releases the proxies created by getRecordingInfosFromDatabase.
            this.databaseProxy.shutdown();
            this.databaseProxy = null;
        }
        if (this.databaseProxyFailover != null) {
            this.databaseProxyFailover.shutdown();
            this.databaseProxyFailover = null;
        }

        // Do the common thing - leave now.
        return (super.shutdown());
    }

    public Long getEntityID() {
        return (super.getEntity().getEntityID());
    }

    public Long getEntityType() {
        return (super.getEntity().getEntityType());
    }

    public String getEntityName() {
        return (super.getEntity().getEntityName());
    }

    public HardwareMotionDetection<? extends MotionDetectionHandler> getHardwareMotionDetection() {
        return (this.hardwareMotionDetection);
    }

    public GenericEventTriggerHandler getGenericEventHandler() {
        return (this.genericEventTriggerHandler);
    }

    /**
     * Creates the handler lazily and recreates it when the previous one has shut down. Returns
     * null once the core or this service is shutting down. If initialization fails, the new
     * handler is shut down and a RuntimeException is thrown. With additional recording set, the
     * handler is built around the additional recording handler.
     */
    public RecordingHandler getRecordingHandler() {
        // Do we need to init the RecordingHandler ?
        synchronized (recordingHandlerSemaphore) {
            if (this.recordingHandler == null || this.recordingHandler.isShutdown()) {
                if (super.getCore() != null && super.getCore().isShutdown()) {
                    super.logger.warn(super.getCore() + " is already shutting down!");
                    return (null);
                }
                if (super.isShutdown(CLASS_NAME)) {
                    super.logger.warn(this + " is already shutting down!");
                    return (null);
                }

                // Establish the RecordingHandler.
                RecordingHandler localRecordingHandler = new RecordingHandler();

                int errorCode;
                if (this.additionalRecording) {
                    // Takes the additional handler's lock while holding this one.
                    // getAdditionalRecordingHandler does not take recordingHandlerSemaphore, so
                    // the nesting only goes one way.
                    errorCode = localRecordingHandler.init(super.getCore(), this, getAdditionalRecordingHandler());
                } else {
                    errorCode = localRecordingHandler.init(super.getCore(), this);
                }
                if (errorCode != 0) {
                    localRecordingHandler.shutdown();
                    super.logger.error("Connecting MultimediaDatabase failed with error [" + errorCode + "] ");
                    throw new RuntimeException("Initializing [RecordingHandler] failed with error [" + errorCode + "] ");
                }
                // Published only after a successful init, so other callers never see a
                // half-initialized handler.
                this.recordingHandler = localRecordingHandler;
            }

            //
            // All is done - leave now.
            //
            return (this.recordingHandler);
        }
    }

    /**
     * Same lazy scheme as getRecordingHandler, except that an existing handler is returned without
     * checking whether it has shut down.
     */
    public final AdditionalRecordingHandler getAdditionalRecordingHandler() {
        synchronized (additionalRecordingHandlerSemaphore) {
            if (this.additionalRecordingHandler != null) {
                return this.additionalRecordingHandler;
            }

            if (super.getCore() != null && super.getCore().isShutdown()) {
                super.logger.warn(super.getCore() + " is already shutting down!");
                return null;
            }
            if (super.isShutdown(CLASS_NAME)) {
                super.logger.warn(this + " is already shutting down!");
                return null;
            }

            // Establish the AdditionalRecordingHandler.
            AdditionalRecordingHandler localAdditionalRecordingHandler = new AdditionalRecordingHandler();

            int errorCode;
            if ((errorCode = localAdditionalRecordingHandler.init(super.getCore(), this, null)) != 0) {
                localAdditionalRecordingHandler.shutdown();
                super.logger.error("Connecting MultimediaDatabase failed with error [" + errorCode + "] ");
                throw new RuntimeException("Initializing [AdditionalRecordingHandler] failed with error [" + errorCode + "] ");
            }
            this.additionalRecordingHandler = localAdditionalRecordingHandler;

            //
            // All is done - leave now.
            //
            return (this.additionalRecordingHandler);
        }
    }

    // [ IMPLEMENT ] Dispatcher.SRPCDispatcherListener
    @Override
    public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader) {
        // Dispatcher entry point. Protocol 0 opens a client request session, 1 wraps the socket in
        // a NetworkClientProxy registered at the core, and 3 starts a tracking data reader. Other
        // protocols close the socket and return -21005. While the core shuts down, new connections
        // are refused with -21609.
        if (super.getCore() != null && super.getCore().isShutdown()) {
            super.logger.warn(super.getCore() + " is already shutting down, so refusing connection from " + socket);
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            return (-21609);
        }

        //
        // Distinguish requests for VideoServices from those for NetworkClient proxies and TrackingDataStreaming.
        // Request for VideoService are defined by Protocol=0.
        //
        if (networkDispatcherHeader.getProtocol() == 0) { // Request for VideoService

            return (this.handleRequest(socket));

        } else if (networkDispatcherHeader.getProtocol() == 1) { // Request for ContentStream

            //
            NetworkClientProxy networkClientProxy = new NetworkClientProxy(super.getCore().getConfigurationProvider());
            int errorCode;
            if ((errorCode = networkClientProxy.init(socket, networkDispatcherHeader.getClientID())) != 0) {
                super.logger.error("Creating [NetworkClientProxy] with " + socket + "/" + networkDispatcherHeader
                        + " failed with error [" + errorCode + "] ");
                try {
                    socket.close();
                } catch (Throwable ignore) {
                }
                return (errorCode);
            }
            // From here on the socket belongs to the proxy, and the core's registration result is
            // returned.
            super.logger.info(socket + " used now as ContentStream for client [" + networkDispatcherHeader.getClientID() + "]");

            return (super.getCore().registerNetworkClientProxy(networkClientProxy));

        } else if (networkDispatcherHeader.getProtocol() == 3) { // Request for TrackingDataStream

            //
            this.handleTrackingDataStreamRequest(socket, networkDispatcherHeader);

        } else {

            super.logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported ");
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            return (-21005);

        }

        //
        // All is done - leave now.
        //
        return (0);
    }

    /**
     * Accepts a client session. It is refused with -21609 during shutdown and with -21680 when the
     * active-thread estimate reaches the core's limit; with a limit of 500 and 500 active threads,
     * for example, the socket is closed. A handler whose init fails is shut down and its code
     * returned. An exception closes the socket and returns 0.
     */
    public int handleRequest(Socket socket) {
        if (this.isShutdown(CLASS_NAME) || getCore().isShutdown()) {
            super.logger.error("... Client refused. " + this + " is already shutting down ");
            try {
                socket.close();
            } catch (Throwable ex) {
                super.logger.warn(ex, ex);
            }
            return (-21609);
        }

        // Do we accept this client ?
        final int activeThreads = Thread.activeCount();
        // Thread.activeCount counts live threads in the current thread group and is only an
        // estimate, so the limit is approximate.
        if (activeThreads >= Core.getThreadLimit()) {
            try {
                super.logger.error(
                        "There are already [" + activeThreads + "] threads active. So, the client connection " + socket + " will be refused!");
                socket.close();
            } catch (Throwable ex) {
                super.logger.warn(ex, ex);
            }
            return (-21680);
        }

        // Create new VideoServiceClientRequestHandler.
        try {
            VideoServiceClientRequestHandler videoServiceRequestHandler = new VideoServiceClientRequestHandler(this, socket);
            int errorCode;
            if ((errorCode = videoServiceRequestHandler.init()) != 0) {
                super.logger.error("Initializing [" + videoServiceRequestHandler.getClass().getSimpleName() + "] failed with error ["
                        + errorCode + "] ");

                int shutdownErrorCode;
                if ((shutdownErrorCode = videoServiceRequestHandler.shutdown()) != 0) {
                    super.logger
                            .warn("Shutting down " + videoServiceRequestHandler + " failed with error [" + shutdownErrorCode + "] ");
                }
                return (errorCode);
            }

            //
            // All is done - leave now.
            //
            return (0);
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            return (0);
        }
    }

    //
    // Handle incoming requests for sending TrackingData as part of this VideoService.
    // Return parameter: All is done.
    //
    private int handleTrackingDataStreamRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader) {

        //  Create TrackingDataStreamHandler.
        TrackingDataStreamHandler trackingDataStreamHandler = new TrackingDataStreamHandler();
        // On init failure (here only a null socket) the handler is shut down and the socket
        // closed.
        int errorCode;
        if ((errorCode = trackingDataStreamHandler.init(socket)) != 0) {
            super.logger.error("Initailizing [trackingDataStreamHandler] with " + socket + "/" + networkDispatcherHeader + " failed with error "
                    + "[" + errorCode + "] ");
            trackingDataStreamHandler.shutdown();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Throwable ignore) {
            }
            return (errorCode);
        }
        super.logger.info(trackingDataStreamHandler + " handles TrackingDataStream for client [" + networkDispatcherHeader.getClientID() + "]");
        this.listOfTrackingDataStreamHandler.add(trackingDataStreamHandler);

        // Garbage wrong objects.
        try {
            // Sweeps from the end, so removing by index does not shift entries not yet visited. A
            // handler whose reader thread has finished has shut itself down and is dropped here.
            for (int i = this.listOfTrackingDataStreamHandler.size() - 1; i >= 0; i--) {
                trackingDataStreamHandler = this.listOfTrackingDataStreamHandler.get(i);
                if (trackingDataStreamHandler == null || trackingDataStreamHandler.isShutdown()) {
                    this.listOfTrackingDataStreamHandler.remove(i);
                }
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        // All is done.
        return (0);
    }

    public void registerVideoServiceClientRequestHandler(VideoServiceClientRequestHandler videoServiceClientRequestHandler) {
        // Give the new registered VideoServiceClientRequestHandler the initial service statue.
        if (this.lastPublishedStatusService != null) {
            videoServiceClientRequestHandler.setLastPublishedServiceStatus(this.lastPublishedStatusService);
        }
        //
        // All is working - so register the VideoServiceClientRequestHandler for future status messages.
        //
        this.registeredVideoServiceClientRequestHandlers.add(videoServiceClientRequestHandler);
    }

    /**
     * Removes the first entry that is the same object (identity, not equals). Returns 0 when
     * found, and -21640 when it is absent or shutdown has already dropped the list.
     */
    public int deregisterVideoServiceClientRequestHandler(VideoServiceClientRequestHandler videoServiceClientRequestHandler) {
        // Do we have any registered VideoServiceClientRequestHandler ?
        synchronized (this.clientRequestHandlerSemaphore) { // block
            for (int i = 0; this.registeredVideoServiceClientRequestHandlers != null
                    && i < this.registeredVideoServiceClientRequestHandlers.size(); i++) {
                if (this.registeredVideoServiceClientRequestHandlers.get(i) == videoServiceClientRequestHandler) {
                    this.registeredVideoServiceClientRequestHandlers.remove(i); // Discard client !
                    return (0);
                }
            }
            return (-21640); // Not present - exception !
        }
    }

    /**
     * Replays the current state to one client. The content status is sent only when it reads live
     * and not from the database, then the last absolute PTZ position if any, always the control
     * lock state, and the last service status if any. A failed send shuts the handler down, but
     * the later sends are still attempted. An exception shuts it down and ends the replay.
     */
    public int sendMultipleStatus(VideoServiceClientRequestHandler videoServiceClientRequestHandler) {
        //
        // Handle each status on its own ....
        //
        if (videoServiceClientRequestHandler == null || videoServiceClientRequestHandler.isShutdown()) {
            return (0);
        }

        ReqStatusContent reqStatusContent;
        GObject goStatusContent;
        SrpcMessage request;

        try { // handle last status init
            if (videoServiceClientRequestHandler.isLiveReaderAvailable() && !videoServiceClientRequestHandler.isDatabaseReaderAvailable()) {
                reqStatusContent = new ReqStatusContent(this.getContentID(), this.getContentName());
                goStatusContent = reqStatusContent.createGObject();
                request = SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, goStatusContent);
                int errorCode;
                if ((errorCode = videoServiceClientRequestHandler.sendStatus(request, false)) != 0) {
                    super.logger.warn("Sending " + request + " to " + videoServiceClientRequestHandler + " failed with error [" + errorCode
                            + "] ");
                    videoServiceClientRequestHandler.shutdown();
                }
            }
            if (this.lastReqStatusAbsolutePTZ != null) {
                GObject goStatusAbsolutePTZ = this.lastReqStatusAbsolutePTZ.createGObject();
                request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ, goStatusAbsolutePTZ);
                int errorCode;
                if ((errorCode = videoServiceClientRequestHandler.sendStatus(request, false)) != 0) {
                    super.logger.warn("Sending " + goStatusAbsolutePTZ + " to " + videoServiceClientRequestHandler + " failed with error ["
                            + errorCode + "] ");
                    videoServiceClientRequestHandler.shutdown();
                }
            }
            // Lock state is sent even when nobody holds the lock, so the client learns the current
            // holder or that there is none.
            GObject goStatusControlLock = new ReqStatusControlLock(this.cameraControlLock.getUsername(), this.cameraControlLock.getClientId(),
                    this.cameraControlLock.getTimeoutTime()).createGObject();
            request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLLOCK, goStatusControlLock);
            int errorCode;
            if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0) {
                super.logger.warn("Sending " + goStatusControlLock + " to " + videoServiceClientRequestHandler + " failed with error [" + errorCode
                        + "] ");
                videoServiceClientRequestHandler.shutdown();
            }

            if (this.lastPublishedStatusService != null) { // A status value is already registered for this VideoService !
                GObject goLastPublishedStatusService = new ReqStatusService(this.lastPublishedStatusService).createGObject();
                request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSSERVICE, goLastPublishedStatusService);
                if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0) {
                    super.logger.warn("Sending " + goLastPublishedStatusService + " to " + videoServiceClientRequestHandler
                            + " failed with error [" + errorCode + "] ");
                    videoServiceClientRequestHandler.shutdown();
                }
            }
        } catch (Throwable ex) {
            super.logger.warn("Sending last multiple status to " + videoServiceClientRequestHandler + " failed ", ex);
            videoServiceClientRequestHandler.shutdown();
        } // handle last status exit

        return (0);
    }

    /**
     * Called after live readers are added or removed, and when setVideoMode receives the current
     * mode again.
     */
    public abstract void checkFramerate();

    /**
     * Fires the inactivity action once after no camera control for longer than the timeout.
     * Example: with timeout 60000 and last control at T, a check at T+61000 fires and sets the
     * time stamp to -1, so nothing fires again until notifyForCameraControl. Called every second
     * by the watchdog and from checkService.
     */
    protected int checkInactivityAction(InactivityAction inactivityAction) {

        int errorCode = 0;
        if (inactivityAction.isEnabled() && this.tsLastCameraControl > 0) {
            //
            long inactivityTime = System.currentTimeMillis() - this.tsLastCameraControl;
            if (inactivityTime > inactivityAction.getTimeout()) {
                // The action runs locally when the configured service ID equals this entity's ID,
                // and through a remote proxy otherwise.
                if (this.getEntityID().longValue() == inactivityAction.getServiceID()) {
                    errorCode = this.triggerAction(inactivityAction.getActionID()); // Action/Service local
                } else {
                    // Action/Service remote
                    errorCode = this.triggerActionOnAnotherService(inactivityAction.getServiceID(), inactivityAction.getActionID());
                }

                // Don't trigger again.
                this.tsLastCameraControl = -1;
            }
        }

        //
        // All is done - Leave now.
        //
        return (errorCode);
    }

    /**
     * Resolves the target service's host and port from the core's location cache and sends the
     * trigger with a 30000 ms timeout. Returns 0 on success, or logs and returns -20001 on any
     * error. When a proxy was created, the caller is held for 500 ms before the proxy is shut
     * down.
     */
    protected int triggerActionOnAnotherService(long serviceId, long actionId) {
        GeneralProxy generalProxy = null;
        try {
            Location entity = super.getCore().getEntityLocationCache().get(serviceId);
            final Long entityID = entity.getID();
            final String entityHost = entity.getHost();
            final Integer entityPort = entity.getPort();

            generalProxy = new GeneralProxy();
            generalProxy.init(entityHost, entityPort, entityID);
            generalProxy.triggerAction(serviceId, actionId, -1L, -1L, -1L, null, 30000L);
            return 0;
        } catch (Throwable ex) {
            logger.error(String.format("Remote action '%s' could not be triggered at service %s", actionId, serviceId), ex);
            return -20001;
        } finally {
            if (generalProxy != null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                }
                generalProxy.shutdown();
            }
        }
    }

    /**
     * Called on camera control; starts the inactivity period that checkInactivityAction measures.
     */
    public void notifyForCameraControl() {
        // Fix time stamp.
        this.tsLastCameraControl = System.currentTimeMillis();

    }

    /**
     * Finalizes the current recording sequence and tells hardware motion detection in a background
     * thread. Then, at most once per deadtime, it triggers the configured network failure action.
     * getRecordingHandler is called outside the try, so it may create the handler here.
     */
    public void notifyForNetworkFailure() {
        if (getRecordingHandler() != null && getRecordingHandler().getDatabaseWriter() != null) {
            try {

                // finalize the current sequence if it exists
                getRecordingHandler().getDatabaseWriter().finalizeCurrentSequence();

            } catch (Throwable throwable) {
                logger.warn("Error finalizing current sequence [" + throwable.getMessage() + "] for " + this);
            }

        }

        // A new notification thread starts only when no earlier one is still running, so repeated
        // failures do not pile up threads.
        if (this.hardwareMotionDetection != null && (this.notification == null || !this.notification.isAlive())) {
            this.notification = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        hardwareMotionDetection.notifyForNetworkProblems();
                    } catch (Throwable ex) {
                        logger.error(ex, ex);
                    }
                }
            }, "notification: " + this);
            this.notification.start();
        }

        // Default deadtime of 3600000 ms (one hour), used when the configured value cannot be
        // read.
        long networkFailureActionDeadtime = 3600000L;
        try {
            networkFailureActionDeadtime = this.getVideoSourceCnf().getNetworkFailureActionDeadtime();
        } catch (ConfigurationException e) {
            logger.error("Could not read configured deadtime for network failure action, using default deadtime (1 hour) for " + this);
        }
        // Math.abs also suppresses the action when the clock was set back. Example: with deadtime
        // 3600000 and the last trigger at T, a failure at T+1800000 is only logged, while one at
        // T+3700000 triggers again.
        if (Math.abs(System.currentTimeMillis() - this.tsNotifyForNetworkFailure) < networkFailureActionDeadtime) {
            logger.info("Notification for network failure of " + this + " already triggered at [" + new Date(this.tsNotifyForNetworkFailure)
                    + "]");
            return;
        }

        Vector<Long> vNetworkFailureActionParameter;
        try {
            vNetworkFailureActionParameter = this.videoSourceCnf.getNetworkFailureActionParameter();
            // An empty parameter list means no network failure action is configured.
            if (vNetworkFailureActionParameter.size() <= 0) {
                return;
            }
        } catch (ConfigurationException cex) {
            logger.error(cex, cex);
            return;
        }
        // Now we can be sure to have every element in that Vector.
        Long actionID = vNetworkFailureActionParameter.elementAt(0);
        // Index 0 is the action ID and index 1 the service ID. A null or negative value ends the
        // method without triggering.
        Long serviceID = vNetworkFailureActionParameter.elementAt(1);
        if (actionID == null || actionID < 0) {
            logger.warn("ActionID [" + actionID + "] not valid for " + this + "!");
            return;
        }
        if (serviceID == null || serviceID < 0) {
            logger.warn("ServiceID [" + serviceID + "] not valid for " + this + "!");
            return;
        }
        // The action goes through the remote path even when the service ID is this one. The time
        // stamp is updated whatever the result, so a failed trigger also starts the deadtime.
        this.triggerActionOnAnotherService(serviceID, actionID);

        this.tsNotifyForNetworkFailure = System.currentTimeMillis();
    }

    /**
     * Unlike notifyForNetworkFailure, this forwards synchronously on the calling thread and only
     * logs errors.
     */
    public void notifyForNetworkProblems() {

        try {
            if (this.hardwareMotionDetection != null) {
                this.hardwareMotionDetection.notifyForNetworkProblems();
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

    }

    /**
     * Short form for internal callers: -1 for scenario, instance and duration, no generic data, -1
     * priority and timeout, and control not granted.
     */
    public int triggerAction(Long actionID) {
        return (this.triggerAction(actionID, Long.valueOf(-1), Long.valueOf(-1), Long.valueOf(-1), null, -1, -1));
    }

    /**
     * Action handler entry point. Control is passed as not granted, so a camera locked by a client
     * ignores preset actions arriving here.
     */
    @Override
    public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority,
            long ptzTimeout) {

        return this.triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData, false, ptzPriority, ptzTimeout);
    }

    /**
     * Presets come first: when the action maps to a preset, lock and priority are checked and the
     * camera is moved. Otherwise the action is looked up in the list from init and dispatched on
     * its type. Returns -21609 during shutdown, -21670 for an unknown action ID, -21672 for an
     * unknown type, and -21600 when the preset name cannot be read or decoded.
     */
    public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData,
            boolean isControlGranted, long ptzPriority, long ptzTimeout) {

        if (this.isShutdown(CLASS_NAME) || getCore().isShutdown()) {
            // The duration is logged as seconds and milliseconds; 2500, for example, appears as
            // 2,500 s.
            super.logger.warn("Cannot trigger action [" + actionID + "] " + "of scenario [" + alarmScriptID + "] with duration ["
                    + alarmDuration / 1000 + "," + String.format("%03d", alarmDuration % 1000) + " s] because of shutdown of " + this + " ");
            return (-21609);
        }

        // Handle action preset.
        // check for lock by other client.
        try {
            String presetName = this.getPresetName(actionID);
            if (presetName != null) {
                // A lock makes the preset action a no-op returning 0 unless the caller was granted
                // control.
                if (!isControlGranted && this.cameraControlLock.islocked()) {
                    super.logger.info("No privileged access" + " to locked " + this);
                    return (0);
                }

                // The scenario ID serves as the entity ID in the priority check, so repeated
                // actions of one scenario extend their own priority instead of competing with it.
                CameraControlPriority requestCameraControlPriority = new CameraControlPriority(alarmScriptID, ptzPriority, ptzTimeout, false);
                boolean isControlPreemptedWithPriority = !handlePTZPriority(requestCameraControlPriority);
                if (isControlPreemptedWithPriority) {
                    return (0);
                }

                // For action-driven moves clients see System as the PTZ user, provided user names
                // are configured to be shown.
                publishPtzUserName("System");

                // The name is trimmed and URL-decoded before use; for example Gate%20A becomes
                // Gate A, and a plus sign becomes a space.
                String sDecodedPresetName = URLDecoder.decode(presetName.trim(), "UTF-8");
                return (this.setPresetPosition(sDecodedPresetName));
            }
        } catch (ConfigurationException | UnsupportedEncodingException ex) {
            super.logger.error("Failed to set preset postion [" + ex.getMessage() + "] for " + this);

            return -21600;
        }

        // Only the first action with a matching ID is used, since every branch below returns.
        for (Action action : this.actions) {
            long foundActionID = action.getActionID();
            long foundActionType = action.getActionType();
            if (foundActionID == actionID.longValue()) {
                // Now mapping ...
                if (foundActionType == 9901L) { // Start standard recording.
                    // The recording end is now plus the duration; a duration of 30000 ms started
                    // at T ends at T+30000.
                    return (this.getRecordingHandler().startStandardRecording(actionID.longValue(), alarmScriptID.longValue(),
                            alarmInstanceID.longValue(), System.currentTimeMillis() + alarmDuration.longValue(), genericData));

                } else if (foundActionType == 9902L) { // Stop standard recording.
                    return (this.getRecordingHandler().stopStandardRecording(actionID.longValue(), alarmScriptID.longValue(),
                            alarmInstanceID.longValue(), genericData));

                } else if (foundActionType == 9903L) { // Start alarm recording.
                    // Fine. But we need a time stamp - i.e. to ensure that the requestor wants to terminate an already running alarm recording.
                    try {
                        // By default the end is now plus the configured post-event time, and a
                        // non-null, non-negative duration replaces it. Example: post-event 10000
                        // with duration -1 ends at now+10000; duration 5000 ends at now+5000. Any
                        // exception in this branch, including a configuration read failure, gives
                        // -21677.
                        long tsMaxRecording = System.currentTimeMillis() + this.videoSourceCnf.getPostEventTime();
                        if (alarmDuration != null && alarmDuration >= 0) {
                            tsMaxRecording = System.currentTimeMillis() + alarmDuration;
                        }
                        return (this.getRecordingHandler().startAlarmRecording(actionID.longValue(), alarmScriptID.longValue(),
                                alarmInstanceID.longValue(), tsMaxRecording, genericData));

                    } catch (Exception ce) {
                        super.logger.error("Starting alarm recording for " + this + " failed", ce);
                        return (-21677);
                    }

                } else if (foundActionType == 9904L) { // Stop alarm recording.
                    return (this.getRecordingHandler().stopAlarmRecording(actionID.longValue(), alarmScriptID.longValue(),
                            alarmInstanceID.longValue(), genericData));

                } else if (foundActionType == 9960L) {
                    logger.info("ACTION FOR EDGE STORAGE IMPORT RECEIVED");
                    // Edge storage import. The default profile handler (hint null) must be a
                    // BasicVideoProfileHandler, and its playback client is handed to the core's
                    // edge storage handler.
                    BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) getVideoProfileHandler(null);
                    super.getCore().getEdgeStorageHandler()
                            .addPlaybackVideoSourceClient(basicVideoProfileHandler.providePlaybackVideoSourceClient(false));
                    return 0;
                } else if (foundActionType == 9906L) {
                    // Stream disable and enable both go to processStreamAction and return 0 even
                    // when the stream is already in that state.
                    this.processStreamAction(foundActionType);
                    return 0;
                } else if (foundActionType == 9907L) {
                    this.processStreamAction(foundActionType);
                    return 0;
                } else {
                    super.logger.error("Action type [" + foundActionType + "] is unknown to " + this);
                    return (-21672);
                }

            }
        }
        super.logger.error("Action [" + actionID + "] is unknown to " + this);
        return (-21670);
    }

    /**
     * Switches the stream off (9906) or on (9907). Disabling an enabled stream stops an on-demand
     * live camera's video source clients, sets the flag, publishes -21712 and sends a
     * stream-disabled event. Enabling reverses this and discards the profile handlers. Both then
     * update the status of every enabled child entity of type 9906. Other types, or no change of
     * state, return at once.
     */
    protected void processStreamAction(long actionType) {
        if (actionType == 9906L) {
            if (isStreamDisabled()) {
                return;
            }

            if (isStreamOnDemandActivated() && this instanceof LiveCameraSrv) {
                LiveCameraSrv videoSrv = (LiveCameraSrv) this;
                shutdownVideoSourceClient(videoSrv.getBasicVideoProfileHandler());

                if (videoSrv.getAdditionalVideoProfileHandler() != null) {
                    for (VideoProfileHandler profileHandler : videoSrv.getAdditionalVideoProfileHandler()) {
                        shutdownVideoSourceClient(profileHandler);
                    }
                }
            }

            // The flag is set before sendStatusService, so the published status and the flag
            // agree. sendStatusService also finalizes the current recording sequence for -21712.
            this.streamDisabled = true;
            this.sendStatusService(-21712);
            getCore().sendEvent(EventType.CM_EVENTTYPE_STREAM_DISABLED, this.getEntityID(), -1L, null);

        } else if (actionType == 9907L) {
            if (!isStreamDisabled()) {
                return;
            }

            // The flag must be cleared before 0 is published, because sendStatusService turns 0
            // into -21712 while the stream is disabled.
            this.streamDisabled = false;
            this.sendStatusService(0);
            getCore().sendEvent(EventType.CM_EVENTTYPE_STREAM_ENABLED, this.getEntityID(), -1L, null);

            // The order is the reverse of disabling: the status is published first and the profile
            // handlers are discarded afterwards.
            if (isStreamOnDemandActivated() && this instanceof LiveCameraSrv) {
                LiveCameraSrv videoSrv = (LiveCameraSrv) this;
                videoSrv.getBasicVideoProfileHandler().discard();

                if (videoSrv.getAdditionalVideoProfileHandler() != null) {
                    for (VideoProfileHandler profileHandler : videoSrv.getAdditionalVideoProfileHandler()) {
                        profileHandler.discard();
                    }
                }
            }
        } else {
            return;
        }

        // Update entity status.
        long[] path = { this.getEntityID() };
        long[] typeList = { 9906L };

        // Writes the same status init reads back from these entities, so a later init restores the
        // disabled flag.
        Entity[] enabledEntities = super.getDevice().getEnabledEntities(path, typeList);
        for (Entity entity : enabledEntities) {
            if (entity.getEntityType().equals(9906L)) {
                if (actionType == 9906L) {
                    this.getCore().setEntityStatus(entity.getEntityID(), -21712);
                } else if (actionType == 9907L) {
                    this.getCore().setEntityStatus(entity.getEntityID(), 0);
                }

            }
        }
    }

    public abstract int addPresetPosition(Vector<byte[]> presetList, Long presetID, String presetToken);

    public abstract int setAbsolutePTZ(VideoServiceClientRequestHandler videoServiceClientRequestHandler, Integer pan, Integer tilt, Integer zoom);

    public abstract int setAbsolutePt(VideoServiceClientRequestHandler videoServiceClientRequestHandler, Integer pan, Integer tilt);

    public abstract int setAbsoluteZ(VideoServiceClientRequestHandler videoServiceClientRequestHandler, Integer zoom);

    public abstract int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom);

    public abstract int setCenterPT(Integer p, Integer t, int[] resolution);

    public abstract int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution);

    public abstract int setAbsoluteIris(Integer nIris);

    public abstract int setContinuousIris(Integer nIris);

    public abstract int setAutoIris(Boolean bAutoIris);

    public abstract int setAbsoluteFocus(Integer nFocus);

    public abstract int setContinuousFocus(Integer nFocus);

    public abstract int setAutoFocus(Boolean bAutoFocus);

    public abstract int setZeroLux(Boolean bZeroLux);

    public abstract int setAutoZeroLux(Boolean bAutoZeroLux);

    public abstract int setHomePosition();

    /**
     * Receives the trimmed, URL-decoded preset name from triggerAction.
     */
    public abstract int setPresetPosition(String tokenID);

    public abstract int removePresetPosition(String tokenID);

    /**
     * Broadcasts a content status to every registered handler. Callers take turns through the
     * sendStatusBlocked flag, polled every 50 ms. After 60000 ms of waiting, every registered
     * handler is shut down and the flag released so the wait can end. A handler whose send fails
     * is shut down.
     */
    @Override
    public void sendContentStatus(ReqStatusContent reqContentStatus) {
        // Build GObject.
        GObject goRequest = reqContentStatus.createGObject();
        SrpcMessage request = SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, goRequest);

        // Wait for live if still active.
        long tsBlocked = System.currentTimeMillis();
        while (true) {
            synchronized (this.sendStatusSemaphore) {
                if (!this.sendStatusBlocked) {
                    this.sendStatusBlocked = true;
                    break;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignore) {
            }
            // Example: waiting began at T; the first poll after T+60000 drops the clients and
            // clears the flag, and the next pass of the loop takes it.
            if (tsBlocked + 60000 < System.currentTimeMillis()) {
                logger.warn("Client connection of " + this + " is blocking! All clients will be discarded ...");
                for (int i = this.registeredVideoServiceClientRequestHandlers.size() - 1; i >= 0; i--) {
                    VideoServiceClientRequestHandler videoServiceClientRequestHandler = this.registeredVideoServiceClientRequestHandlers.get(i);
                    videoServiceClientRequestHandler.shutdown();
                }

                this.sendStatusBlocked = false;
            }
        }

        // Send request to all registered callbacks on separated level !
        if (this.registeredVideoServiceClientRequestHandlers != null) {
            for (int i = this.registeredVideoServiceClientRequestHandlers.size() - 1; i >= 0; i--) {
                VideoServiceClientRequestHandler videoServiceClientRequestHandler = this.registeredVideoServiceClientRequestHandlers.get(i);
                // Shut-down handlers are skipped; a non-zero result or an exception shuts the
                // handler down.
                if (!videoServiceClientRequestHandler.isShutdown()) {
                    try {
                        int errorCode;
                        if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0) {
                            super.logger.warn(
                                    "Sending content status to " + videoServiceClientRequestHandler + " failed with error [" + errorCode + "]");
                            videoServiceClientRequestHandler.shutdown();
                        }
                    } catch (Exception ex) {
                        super.logger.warn("Sending status to " + videoServiceClientRequestHandler + " failed", ex);
                        videoServiceClientRequestHandler.shutdown();
                    }
                }
            }
        }
        // Released without the semaphore; the field is volatile, so the next waiter sees the
        // change.
        this.sendStatusBlocked = false;
    }

    /**
     * Remembers the position for replay to later clients and sends it to every other live handler,
     * skipping the one that made the change. Returns 0 whatever the outcome.
     */
    public int sendStatusAbsolutePTZ(VideoServiceClientRequestHandler ownVideoServiceClientRequestHandler, Integer pan, Integer tilt,
            Integer zoom) {
        this.lastReqStatusAbsolutePTZ = new ReqStatusAbsolutePTZ(pan, tilt, zoom);
        GObject goReq = this.lastReqStatusAbsolutePTZ.createGObject();
        SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ, goReq);

        try { // handle last status init
            // Get all VideoServiceClientRequestHandler.
            final VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();

            // Send message to all VideoServiceClientRequestHandler which are not supposed to own message.
            for (int i = videoServiceClientRequestHandlers.length; i > 0; i--) { // i is counter !
                // The count runs from length down to 1, so index i - 1 walks the snapshot from its
                // last element to its first.
                VideoServiceClientRequestHandler otherVideoServiceClientRequestHandler = videoServiceClientRequestHandlers[i - 1];
                if (otherVideoServiceClientRequestHandler == ownVideoServiceClientRequestHandler) {
                    continue;
                }
                if (otherVideoServiceClientRequestHandler.isShutdown()) {
                    continue;
                }
                try {
                    int errorCode;
                    if ((errorCode = otherVideoServiceClientRequestHandler.sendStatus(request)) != 0) {
                        super.logger.warn("Sending " + this.lastReqStatusAbsolutePTZ + " to " + otherVideoServiceClientRequestHandler
                                + " failed with error [" + errorCode + "] ");
                        otherVideoServiceClientRequestHandler.shutdown();
                    }
                } catch (Exception ex) {
                    super.logger.warn("Sending status to " + ownVideoServiceClientRequestHandler + " failed ", ex);
                    otherVideoServiceClientRequestHandler.shutdown();
                }
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        } // send status exit

        // All is done.
        return (0);
    }

    /**
     * Broadcasts the current lock state. Its three callers here call it while holding
     * controlLockSemaphore, after each lock change.
     */
    private void sendStatusControlLock() {
        ReqStatusControlLock reqStatusControlLock = new ReqStatusControlLock(this.cameraControlLock.getUsername(),
                this.cameraControlLock.getClientId(), this.cameraControlLock.getTimeoutTime());
        GObject goStatusControlLock = reqStatusControlLock.createGObject();
        SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLLOCK, goStatusControlLock);
        this.sendToAllServicedClients(request);
    }

    /**
     * Both callers in this class call it under SYNC_OBJ while cameraControlPriority is set.
     * endPtzPriority first sets entity and priority to -1 to announce that no priority holds.
     */
    protected void sendStatusControlPriority() {
        ReqStatusControlPriority reqStatusControlPriority = new ReqStatusControlPriority(this.cameraControlPriority.getEntityID(),
                this.cameraControlPriority.getPriority());
        GObject goStatusControlPriority = reqStatusControlPriority.createGObject();
        SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLPRIORITY, goStatusControlPriority);
        this.sendToAllServicedClients(request);
    }

    /**
     * Broadcasts the PTZ user name to every client, as the PtzControlStatus callback.
     */
    @Override
    public void sendStatusPTZUser(String userName) {
        ReqStatusPTZUser reqStatusPTZUser = new ReqStatusPTZUser(userName);
        GObject goStatusPTZUser = reqStatusPTZUser.createGObject();
        SrpcMessage srpcMessage = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSPTZUSER, goStatusPTZUser);
        this.sendToAllServicedClients(srpcMessage);
    }

    /**
     * Shared broadcast. Refuses with -21609 when this service or the core is shutting down;
     * otherwise sends to a snapshot of the handlers, shuts down those that fail, and returns 0.
     */
    private int sendToAllServicedClients(SrpcMessage srpcMessage) {
        if (this.isShutdown()) {
            logger.warn(this + " is already shutting down!");
            return (-21609);
        }
        if (getCore() != null && getCore().isShutdown()) {
            logger.warn(getCore() + " is already shutting down!");
            return (-21609);
        }

        try {
            // Send srpcMessage to all VideoServiceClientRequestHandler.
            final VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();

            // Send message to all VideoServiceClientRequestHandler.
            for (int i = videoServiceClientRequestHandlers.length; i > 0; i--) { // i is counter !
                VideoServiceClientRequestHandler videoServiceClientRequestHandler = videoServiceClientRequestHandlers[i - 1];
                if (videoServiceClientRequestHandler.isShutdown()) {
                    continue;
                }
                try {
                    int errorCode;
                    if ((errorCode = videoServiceClientRequestHandler.sendStatus(srpcMessage)) != 0) {
                        super.logger.warn("Sending " + srpcMessage + " to " + videoServiceClientRequestHandler + " failed with error [" + errorCode
                                + "] ");
                        videoServiceClientRequestHandler.shutdown();
                    }
                } catch (Exception ex) {
                    super.logger.warn("Sending " + srpcMessage + " to " + videoServiceClientRequestHandler + " failed", ex);
                    videoServiceClientRequestHandler.shutdown();
                }
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        } // Send multiple status exit

        // All is done.
        return (0);
    }

    /**
     * Publishes a service status. 0 becomes -21712 while the stream is disabled, and -21603,
     * -21656 and -21712 finalize the current recording sequence. The value is stored for later
     * clients, set as entity status (with connectivity events for -21656) and sent to every live
     * handler. Example: with the stream disabled, sendStatusService(0) stores and sends -21712.
     */
    public int sendStatusService(int statusCode) {
        if (statusCode == 0 && this.isStreamDisabled()) {
            statusCode = -21712;
        }

        if (statusCode == -21603 || statusCode == -21656
                || statusCode == -21712) {
            try {
                // May create the recording handler; an init failure throws inside the try and is
                // only logged.
                RecordingHandler localRecordingHandler = this.getRecordingHandler();
                if (localRecordingHandler != null) {
                    final DatabaseWriter databaseWriter = getRecordingHandler().getDatabaseWriter();
                    if (databaseWriter != null) {
                        // The network-problem message is skipped when the cause is a disabled
                        // stream.
                        if (statusCode != -21712) {
                            super.logger.info("Network problem detected, finalizing current sequence of " + databaseWriter);
                        }

                        databaseWriter.finalizeCurrentSequence();
                    }
                }
            } catch (Throwable ex) {
                super.logger.warn("Problems while finalizing sequence for " + this, ex);
            }
        }

        // Stored before anything is sent, so a handler that registers meanwhile is seeded with
        // this value.
        this.lastPublishedStatusService = statusCode;

        try {
            super.getCore().setEntityStatus(this.getEntityID(), statusCode);

            if (statusCode == -21656) {

                super.getCore().sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, this.getEntityID(), statusCode,
                        "Network connectivity problems for [" + this.getEntityName() + "]",
                        "Network connectivity problems for [" + this.getEntityName() + "]");

                super.getCore().sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, this.getEntityID());

            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        try {
            // Get all VideoServiceClientRequestHandler
            VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();

            // Send message to all VideoServiceClientRequestHandler.
            for (int i = videoServiceClientRequestHandlers.length; i > 0; i--) { // i is counter !
                VideoServiceClientRequestHandler videoServiceClientRequestHandler = videoServiceClientRequestHandlers[i - 1];
                if (videoServiceClientRequestHandler.isShutdown()) {
                    continue;
                }
                try {
                    int errorCode;
                    // Each handler gets the status through its own sendStatusService rather than
                    // as a generic SRPC message.
                    if ((errorCode = videoServiceClientRequestHandler.sendStatusService(statusCode)) != 0) {
                        super.logger.warn("Sending service status [" + statusCode + "] to " + videoServiceClientRequestHandler
                                + " failed with error [" + errorCode + "] ");
                        videoServiceClientRequestHandler.shutdown();
                    }
                } catch (Exception ex) {
                    super.logger.warn("Sending service status [" + statusCode + "] to " + videoServiceClientRequestHandler + " failed", ex);
                    videoServiceClientRequestHandler.shutdown();
                }
            } // Send multiple status exit
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        return (0);
    }

    public VideoSourceCnf getVideoSourceCnf() {
        return (this.videoSourceCnf);
    }

    public void setVideoSourceCnf(VideoSourceCnf videoSourceCnf) {
        this.videoSourceCnf = videoSourceCnf;
    }

    /**
     * The video source configuration also serves as the database configuration.
     */
    @Override
    public MDBCnfIntf getMDBCnf() {
        return (this.videoSourceCnf);
    }

    //
    // Get the remaining time of an ongoing recording.
    @Override
    public long getRecordingDuration() {
        // Needs init to have built the standard range; any exception is rethrown as an unchecked
        // one.
        try {
            return this.standardRecordingTimerange.getExpirationTime(System.currentTimeMillis());
        } catch (Exception ex) {
            throw new RuntimeException("Cannot determine recording duration", ex);
        }
    }

    /**
     * Only a change of mode calls changeVideoMode; repeating the current mode just rechecks the
     * framerate.
     */
    @Override
    public void setVideoMode(String videoMode) {

        // Is it another VideoMode ?
        if (!this.lastVideoMode.equals(videoMode)) {
            this.lastVideoMode = videoMode;

            // change video mode
            this.changeVideoMode();
        } else {
            // No - we have nothing to do !
            // BUT maybe the framerate needs to be checked again ...
            this.checkFramerate();
        }
    }

    public String getVideoMode() {
        return (this.lastVideoMode);
    }

    public abstract void changeVideoMode();

    public Integer getLastPublishedStatusService() {
        return (this.lastPublishedStatusService);
    }

    /**
     * Runs the checks in a fixed order. It expires the control lock, checks inactivity, and checks
     * video profiles, warning when that takes over 9999 ms. It then checks shutdown again because
     * the profile check can be long, and finally requires a recording handler. Returns -21609
     * while shutting down and -21600 when the handler is missing.
     */
    @Override
    public int checkService() {
        if (isShutdown(CLASS_NAME)) {
            super.logger.warn(this + " is already shutting down!");
            return (-21609);
        }

        this.checkControlLock();
        this.checkInactivityAction(this.inactivityAction);

        // check video profile handler
        long ts = System.currentTimeMillis();
        this.checkVideoProfileHandler();
        long duration = System.currentTimeMillis() - ts;
        if (duration > 9999L) {
            logger.warn("[checkVideoProfileHandler] of " + this + " lasts for [" + longToFormattedString(duration) + " ms]!");
        }

        if (isShutdown(CLASS_NAME)) {
            super.logger.warn(this + " is already shutting down!");
            return (-21609);
        }

        // Ensure the [RecordingHandler].
        if (this.device.getDeviceType().longValue() != 209900L
                && this.device.getDeviceType().longValue() != 206802L && this.recordingHandler == null) {
            // Device types 209900 and 206802 are exempt. The field is tested directly, so this
            // check does not create the handler.
            super.logger.error("Cannot ensure [" + RecordingHandler.class.getSimpleName() + "] for " + this);
            return (-21600);
        }

        return (0);
    }

    public abstract int checkVideoProfileHandler();

    public abstract String getPresetName(long nAction) throws ConfigurationException;

    public abstract ArrayOfCameraPreset getCameraPresetsList();

    public abstract int addCameraPresets(ArrayOfCameraPreset an);

    //
    // Get all registered LiveReader. Compensate if necessary.
    //
    public LiveReader[] getLiveReaders() {
        // Returns a copy taken under the Vector's monitor, so callers can iterate without holding
        // it; the copy is empty after shutdown.
        if (isShutdown(CLASS_NAME) || this.liveReaders == null) {
            return (new LiveReader[0]);
        }

        LiveReader[] liveReaders;
        synchronized (this.liveReaders) {
            // Synchronize access for ContentStreamIntf.
            liveReaders = new LiveReader[this.liveReaders.size()];
            for (int i = 0; i < liveReaders.length; i++) {
                liveReaders[i] = this.liveReaders.elementAt(i);
            }
        }
        return (liveReaders);
    }

    //
    // Implementation of tracking data stream.

    //
    public void publishTrackingData(ContentFrame cfTrackingData) {

        // Delivery for LiveStreaming.
        LiveReader[] liveReaders = this.getLiveReaders();
        // Tracking data goes to every live reader first.
        for (LiveReader liveReader : liveReaders) {
            liveReader.deliverFrameToLive(cfTrackingData);
        }

        // Store tracking data
        DatabaseWriter databaseWriter = getRecordingHandler().getDatabaseWriter();
        // The archive gets a clone of the frame, and only while a writer exists and is running and
        // recording is active.
        RecordingHandler localRecordingHandler = getRecordingHandler();
        if (databaseWriter != null && !databaseWriter.isShutdown() && localRecordingHandler.isRecordingActive()) {
            databaseWriter.deliverFrameToArchive((ContentFrame) cfTrackingData.clone(), false);
        }
    }

    //
    // Invalidate all association between an VideoProfileHandler and its LiveReader.
    //
    public void invalidateAssociationOfVideoProfileHandler() {
        // The readers are regrouped by the next call to getLiveReaders(VideoProfileHandler).
        this.htLiveReaderFilter.clear();
    }

    //
    // Get all registered LiveReader. Compensate if necessary.
    //
    public LiveReader[] getLiveReaders(VideoProfileHandler videoProfileHandler) {
        // Returns the readers bound to the given handler, matched by identity, and computes and
        // caches the array on the first request. An empty result is cached too, as is the empty
        // array built during shutdown. Either stays until the next add, remove or invalidate
        // clears the cache.
        LiveReader[] liveReaderFound = this.htLiveReaderFilter.get(videoProfileHandler);
        if (liveReaderFound == null) { // First request for that VideoProfileHandler
            //
            Vector<LiveReader> foundLiveReader = new Vector<LiveReader>();
            if (!isShutdown(CLASS_NAME) && this.liveReaders != null) {
                synchronized (this.liveReaders) { // Synchronize access for ContentStreamIntf.
                    // Collect all LiveReader which uses that VideoProfileHandler.
                    for (int i = 0; i < this.liveReaders.size(); i++) {
                        LiveReader liveReader = this.liveReaders.elementAt(i);
                        if (videoProfileHandler == liveReader.getVideoProfileHandler()) {
                            foundLiveReader.addElement(liveReader);
                        }
                    }
                }
            }

            // Get the result array,
            liveReaderFound = new LiveReader[foundLiveReader.size()];
            for (int i = 0; i < foundLiveReader.size(); i++) {
                liveReaderFound[i] = foundLiveReader.elementAt(i);
            }

            // Keep it in mind.
            htLiveReaderFilter.put(videoProfileHandler, liveReaderFound);
        }

        //
        // Now we have managed that array - let see what we can return :-).
        //
        return (liveReaderFound);
    }

    //
    // Add a LiveReader.
    //
    public int addLiveReader(LiveReader liveReader) {

        // Registers a reader. The first reader triggers the streaming-start notification, and the
        // reader-to-profile cache is cleared. Buffered frames of the reader's profile are replayed
        // unless the service status is negative, and then the framerate is rechecked. Returns
        // -21609 while shutting down.
        if (this.isShutdown(CLASS_NAME)) {
            super.logger.warn(this + " is already shutting down!");
            return (-21609);
        }

        // Maybe need to notify that at least one LiveReader exists.
        if (this.videoStreamingActionHandler != null && this.liveReaders.size() <= 0) {
            // Tested before the add, so only the step from zero readers to one sends the
            // notification.
            this.videoStreamingActionHandler.notifyForVideoStreamingStart();
        }

        // Register the liveReader.
        this.liveReaders.addElement(liveReader);
        this.htLiveReaderFilter.clear();

        // (Re-)send buffered ContentFrame in first place.
        try {
            Integer statusService = getCore().getEntityStatus(this.getEntityID());
            // A negative status, such as -21712 for a disabled stream, suppresses the replay of
            // buffered frames.
            if (statusService != null && statusService < 0) {
                logger.warn("Status [" + statusService + "] for " + this + ", so don't deliver a cached ContentFrame!");
            } else {
                if (liveReader.getVideoProfileHandler() != null) {
                    final LinkedList<ContentFrame> videoBuffer = liveReader.getVideoProfileHandler().getVideoBuffer();
                    if (videoBuffer.size() > 0) {
                        long tsStart = System.currentTimeMillis(), volume = 0;
                        int counter = 0;
                        ContentFrame cf;
                        for (Iterator<ContentFrame> iterator = videoBuffer.iterator(); iterator.hasNext();) {
                            cf = iterator.next();
                            liveReader.deliverBufferedFrameToLive(cf);
                            counter++;
                            volume += cf.getData().length;
                        }
                        long duration = System.currentTimeMillis() - tsStart;
                        // volume >> 10 divides by 1024, so 3145728 bytes are logged as 3072 KB.
                        super.logger.info("Start LiveStreaming with video buffer: [" + longToFormattedString(counter) + " frames]" + " with a volume of [" + longToFormattedString(volume >> 10)
                                + " KB]. Duration=[" + longToFormattedString(duration) + " ms]");
                    }
                }
            }
        } catch (Throwable ex) {
            super.logger.warn(ex, ex);
        }

        //
        this.checkFramerate();

        // All is done for now.
        return (0);
    }

    //
    // Remove a LiveReader.
    //
    public int removeLiveReader(LiveReader liveReader) {
        // Clears the cache first and removes the first entry that is the same object. Sends the
        // streaming-stop notification when no reader is left, then rechecks the framerate. Steps
        // taking over 9999 ms are logged. Returns 0 even when the reader was not registered.
        this.htLiveReaderFilter.clear();

        long tsStart = System.currentTimeMillis();
        synchronized (this.liveReaders) { // Synchronize access for ContentStreamIntf.
            for (int i = 0; i < this.liveReaders.size(); i++) {
                if (this.liveReaders.elementAt(i) == liveReader) {
                    this.liveReaders.removeElementAt(i); // Discard it.
                    break;
                }
            }
        }
        long duration = System.currentTimeMillis() - tsStart;
        if (duration > 9999L) {
            logger.warn("Removing " + liveReader + " of " + this + " lasts for [" + longToFormattedString(duration) + " ms]!");
        }

        //
        // Maybe we have to publish that there is no more LiveReader !
        //
        if (this.videoStreamingActionHandler != null && this.liveReaders.size() <= 0) {
            this.videoStreamingActionHandler.notifyForVideoStreamingStop();
        }

        //
        // Maybe we have to notify that the framerate could be changed again :-).
        tsStart = System.currentTimeMillis();
        this.checkFramerate();
        duration = System.currentTimeMillis() - tsStart;
        if (duration > 9999L) {
            logger.warn("Checking framerate of " + this + " lasts for [" + longToFormattedString(duration) + " ms]!");
        }

        //
        // All is done - leave now.
        //
        return (0);
    }

    //
    // Get all registered VideoServiceClientRequestHandler.
    //
    public VideoServiceClientRequestHandler[] getVideoServiceClientRequestHandlers() {
        // Copy taken under clientRequestHandlerSemaphore. Broadcasts iterate the copy, so handlers
        // may deregister while a send is running. The copy is empty after shutdown.
        if (this.isShutdown() || this.registeredVideoServiceClientRequestHandlers == null) {
            return (new VideoServiceClientRequestHandler[0]);
        }

        synchronized (this.clientRequestHandlerSemaphore) {
        VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = new VideoServiceClientRequestHandler[this.registeredVideoServiceClientRequestHandlers
                .size()];
        for (int i = 0; i < videoServiceClientRequestHandlers.length; i++) {
            videoServiceClientRequestHandlers[i] = this.registeredVideoServiceClientRequestHandlers.get(i);
        }
        return (videoServiceClientRequestHandlers);
        }
    }

    // Check control lock. Unset if timeout.
    public final int checkControlLock() {
        // When the lock has timed out, this stops the lock timer, unlocks and broadcasts the new
        // state. PTZLockTimer calls it every second, and checkService and isControlGranted call it
        // too. When the lock timer's own thread calls it, the timer's loop ends after its current
        // sleep.
        synchronized (this.controlLockSemaphore) {
            if (this.cameraControlLock.isTimedOut()) {
                if (this.ptzLockTimer != null) {
                    this.ptzLockTimer.shutdown();
                    this.ptzLockTimer = null;
                } else {
                    super.logger.warn("Unexpected null value for ptzLockTimer in " + this);
                }

                this.cameraControlLock.unlock();
                this.sendStatusControlLock();
            }
        }

        return (0);
    }

    // Set and register control lock.
    public int setControlLock(VideoServiceClientRequestHandler videoServiceClientRequestHandler, String username, long clientID, long timeout) {
        // Ends any PTZ priority and its timer first, even when the arguments then prove invalid
        // (-21601). Then it locks for the user, client and timeout, replaces the lock timer and
        // broadcasts. Stopping the priority timer after endPtzPriority does not announce the end
        // twice, since the priority is already null by then.
        synchronized (this.controlLockSemaphore) {
            this.endPtzPriority();

            if (this.ptzPriorityTimer != null) {
                this.ptzPriorityTimer.shutdown();
                this.ptzPriorityTimer = null;
            }
            super.logger.info("Unlock priority because Lock is being set");

            if (username == null || clientID < 0 || timeout < 0) {
                super.logger.error("Invalid arguments for locking camera control of " + this);
                return (-21601);
            }

            this.cameraControlLock.lock(username, clientID, timeout);

            if (this.ptzLockTimer != null) {
                this.ptzLockTimer.shutdown();
            }
            this.ptzLockTimer = new PTZLockTimer();
            this.ptzLockTimer.init(this);
            this.sendStatusControlLock();

            //
            // All is done - leave now.
            //
            return (0);

        }
    }

    // Compensate control lock.
    public int removeControlLock(VideoServiceClientRequestHandler videoServiceClientRequestHandler) {
        // The unlock is delegated along with the requesting handler, and the state is broadcast in
        // every case.
        synchronized (this.controlLockSemaphore) {
            this.cameraControlLock.unlock(videoServiceClientRequestHandler);
            this.sendStatusControlLock();

            //
            return (0);
        }
    }

    /**
     * Grants PTZ control in two steps: the control lock must admit the client, then the priority
     * check must pass for the entity. Only then is the user name published. The priority request
     * is built with true, unlike the one built for preset actions.
     */
    public boolean isPTZControlGranted(long clientId, long lockTimeout, long entityId, long priority, long priorityTimeout, String userName) {
        if (!this.isControlGranted(clientId, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return false;
        }

        if (!handlePTZPriority(new CameraControlPriority(entityId, priority, priorityTimeout, true))) {
            return false;
        }

        this.publishPtzUserName(userName);
        return true;
    }

    /**
     * Publishes only when the configuration asks for user names on PTZ. A configuration read
     * failure is ignored, and nothing is published.
     */
    private void publishPtzUserName(String userName) {
        try {
            if (this.videoSourceCnf.isShowUserNameOnPtz()) {
                this.statusPtzUserAgent.invoke(userName);
            }
        } catch (ConfigurationException e) {
        }
    }

    /**
     * Expires a timed-out lock first, so an expired lock does not refuse control.
     */
    public boolean isControlGranted(long clientID, long timeout) {
        synchronized (controlLockSemaphore) {
            checkControlLock();
            return cameraControlLock.isControlGranted(clientID, timeout);
        }
    }

    /**
     * Decides whether a requester may move the camera; a lower priority number wins. Without a
     * holder, access is granted and a positive priority becomes the holder with a timer. With a
     * holder, priority 0 or less is refused, the same entity renews the timer, 1001 replaces 1001,
     * and a lower number preempts. Anything else is refused. Example: with holder 5, another
     * entity at 3 is granted and one at 7 is refused.
     */
    public boolean handlePTZPriority(CameraControlPriority requestCameraControlPriority) {
        boolean accessGranted = false;
        boolean priorityChanged = false;
        // The end time is computed before the lock is taken; a timeout of 30000 requested at T
        // ends the priority at T+30000.
        long endTimestamp = System.currentTimeMillis() + requestCameraControlPriority.getTimeout();

        synchronized (this.SYNC_OBJ) {
            if (this.cameraControlPriority == null) {
                accessGranted = true;
                // With no holder and no priority, access is granted but nothing is recorded, so
                // the next requester is not blocked.
                if (requestCameraControlPriority.getPriority() <= 0) { // it is ok to start work even when priority is not given
                    super.logger.debug("No priority given, but there was no lock previously for ");
                } else if (requestCameraControlPriority.getPriority() == 1001L) { // shutdown lock
                    this.cameraControlPriority = requestCameraControlPriority;
                    this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
                    this.ptzPriorityTimer.startTimer();
                } else {
                    this.cameraControlPriority = requestCameraControlPriority;
                    this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
                    this.ptzPriorityTimer.startTimer();

                    priorityChanged = true;
                }
            } else if (requestCameraControlPriority.getPriority() <= 0) { // we need a priority when we have a lock
                accessGranted = false;
            } else if (this.cameraControlPriority.getEntityID() == requestCameraControlPriority.getEntityID()) {
                // access granted for the same entity - perhaps renew timer end
                this.ptzPriorityTimer.setEndTimestamp(endTimestamp);
                // For the same entity, the stored priority value is kept and only the end time
                // moves.
                accessGranted = true;
            } else if (this.cameraControlPriority.getPriority() == 1001L && requestCameraControlPriority.getPriority() == 1001L) {
                // shutdown overwrites shutdown for another entity - perhaps renew timer end
                this.ptzPriorityTimer.setEndTimestamp(endTimestamp);
                // When 1001 replaces 1001 for another entity, the running timer is kept with its
                // new end time.
                this.cameraControlPriority = requestCameraControlPriority;
                accessGranted = true;
            } else if (this.cameraControlPriority.getPriority() > requestCameraControlPriority.getPriority()) {
                // Stopping the old timer ends its priority through endPtzPriority, which
                // broadcasts -1 and clears the field before the new holder is stored. SYNC_OBJ is
                // reentrant, so this does not block.
                this.ptzPriorityTimer.shutdown();
                this.cameraControlPriority = requestCameraControlPriority;

                // shutdown all move actions of old action
                setContinuousPTZ(0, 0, 0);
                // Continuous pan, tilt, zoom, focus and iris are set to zero, so the preempted
                // requester's movement stops.
                setContinuousFocus(0);
                setContinuousIris(0);

                // new action overwrites old action
                this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
                this.ptzPriorityTimer.startTimer();
                accessGranted = true;
                priorityChanged = true;
            }

            // A priority change is broadcast only when the lock reports that no client holds it.
            if (priorityChanged && !this.cameraControlLock.getClientHasLock()) {
                sendStatusControlPriority();
            }
        }

        return accessGranted;
    }

    public abstract ContentStreamIntf createContentStream(int eHint);

    /**
     * The edge import in triggerAction passes null as the hint.
     */
    public abstract VideoProfileHandler getVideoProfileHandler(Integer dHint);

    public abstract boolean isMPEG() throws ConfigurationException;

    /**
     * Collects recording information from the default database, and also from the failover one
     * when the core reports one (ID not -1) that the location cache can resolve. The device ID is
     * the database ID plus one, so database 4000 is queried at device 4001. A database that fails
     * is logged and skipped. The result can hold zero, one or two entries, with the default first
     * when it answered.
     */
    public List<RspGetRecordingInfos> getRecordingInfosFromMdb(ReqGetRecordingInfos request) throws TalraTorException {

        long defaultMdbId = getDefaultMdb();
        List<Long> mdbIds = new ArrayList<Long>();
        mdbIds.add(defaultMdbId);
        try {
            long failoverMdbId = getCore().getFailoverMdbID();
            if (failoverMdbId != -1) {
                // The lookup serves as a presence check; when it throws, the failover database is
                // left out.
                getCore().getEntityLocationCache().get(failoverMdbId);
                mdbIds.add(failoverMdbId);
            }
        } catch (TalraTorException talraTorException) {
            super.logger.info("Failover MDB not registered.");
        } catch (Throwable throwable) {
            super.logger.info("Failover MDB cannot be found.", throwable);
        }

        List<RspGetRecordingInfos> result = new ArrayList<RspGetRecordingInfos>();

        for (Long id : mdbIds) {
            long mdbDeviceId = id + 1;
            try {
                int errorCode = getRecordingInfosFromDatabase(request, result, mdbDeviceId);
                if (errorCode != 0) {
                    logger.warn("[MDSProxy::getRecordingInfos] at [" + mdbDeviceId + "] failed with error [" + errorCode + "]");
                    if (id != defaultMdbId) {
                        logger.warn("No recording infos available on failover MDB, probably no recordings, so we ignore it.");
                    }
                    continue;
                }
            } catch (TalraTorException talraTorException) {
                logger.warn("[MDSProxy::getRecordingInfos] at [" + mdbDeviceId + "] failed", talraTorException);
            } catch (Throwable throwable) {
                logger.warn("Problems while initializing MDS proxy or receiving recording infos", throwable);
                continue;
            }

        }
        return result;
    }

    /**
     * Any failure becomes error -21631.
     */
    private long getDefaultMdb() throws TalraTorException {
        try {
            return getCore().getMultimediaDatabaseLifeCycle().getMultimediaDatabaseRuntime();
        } catch (Throwable throwable) {
            throw new TalraTorException(-21631, "Cannot locate local MDB", throwable);
        }
    }

    /**
     * Picks the cached proxy whose device matches: the local database device, or the failover ID
     * plus one. The proxy is created on first use with a null listener and kept until shutdown.
     * Any other device ID returns -21600.
     */
    private int getRecordingInfosFromDatabase(ReqGetRecordingInfos request, List<RspGetRecordingInfos> result, long mdbDeviceId)
            throws TalraTorException, ConfigurationException {
        DatabaseProxyListener databaseProxyListener = null;

        if (mdbDeviceId == getCore().getMultimediaDatabaseLifeCycle().getMultimediaDatabaseDevice()) {
            if (databaseProxy == null) {
                databaseProxy = getCore().createDatabaseProxy(databaseProxyListener, mdbDeviceId);
            }

            return databaseProxy.getRecordingInformation(request, result);
        }

        else if (mdbDeviceId == getCore().getFailoverMdbID() + 1) {
            if (databaseProxyFailover == null) {
                databaseProxyFailover = getCore().createDatabaseProxy(databaseProxyListener, mdbDeviceId);
            }
            return databaseProxyFailover.getRecordingInformation(request, result);
        }

        logger.info("Could not create databaseProxy and get recording infos from database for " + mdbDeviceId);
        return (-21600);
    }

    @Override
    public long getContentID() {
        return super.getServiceID();
    }

    @Override
    public String getContentName() {
        return super.getServiceName();
    }

    /**
     * The flag is read only when getRecordingHandler creates a handler.
     */
    public void setAdditionalRecording(boolean isAdditionalRecordingConfigured) {
        this.additionalRecording = isAdditionalRecordingConfigured;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "]";
    }

    /**
     * Motion recording is started only when recording on motion is configured; otherwise the call
     * does nothing.
     */
    @Override
    public final void checkAndStartMotionRecording(boolean isHardwareMotionDetection, boolean forceRecalculationPreAlarm)
            throws ConfigurationException {
        if (videoSourceCnf.isRecordOnMotion()) {
            motionRecordingHandler.checkAndStartMotionRecording(isHardwareMotionDetection, forceRecalculationPreAlarm);
        }
    }

    @Override
    public final void checkAndStartMotionRecording(boolean isHardwareMotionDetection) throws ConfigurationException {
        checkAndStartMotionRecording(isHardwareMotionDetection, false);
    }

    /**
     * The hardware flag is not passed on; stopping depends only on the configuration.
     */
    @Override
    public final void checkAndStopMotionRecording(boolean isHardwareMotionDetection) throws ConfigurationException {
        if (videoSourceCnf.isRecordOnMotion()) {
            motionRecordingHandler.checkAndStopMotionRecording();
        }
    }

    /**
     * Returns the cached container when it is younger than 300000 ms and no fresh read is
     * demanded; this method itself never stores into the cache. Otherwise it queries the
     * databases, parses 10-byte records, merges the failover data, optionally merges nearby
     * entries and converts the list. Returns null when nothing answered, when the first entry's
     * length is not a multiple of 10, or on a database error.
     */
    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge) {

        if (!retrieveFromMDB && recordingInfoContainer != null && recordingInfoContainer.getAge() < 300000L) {
            return this.recordingInfoContainer;
        }

        TimeRangeInfoContainer tempRecordingInfoContainer = null;

        logger.info("Executing " + request + " for " + this);
        try {
            List<RspGetRecordingInfos> result = getRecordingInfosFromMdb(request);
            if (result.isEmpty()) {
                logger.warn(request + " failed for " + this);
                return tempRecordingInfoContainer;
            }

            // get data from primary MDS and failover MDS
            Long startTimestamp = result.get(0).getStartTimestamp();
            // Entry 0 belongs to whichever database answered first in getRecordingInfosFromMdb,
            // the default one when it answered.
            byte[] recordingInfos = result.get(0).getRecordings();
            Long startTimestampFailover = null;
            byte[] recordingInfosFailover = null;
            // A second entry exists only when both databases answered.
            if (result.size() >= 2) {
                startTimestampFailover = result.get(1).getStartTimestamp();
                recordingInfosFailover = result.get(1).getRecordings();
            }

            RecordingInfoList recordingInfoList = new RecordingInfoList();
            RecordingInfoList recordingInfoListFailover = new RecordingInfoList();
            // For example, 30 bytes make three records, while 35 bytes are rejected and null is
            // returned.
            if (recordingInfos.length % 10 != 0) {
                logger.error("Could not parse recording infos. Length: " + recordingInfos.length + " for " + this);
                return tempRecordingInfoContainer;
            }

            extractRecordingInfos(recordingInfos, recordingInfoList, false);
            recordingInfoList.setAbsoluteStartTimestamp(startTimestamp);

            // Failover data is used only when it has a valid start time (not -1) and a non-empty
            // length that is a multiple of 10. Otherwise it is ignored rather than failing the
            // call.
            if (startTimestampFailover != null && startTimestampFailover != -1 && recordingInfosFailover != null
                    && recordingInfosFailover.length > 0 && recordingInfosFailover.length % 10 == 0) {
                extractRecordingInfos(recordingInfosFailover, recordingInfoListFailover, true);
                recordingInfoListFailover.setAbsoluteStartTimestamp(startTimestampFailover);

                RecordingInfoList.adjustAbsoluteStartTimeStamp(recordingInfoList, recordingInfoListFailover);
            }

            // use data from MDS if failover MDS data is empty and vice versa
            if (recordingInfoList.isEmpty()) {
                recordingInfoList = recordingInfoListFailover;
            } else if (!recordingInfoListFailover.isEmpty()) {
                recordingInfoList.mergeRecordingInfo(recordingInfoListFailover);
                // The merged list starts at the earlier of the two start times.
                // startTimestampFailover is non-null here, because the failover list can only be
                // non-empty when it was parsed above.
                recordingInfoList.setAbsoluteStartTimestamp(Math.min(startTimestamp, startTimestampFailover));
            }

            // used for combining request at clients
            long cumulationDistance = Math.max(request.getCumulationDistance(), 2000L);
            // The distance is at least 2000 ms: a requested 500 becomes 2000, while 5000 stays
            // 5000. A list with a single entry is left as it is.
            if (recordingInfoList.size() > 1 && useCleanAndMerge) {
                recordingInfoList.cleanAndMerge(cumulationDistance);
            }

            tempRecordingInfoContainer = recordingInfoList.convertToTimeRangeInfoContainer();

        } catch (TalraTorException ex) {
            logger.warn(request + " failed with error [" + ex.getMessage() + "] for " + this);
        }
        return tempRecordingInfoContainer;
    }

    /**
     * The caller has checked that the length is a multiple of 10, so copyOfRange never runs past
     * the end and pads with zeros.
     */
    private void extractRecordingInfos(byte[] rawdata, RecordingInfoList outRecordingInfoList, boolean isFailover) throws TalraTorException {
        // bytes are sorted in 10 byte chunks, each one a recording info
        for (int i = 0; i < rawdata.length; i += 10) {
            RecordingInfo recordingInfo = new RecordingInfo(Arrays.copyOfRange(rawdata, i, i + 10));
            recordingInfo.setIsFailover(isFailover);
            outRecordingInfoList.add(recordingInfo);
        }
    }

    /**
     * Builds a request for this content with -1 in the remaining fields and the given token. It
     * always reads fresh, merged data and stores the result, null included, as the cached
     * container.
     */
    public TimeRangeInfoContainer getRecordingInfos(String token) {
        ReqGetRecordingInfos reqGetRecordingInfos = new ReqGetRecordingInfos(getContentID(), -1L, -1L, -1L, -1L);
        reqGetRecordingInfos.setToken(token);
        this.recordingInfoContainer = getRecordingInfos(reqGetRecordingInfos, true, true);

        return this.recordingInfoContainer;
    }

    /**
     * Asks the first database proxy for write protections with a 30000 ms timeout. A non-zero
     * result code is thrown with that code, and other failures as -21600. Every created proxy is
     * shut down in the finally block.
     */
    public List<Long[]> getDefaultMdbWriteProtections(ReqGetWriteProtections reqGetWriteProtections) throws TalraTorException {
        List<Long[]> writeProtectedTiles;
        DatabaseProxy[] mdsProxies = null;

        try {
            mdsProxies = getCore().createDatabaseProxies(null);

            SrpcMessage srpcMessage = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETWRITEPROTECTIONS, reqGetWriteProtections.createGObject());
            SrpcMessage srpcResponse = mdsProxies[0].sendGenericRequest(srpcMessage, 30000L);

            GObject goResponse = srpcResponse.getPayload();
            RspGetWriteProtections rspGetWriteProtections = RspGetWriteProtections.parseGObject(goResponse);
            int resultCode = rspGetWriteProtections.getResultCode();
            if (resultCode != 0) {
                throw new TalraTorException(resultCode, "Unable to fetch write protections");
            }
            writeProtectedTiles = rspGetWriteProtections.getWriteProtections();

        } catch (TalraTorException talraTorException) {
            throw talraTorException;
        } catch (Exception exception) {
            throw new TalraTorException(-21600, "Unable to fetch write protections [" + exception.getMessage() + "]");
        } finally {
            if (mdsProxies != null) {
                for (DatabaseProxy mdsProxy : mdsProxies) {
                    if (mdsProxy != null) {
                        mdsProxy.shutdown();
                    }
                }
            }
        }
        return writeProtectedTiles;
    }

    /**
     * Announces the end of the priority by setting the holder's entity and priority to -1 before
     * broadcasting, then clears it. The priority timer and setControlLock call it; when the holder
     * is already null, it only sets null again.
     */
    private void endPtzPriority() {
        synchronized (this.SYNC_OBJ) {
            if (this.cameraControlPriority != null) {
                // for sending lock info
                this.cameraControlPriority.setEntityID(-1L);
                this.cameraControlPriority.setPriority(-1L);
                this.sendStatusControlPriority();
            }
            this.cameraControlPriority = null;
        }
    }

    public void setIsEdgeStorage(boolean isEdgeStorage) {
        this.isEdgeStorage = isEdgeStorage;
    }

    public boolean isEdgeStorage() {
        return this.isEdgeStorage;
    }

    /**
     * Sends the same removal request, tagged with this service's content ID, to the first proxy
     * and, when present, to the second (failover) proxy. Errors are only logged, and the proxies
     * are shut down afterwards.
     */
    public final void removeRecording(long start, long end, long videoSourceID) {
        logger.info("Remove recordings between " + new Date(start) + " and " + new Date(end) + " for videosource " + videoSourceID);
        ReqRemoveRecording request = new ReqRemoveRecording(videoSourceID, start, end);
        request.setContentID(getContentID());
        DatabaseProxy[] mdsProxies = null;
        try {
            mdsProxies = getCore().createDatabaseProxies(null);
            SrpcMessage requestMessage = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVERECORDING, request.createGObject());
            SrpcMessage responseMessage = mdsProxies[0].sendGenericRequest(requestMessage, 30000L);
            if (responseMessage.getError() != 0) {
                logger.warn("Error while removing recordings for " + videoSourceID);
            }

            if (mdsProxies[1] != null) {
                SrpcMessage responseMessageFailover = mdsProxies[1].sendGenericRequest(requestMessage, 30000L);
                if (responseMessageFailover.getError() != 0) {
                    logger.warn("Error while removing recordings from failover MDS for " + videoSourceID);
                }
            }
        } catch (Throwable throwable) {
            logger.warn("Error while removing recordings for " + videoSourceID);
        } finally {
            if (mdsProxies != null) {
                for (DatabaseProxy mdsProxy : mdsProxies) {
                    if (mdsProxy != null) {
                        mdsProxy.shutdown();
                    }
                }
            }
        }
    }

    /**
     * A configuration read failure counts as not on demand.
     */
    public boolean isStreamOnDemandActivated() {
        try {
            return videoSourceCnf.getStreamOnDemandMode() == StreamOnDemandMode.ON_DEMAND;
        } catch (ConfigurationException ex) {
            logger.info("Can't get configuration StreamOnDemandMode for " + this);
            return false;
        }
    }

    public boolean isStreamOnDemandActivatedAndStreamDisabled() {
        return this.isStreamOnDemandActivated() && this.streamDisabled;
    }

    private void shutdownVideoSourceClient(VideoProfileHandler profileHandler) {
        if (profileHandler != null) {
            profileHandler.shutdownVideoSourceClient();
        }
    }

    /**
     * Background thread that calls checkInactivityAction once per second until the watchdog or
     * this service shuts down. It reads the outer inactivityAction directly.
     */
    private final class InactivityActionWatchdog extends Basic implements Runnable {

        private final static String CLASS_NAME = "de.talrator.v5.re.cm.shared.InactivityActionWatchdog";

        private VideoSrv videoSrv = null;

        private Thread myThread = null;

        public int init(VideoSrv videoSrv) {
            //
            this.videoSrv = videoSrv;
            if (videoSrv == null) {
                return (-21601);
            }

            // Start the thread.
            this.myThread = new Thread(this, this.toString());
            this.myThread.start();

            //
            // All is done.
            //
            return (0);
        }

        /**
         * Only marks the shutdown; the thread ends after its current one-second sleep and is not
         * joined.
         */
        @Override
        public int shutdown() {
            this.startShutdown(CLASS_NAME);
            return (0);
        }

        @Override
        public void run() {
            try {
                while (!super.isShutdown(CLASS_NAME) && !videoSrv.isShutdown()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    this.videoSrv.checkInactivityAction(VideoSrv.this.inactivityAction);
                }
            } catch (Throwable ex) {
                logger.error(ex, ex);
            }
            logger.info("Thread of this " + this + " finished");
            //
        }

        @Override
        public String toString() {
            return ("[" + super.toString() + ", " + this.videoSrv + "], " + this.myThread + "]]");
        }
    }

    /**
     * One-shot priority timer on its own thread, polling every 10 ms. When the end time passes it
     * ends the priority through shutdown, and an explicit shutdown ends the loop. Example: ending
     * at T+5000 and renewed at T+3000 with timeout 5000, it fires at T+8000.
     */
    private final class PTZPriorityTimer implements Runnable {
        /**
         * Volatile, so renewals from handlePTZPriority reach the polling thread.
         */
        private volatile long endTimestamp;

        private volatile boolean isShutdown;

        private PTZPriorityTimer(long endTimestamp) {
            this.endTimestamp = endTimestamp;
            this.isShutdown = false;
        }

        @Override
        public void run() {
            while (!this.isShutdown) {
                if (System.currentTimeMillis() >= this.endTimestamp) {
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    // nothing to do
                }
            }

            // Skipped when the loop ended through an explicit shutdown, which has already ended
            // the priority.
            if (!this.isShutdown) {
                this.shutdown();
            }
        }

        /**
         * Starts a new thread on each call and resets the flag so the loop runs.
         */
        private void startTimer() {
            this.isShutdown = false;
            Thread timerThread = new Thread(this, this.toString());
            timerThread.start();
        }

        private void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        // !ATTENTION!
        // Only shutdown if no PTZPriority timer shall follow
        private void shutdown() {
            // The flag stops the polling loop and keeps endPtzPriority from being run a second
            // time by this timer.
            if (!this.isShutdown) {
                this.isShutdown = true;
                endPtzPriority();
            }
        }
    }

    /**
     * Debounces streaming start and stop. The notify methods only record the action and the time.
     * The thread, polling every 10 ms, triggers the last recorded action once the execution delay
     * has passed, so a quick start and stop leave only the stop. Example: start at T, stop at
     * T+200, delay 500: only the stop fires, shortly after T+700.
     */
    private final class VideoStreamingActionHandler extends Basic implements Runnable {

        private final static String CLASS_NAME = "de.talrator.v5.re.cm.shared.VideoStreamingActionHandler";

        private VideoSrv videoSrv = null;

        private Thread myThread = null;

        private long executionDelay = -1;

        private VideoStreamingAction videoStreamingStartAction = null;

        private VideoStreamingAction videoStreamingStopAction = null;

        /**
         * Pending action, or null when there is none; written by the notify methods and read by
         * the thread.
         */
        private VideoStreamingAction lastNotifying = null;

        private long tsLastNotifying = -1;

        public int init(VideoSrv videoSrv, long executionDelay, VideoStreamingAction videoStreamingStartAction,
                VideoStreamingAction videoStreamingStopAction) {
            //
            this.videoSrv = videoSrv;
            if (videoSrv == null) {
                return (-21601);
            }
            this.executionDelay = executionDelay;
            // Delays above 0x100000000 ms, that is 4294967296 ms, are rejected; the value is
            // stored before the check.
            if (executionDelay > 0x0000000100000000L) {
                return (-21601);
            }

            this.videoStreamingStartAction = videoStreamingStartAction;
            if (videoStreamingStartAction == null) {
                return (-21601);
            }
            this.videoStreamingStopAction = videoStreamingStopAction;
            if (videoStreamingStopAction == null) {
                return (-21601);
            }

            // With both actions disabled no thread starts, so notifications are recorded but
            // nothing is triggered.
            if (videoStreamingStartAction.isEnabled() || videoStreamingStopAction.isEnabled()) {
                // Start the thread.
                this.myThread = new Thread(this, this.toString());
                this.myThread.start();
            }

            //
            // All is done.
            //
            return (0);
        }

        @Override
        public int shutdown() {
            this.startShutdown(CLASS_NAME);
            return (0);
        }

        @Override
        public void run() {
            try {
                while (!super.isShutdown(CLASS_NAME) && !videoSrv.isShutdown()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ie) {
                    }

                    // Trigger the action of the last action event.
                    if (this.lastNotifying != null && this.lastNotifying.getActionID() > 0
                            && System.currentTimeMillis() - this.tsLastNotifying > this.executionDelay) {

                        if (logger.isDebugEnabled()) {
                            logger.info("-----------------------------------------");
                            logger.info("LastNotifying: " + this.lastNotifying);
                            logger.info("[" + longToFormattedString((System.currentTimeMillis() - this.lastNotifying.getTimestampLastTriggering()))
                                    + " ms]");
                            logger.info("-----------------------------------------");
                        }
                        // Deadtime check: besides a positive action ID and the passed delay, the
                        // action's timeout must have passed since its last triggering. Otherwise
                        // it stays pending and is retried on every pass. Example: timeout 60000
                        // and last triggering at T0; a notification at T0+10000 fires just after
                        // T0+60000, unless a newer notification replaces it.
                        if (System.currentTimeMillis() - this.lastNotifying.getTimeout() > this.lastNotifying.getTimestampLastTriggering()) {
                            this.lastNotifying.setTimestampLastTriggering(System.currentTimeMillis());
                            // Runs on this thread and may wait 500 ms inside
                            // triggerActionOnAnotherService, which delays later notifications.
                            this.notifyForVideoStreamingAction(this.lastNotifying);
                            this.lastNotifying = null;
                            this.tsLastNotifying = -1;
                        } else {
                            logger.info(">>>" + this.lastNotifying + " will not be triggered because of deadtime!");
                            continue;
                        }
                    }
                }
            } catch (Throwable ex) {
                logger.error(ex, ex);
            }
            logger.info("Thread of this " + this + " finished");

        }

        public void notifyForVideoStreamingStart() {
            this.lastNotifying = this.videoStreamingStartAction;
            this.tsLastNotifying = System.currentTimeMillis();
        }

        public void notifyForVideoStreamingStop() {
            this.lastNotifying = this.videoStreamingStopAction;
            this.tsLastNotifying = System.currentTimeMillis();
        }

        public void notifyForVideoStreamingAction(VideoStreamingAction videoStreamingAction) {

            triggerActionOnAnotherService(videoStreamingAction.getServiceID(), videoStreamingAction.getActionID());
        }

        @Override
        public String toString() {
            // Keeps only the simple class name and hash, for example
            // VideoStreamingActionHandler@1a2b3c.
            String sThis = "de.talrator.v5.re.cm.shared.VideoStreamingActionHandler@" + Integer.toHexString(super.hashCode());
            return ( //
            "["
                    + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.videoSrv + ", Thread=[" + (this.myThread != null)
                    + "], ExecutionDelay=[" + longToFormattedString(this.executionDelay) + "], " + this.videoStreamingStartAction + ", "
                    + this.videoStreamingStopAction + "]");
        }

    }

    /**
     * Reads a tracking data stream from one socket on its own thread: first a start header, then
     * framed records. Each record goes either to one client queue or to all live readers and the
     * archive. It stops on shutdown, on 60000 ms without data, on a malformed frame or at end of
     * stream, then shuts itself down, closing the socket.
     */
    private final class TrackingDataStreamHandler extends Basic implements Runnable {

        private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoSrv.TrackingDataStreamHandler";

        private Thread myThread = null;

        private Socket socket = null;

        private ContentTransportQueue ctqExclusiveRecipient = null;

        public int init(Socket socket) {
            //
            this.socket = socket;
            // A null socket is refused with -21601 before any thread starts.
            if (socket == null) {
                return (-21601);
            }

            // Start the thread.
            this.myThread = new Thread(this, this.toString());
            this.myThread.start();

            //
            // All is done.
            //
            return (0);
        }

        /**
         * Uses this class's shutdown key, so the sweep in handleTrackingDataStreamRequest sees
         * handlers that have finished.
         */
        @Override
        public boolean isShutdown() {
            return (super.isShutdown(CLASS_NAME));
        }

        /**
         * Idempotent; closing the socket also ends a read blocked in the reader thread.
         */
        @Override
        public int shutdown() {
            if (this.startShutdown(CLASS_NAME)) {
                return (0);
            }

            // Inform.
            logger.info("Shutting down " + this);

            // Shutdown socket.
            if (this.socket != null) {
                try {
                    this.socket.close(); // ... and unblock a possibly blocked reading thread
                } catch (Throwable ignore) {
                }
                this.socket = null;
            }

            return (0);
        }

        @Override
        public void run() {
            long lastIncomingData = System.currentTimeMillis();
            this.ctqExclusiveRecipient = null;
            // A 1 s read timeout lets the loops recheck the shutdown flags and the 60000 ms
            // inactivity limit while the peer is silent.
            int timeReadTimeout = (int) TimeUnit.SECONDS.toMillis(1);

            try {
                // Set the initial read timeout.
                socket.setSoTimeout(timeReadTimeout);
                logger.info("Reading TrackingDataStream from " + socket);

                //
                // Analyze initial header - we support two variant:
                // 1. MagicHeader is for NetworkMonitoringClients.
                // 2. MagicHeader is for analyzing .... impact.
                //
                InputStream is = socket.getInputStream();

                // analyze the magic header.
                final int magic = byteArrayToInt4(this.readByteArrayFromInputStream(is, 4));
                logger.info("Magic=[" + Integer.toHexString(magic) + "]");

                // First header variant: 12 more bytes, with an 8-byte entity ID at offset 0 and a
                // 4-byte description length at offset 8, followed by the description.
                if (magic == byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER)) {
                    //  Read the remaining part of the header.
                    final byte[] leadingHeader = this.readByteArrayFromInputStream(is, 12); // IDOfAnalyzingEntity & LengthOfDescription

                    // IDOfAnalyzingEntity.
                    long nIDOfAnalyzingEntity = byteArrayToInt8(leadingHeader, 0, 8);
                    logger.info("IDOfAnalyzingEntity=[" + nIDOfAnalyzingEntity + "]");

                    // LengthOfDescription.
                    int nLengthDescription = byteArrayToInt4(leadingHeader, 8, 4);
                    logger.info("LengthOfDescription=[" + nLengthDescription + "]");

                    // Description.
                    final byte[] description = this.readByteArrayFromInputStream(is, nLengthDescription);
                    // readByteArrayFromInputStream checks the description length and refuses
                    // values outside 0 to 16777216, so a bad header ends the thread.
                    logger.info("Description=[" + new String(description) + "]");

                } else if (magic == byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TRACKINGDATA_HEADER)) {
                    //  Read the remaining part of the header.
                    final byte[] leadingHeader = this.readByteArrayFromInputStream(is, 28); // IDOfAnalyzingEntity, LengthOfDescription, TargetClientID & TargetSessionID

                    // IDOfAnalyzingEntity.
                    long idOfAnalyzingEntity = byteArrayToInt8(leadingHeader, 0, 8);
                    // Second variant: 28 bytes, with the entity ID at offset 0 (8 bytes),
                    // description length at 8 (4), target client ID at 12 (8) and target session
                    // ID at 20 (8).
                    logger.info("IDOfAnalyzingEntity=[" + idOfAnalyzingEntity + "]");

                    // LengthOfDescription.
                    int lengthDescription = byteArrayToInt4(leadingHeader, 8, 4);
                    logger.info("LengthOfDescription=[" + lengthDescription + "]");

                    // TargetClientID.
                    long targetClientID = byteArrayToInt8(leadingHeader, 12, 8);
                    logger.info("TargetClientID=[" + targetClientID + "]");

                    // TargetSessionID.
                    long targetSessionID = byteArrayToInt8(leadingHeader, 20, 8);
                    logger.info("TargetSessionID=[" + targetSessionID + "]");

                    // Description.
                    final byte[] description = this.readByteArrayFromInputStream(is, lengthDescription);
                    logger.info("Description=[" + new String(description) + "]");

                    // Determine the recipient ContentTransportQueue
                    // - if no SessionID is given then
                    //   broadcast the TrackingData to all clients!
                    if (targetSessionID < 0) {
                        logger.info("Broadcasting all tracking data ...");
                    } else {
                        // A target session selects one client queue; when none is found, the
                        // stream is ended by the exception.
                        this.ctqExclusiveRecipient = VideoSrv.this.getCore().determineClientRecipient(targetClientID, targetSessionID);
                        if (this.ctqExclusiveRecipient == null) {
                            throw new RuntimeException("No recipient found for ClientID=[" + targetClientID + "] with SessionID=["
                                    + targetSessionID + "]");
                        }
                        logger.info("ExclusiveRecipient for tracking data is " + this.ctqExclusiveRecipient);
                    }
                } else {
                    // Any other start magic ends the stream.
                    throw new RuntimeException("Magic [" + Integer.toHexString(magic) + "] not valid for " + this);
                }

                //
                // Now reading and sending TrackingData via the socket.
                //
                byte[] transmissionFrame;
                while (!super.isShutdown(CLASS_NAME) && !VideoSrv.this.isShutdown()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ie) {
                    }

                    try {
                        // Each frame starts with a 20-byte header: magic at offset 0 (4 bytes),
                        // start time at 4 (8), media type at 12 (4) and data length at 16 (4).
                        transmissionFrame = this.readByteArrayFromInputStream(is, 20); // Timestamp et al.
                        lastIncomingData = System.currentTimeMillis();
                    } catch (SocketTimeoutException stex) {
                        // Timeouts are normal while the peer is idle; only 60000 ms without any
                        // data end the stream.
                        if (Math.abs(System.currentTimeMillis() - lastIncomingData) > 60000) {
                            logger.warn("Stop reading tracking data because of timeout for " + this);
                            break; // thread finishes now ...
                        }
                        continue;
                    }

                    // Either start magic is accepted as the frame magic.
                    final int nMagic = byteArrayToInt4(transmissionFrame, 0, 4); // Fix position !
                    if (nMagic != byteArrayToInt4(SSL_SRPC_TCP_HEADER, 0, 4)
                            && nMagic != byteArrayToInt4(SSL_SRPC_TRACKINGDATA_HEADER, 0, 4)) {
                        throw new RuntimeException("Invalid MagicHeader [" + Long.toHexString(nMagic) + "] read for " + this);
                    }
                    long startTimestamp = byteArrayToInt8(transmissionFrame, 4, 8);

                    // A timestamp slightly in the future (client clock ahead of ours) is replaced by the current server time.
                    if (startTimestamp > System.currentTimeMillis() && startTimestamp < System.currentTimeMillis() + 10000L) {
                        startTimestamp = System.currentTimeMillis();
                    }

                    // After the clamp, the accepted window runs from 60000 ms in the past to 100
                    // ms ahead. Example with now N: N-70000 is rejected, N+5000 was set to N, and
                    // N+20000 is rejected.
                    if (startTimestamp < System.currentTimeMillis() - 60000L || startTimestamp > System.currentTimeMillis() + 100) {
                        try {
                            logger.info("Start timestamp: " + startTimestamp + ", Current time: " + System.currentTimeMillis()
                                    + ", bytes from transmission frame: [" + transmissionFrame[4] + "] [" + transmissionFrame[5] + "] ["
                                    + transmissionFrame[6] + "] [" + transmissionFrame[7] + "] [" + transmissionFrame[8] + "] ["
                                    + transmissionFrame[9] + "] [" + transmissionFrame[10] + "] [" + transmissionFrame[11] + "] ");

                        } catch (Throwable ignore) {
                        }
                        throw new RuntimeException(
                                "Invalid StartTimestamp [" + longToFormattedString(startTimestamp) + "]/[" + new Date(startTimestamp) + "] read for "
                                        + this);
                    }
                    // A negative media type or a data length outside 0 to 1048576 bytes ends the
                    // stream.
                    final int mediatype = byteArrayToInt4(transmissionFrame, 12, 4);
                    if (mediatype < 0) {
                        throw new RuntimeException("Invalid Mediatype [" + mediatype + "] read for " + this);
                    }
                    final int dataLength = byteArrayToInt4(transmissionFrame, 16, 4);
                    if (dataLength < 0 || dataLength > 1048576) {
                        throw new RuntimeException("Invalid DataLength [" + longToFormattedString(dataLength) + "] read for " + this);
                    }
                    byte[] data = null;
                    // The payload read is retried on timeouts like the header read. After 60000 ms
                    // without data, data stays null and the stream ends.
                    while (!super.isShutdown(CLASS_NAME) && !VideoSrv.this.isShutdown()) {
                        try {
                            data = this.readByteArrayFromInputStream(is, dataLength); // TrackingData
                            lastIncomingData = System.currentTimeMillis();
                            break;
                        } catch (SocketTimeoutException stex) {
                            if (Math.abs(System.currentTimeMillis() - lastIncomingData) > 60000) {
                                logger.warn("Stop reading tracking data because of timeout for " + this);
                                break;
                            }
                            continue;
                        }
                    }
                    if (data == null) {
                        logger.warn("No TrackingData read for " + this);
                        break;
                    }
                    ContentFrame cfTrackingData = new ContentFrame(mediatype, 0, startTimestamp, startTimestamp, data);

                    // Deliver TrackingData.
                    if (this.ctqExclusiveRecipient != null) {
                        // Deliver directly to one client ...
                        final short transmissionID;
                        transmissionID = 0;
                        // An exclusive recipient gets the frame directly, so such data is neither
                        // sent to live readers nor archived.
                        this.ctqExclusiveRecipient.putContentFrame(false, -1L, new ContentFrame[] { cfTrackingData }, true, transmissionID,
                                false);
                    } else {
                        // Deliver to all clients and the recorder.
                        publishTrackingData(cfTrackingData);
                    }
                }
            } catch (Throwable ex) {
                logger.error(ex, ex);
            }
            // Whatever ended the loop, shutdown then closes the socket, and the next sweep removes
            // this handler.
            logger.info("Thread of this " + this + " finished ");

            // Simply finished and therefore shutdown now.
            this.shutdown();
        }

        /**
         * Reads exactly length bytes, looping because a read may return fewer. End of stream
         * throws, a length outside 0 to 16777216 is refused, and a zero length returns an empty
         * array without reading. A read timeout propagates as SocketTimeoutException, which the
         * callers above treat as idle time.
         */
        private byte[] readByteArrayFromInputStream(InputStream is, int length) throws TalraTorException, IOException {
            //
            if (is == null) {
                throw new TalraTorException(-1, "Argument <InputStream> not valid");
            }
            if (length < 0 || length > 16777216) {
                throw new TalraTorException(-1, "Argument <Length> not valid");
            }

            // Read out the demanded data.
            int offset = 0, bytesRead;
            byte[] result = new byte[length];
            while (offset < result.length) {
                if ((bytesRead = is.read(result, offset, result.length - offset)) < 0) {
                    throw new TalraTorException(-1, "Unexpected EndOfStream");
                }
                offset += bytesRead;
            }

            //
            // Leave now.
            //
            return (result);
        }

        @Override
        public String toString() {
            String sThis = "de.talrator.v5.re.cm.device.shared.VideoSrv.TrackingDataStreamHandler@" + Integer.toHexString(super.hashCode());
            return ("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + VideoSrv.this + ", Socket=[" + this.socket + "]]");
        }
    }

    /**
     * Background thread that calls checkControlLock once per second until it or this service shuts
     * down. setControlLock creates one per lock, and checkControlLock stops it when the lock times
     * out.
     */
    private final class PTZLockTimer extends Basic implements Runnable {

        private final static String CLASS_NAME = "de.talrator.v5.re.cm.shared.PTZLockTimer";

        private VideoSrv videoSrv = null;

        private Thread myThread = null;

        public int init(VideoSrv videoSrv) {
            //
            this.videoSrv = videoSrv;
            if (videoSrv == null) {
                return (-21601);
            }

            // Start the thread.
            this.myThread = new Thread(this, this.toString());
            this.myThread.start();

            //
            // All is done.
            //
            return (0);
        }

        /**
         * Only marks the shutdown; the loop ends after its current one-second sleep.
         */
        @Override
        public int shutdown() {
            this.startShutdown(CLASS_NAME);
            return (0);
        }

        @Override
        public void run() {
            try {
                while (!super.isShutdown(CLASS_NAME) && !videoSrv.isShutdown()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    this.videoSrv.checkControlLock();
                }
            } catch (Throwable ex) {
                logger.error(ex, ex);
            }
            logger.info("Thread of this " + this + " finished ");
        }

        @Override
        public String toString() {
            return ("[" + super.toString() + ", " + this.videoSrv + "], " + this.myThread + "]]");
        }
    }
}
