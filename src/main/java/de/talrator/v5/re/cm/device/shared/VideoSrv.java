/*
 * Implements the shared server side of one video source service. init reads the source's
 * configuration, automation actions, presets and standard recording time range, starts helper
 * threads, and registers with the dispatcher, the entity manager and the core action table;
 * subclasses then set up the camera through init(Vector). Incoming sockets are routed by protocol
 * to client request handlers, content stream proxies or tracking data readers, and triggerAction
 * turns action IDs into preset moves, recording start and stop, edge storage import or stream
 * enable and disable. Status changes are broadcast to a shared list of registered client request
 * handlers, and the last values are kept so newcomers get a snapshot through sendMultipleStatus.
 * Camera control is arbitrated by a timed per-client lock and by a scenario priority with its own
 * timer, while recording information is fetched from main and failover databases and parsed into
 * time ranges.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrDevice;
import de.talrator.v5.re.cm.shared.Action;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.AlarmProcessor;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.AdditionalRecordingHandler;
import de.talrator.v5.re.cm.shared.communication.CameraControlPriority;
import de.talrator.v5.re.cm.shared.communication.ContentTransportQueue;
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
import de.talrator.v5.re.cm.shared.srpc.ReqStatusService;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.AudioConfiguration;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.StreamOnDemandMode;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.re.shared.VideoStreamingAction;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.proxy.general.GeneralProxy;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * {@link VideoSrv} corresponds with the server side implementation of the service
 * (or class) and handles incoming connections.
 * It implements the interface of SRPCDispatcherListerner.
 *
 */
public abstract class VideoSrv extends Service implements SRPCDispatcherListener, MDBAccessorIntf, ActionHandlerIntf, MotionRecording
	{
	/**
	 * Semaphors for synchronization
	 */
	private final Object CRH_SEMAPHORE = new Object();

	/**
	 * Held while getRecordingHandler checks and lazily creates the recording handler, so two
	 * concurrent first calls do not both build one.
	 */
	private final Object RH_SEMAPHORE = new Object();
	/**
	 * Same role for getAdditionalRecordingHandler. getRecordingHandler may take this monitor while
	 * already holding RH_SEMAPHORE, so the order is RH first, then ARH.
	 */
	private final Object ARH_SEMAPHORE = new Object();

	/**
	 * Guards the camera control lock and the lock timer in checkControlLock, setControlLock,
	 * removeControlLock and isControlGranted. setControlLock calls endPtzPriority while holding
	 * it, so this monitor is taken before SYNC_OBJ.
	 */
	private final Object CONTROL_LOCK_SEMAPHOE = new Object();

	/**
	 * Guards cameraControlPriority and the priority timer in handlePTZPriority and endPtzPriority;
	 * both broadcast priority status while holding it.
	 */
	private final Object SYNC_OBJ = new Object();

	/**
	 * Guards bSendStatusBlocked in sendContentStatus
	 */
	private final Object SEND_STATUS_SEMAPHORE = new Object();

	/**
	 * {@link Vector} holding list of {@link PresetCnf}
	 */
	private final Vector<PresetCnf> presetList = new Vector<PresetCnf>();

	/**
	 * {@link Vector} holding list of {@link LiveReader}
	 */
	private final Vector<LiveReader> liveReaders = new Vector<LiveReader>();

	/**
	 * {@link Hashtable} holding list of {@link LiveReader} with given {@link VideoProfileHandler}
	 */
	private final Hashtable<VideoProfileHandler,LiveReader[]> htLiveReaderFilter = new Hashtable<VideoProfileHandler,LiveReader[]>();

	/**
	 * {@link List} of {@link TrackingDataStreamHandler}
	 */
	private final LinkedList<TrackingDataStreamHandler> listOfTrackingDataStreamHandler =
		new LinkedList<TrackingDataStreamHandler>();

	/**
	 * {@link Vector} holding list of {@link VideoServiceClientRequestHandler}
	 */
	private Vector<VideoServiceClientRequestHandler> registeredVideoServiceClientRequestHandlers = null;

	/**
	 * RecordingHandler
	 */
	private RecordingHandler recordingHandler = null;

	/**
	 * Additional Recording Handler
	 */
	private AdditionalRecordingHandler additionalRecordingHandler = null;

	/**
	 * Input - Stream disabled
	 */
	protected volatile boolean streamDisabled = false;

	/**
	 * HardwareMotionDetection
	 */
	protected HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection = null;

	/**
	 * GenericEventTriggerHandler
	 */
	protected GenericEventTriggerHandler genericEventTriggerHandler = null;

	/**
	 * {@link Action}
	 */
	private Action[] actions = null;

	/***
	 * VideoSourceCnf
	 */
	private VideoSourceCnf videoSourceCnf = null;

	/**
	 * TimerangeCnf for StandardRecordings
	 */
	private TimerangeCnf stdRecTimerange = null;

	/**
	 * Last video mode
	 */
	private String sLastVideoMode = "Standard";

	/**
	 * Semaphore for blocking the networkserver
	 */
	private boolean bSendStatusBlocked = false;

	/**
	 * Last status of absolute PTZ
	 */
	private ReqStatusAbsolutePTZ lastReqStatusAbsolutePTZ = null;

	/**
	 * Last CameraControlLock
	 */
	private CameraControlLock cameraControlLock = null;

	/**
	 * InactivityActionWatchdog
	 */
	private InactivityActionWatchdog inactivityActionWatchdog = null;

	/**
	 * InactivityAction
	 */
	private InactivityAction inactivityAction = null;

	/**
	 * Timestamp of the last camera control
	 */
	private long tsLastCameraControl = -1;

	/**
	 * Timestamp of notification for network failure
	 */
	private long tsNotifyForNetworkFailure = -1;

	/**
	 * Last published service status
	 */
	private Integer lastPublishedStatusService = null;

	/**
	 * VideoStreamingActionHandler
	 */
	private VideoStreamingActionHandler videoStreamingActionHandler= null;

	/**
	 * AudioConfiguration
	 */
	private AudioConfiguration audioConfiguration = null;

	/**
	 * Thread used to notify
	 */
	private Thread notification = null;

	/**
	 * {@link DatabaseProxy}
	 */
	private DatabaseProxy databaseProxy = null;

	/**
	 * {@link DatabaseProxy}
	 */
	private DatabaseProxy databaseProxyFailover = null;

	/**
	 * The PTZLockTimer
	 */
	private PTZLockTimer ptzLockTimer;

	/**
	 * PTZPriorityTimer
	 */
	private PTZPriorityTimer ptzPriorityTimer = null;

	/**
	 * Indicates if the VideoSrv was not configured to be connected to a camera but should only play recordings from the EdgeStorage
	 */
	private boolean isEdgeStorage;

	/**
	 * TimeRangeInfoContainer
	 */
	private TimeRangeInfoContainer recordingInfoContainer = null;

	/**
	 * {@link CameraControlPriority}
	 */
	private CameraControlPriority cameraControlPriority = null;
	/**
	 * Written by CameraControlLock.isControlGranted: it is true when the last client asking for
	 * control held the lock. While it is true, handlePTZPriority does not broadcast priority
	 * changes.
	 */
	private boolean clientHasLock = false;

	/**
	 * Has additional recording
	 */
	private boolean additionalRecording = false;

	/**
	 * isStreamDisabled
	 * 
	 * @return boolean
	 */
	public boolean isStreamDisabled()
	{
		// The flag is volatile because processStreamAction flips it from action threads while
		// status sending reads it. init also sets it from the stored status of child stream
		// entities.
		return streamDisabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int init(Core core, Device device, Entity entity)
		{
		// Runs the base Service init first and returns its nonzero code unchanged; only a zero
		// result leads on to the private init. Any Exception from either step is logged and mapped
		// to ERR_CM_UNKNOWN, so callers get a code rather than an exception.
		try
			{
			int errorCode;
			if ((errorCode = super.init(core, device, entity)) != 0)
				return errorCode;

			return init();
			}
		catch (Exception ex)
			{
			logger.error(ex,ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}

	/**
	 *
	 * init
	 *
	 * @return {@link Integer}
	 */
	private int init() throws Exception
		{
		// Created fresh on every init and set to null in shutdown.
		// getVideoServiceClientRequestHandlers and deregisterVideoServiceClientRequestHandler
		// treat null as an empty list.
		registeredVideoServiceClientRequestHandlers = new Vector<VideoServiceClientRequestHandler>();

		if (device!=null)
			{
			DeviceCnf deviceCnf = device.getDeviceCnf();
			// An audio configuration exists only when this service's entity ID equals the device's
			// audio source ID and the device has an audio codec. Otherwise getAudioConfiguration
			// stays null.
			if (this.getEntityID().longValue()==deviceCnf.getAudioSourceID() &&
			    deviceCnf.getAudioCodec()!=null)
			  {
			  this.audioConfiguration = new AudioConfiguration(deviceCnf.getAudioCodec(),
			                                                   deviceCnf.getAudioDefaultBitrate());
			  }
			}

		// read configuration of corresponding video source
		this.videoSourceCnf = new VideoSourceCnf();
		int errorCode;
		// The video source configuration is read from this service's own entity. A nonzero code
		// ends init before any action, preset or thread is created.
		if ((errorCode = this.videoSourceCnf.init(super.getEntity())) != 0)
			{
			logger.error("Creating [VideoSourceCnf] failed with error ["+errorCode+"] ");
			return errorCode;
			}

		// retrieve child entities
		long[] nTypeList = { 9901L, 9902L, 9903L, 9904L, 9960L, 9907L, 9906L };
		Long entityID = this.getEntity().getEntityID();
		// Enabled child entities of the listed types under this entity become the actions of this
		// service. The same type codes are the branches of triggerAction, and the 9906 children
		// are also read back further down for the stored stream state.
		Entity[] entities = device.getEnabledEntities(new long[] { entityID }, nTypeList);

		// Get all actions for this VideoSrv from the Configuration
		this.actions = new Action[entities.length];

		// Actions keep the order of the returned entities, and triggerAction later searches this
		// array by action ID. The first action whose init fails ends init with
		// ERR_CM_INITIALIZING_ACTION.
		for (int i = 0; i<entities.length; i++)
			{
			this.actions[i] = new Action();
			if ((errorCode = this.actions[i].init(entities[i])) != 0)
				{
				logger.error("Cannot initialize action ["+entities[i]+"] because of ["+errorCode+"]");
				return DMConstantsIntf.ERR_CM_INITIALIZING_ACTION;
				}
			}

		// read standard recording timerange configuration
		boolean recordingEnabled = this.videoSourceCnf.isRecordingEnabled("Standard");
		long timerangeEntityID = this.videoSourceCnf.getTimeRangeID("Standard");
		// The standard recording time range has three outcomes. If recording is disabled, the
		// range is initialised with false. A time range ID of zero or more loads that entity. A
		// negative ID, such as -1, initialises the range with true, which the log text below calls
		// mode always.
		this.stdRecTimerange = new TimerangeCnf(super.getCore().getWorkCenterCalendarRepository());

		if (!recordingEnabled)
			{
			this.stdRecTimerange.init(false);
			errorCode = 0;
			}
		else if (timerangeEntityID>=0)
			{
			try
				{
				// The time range entity is fetched with a 30000 ms timeout. It is registered as a
				// sub-entity of the device only after its configuration parsed with code 0.
				Entity timerangeEntity = super.getCore().getEntMgrProxy().getEntityByID(timerangeEntityID,Boolean.TRUE,30000L);
				if ((errorCode = this.stdRecTimerange.init(timerangeEntity.getConfiguration())) != 0)
					{
					logger.error("Creating [TimerangeCnf] failed with error ["+errorCode+"] ");
					return errorCode;
					}
				device.registerSubEntity(timerangeEntityID);
				}
			catch (TalraTorException srpcex)
				{
				logger.warn(srpcex,srpcex);
				// An ID that no longer exists falls back to the always range. Any other error
				// becomes a RuntimeException, which the public init catches and returns as
				// ERR_CM_UNKNOWN.
				if (srpcex.getErrorCode()==SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND)
					{
					logger.info("Timerange with id ["+Basic.longToFormattedString(timerangeEntityID)+"] is no longer available. Mode [always] will be used!");
					this.stdRecTimerange.init(true);
					}
				else
					throw new RuntimeException(srpcex.getMessage());
				}
			}
		else
			{
			this.stdRecTimerange.init(true);
			errorCode = 0;
			}

		// create InactivityAction
		List<Long> inactivityActionParameter = this.videoSourceCnf.getInactivityActionParameter();
		this.inactivityAction = new InactivityAction();
		// A non-empty parameter list is read by position: index 0 is the action ID, 1 the service
		// ID and 2 the timeout in ms. Only then is a watchdog started, which calls
		// checkInactivityAction about once a second. With an empty list the action stays disabled
		// and no watchdog thread exists.
		if (inactivityActionParameter.size()>0)
			{
			this.inactivityAction.setEnabled(true);
			this.inactivityAction.setActionID(inactivityActionParameter.get(0).longValue());
			this.inactivityAction.setServiceID(inactivityActionParameter.get(1).longValue());
			this.inactivityAction.setTimeout(inactivityActionParameter.get(2).longValue());

			// The watchdog is built in a local and stored only after its init returns 0, so the
			// field never holds one whose init failed. A failed watchdog is shut down before init
			// returns its code.
			InactivityActionWatchdog localInactivityActionWatchdog = new InactivityActionWatchdog();
			if ((errorCode = localInactivityActionWatchdog.init(this)) != 0)
				{
				localInactivityActionWatchdog.shutdown();
				logger.error("Creating [InactivityActionWatchdog] failed with error ["+errorCode+"] ");
				return errorCode;
				}
			this.inactivityActionWatchdog = localInactivityActionWatchdog;
			}

		// Always created, because sendMultipleStatus and sendStatusControlLock read its fields
		// without a null check.
		this.cameraControlLock = new CameraControlLock();

		VideoStreamingAction videoStreamingStartAction = this.getVideoSourceCnf().getVideoStreamingStartActionParameter();
		VideoStreamingAction videoStreamingStopAction = this.getVideoSourceCnf().getVideoStreamingStopActionParameter();

		VideoStreamingActionHandler localVideoStreamingActionHandler = new VideoStreamingActionHandler();
		// Created with a delay value of 500 and the configured start and stop actions; its thread
		// only runs when one of those actions is enabled. As with the watchdog, the field is set
		// only after a successful init.
		if ((errorCode = localVideoStreamingActionHandler.init(this,500,videoStreamingStartAction,videoStreamingStopAction)) != 0)
			{
			localVideoStreamingActionHandler.shutdown();
			logger.error("Creating [VideoStreamingActionHandler] failed with error ["+errorCode+"] ");
			return errorCode;
			}
		this.videoStreamingActionHandler = localVideoStreamingActionHandler;

		try
			{
			// Preset list
			long externalPTZBackReference = getVideoSourceCnf().getExternalPTZBackReference();
			long externalPTZID = getVideoSourceCnf().getExternalPtzId();

			// Presets come from one of three sources. A positive back reference takes the direct
			// children of that entity in the logical tree that are preset goto actions. A positive
			// external PTZ ID means no local presets. Otherwise this entity's own presets are read
			// when the configuration reports the Preset feature, and also when asking for the
			// feature throws.
			if (externalPTZBackReference>0)
				{
				// Given position reference
				List<Long> vTypes = new ArrayList<Long>();
				Tree<Entity> t = getCore().getEntMgrProxy().getEntitiesAsTree(externalPTZBackReference, vTypes, true, TreeTypes.LOGICALTREE.getType(),30000L);
				List<TreeNode<Entity>> treeNodeEntities = t.getRoot().getChildren();
				List<Entity> presetEntities = new LinkedList<Entity>();

				// Only direct children of the tree root are examined; deeper nodes and other
				// entity types are ignored.
				for (TreeNode<Entity> treeNode : treeNodeEntities)
					{
					Entity entity = treeNode.getData();
					if (entity.getEntityType().longValue()==EntityType.ENT_ENTITYTYPE_ACTION_PRESET_GOTO)
						presetEntities.add(entity);
					}
				entities = presetEntities.toArray(new Entity[presetEntities.size()]);
				}
			else if (externalPTZID>0)
				{
				entities = new Entity[0];
				}
			else
				{
				// Internal preset reference
				try
					{
					if (getVideoSourceCnf().canFeature("Preset"))
						{
						entities = readPresets();
						}
					else
						entities = new Entity[0];
					}
				catch (Exception x)
					{
					entities = readPresets();
					}
				}

			// Log
			if (logger.isDebugEnabled())
				logger.info("There are ["+entities.length+"] presets for for "+this+" ...");

			// Each preset entity holds XML whose root has a PTZData child with Base64 text, and
			// the decoded bytes plus the entity ID make the PresetCnf. The parser is told not to
			// resolve external general or parameter entities. Bytes rejected by createPresetCnf
			// only skip that preset. An XML error, a missing element or a Base64 error reaches the
			// outer catch and fails the whole init with ERR_CM_CNF_INVALID.
			for (Entity presetEntity : entities)
				{
				// read from configuration
				ByteArrayInputStream bais = new ByteArrayInputStream(presetEntity.getConfiguration());
				SAXBuilder saxBuilder = new SAXBuilder();
				// do not resolve external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document xmlCnf = saxBuilder.build(bais);

				// read cnf from PTZData element
				String sPresetCnf = xmlCnf.getRootElement().getChild("PTZData").getText();
				byte[] cnf = Base64.getDecoder().decode(sPresetCnf);
				// adds preset
				try
					{
					presetList.addElement(PresetCnf.createPresetCnf(presetEntity.getEntityID().longValue(), cnf));
					}
				catch (Exception x)
					{
					logger.warn("Ignoring preset because of invalid configuration");
					}
				}
			}
		catch (Exception ex)
			{
			logger.error("Exception while checking PTZ References for "+this,ex);
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
			}

		// register at SRPC dispatcher
		super.getCore().registerToSRPCDispatcher(this, this.getEntityID());

		// register VideoService at EntityManager
		if ((errorCode = super.getCore().registerEntity(super.getEntity().getEntityID(),
		    super.getEntity().getEntityType())) != 0)
			{
			logger.error("Registering "+this+" failed with error ["+errorCode+"]");
			return errorCode;
			}

		// register this VideoSrv for automation services
		this.getCore().actionHandler.put(super.getServiceID(),this);

		// announce MDB at alarm processor
		AlarmProcessor alarmProcessor = super.getCore().getAlarmProcessor();
		// Without an alarm processor the MDB is simply not announced.
		if (alarmProcessor!=null)
			{
			// The MDB device ID is the MDB configuration entity ID plus one, the same rule used in
			// getRecordingInfosFromMdb. For example, configuration entity 5000 gives device 5001.
			long mdbDeviceID = this.getCore().getMdbCnfMgr().getEntityID()+1L;
			alarmProcessor.announceMDB(this.getEntityID(),mdbDeviceID);
			}

		long[] path = {this.getEntityID()};
		long[] entityTypeList = { 9906L };
		Entity[] enabledEntities = this.getDevice().getEnabledEntities(path ,entityTypeList);
		// processStreamAction stores ERR_CM_STREAM_DISABLED as the status of these 9906 children.
		// Finding that status here therefore restores the disabled state at startup.
		for (Entity entity : enabledEntities)
			{
			if (entity.getEntityType().equals(9906L) && entity.getStatus().intValue() == DMConstantsIntf.ERR_CM_STREAM_DISABLED)
				{
				streamDisabled = true;
				}
			}

		try
			{
			// A status is published here only for a disabled stream, or when neither standard nor
			// alarm recording is enabled. In every other case init publishes nothing, and failures
			// while publishing are only logged.
			if (streamDisabled)
				{
				logger.info("Stream is disabled, so publishing status of "+this+" now!");
				this.getCore().setEntityStatus(this.getEntityID(),DMConstantsIntf.ERR_CM_STREAM_DISABLED);
				}
			else if (!videoSourceCnf.isRecordingEnabled("Standard") && !videoSourceCnf.isRecordingEnabled("Alarm"))
				{
				logger.info("No recording enabled, so publishing status of "+this+" now!");
				this.getCore().setEntityStatus(this.getEntityID(),0);
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}
		return 0;
		}

	/**
	 *
	 * @return Entity[]
	 */
	private Entity[] readPresets()
		{
		try
			{
			// Reads the children of type 9931 directly below this entity in the logical tree, with
			// a 30 second timeout, keeping their order.
			List<Long> typeList = new ArrayList<Long>();
			typeList.add(Long.valueOf(9931L));
			Tree<Entity> logicalTreeFromSource =
				getCore().getEntMgrProxy().getEntitiesAsTree(this.getEntityID(),
					typeList, Boolean.TRUE, TreeTypes.LOGICALTREE.getType(), TimeUnit.SECONDS.toMillis(30));
			List<TreeNode<Entity>> nodes = logicalTreeFromSource.getRoot().getChildren();

			Entity[] presets = new Entity[nodes.size()];
			for (int i = 0; i<presets.length; i++)
				{
				Entity entity = nodes.get(i).getData();
				presets[i] = entity;
				}
			return presets;
			}
		catch (Exception exception)
			{
			logger.error("Exception while reading presets for "+this,exception);
			// Any failure yields an empty array, so init proceeds with no internal presets instead
			// of failing.
			return new Entity[0];
			}
		}

	/**
	 * init
	 *
	 * @return {@link Integer}
	 * @throws UnknownHostException
	 * @throws ConfigurationException
	 *
	 * <br>initializes camera(s) and attributes used at the beginning<br>
	 */
	public abstract int init(Vector<PresetCnf> presets) throws UnknownHostException, ConfigurationException;

	/**
	 * initLive
	 *
	 * @return {@link Integer}
	 * @throws UnknownHostException
	 * @throws ConfigurationException
	 *
	 * <br>initializes camera(s) and attributes used at the beginning<br>
	 */
	public int initLive() throws UnknownHostException, ConfigurationException
		{
		// Passes the list that init filled, so it must run after init; called earlier, the
		// subclass receives an empty vector.
		return init(this.presetList);
		}

	/**
	 * shutdown
	 *
	 * @return {@link Integer}
	 */
	@Override public int shutdown()
		{
		// A true result from startShutdown ends the call with 0 at once. Otherwise the steps below
		// run, each failure is only logged so later helpers are still shut down, and the base
		// shutdown comes last.
		if (super.startShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
			return 0;

		try
			{
			// The handlers are copied to an array first, because the field is set to null in the
			// finally block below while the shutdown tasks may still be running.
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = getVideoServiceClientRequestHandlers();

			if (videoServiceClientRequestHandlers.length>0)
				{
				// One pool thread per handler shuts them down in parallel, so a handler that
				// blocks in shutdown does not delay the others. ExecutorService.shutdown only
				// refuses new tasks and does not wait, so this method continues while the tasks
				// run.
				ExecutorService videoServiceClientRequestHandlerKiller =
					Executors.newFixedThreadPool(videoServiceClientRequestHandlers.length, new NamedThreadFactory("VideoSrv VideoServiceClientRequestHandler ShutDownPool"));

				for (final VideoServiceClientRequestHandler videoServiceClientRequestHandler : videoServiceClientRequestHandlers)
					{
					videoServiceClientRequestHandlerKiller.execute(new Runnable()
						{
						@Override public void run()
							{
							try
								{
								Thread.currentThread().setName("VideoSrv shutdown "+videoServiceClientRequestHandler.toString());
								videoServiceClientRequestHandler.shutdown();
								}
							catch (Throwable t)
								{
								logger.warn(String.format("Exception while shutting down VideoServiceClientRequestHandler [%s]", videoServiceClientRequestHandler),t);
								}
							}
						});
					}

				videoServiceClientRequestHandlerKiller.shutdown();
				}
			}
		catch (Throwable t)
			{
			logger.warn(String.format("Exception while shutting down VideoServiceClientRequestHandlers of %s: ",this),t);
			}
		finally
			{
			this.registeredVideoServiceClientRequestHandlers = null;
			}

		// shutdown TrackingDataStreamHandlers
		try
			{
			// Tracking handlers are shut down by index, each closing its socket, and the list is
			// then cleared.
			for (int i = 0; i<listOfTrackingDataStreamHandler.size(); i++)
				listOfTrackingDataStreamHandler.get(i).shutdown();

			listOfTrackingDataStreamHandler.clear();
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}

		// shutdown RecordingHandler
		if (this.recordingHandler!=null)
			{
			int errorCode;
			// Each helper is shut down only if it exists. A nonzero code is only logged, and the
			// field is nulled either way.
			if ((errorCode = this.recordingHandler.shutdown()) != 0)
				logger.warn("Discarding "+this.recordingHandler+" failed with error ["+errorCode+"] ");

			this.recordingHandler = null;
			}

		// shutdown AdditionalRecordingHandler
		if (this.additionalRecordingHandler!=null)
			{
			int errorCode;
			if ((errorCode = this.additionalRecordingHandler.shutdown()) != 0)
				logger.warn("Discarding "+this.additionalRecordingHandler+" failed with error ["+errorCode+"] ");

			this.additionalRecordingHandler = null;
			}

		// shutdown HardwareMotionDetection
		if (this.hardwareMotionDetection!=null)
			{
			int errorCode;
			if ((errorCode = this.hardwareMotionDetection.shutdown()) != 0)
				logger.warn("Discarding "+this.hardwareMotionDetection+" failed with error ["+errorCode+"] ");

			this.hardwareMotionDetection = null;
			}

		// shutdown GenericEventHandler
		if (this.genericEventTriggerHandler != null)
			{
			int errorCode = this.genericEventTriggerHandler.shutdown();
			if (errorCode != 0) {
				logger.warn("Discarding " + this.genericEventTriggerHandler + " failed with error [" + errorCode + "] for " + this);
			}
			genericEventTriggerHandler = null;
			}

		// shutdown InactivityActionWatchdog
		if (this.inactivityActionWatchdog!=null)
			{
			int errorCode;
			if ((errorCode = this.inactivityActionWatchdog.shutdown()) != 0)
				logger.warn("Discarding "+this.inactivityActionWatchdog+" failed with error ["+errorCode+"] ");

			this.inactivityActionWatchdog = null;
			}

		// shutdown VideoStreamingActionHandler
		if (this.videoStreamingActionHandler!=null)
			{
			int errorCode;
			if ((errorCode = this.videoStreamingActionHandler.shutdown()) != 0)
				logger.warn("Discarding "+this.videoStreamingActionHandler+" failed with error ["+errorCode+"] ");

			this.videoStreamingActionHandler = null;
			}

		// shutdown DatabaseProxies
		if (this.databaseProxy!=null)
			{
			// The database proxies are created lazily by getRecordingInfosFromDatabase and then
			// reused; here both are shut down and cleared.
			this.databaseProxy.shutdown();
			this.databaseProxy = null;
			}
		if (this.databaseProxyFailover!=null)
			{
			this.databaseProxyFailover.shutdown();
			this.databaseProxyFailover = null;
			}

		// The base shutdown runs last, after every helper of this class has been released.
		return super.shutdown();
		}

	/**
	 * getEntityID
	 *
	 * @return {@link Long}
	 */
	public Long getEntityID()
		{
		return this.getEntity().getEntityID();
		}

	/**
	 * getEntityType
	 *
	 * @return {@link Long}
	 */
	public Long getEntityType()
		{
		return super.getEntity().getEntityType();
		}

	/**
	 * getEntityName
	 *
	 * @return {@link String}
	 */
	public String getEntityName()
		{
		return super.getEntity().getEntityName();
		}

	/**
	 * getHardwareMotionDetection
	 *
	 * @return {@link HardwareMotionDetection<? extends MotionDetectionHandler>}
	 */
	public HardwareMotionDetection<? extends MotionDetectionHandler> getHardwareMotionDetection()
		{
		return this.hardwareMotionDetection;
		}

	/**
	 * getGenericEventHandler
	 *
	 * @return {@link GenericEventTriggerHandler}
	 */
	public GenericEventTriggerHandler getGenericEventHandler()
		{
		return this.genericEventTriggerHandler;
		}

	/**
	 * getRecordingHandler
	 *
	 * @return {@link RecordingHandler}
	 */
	public RecordingHandler getRecordingHandler()
		{
		// sync
		synchronized (RH_SEMAPHORE)
			{
			// An existing handler is reused only while it is not shut down; a handler that has
			// shut down is replaced by a new one on the next call. During shutdown of the core or
			// of this service, null is returned, so callers must allow for null.
			if (recordingHandler!=null &&
			    !recordingHandler.isShutdown())
				return recordingHandler;

			else if (this.getCore()!=null &&
			         this.getCore().isShutdown())
				{
				logger.warn(this.getCore()+" is already shutting down!");
				return null;
				}
			else if (super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
				{
				logger.warn(this+" is already shutting down!");
				return null;
				}
			else
				{
				RecordingHandler localRecordingHandler = new RecordingHandler();

				// initialize RecordingHandler
				int errorCode;
				// When additional recording is configured, the additional handler is obtained
				// first, taking ARH_SEMAPHORE inside RH_SEMAPHORE, and passed in. The flag is read
				// only here, at creation time.
				if (additionalRecording)
					errorCode = localRecordingHandler.init(super.getCore(), this, this.getAdditionalRecordingHandler());
				else
					errorCode = localRecordingHandler.init(super.getCore(), this);
				if (errorCode != 0)
					{
					// A failed init shuts the new handler down and throws instead of returning
					// null, so the field keeps its previous value.
					localRecordingHandler.shutdown();
					logger.error("Connecting MultimediaDatabase failed with error ["+errorCode+"] ");
					throw new RuntimeException("Initializing [RecordingHandler] failed with error ["+errorCode+"] ");
					}
				else
					this.recordingHandler = localRecordingHandler;
				}
			}

		if (logger.isDebugEnabled())
			logger.info("... "+this.recordingHandler+" for "+this+" created ");

		return this.recordingHandler;
		}

	/**
	 * getAdditionalRecordingHandler
	 *
	 * @return {@link AdditionalRecordingHandler}
	 */
	public final AdditionalRecordingHandler getAdditionalRecordingHandler()
		{
		// sync
		synchronized (ARH_SEMAPHORE)
			{
			// Once created, the additional handler is returned on every later call. Creation
			// follows the same shutdown checks and failure handling as getRecordingHandler.
			if (this.additionalRecordingHandler!=null)
				return this.additionalRecordingHandler;

			else if (this.getCore()!=null &&
			         this.getCore().isShutdown())
				{
				logger.warn(this.getCore()+" is already shutting down!");
				return null;
				}
			else if (super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
				{
				logger.warn(this+" is already shutting down!");
				return null;
				}
			else
				{
				AdditionalRecordingHandler localAdditionalRecordingHandler = new AdditionalRecordingHandler();

				// initialize AdditionalRecordingHandler
				int errorCode;
				if ((errorCode = localAdditionalRecordingHandler.init(super.getCore(), this,null)) != 0)
					{
					localAdditionalRecordingHandler.shutdown();
					logger.error("Connecting MultimediaDatabase failed with error ["+errorCode+"] ");
					throw new RuntimeException("Initializing [AdditionalRecordingHandler] failed with error ["+errorCode+"] ");
					}
				else
					this.additionalRecordingHandler = localAdditionalRecordingHandler;
				}
			}
		return this.additionalRecordingHandler;
		}

	/**
	 * handleRequest
	 *
	 * @param socket {@link Socket}
	 * @param networkDispatcherHeader {@link NetworkDispatcherHeader}
	 * @return {@link Integer}
	 */
	public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader)
		{
		// Routes a dispatched socket by the header's protocol. Protocol 0 goes to a client request
		// handler, 1 wraps the socket in a NetworkClientProxy registered with the core as a
		// content stream, and 3 starts a tracking data reader. Any other value is refused with
		// ERR_RE_NOT_SUPPORTED. Every refusing path closes the socket and ignores close errors.
		if (this.getCore()!=null &&
		    this.getCore().isShutdown())
			{
			logger.warn(this.getCore()+" is already shutting down, so refusing connection from "+socket);
			try
				{
				socket.close();
				}
			catch (Throwable t)
				{
				}
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}
		else if (networkDispatcherHeader.getProtocol() == 0)
			return this.handleRequest(socket);
		else if (networkDispatcherHeader.getProtocol() == 1)
			{
			// initialize NetworkClientProxy
			NetworkClientProxy networkClientProxy = new NetworkClientProxy(super.getCore().getConfigurationProvider());
			int errorCode;
			// If the proxy cannot be set up with the socket and client ID, the socket is closed
			// here and the proxy's own code is returned.
			if ((errorCode = networkClientProxy.init(socket, networkDispatcherHeader.getClientID())) != 0)
				{
				logger.error("Creating [NetworkClientProxy] with "+socket+"/"+networkDispatcherHeader+" failed with error ["+errorCode+"] ");
				try
					{
					socket.close();
					}
				catch (Throwable t)
					{
					}
				return errorCode;
				}
			else
				{
				logger.info(socket+" used now as ContentStream for client ["+networkDispatcherHeader.getClientID()+"]");
				return super.getCore().registerNetworkClientProxy(networkClientProxy);
				}
			}
		else if (networkDispatcherHeader.getProtocol()==3)
			{
			// The tracking reader's own result is not passed on; this path returns 0 even when
			// that reader failed to start.
			this.handleTrackingDataStreamRequest(socket, networkDispatcherHeader);
			return 0;
			}
		else
			{
			logger.error("Protocol ["+networkDispatcherHeader.getProtocol()+"] not supported ");
			try
				{
				socket.close();
				}
			catch (Throwable t)
				{
				}
			return REConstantsIntf.ERR_RE_NOT_SUPPORTED;
			}
		}

	/**
	 * handleRequest
	 *
	 * @param socket {@link Socket}
	 * @return {@link Integer}
	 */
	public int handleRequest(Socket socket)
		{
		// if this service is not shutting down
		if (!super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv") &&
		    !this.getCore().isShutdown())
			{
			// Thread.activeCount gives an estimate of the live threads in the current thread
			// group. Once it reaches the core limit the client is refused: with a limit of 500 and
			// 500 active threads, the socket is closed and ERR_CM_TOO_MANY_THREADS is returned.
			int activeThreads = Thread.activeCount();

			if (logger.isDebugEnabled())
				logger.info("New client from "+socket+". There are already ["+Basic.longToFormattedString(activeThreads)+"] threads active!");

			if (activeThreads >= RECore.getThreadLimit())
				{
				try
					{
					logger.error("There are already ["+activeThreads+"] threads active. "+"So, the client connection "+socket+" will be refused!");
					socket.close();
					}
				catch (Throwable ex)
					{
					logger.warn(ex,ex);
					}
				return DMConstantsIntf.ERR_CM_TOO_MANY_THREADS;
				}
			else
				{
				// new connection use NetworkServer
				try
					{
					// initialize VideoSrvRequestHandler
					VideoServiceClientRequestHandler videoServiceRequestHandler = new VideoServiceClientRequestHandler();

					int errorCode;
					// On success the new handler keeps the socket, and this method returns 0
					// without touching the socket again.
					if ((errorCode = videoServiceRequestHandler.init(this,socket)) == 0)
						return 0;
					else
						{
						logger.error("Initializing [VideoServiceClientRequestHandler] failed with error ["+errorCode+"] ");
						// After a failed init the handler is shut down, and the code returned is
						// that of its init.
						int shutdownErrorCode;
						if ((shutdownErrorCode = videoServiceRequestHandler.shutdown()) != 0)
							logger.warn("Shutting down "+videoServiceRequestHandler+" failed with error ["+shutdownErrorCode+"] ");

						return errorCode;
						}
					}
				catch (Throwable ex)
					{
					logger.warn(ex,ex);
					try
						{
						socket.close();
						}
					catch (Throwable t)
						{
						}
					// Any throwable while creating the handler closes the socket but is still
					// reported as 0.
					return 0;
					}
				}
			}
		else
			{
			logger.error("... Client refused. "+this+" is already shutting down ");
			try
				{
				socket.close();
				}
			catch (Throwable ex)
				{
				logger.warn(ex,ex);
				}
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}
		}

	/**
	 * handleTrackingDataStreamRequest
	 *
	 * @param socket {@link Socket}
	 * @param networkDispatcherHeader {@link NetworkDispatcherHeader}
	 * @return {@link Integer}
	 */
	private int handleTrackingDataStreamRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader)
		{
		// initialize TrackingDataStreamHandler
		TrackingDataStreamHandler trackingDataStreamHandler = new TrackingDataStreamHandler();

		int errorCode;
		// init starts the reader thread. On failure the handler and the socket are closed and the
		// handler's code is returned.
		if ((errorCode = trackingDataStreamHandler.init(socket)) != 0)
			{
			logger.error("Initailizing [trackingDataStreamHandler] with "+socket+"/"+networkDispatcherHeader+" failed with error ["+errorCode+"] ");
			trackingDataStreamHandler.shutdown();
			try
				{
				if (socket != null)
					socket.close();
				}
			catch (Throwable ex)
				{
				}
			return errorCode;
			}
		else
			{
			logger.info(trackingDataStreamHandler+" handles TrackingDataStream for client ["+networkDispatcherHeader.getClientID()+"]");

			// register TrackingDataStreamHandler
			this.listOfTrackingDataStreamHandler.add(trackingDataStreamHandler);

			// clean up list
			try
				{
				// Walks from the end so that removing by index does not skip entries. Handlers
				// that are null or have shut down are dropped, including the one just added if it
				// has already stopped. Apart from the clear in shutdown, this is where the list is
				// pruned.
				for (int i = this.listOfTrackingDataStreamHandler.size()-1; i>=0; i--)
					{
					trackingDataStreamHandler = this.listOfTrackingDataStreamHandler.get(i);
					if (trackingDataStreamHandler==null ||
					    trackingDataStreamHandler.isShutdown())
						this.listOfTrackingDataStreamHandler.remove(i);
					}
				}
			catch (Throwable ex)
				{
				logger.warn(ex,ex);
				}
			return 0;
			}
		}

	/**
	 *
	 * registerVideoServiceClientRequestHandler
	 *
	 * @param videoServiceClientRequestHandler {@link VideoServiceClientRequestHandler}
	 * @return {@link Integer}
	 */
	public int registerVideoServiceClientRequestHandler(VideoServiceClientRequestHandler videoServiceClientRequestHandler)
		{
		// The handler is seeded with the last published service status, if there is one, before it
		// joins the list that every broadcast walks.
		if (this.lastPublishedStatusService!=null)
			videoServiceClientRequestHandler.setLastPublishedServiceStatus(this.lastPublishedStatusService);

		this.registeredVideoServiceClientRequestHandlers.addElement(videoServiceClientRequestHandler);
		return 0;
		}

	/**
	 *
	 * deregisterVideoServiceClientRequestHandler
	 *
	 * @param videoServiceClientRequestHandler {@link VideoServiceClientRequestHandler}
	 * @return {@link Integer}
	 */
	public int deregisterVideoServiceClientRequestHandler(VideoServiceClientRequestHandler videoServiceClientRequestHandler)
		{
		// Removes the first entry identical to the given handler. With no match, or after shutdown
		// has nulled the list, -21640 is returned.
		synchronized (CRH_SEMAPHORE)
			{
			for (int i = 0; this.registeredVideoServiceClientRequestHandlers!=null &&
			                i<this.registeredVideoServiceClientRequestHandlers.size(); i++)
				if (this.registeredVideoServiceClientRequestHandlers.elementAt(i)==videoServiceClientRequestHandler)
					{
					this.registeredVideoServiceClientRequestHandlers.removeElementAt(i);
					return 0;
					}
			return -21640;
			}
		}

	/**
	 *
	 * sendMultipleStatus
	 *
	 * @return {@link Integer}
	 */
	public int sendMultipleStatus(VideoServiceClientRequestHandler videoServiceClientRequestHandler)
		{
		// Sends a new client a snapshot of the current state. This is content status only when the
		// handler has a live reader and no database reader, the last absolute PTZ position if one
		// was sent, the control lock always, and the last service status if one was published. A
		// failed send shuts the handler down, but the later sends are still attempted, and the
		// result is 0 in every case.
		if (videoServiceClientRequestHandler==null ||
		    videoServiceClientRequestHandler.isShutdown())
			{
			// no usable handler, nothing to send
			}
		else
			{
			if (logger.isDebugEnabled())
				logger.info("Sending inital status to "+videoServiceClientRequestHandler+" ...");

			try
				{
				if (videoServiceClientRequestHandler.isLiveReaderAvailable() &&
				    !videoServiceClientRequestHandler.isDatabaseReaderAvailable())
					{
					// send content status
					ReqStatusContent reqStatusContent = new ReqStatusContent(this.getContentID(), this.getContentName());
					SrpcMessage request = SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, reqStatusContent.createGObject());

					int errorCode;
					if ((errorCode = videoServiceClientRequestHandler.sendStatus(request, false)) != 0)
						{
						logger.warn("Sending "+request+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
						videoServiceClientRequestHandler.shutdown();
						}
					}

				// status reqStatusAbsolutePTZ
				if (this.lastReqStatusAbsolutePTZ!=null)
					{
					// lastReqStatusAbsolutePTZ is filled by sendStatusAbsolutePTZ, so a client
					// connecting after a move sees the last known position.
					GObject goStatusAbsolutePTZ = this.lastReqStatusAbsolutePTZ.createGObject();
					SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ, goStatusAbsolutePTZ);
					int errorCode;
					if ((errorCode = videoServiceClientRequestHandler.sendStatus(request, false)) != 0)
						{
						logger.warn("Sending "+goStatusAbsolutePTZ+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
						videoServiceClientRequestHandler.shutdown();
						}
					}

				// send reqStatusControlLock
				GObject goStatusControlLock = new ReqStatusControlLock(this.cameraControlLock.username, this.cameraControlLock.clientID, this.cameraControlLock.tsTimeout).createGObject();
				// An unlocked camera is sent with user name <unknown> (null before the first
				// unlock), client ID -1 and timeout -1.
				SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLLOCK, goStatusControlLock);
				int errorCode;
				if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0)
					{
					logger.warn("Sending "+goStatusControlLock+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
					videoServiceClientRequestHandler.shutdown();
					}

				// send service status
				if (this.lastPublishedStatusService!=null)
					{
					// The service status is the same value that
					// registerVideoServiceClientRequestHandler already handed to the handler.
					GObject goLastPublishedStatusService = new ReqStatusService(this.lastPublishedStatusService).createGObject();
					request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSSERVICE, goLastPublishedStatusService);

					if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0)
						{
						logger.warn("Sending "+goLastPublishedStatusService+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
						videoServiceClientRequestHandler.shutdown();
						}
					}
				}
			catch (Throwable ex)
				{
				logger.warn("Sending last multiple status to "+videoServiceClientRequestHandler+" failed ",ex);
				videoServiceClientRequestHandler.shutdown();
				}
			}
		return 0;
		}

	/**
	 *
	 * checkFramerate
	 *
	 */
	public abstract void checkFramerate();

	/**
	 * checkInactivityAction
	 *
	 * @param inactivityAction {@link InactivityAction}
	 */
	protected int checkInactivityAction(InactivityAction inactivityAction)
		{
		// Fires the inactivity action once a camera control has been recorded and more than the
		// timeout has passed since. Example: with timeout 60000 ms and the last control at T, a
		// check at T+61000 gives 61000 > 60000 and triggers. The action runs here through
		// triggerAction when its service ID is this entity; otherwise it runs on the remote
		// service.
		int errorCode = 0;

		if (inactivityAction.isEnabled() &&
		    this.tsLastCameraControl>0)
			{
			long inactivityTime = System.currentTimeMillis() - this.tsLastCameraControl;
			if (inactivityTime>inactivityAction.getTimeout())
				{
				if (this.getEntityID().longValue() == inactivityAction.getServiceID())
					errorCode = this.triggerAction(Long.valueOf(inactivityAction.getActionID()));
				else
					errorCode = this.triggerActionOnAnotherService(inactivityAction.getServiceID(), inactivityAction.getActionID());

				// Resetting to -1 makes the action fire once per idle period; the next
				// notifyForCameraControl starts a new period.
				this.tsLastCameraControl = -1;
				}
			}
		return errorCode;
		}

	/**
	 * triggerActionOnAnotherService
	 *
	 * @param serviceId long
	 * @param actionId long
	 * @return int
	 */
	protected int triggerActionOnAnotherService(long serviceId, long actionId)
		{
		GeneralProxy generalProxy = null;
		try
			{
			// locate service
			Location entity = getCore().getEntMgrProxy().locateEntityByID(serviceId, 30000L);
			// The target service is located with a 30 second timeout, and its host, port and ID
			// set up a GeneralProxy.
			Long entityID = entity.getID();
			String entityHost = entity.getHost();
			Integer entityPort = entity.getPort();

			generalProxy = new GeneralProxy();
			generalProxy.init(entityHost, entityPort, entityID);

			// The remote action is sent with -1 for script, instance and duration, no generic
			// data, and a 30 second timeout. Any failure is logged and reported as
			// ERR_SSL_UNKNOWN.
			generalProxy.triggerAction(serviceId, actionId, -1L, -1L, -1L, null, 30000L);
			return 0;
			}
		catch (Throwable ex)
			{
			logger.error("Remote action '"+actionId+"' could not be triggered at service "+serviceId,ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		finally
			{
			if (generalProxy!=null)
				{
				try
					{
					// Whenever a proxy was created, the caller waits 500 ms before the proxy is
					// shut down. Each remote trigger therefore blocks its thread for at least that
					// long, even when sending failed.
					Thread.sleep(500);
					}
				catch (InterruptedException e1)
					{
					}
				generalProxy.shutdown();
				}
			}
		}

	/**
	 * notifyForCameraControl
	 */
	public void notifyForCameraControl()
		{
		// Starts a new inactivity period for checkInactivityAction; the timestamp is reset to -1
		// when the action fires.
		this.tsLastCameraControl = System.currentTimeMillis();
		}

	/**
	 * notifyForNetworkFailure
	 */
	public void notifyForNetworkFailure()
		{
		// Finalize the current sequence of the DatabaseWriter
		boolean isDvr = DvrProxy.isDvrDevice(this.getDevice().getDeviceType());
		// The current recording sequence is finalized only for non-DVR devices.
		// getRecordingHandler may create the handler as a side effect, and a failure to finalize
		// is only logged.
		if (!isDvr && this.getRecordingHandler()!=null && this.getRecordingHandler().getDatabaseWriter()!=null)
			{
			try
				{
				this.getRecordingHandler().getDatabaseWriter().finalizeCurrentSequence();
				}
			catch (Throwable throwable)
				{
				this.logger.warn("Error finalizing current sequence ["+throwable.getMessage()+"] for "+this);
				}
			}

		// Notification
		if ((this.hardwareMotionDetection != null) &&
			((this.notification == null) || !this.notification.isAlive()))
			{
			// Hardware motion detection is activated and no notification thread is running
			this.notification = new Thread(new Runnable()
				{
				// Run
				public void run()
					{
					// Announce
					try
						{
						// Runs on its own thread so the caller is not blocked. A new thread starts
						// only when hardware motion detection exists and no earlier notification
						// thread is still alive.
						hardwareMotionDetection.notifyForNetworkProblems();
						}

					catch (Throwable ex)
						{
						// Error
						logger.error(ex,ex);
						}
					}
				},
				"notification: "+this);

			// Start notifying thread
			this.notification.start();
			}

		// Get deadtime for network failure actions
		long networkFailureActionDeadtime = 3600000;
		// The deadtime defaults to 3600000 ms when the configuration cannot supply it. A trigger
		// is skipped while the time since the last one is below the deadtime: with the default, a
		// failure 600000 ms after a trigger is only logged. The first call passes because the
		// stored timestamp starts at -1.
		try
			{
			networkFailureActionDeadtime = this.getVideoSourceCnf().getNetworkFailureActionDeadtime();
			}
		catch (ConfigurationException e)
			{
			this.logger.error("Could not read configured deadtime for network failure action, using default deadtime (1 hour) for "+this);
			}

		// Check deadtime
		if (Math.abs(System.currentTimeMillis()-this.tsNotifyForNetworkFailure) < networkFailureActionDeadtime)
			{
			logger.info("Notification for network failure of "+this+" already triggered at ["+new Date(this.tsNotifyForNetworkFailure)+"]");
			return;
			}

		// NetworkFailureAction
		Vector<Long> vNetworkFailureActionParameter = null;
		try
			{
			// An empty parameter list means no network failure action is configured, and the call
			// ends; a configuration error also ends it.
			vNetworkFailureActionParameter = this.videoSourceCnf.getNetworkFailureActionParameter();
			if (vNetworkFailureActionParameter.size()<=0)
				{
				// Log
				if (logger.isDebugEnabled())
					logger.info("No NetworkFailureAction configured for "+this);
				return;
				}
			}
		catch (ConfigurationException cex)
			{
			// Error
			logger.error(cex,cex);
			return;
			}

		// Parameter of the NetworkFailureAction
		Long actionID = vNetworkFailureActionParameter.elementAt(0);
		// The list is read by position: index 0 is the action ID and index 1 the service ID. A
		// null or negative value in either ends the call with a warning.
		Long serviceID = vNetworkFailureActionParameter.elementAt(1);

		// Check action and service id
		if (actionID==null || actionID<0)
			{
			logger.warn("ActionID ["+actionID+"] not valid for "+this+"!");
			return;
			}
		else if (serviceID==null || serviceID<0)
			{
			logger.warn("ServiceID ["+serviceID+"] not valid for "+this+"!");
			return;
			}
		else
			{
			this.triggerActionOnAnotherService(serviceID,actionID);
			// The deadtime starts from here even when the remote trigger failed, because the
			// result of triggerActionOnAnotherService is not checked.
			this.tsNotifyForNetworkFailure = System.currentTimeMillis();
			}
		}

	/**
	 * notifyForNetworkProblems
	 */
	public void notifyForNetworkProblems()
		{
		// Unlike notifyForNetworkFailure, this calls the motion detection directly on the caller's
		// thread and does nothing else.
		try
			{
			if (this.hardwareMotionDetection!=null)
				this.hardwareMotionDetection.notifyForNetworkProblems();
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}
		}

	/**
	 * triggerAction
	 *
	 * @param actionID {@link Long}
	 * @return {@link Integer}
	 */
	public int triggerAction(Long actionID)
		{
		// Uses -1 for script, instance, duration, PTZ priority and timeout, and passes no generic
		// data. With a duration of -1, an alarm recording falls back to the configured post-event
		// time.
		return this.triggerAction(actionID,Long.valueOf(-1L),Long.valueOf(-1L),Long.valueOf(-1L),null, -1L, -1L);
		}
	
	/**
	 * {@inheritDoc}
	 */
	@Override public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority, long ptzTimeout)
		{
		// Callers through this interface are never treated as privileged, so a held camera control
		// lock blocks their preset moves.
		return this.triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData, false, ptzPriority, ptzTimeout);
		}

	/**
	 * triggerAction
	 *
	 * @param actionID {@link Long}
	 * @param alarmScriptID {@link Long}
	 * @param alarmInstanceID {@link Long}
	 * @param alarmDuration {@link Long}
	 * @param genericData byte[]
	 * @param isCameraControlPrivileged boolean
	 * @return {@link Integer}
	 */
	public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData, boolean isCameraControlPrivileged, long ptzPriority, long ptzTimeout)
		{
		// Refused during shutdown. The log prints the duration as seconds and zero-padded
		// milliseconds, so 2500 is shown as 2,500 s.
		if (super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv") ||
		    this.getCore().isShutdown())
			{
			logger.warn("Cannot trigger action ["+actionID+"] of scenario ["+alarmScriptID+"] with duration ["+(alarmDuration / 1000)+","+
			            String.format("%03d", alarmDuration%1000)+" s] because of shutdown of "+this+" ");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}
		else
			{
			// Check preset name identical to the action name
			try
				{
				// Preset actions are recognised first. A non-null preset name for the action ID
				// means the action moves the camera, and the actions array is not searched.
				String presetName = this.getPresetName(actionID.longValue());
				if (presetName != null)
					{
					// A held lock blocks non-privileged preset moves, and a denied PTZ priority
					// does too. Both return 0, so the caller sees success without movement.
					if (!isCameraControlPrivileged && this.cameraControlLock != null && this.cameraControlLock.islocked())
						{
						logger.info("No priviledged access to locked "+this);
						return 0;
						}
					else
						{
						if (logger.isDebugEnabled())
							logger.info("Checking for PTZ priority.... "+this);
						// The request priority is keyed by the scenario ID and carries the
						// caller's priority and timeout; handlePTZPriority holds the rules for
						// granting it.
						CameraControlPriority requestCameraControlPriority = new CameraControlPriority(alarmScriptID, ptzPriority, ptzTimeout, false);
						if (!this.handlePTZPriority(requestCameraControlPriority))
							{
							logger.debug("Priority for preset not granted "+this);
							return 0;
							}
						// decode the preset name
						String sDecodedPresetName = URLDecoder.decode(presetName.trim(), "UTF-8");

						// The stored name is trimmed and then URL-decoded as UTF-8, so
						// Gate%20North followed by a space becomes Gate North.
						return this.setPresetPosition(sDecodedPresetName);
						}
					}
				}
			catch (ConfigurationException|UnsupportedEncodingException ex)
				{
				logger.error("Failed to set preset postion ["+ex.getMessage()+"] for "+this);
				return DMConstantsIntf.ERR_CM_UNKNOWN;
				}

			// no preset action, handle all other actions
			for (Action action : this.actions)
				{
				// The first action with a matching ID decides. Its type selects recording start or
				// stop, edge storage import, or stream enable and disable.
				long foundActionID = action.getActionID();
				long foundActionType = action.getActionType();

				if (foundActionID==actionID.longValue())
					{
					if (foundActionType==9901L)
						{
						// The standard recording end time is the current time plus alarmDuration
						// as passed in.
						return this.getRecordingHandler().startStandardRecording(actionID.longValue(),alarmScriptID.longValue(),alarmInstanceID.longValue(),
						            System.currentTimeMillis()+alarmDuration.longValue(),genericData);
						}
					else if (foundActionType==9902L)
						{
						return this.getRecordingHandler().stopStandardRecording(actionID.longValue(),alarmScriptID.longValue(),alarmInstanceID.longValue(),genericData);
						}
					else if (foundActionType==9903L)
						{
						try
							{
							// Alarm recording ends after the configured post-event time unless a
							// duration of zero or more was passed. With a post-event time of 30000
							// and duration -1 the end is now+30000; with duration 10000 it is
							// now+10000. Any exception, including a configuration error, becomes
							// ERR_CM_STARTING_ALARMREC_FAILED.
							long tsMaxRecording = System.currentTimeMillis()+this.videoSourceCnf.getPostEventTime();

							if (alarmDuration!=null && alarmDuration.longValue()>=0)
								tsMaxRecording = System.currentTimeMillis()+alarmDuration;

							return this.getRecordingHandler().startAlarmRecording(actionID.longValue(),alarmScriptID.longValue(),alarmInstanceID.longValue(),tsMaxRecording,genericData);
							}
						catch (Exception ce)
							{
							logger.error("Starting alarm recording for "+this+" failed",ce);
							return DMConstantsIntf.ERR_CM_STARTING_ALARMREC_FAILED;
							}
						}
					else if (foundActionType==9904L)
						{
						if (logger.isDebugEnabled())
							logger.info("Stop alarm recording of "+this+"!");

						return this.getRecordingHandler().stopAlarmRecording(actionID.longValue(),alarmScriptID.longValue(),alarmInstanceID.longValue(),genericData);
						}
					else if (foundActionType==9960L)
						{
						this.logger.info("ACTION FOR EDGE STORAGE IMPORT RECEIVED");
						// The default profile handler (ID null) is cast to
						// BasicVideoProfileHandler. Its playback client, created with false, is
						// handed to the core's edge storage handler.
						BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) this.getVideoProfileHandler(null);
						this.getCore().getEdgeStorageHandler().addPlaybackVideoSourceClient(basicVideoProfileHandler.providePlaybackVideoSourceClient(false));

						return 0;
						}
					else if (foundActionType == 9906L)
						{
						// Types 9906 and 9907 both go to processStreamAction, which disables or
						// enables the stream, and the result is 0.
						this.processStreamAction(foundActionType);
						return 0;
						}
					else if (foundActionType == 9907L)
						{
						this.processStreamAction(foundActionType);
						return 0;
						}
					else
						{
						// A matching ID with a type not listed above gives
						// ERR_CM_ACTION_TYPE_UNKNOWN, while an ID not found at all gives
						// ERR_CM_ACTION_UNKNOWN below.
						logger.error("Action type ["+foundActionType+"] is unknown to "+this);
						return DMConstantsIntf.ERR_CM_ACTION_TYPE_UNKNOWN;
						}
					}
				}

			// unknown action
			logger.error("Action ["+actionID+"] is unknown to "+this);
			return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
			}
		}

	/**
	 * processStreamAction
	 *
	 * @param actionType long
	 */
	protected void processStreamAction(long actionType)
		{
		// Type 9906 disables the stream and 9907 enables it. Each returns early when the stream is
		// already in that state, so neither the status nor the child entities are touched twice.
		// Any other type is only logged.
		if (actionType == 9906L)
			{
			if (logger.isDebugEnabled())
				logger.info("Incoming action: disable stream for "+this);

			if (this.isStreamDisabled())
				return; // already disabled
			else if (this.isStreamOnDemandActivated() && this instanceof LiveCameraSrv)
				{
				// In stream-on-demand mode, a LiveCameraSrv also shuts down the video source
				// clients of its basic and additional profile handlers; null handlers are skipped.
				LiveCameraSrv videoSrv = (LiveCameraSrv) this;
				shutdownVideoSourceClient(videoSrv.getBasicVideoProfileHandler());
				if (videoSrv.getAdditionalVideoProfileHandler() != null)
					{
					for (VideoProfileHandler profileHandler : videoSrv.getAdditionalVideoProfileHandler())
						{
						shutdownVideoSourceClient(profileHandler);
						}
					}
				}

			// sendStatusService finalizes the current recording sequence for
			// ERR_CM_STREAM_DISABLED, and an event reports the change to the core.
			streamDisabled = true;
			this.sendStatusService(DMConstantsIntf.ERR_CM_STREAM_DISABLED);
			getCore().sendEvent(EventType.CM_EVENTTYPE_STREAM_DISABLED, this.getEntityID(), -1L, null);
			}
		else if (actionType == 9907L)
			{
			if (!this.isStreamDisabled())
				return; // already enabled
			// The flag must be cleared before sendStatusService(0), because that method replaces 0
			// with ERR_CM_STREAM_DISABLED while the stream is still marked disabled.
			streamDisabled = false;
			this.sendStatusService(0);
			getCore().sendEvent(EventType.CM_EVENTTYPE_STREAM_ENABLED, this.getEntityID(), -1L, null);
			// In stream-on-demand mode, the basic and additional profile handlers are discarded
			// after enabling.
			if (this.isStreamOnDemandActivated() && this instanceof LiveCameraSrv)
				{
				LiveCameraSrv videoSrv = (LiveCameraSrv) this;
				videoSrv.getBasicVideoProfileHandler().discard();
				if (videoSrv.getAdditionalVideoProfileHandler()!=null)
					{
					for (VideoProfileHandler profileHandler : videoSrv.getAdditionalVideoProfileHandler())
						{
						profileHandler.discard();
						}
					}
				}
			}
		else
			{
			if (logger.isDebugEnabled())
				logger.info("Incoming action "+actionType+" for "+this);

			return;
			}

		// The new state is also stored as the status of every enabled 9906 child, which init reads
		// back to restore the disabled state.
		long[] path = {getEntityID()};
		long[] typeList = {9906L};

		Entity[] enabledEntities = this.getDevice().getEnabledEntities(path , typeList);
		for (Entity entity : enabledEntities)
			{
			if (entity.getEntityType().equals(9906L))
				{
				if (actionType == 9906L)
					this.getCore().setEntityStatus(entity.getEntityID(), DMConstantsIntf.ERR_CM_STREAM_DISABLED);
				else if (actionType == 9907L)
					this.getCore().setEntityStatus(entity.getEntityID(), 0);
				}
			}
		}

	/**
	 * addPresetPosition
	 *
	 * @param presetConfigs Vector<byte[]>
	 * @param presetID Long
	 * @param presetName String
	 * @return int
	 */
	public abstract int addPresetPosition (Vector<byte[]> presetConfigs, Long presetID, String presetName);

	/**
	 *
	 * setAbsolutePTZ
	 *
	 * @param handler {@link VideoServiceClientRequestHandler}
	 * @param pan Integer
	 * @param tilt Integer
	 * @param zoom Integer
	 * @return {@link Integer}
	 */
	public abstract int setAbsolutePTZ (VideoServiceClientRequestHandler handler, Integer pan, Integer tilt, Integer zoom);

	/**
	 * Pan and tilt only, with setAbsoluteZ for zoom alone. Both take the requesting handler, like
	 * setAbsolutePTZ.
	 */
	public abstract int setAbsolutePt (VideoServiceClientRequestHandler handler, Integer pan, Integer tilt);

	public abstract int setAbsoluteZ (VideoServiceClientRequestHandler handler, Integer zoom);
	/**
	 * setContinuousPTZ
	 *
	 * @param pan Integer
	 * @param tilt Integer
	 * @param zoom Integer
	 * @return int
	 */
	public abstract int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom);

	/**
	 * setCenterPT
	 *
	 * @param x Integer
	 * @param y Integer
	 * @param originalAreaSize int[]
	 * @return int
	 */
	public abstract int setCenterPT(Integer x, Integer y, int[] originalAreaSize);

	/**
	 * setZoomArea
	 *
	 * @param areaX Integer
	 * @param areaY Integer
	 * @param areaWidth Integer
	 * @param areaHeight Integer
	 * @param originalAreaSize int[]
	 * @return int
	 */
	public abstract int setZoomArea(Integer areaX, Integer areaY, Integer areaWidth, Integer areaHeight, int[] originalAreaSize);

	/**
	 * setAbsoluteIris
	 *
	 * @param iris {@link Integer}
	 * @return {@link Integer}
	 */
	public abstract int setAbsoluteIris(Integer iris);

	/**
	 * setContinuousIris
	 *
	 * @param iris Integer
	 * @return int
	 */
	public abstract int setContinuousIris(Integer iris);

	/**
	 * setAutoIris
	 *
	 * @param auto Boolean
	 * @return int
	 */
	public abstract int setAutoIris(Boolean auto);

	/**
	 * setAbsoluteFocus
	 *
	 * @param focus {@link Integer}
	 * @return {@link Integer}
	 */
	public abstract int setAbsoluteFocus(Integer focus);

	/**
	 * setContinuousFocus
	 *
	 * @param focus Integer
	 * @return int
	 */
	public abstract int setContinuousFocus(Integer focus);

	/**
	 * setAutoFocus
	 *
	 * @param auto Boolean
	 * @return int
	 */
	public abstract int setAutoFocus(Boolean auto);

	/**
	 * setZeroLux
	 *
	 * @param zeroLux Boolean
	 * @return int
	 */
	public abstract int setZeroLux(Boolean zeroLux);

	/**
	 * setAutoZeroLux
	 *
	 * @param autoZeroLux Boolean
	 * @return int
	 */
	public abstract int setAutoZeroLux(Boolean autoZeroLux);

	/**
	 * setHomePosition
	 *
	 * @return {@link Integer}
	 */
	public abstract int setHomePosition();

	/**
	 * setPresetPosition
	 *
	 * @param presetName String
	 * @return int
	 */
	public abstract int setPresetPosition(String presetName);

	/**
	 * removePresetPosition
	 *
	 * @param presetName String
	 * @return int
	 */
	public abstract int removePresetPosition(String presetName);

	/**
	 * Sends the status of this {@link VideoSrv} to all connected clients.
	 * @param reqContentStatus {@link ReqStatusContent}
	 */
	@Override public void sendContentStatus(ReqStatusContent reqContentStatus)
		{
		// replicate of SRPC message
		GObject goREQ = reqContentStatus.createGObject();
		// The message is built once, and the same SrpcMessage is sent to every handler.
		SrpcMessage request = SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, goREQ);

		// send SRPC message
		long tsBlocked = System.currentTimeMillis();
		// Only one broadcast runs at a time. Callers wait in steps of up to 50 ms, and after 60 s of blocking
		// all registered handlers are shut down and the flag is forced free.
		synchronized (SEND_STATUS_SEMAPHORE)
			{
		// wait(50) releases the monitor, so the running broadcast can clear the flag and call
		// notifyAll. tsBlocked is taken at entry. If a broadcast is still blocked 60000 ms later,
		// for example stuck on a client for 61 s, the waiting caller shuts down every registered
		// handler and takes the flag itself.
		while (this.bSendStatusBlocked)
			{
			try
				{
				SEND_STATUS_SEMAPHORE.wait(50);
				}
			catch (InterruptedException e)
				{
				// ignore interruptions
				}

			if ((tsBlocked+60000)<System.currentTimeMillis())
				{
				logger.warn("Client connection of "+this+" is blocking! All clients will be discarded ...");

				for (int i = this.registeredVideoServiceClientRequestHandlers.size()-1; i>=0; i--)
					{
					VideoServiceClientRequestHandler videoServiceClientRequestHandler =  this.registeredVideoServiceClientRequestHandlers.elementAt(i);
					videoServiceClientRequestHandler.shutdown();
					}
				this.bSendStatusBlocked = false;
				}
			}
		// The flag is set inside the monitor, but the sends below run outside it, so a slow client
		// holds only the flag and not the monitor.
		this.bSendStatusBlocked = true;
			}

		// Iterates the live vector from the end. A handler that fails or throws is shut down, and
		// the loop continues with the rest.
		if (this.registeredVideoServiceClientRequestHandlers!=null)
			for (int i = this.registeredVideoServiceClientRequestHandlers.size()-1; i>=0; i--)
				{
				VideoServiceClientRequestHandler videoServiceClientRequestHandler =  this.registeredVideoServiceClientRequestHandlers.elementAt(i);
				if (!videoServiceClientRequestHandler.isShutdown())
					try
						{
						if (logger.isDebugEnabled())
							logger.info("Sending content status to "+videoServiceClientRequestHandler+" ...");

						int errorCode;
						if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0)
							{
							logger.warn("Sending content status to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"]");
							videoServiceClientRequestHandler.shutdown();
							}
						else if (logger.isDebugEnabled())
							logger.info("... content status sent to "+videoServiceClientRequestHandler);
						}
					catch (Exception ex)
						{
						logger.warn("Sending status to "+videoServiceClientRequestHandler+" failed",ex);
						videoServiceClientRequestHandler.shutdown();
						}
				}
		synchronized (SEND_STATUS_SEMAPHORE)
			{
			// Clearing the flag and calling notifyAll let the next waiting broadcast start without
			// waiting out its 50 ms step.
			this.bSendStatusBlocked = false;
			SEND_STATUS_SEMAPHORE.notifyAll();
			}
		}

	/**
	 *
	 * sendStatusAbsolutePTZ
	 *
	 * @param ownVideoServiceClientRequestHandler {@link VideoServiceClientRequestHandler}
	 * @param pan {@link Integer}
	 * @param tilt {@link Integer}
	 * @param zoom {@link Integer}
	 * @return {@link Integer}
	 */
	public int sendStatusAbsolutePTZ(VideoServiceClientRequestHandler ownVideoServiceClientRequestHandler, Integer pan, Integer tilt, Integer zoom)
		{
		// replicate of SRPC message
		this.lastReqStatusAbsolutePTZ = new ReqStatusAbsolutePTZ(pan, tilt, zoom);
		// The last position is kept for sendMultipleStatus before it is broadcast.
		GObject goREQ = this.lastReqStatusAbsolutePTZ.createGObject();
		SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ, goREQ);

		// send SRPC message
		if (logger.isDebugEnabled())
			logger.info(this+" is sending status of absolute ptz position");

		try
			{
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();

			for (int i = videoServiceClientRequestHandlers.length; i>0; i--)
				{
				VideoServiceClientRequestHandler otherVideoServiceClientRequestHandler = videoServiceClientRequestHandlers[i-1];
				// The handler that caused the move is skipped, and shut-down handlers are not sent
				// to; a failing handler is shut down. The method returns 0 in every case.
				if (otherVideoServiceClientRequestHandler==ownVideoServiceClientRequestHandler ? false :
				    !otherVideoServiceClientRequestHandler.isShutdown())
					try
						{
						int errorCode;
						if ((errorCode = otherVideoServiceClientRequestHandler.sendStatus(request)) != 0)
							{
							logger.warn("Sending "+this.lastReqStatusAbsolutePTZ+" to "+otherVideoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
							otherVideoServiceClientRequestHandler.shutdown();
							}
						}
					catch (Exception ex)
						{
						logger.warn("Sending status to "+ownVideoServiceClientRequestHandler+" failed ",ex);
						otherVideoServiceClientRequestHandler.shutdown();
						}
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}

		return 0;
		}

	/**
	 *
	 * sendStatusControlLock
	 *
	 * @return {@link Integer}
	 */
	private int sendStatusControlLock()
		{
		// If this VideoSrv is already shutting down, discard call
		if (isShutdown())
			{
			// Refused while this service or the core shuts down. Otherwise the current lock fields
			// are broadcast to every handler that is not shut down, and handlers that fail are
			// shut down.
			this.logger.warn(this+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		// If the Reacktor is already shutting down, discard call
		if (this.getCore()!=null && this.getCore().isShutdown())
			{
			this.logger.warn(this.getCore()+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		try
			{
			// replicate of SRPC message
			GObject goStatusControlLock = new ReqStatusControlLock(this.cameraControlLock.username, this.cameraControlLock.clientID, this.cameraControlLock.tsTimeout).createGObject();
			SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLLOCK, goStatusControlLock);

			// send SRPC message
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();
			for (int i = videoServiceClientRequestHandlers.length; i>0; i--)
				{
				VideoServiceClientRequestHandler videoServiceClientRequestHandler = videoServiceClientRequestHandlers[i-1];
				if (!videoServiceClientRequestHandler.isShutdown())
					try
						{
						int errorCode;
						if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0)
							{
							logger.warn("Sending "+goStatusControlLock+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
							videoServiceClientRequestHandler.shutdown();
							}
						}
					catch (Exception ex)
						{
						logger.warn("Sending "+goStatusControlLock+" to "+videoServiceClientRequestHandler+" failed",ex);
						videoServiceClientRequestHandler.shutdown();
						}
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}

		return 0;
		}

	/**
	 * <br>Sends the control priority status of this {@link VideoSrv} to all connected clients.
	 * @return {@link Integer}
	 */
	protected int sendStatusControlPriority()
		{
		// If this VideoSrv is already shutting down, discard call
		if (isShutdown())
			{
			// Broadcasts the scenario ID and priority of cameraControlPriority. endPtzPriority
			// first sets both to -1, so clients receive -1/-1 when the priority is released. Both
			// callers hold SYNC_OBJ and call it only while the field is non-null.
			this.logger.warn(this+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		// If the Reacktor is already shutting down, discard call
		if (this.getCore()!=null && this.getCore().isShutdown())
			{
			this.logger.warn(this.getCore()+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		try
			{
			// replicate of SRPC message
			GObject goStatusControlPriority = new ReqStatusControlPriority(this.cameraControlPriority.getEntityID(), this.cameraControlPriority.getPriority()).createGObject();
			SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSCONTROLPRIORITY, goStatusControlPriority);

			// send SRPC message
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();
			for (int i = videoServiceClientRequestHandlers.length; i>0; i--)
				{
				VideoServiceClientRequestHandler videoServiceClientRequestHandler = videoServiceClientRequestHandlers[i-1];
				if (!videoServiceClientRequestHandler.isShutdown())
					try
						{
						logger.warn(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>Sending "+goStatusControlPriority+" to "+videoServiceClientRequestHandler);
						int errorCode;
						if ((errorCode = videoServiceClientRequestHandler.sendStatus(request)) != 0)
							{
							logger.warn("Sending "+goStatusControlPriority+" to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
							videoServiceClientRequestHandler.shutdown();
							}
						}
					catch (Exception ex)
						{
						logger.warn("Sending "+goStatusControlPriority+" to "+videoServiceClientRequestHandler+" failed",ex);
						videoServiceClientRequestHandler.shutdown();
						}
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}

		return 0;
		}

	/**
	 * sendStatusService
	 *
	 * @param statusCode {@link Integer}
	 * @return {@link Integer}
	 */
	public int sendStatusService(int statusCode)
		{
		// Check disabled stream
		if (statusCode == 0 && this.isStreamDisabled())
			statusCode = DMConstantsIntf.ERR_CM_STREAM_DISABLED;

		// Finalize the current sequence
		try
			{
			// A status of 0 has already been replaced by ERR_CM_STREAM_DISABLED while the stream
			// is disabled. For non-DVR devices, a network error, an unreachable TCP connection or
			// a disabled stream finalizes the current recording sequence. getRecordingHandler may
			// create the handler here, and failures are only logged.
			boolean isDvr = DvrProxy.isDvrDevice(this.getDevice().getDeviceType());
			if ((statusCode == DMConstantsIntf.ERR_CM_NETWORK ||
			     statusCode == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE ||
			     statusCode == DMConstantsIntf.ERR_CM_STREAM_DISABLED) &&
			    !isDvr)
				{
				// Check the current sequence 
				RecordingHandler localRecordingHandler = this.getRecordingHandler();
				if (localRecordingHandler != null)
					{
					DatabaseWriter databaseWriter = this.getRecordingHandler().getDatabaseWriter();
					if (databaseWriter != null)
						{
						// Finalize current sequence
						if (statusCode != DMConstantsIntf.ERR_CM_STREAM_DISABLED)
							logger.info("Network problem detected, finalizing current sequence of "+databaseWriter);
						databaseWriter.finalizeCurrentSequence();
						}
					}
				}
			}
		catch (Throwable ex)
			{
			logger.warn("Problems while finalizing sequence for "+this,ex);
			}

		// Stored before broadcasting, so a handler that registers meanwhile still receives this
		// value through registerVideoServiceClientRequestHandler or sendMultipleStatus.
		this.lastPublishedStatusService = Integer.valueOf(statusCode);

		// Set the status of the EntityManager
		try
			{
			// The entity manager receives the same code. ERR_CM_TCP_NOT_REACHABLE additionally
			// sends a logging event and an error event for connectivity problems.
			getCore().setEntityStatus(this.getEntityID(),statusCode);

			if (statusCode == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE)
				{
				// sending logging handling
				getCore().sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,getEntityID(),statusCode,
				                           "Network connectivity problems for ["+getEntityName()+"]",
				                           "Network connectivity problems for ["+getEntityName()+"]");
				getCore().sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,getEntityID().longValue());
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}

		try
			{
			// replicate of SRPC message
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers = this.getVideoServiceClientRequestHandlers();

			// send SRPC message
			for (int i = videoServiceClientRequestHandlers.length; i>0; i--)
				{
				VideoServiceClientRequestHandler videoServiceClientRequestHandler = videoServiceClientRequestHandlers[i-1];
				if (!videoServiceClientRequestHandler.isShutdown())
					try
						{
						int errorCode;
						// Each handler builds the service status from the code itself, unlike the
						// other broadcasts, which share one prebuilt message.
						if ((errorCode = videoServiceClientRequestHandler.sendStatusService(statusCode)) != 0)
							{
							logger.warn("Sending service status ["+statusCode+"] to "+videoServiceClientRequestHandler+" failed with error ["+errorCode+"] ");
							videoServiceClientRequestHandler.shutdown();
							}
						}
					catch (Exception ex)
						{
						logger.warn("Sending service status ["+statusCode+"] to "+videoServiceClientRequestHandler+" failed",ex);
						videoServiceClientRequestHandler.shutdown();
						}
				}
			}
		catch (Throwable ex)
			{
			logger.warn(ex,ex);
			}
		return 0;
		}

	/**
	 * getVideoSourceCnf
	 *
	 * @return {@link VideoSourceCnf}
	 */
	public VideoSourceCnf getVideoSourceCnf()
		{
		return this.videoSourceCnf;
		}

	/**
	 * setVideoSourceCnf
	 *
	 * @param videoSourceCnf {@link VideoSourceCnf}
	 */
	public void setVideoSourceCnf(VideoSourceCnf videoSourceCnf)
		{
		this.videoSourceCnf = videoSourceCnf;
		}

	/**
	 * The MDB configuration is the same video source configuration object.
	 */
	@Override public MDBCnfIntf getMDBCnf()
		{
		return this.videoSourceCnf;
		}

	@Override public long getRecordingDuration()
		{
		try
			{
			// The duration is whatever the standard time range reports as expiration for the
			// current time. Any exception is rethrown as a RuntimeException.
			return this.stdRecTimerange.getExpirationTime(System.currentTimeMillis());
			}
		catch (Exception ex)
			{
			throw new RuntimeException("Cannot determine recording duration",ex);
			}
		}

	/**
	 *
	 * setVideoMode
	 *
	 * @param videoMode {@link String}
	 */
	@Override public void setVideoMode(String videoMode)
		{
		// Starting from Standard, a call with Standard only rechecks the framerate, while any
		// other mode is stored and the subclass changes mode. A null mode counts as a change.
		if (!this.sLastVideoMode.equals(videoMode))
			{
			this.sLastVideoMode = videoMode;
			changeVideoMode();
			}
		else
			checkFramerate();
		}

	/**
	 *
	 * getVideoMode
	 *
	 * @return {@link String}
	 */
	public String getVideoMode()
		{
		return this.sLastVideoMode;
		}

	/**
	 *
	 * changeVideoMode
	 */
	public abstract void changeVideoMode();

	/**
	 * getLastPublishedStatusService
	 *
	 * @return Integer
	 */
	public Integer getLastPublishedStatusService()
		{
		return this.lastPublishedStatusService;
		}

	/**
	 * {@inheritDoc}
	 */
	@Override public int checkService()
		{
		// Periodic check in a fixed order: expire the control lock, fire the inactivity action if
		// it is due, then check the profile handlers, warning when that takes over 9999 ms.
		if (super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
			{
			this.logger.warn(this+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		this.checkControlLock();

		this.checkInactivityAction(this.inactivityAction);

		long ts = System.currentTimeMillis();
		this.checkVideoProfileHandler();
		long duration = System.currentTimeMillis()-ts;
		if (duration>9999)
			logger.warn("[checkVideoProfileHandler] of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");

		// Shutdown is checked again because the profile check can take a long time.
		if (super.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
			{
			this.logger.warn(this+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}

		else if (this.device.getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_ARCHIVE_ARCHIVE_ARCHIVE && this.recordingHandler==null)
			{
			// Non-archive devices report ERR_CM_UNKNOWN while no recording handler exists. The
			// field is read directly, so this check does not create one.
			logger.error("Cannot ensure [RecordingHandler] for "+this);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		else
			return 0;
		}

	/**
	 * checkVideoProfileHandler
	 *
	 * @return {@link Integer}
	 */
	public abstract int checkVideoProfileHandler();

	/**
	 * getAudioConfiguration
	 *
	 * @return {@link AudioConfiguration}
	 */
	protected AudioConfiguration getAudioConfiguration() {
		return audioConfiguration;
	}

	/**
	 * getPresetName
	 *
	 * @param presetID long
	 * @return {@link java.lang.String}
	 */
	public abstract String getPresetName(long presetID) throws ConfigurationException;

	/**
	 * getCameraPresetsList
	 *
	 * @return {@link ArrayOfCameraPreset}
	 */
	public abstract ArrayOfCameraPreset getCameraPresetsList();

	/**
	 * addCameraPresets
	 *
	 * @param cameraPresets {@link ArrayOfCameraPreset}
	 */
	public abstract int addCameraPresets(ArrayOfCameraPreset cameraPresets);

	/**
	 * getLiveReaders
	 *
	 * @return {@link LiveReader}
	 */
	public LiveReader[] getLiveReaders()
		{
		// Returns a copy taken while holding the vector's monitor, so callers can iterate while
		// readers are added or removed. During shutdown the copy is empty.
		if (this.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv") ||
		    this.liveReaders==null)
			return new LiveReader[0];
		else
			{
			LiveReader[] liveReaderList;
			synchronized (this.liveReaders)
				{
				liveReaderList = new LiveReader[this.liveReaders.size()];
				for (int i = 0; i<liveReaderList.length; i++)
					liveReaderList[i] = this.liveReaders.elementAt(i);
				}
			return liveReaderList;
			}
		}

	/**
	 * publishTrackingData
	 *
	 * @param cfTrackingData {@link ContentFrame}
	 */
	public void publishTrackingData(ContentFrame cfTrackingData)
		{
		// Tracking frames go to every live reader. A clone then goes to the database writer, but
		// only while the writer runs and recording is active.
		LiveReader[] liveReaderss = this.getLiveReaders();
		for (LiveReader liveReaders : liveReaderss)
			liveReaders.deliverFrameToLive(cfTrackingData);

		DatabaseWriter databaseWriter = this.getRecordingHandler().getDatabaseWriter();
		RecordingHandler localRecordingHandler = this.getRecordingHandler();
		if (databaseWriter != null &&
		    !databaseWriter.isShutdown() &&
		    localRecordingHandler.isRecordingActive())
			{
			// deliver to database writer
			databaseWriter.deliverFrameToArchive((ContentFrame) cfTrackingData.clone(),false);
			}
		}

	/**
	 * invalidateAssociationOfVideoProfileHandler
	 */
	public void invalidateAssociationOfVideoProfileHandler()
		{
		// Clears the per-handler reader cache, so the next getLiveReaders(handler) call rebuilds
		// it.
		this.htLiveReaderFilter.clear();
		}

	/**
	 * getLiveReaders
	 *
	 * @param videoProfileHandler {@link VideoProfileHandler}
	 * @return {@link LiveReader[]}
	 */
	public LiveReader[] getLiveReaders(VideoProfileHandler videoProfileHandler)
		{
		// Results are cached per profile handler, empty ones included, until addLiveReader,
		// removeLiveReader or invalidateAssociationOfVideoProfileHandler clears the cache. Readers
		// match by identity of their profile handler.
		LiveReader[] liveReaderFound = this.htLiveReaderFilter.get(videoProfileHandler);
		if (liveReaderFound==null)
			{
			Vector<LiveReader> foundLiveReader = new Vector<LiveReader>();

			if (this.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv") ||
			    this.liveReaders==null)
				{
				// no live readers to look at
				}
			else
				synchronized (this.liveReaders)
					{
					for (int i = 0; i<this.liveReaders.size(); i++)
						{
						LiveReader liveReader = this.liveReaders.elementAt(i);
						if (videoProfileHandler==liveReader.getVideoProfileHandler())
							foundLiveReader.addElement(liveReader);
						}
					}

			liveReaderFound = new LiveReader[foundLiveReader.size()];
			for (int i = 0; i<foundLiveReader.size(); i++)
				liveReaderFound[i] = foundLiveReader.elementAt(i);

			this.htLiveReaderFilter.put(videoProfileHandler,liveReaderFound);
			}
		return liveReaderFound;
		}

	/**
	 * addLiveReader
	 *
	 * @param liveReader {@link LiveReader}
	 * @return {@link Integer}
	 */
	public int addLiveReader(LiveReader liveReader)
		{
		// The first reader, added while the list was empty, notifies the streaming action handler
		// of a start. After adding, the reader receives the profile handler's buffered frames
		// unless the entity status is negative, and the framerate is then rechecked.
		if (this.isShutdown("de.talrator.v5.re.cm.device.shared.VideoSrv"))
			{
			logger.warn(this+" is already shutting down!");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
			}
		else
			{
			// notify for first LiveReader
			if (this.videoStreamingActionHandler!=null &&
			    this.liveReaders.size()<=0)
				this.videoStreamingActionHandler.notifyForVideoStreamingStart();

			// add to list
			this.liveReaders.addElement(liveReader);
			// The cache must be cleared after every change to liveReaders, or
			// getLiveReaders(handler) would return a stale array.
			htLiveReaderFilter.clear();

			try
				{
				Integer statusService = this.getCore().getEntityStatus(this.getEntityID());
				if (statusService!=null && statusService.intValue()<0)
					this.logger.warn("Status ["+statusService+"] for "+this+", so don't deliver a cached ContentFrame!");

				else if (liveReader.getVideoProfileHandler()!=null)
					{
					// deliver cached video buffer
					LinkedList<ContentFrame> videoBuffer = liveReader.getVideoProfileHandler().getVideoBuffer();

					if (videoBuffer.size()>0)
						{
						long tsStart = System.currentTimeMillis();
						int counter = 0;
						long volume = 0;

						for (Iterator<ContentFrame> iterator = videoBuffer.iterator(); iterator.hasNext();)
							{
							ContentFrame cf = iterator.next();
							liveReader.deliverBufferedFrameToLive(cf);

							counter++;
							volume += cf.getData().length;
							}

						long duration = System.currentTimeMillis()-tsStart;

						// The volume is shifted right by 10 to print KB, so 2048000 bytes are
						// shown as 2000 KB.
						logger.info("Start LiveStreaming with video buffer: ["+Basic.longToFormattedString(counter)+" frames] with a volume of ["+Basic.longToFormattedString(volume >> 10)+" KB]. Duration=["+Basic.longToFormattedString(duration)+" ms]");
						}
					}
				}
			catch (Throwable ex)
				{
				logger.warn(ex,ex);
				}
			checkFramerate();
			}

		return 0;
		}

	/**
	 * removeLiveReader
	 *
	 * @param liveReader {@link LiveReader}
	 * @return {@link Integer}
	 */
	public int removeLiveReader(LiveReader liveReader)
		{
		// Removes the first identical reader and warns when the removal or the framerate check
		// takes over 9999 ms. When the list is empty afterwards, the streaming action handler is
		// told to stop, even if the reader was not in the list.
		htLiveReaderFilter.clear();

		long tsStart = System.currentTimeMillis();
		synchronized (this.liveReaders)
			{
			for (int i = 0; i<this.liveReaders.size(); i++)
				{
				if (this.liveReaders.elementAt(i)==liveReader)
					{
					this.liveReaders.removeElementAt(i);
					break;
					}
				}
			}

		long duration = System.currentTimeMillis()-tsStart;
		if (duration>9999)
			logger.warn("Removing "+liveReader+" of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");

		// notify when the last LiveReader is removed
		if (this.videoStreamingActionHandler!=null &&
		    this.liveReaders.size()<=0)
			this.videoStreamingActionHandler.notifyForVideoStreamingStop();

		tsStart = System.currentTimeMillis();
		this.checkFramerate();

		duration = System.currentTimeMillis()-tsStart;
		if (duration>9999)
			logger.warn("Checking framerate of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");

		return 0;
		}

	/**
	 * getVideoServiceClientRequestHandlers
	 *
	 * @return {@link VideoServiceClientRequestHandler}
	 */
	public VideoServiceClientRequestHandler[] getVideoServiceClientRequestHandlers()
		{
		// Returns a copy made under CRH_SEMAPHORE. Broadcasts iterate that copy without the lock,
		// so a handler deregistered meanwhile may still be sent to. The copy is empty during
		// shutdown or once the list is null.
		if (this.isShutdown() ||
		    this.registeredVideoServiceClientRequestHandlers==null)
			return new VideoServiceClientRequestHandler[0];
		else
			synchronized (CRH_SEMAPHORE)
			{
			VideoServiceClientRequestHandler[] videoServiceClientRequestHandlers =
				new VideoServiceClientRequestHandler[this.registeredVideoServiceClientRequestHandlers.size()];
			for (int i = 0; i<videoServiceClientRequestHandlers.length; i++)
				videoServiceClientRequestHandlers[i] = this.registeredVideoServiceClientRequestHandlers.elementAt(i);
			return videoServiceClientRequestHandlers;
			}
		}

	/**
	 * checkControlLock
	 *
	 * @return {@link Integer}
	 */
	public final int checkControlLock()
		{
		// Expires the lock once its timeout has passed: the lock timer is stopped, the lock is
		// cleared, and the new state is broadcast. It runs about once a second from PTZLockTimer,
		// and also from checkService and isControlGranted. A lock whose timeout is -1 is not
		// expired here.
		synchronized (CONTROL_LOCK_SEMAPHOE)
			{
			if (this.cameraControlLock!=null &&
			    this.cameraControlLock.hasTimeout())
				{
				// When this runs on the timer's own thread, shutting the timer down ends its loop
				// after the current pass.
				if (this.ptzLockTimer!=null)
					{
					this.ptzLockTimer.shutdown();
					this.ptzLockTimer = null;
					}
				else
					logger.warn("Unexpected null value for ptzLockTimer in "+this);

				// erase control lock
				this.cameraControlLock.unlock();

				// send status of control lock for all connected clients ...
				this.sendStatusControlLock();
				}
			}
		return 0;
		}

	public int setControlLock(VideoServiceClientRequestHandler videoServiceClientRequestHandler, String username, long
	    clientID, long timeout)
		{
		// Setting a lock first ends any PTZ priority and stops its timer, even if the arguments
		// then prove invalid. A null user name, a negative client ID or a negative timeout gives
		// ERR_CM_ARG_INVALID.
		synchronized (CONTROL_LOCK_SEMAPHOE)
			{
			// Remove priority
			this.endPtzPriority();

			if (this.ptzPriorityTimer != null)
				{
				this.ptzPriorityTimer.shutdown();
				this.ptzPriorityTimer = null;
				}

			this.logger.info("Unlock priority because Lock is being set");

			if (username==null ||
			    clientID<0 ||
			    timeout<0)
				{
				logger.error("Invalid arguments for locking camera control of "+this);
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
			else
				{
				// The lock expires at now plus the timeout, and a lock held by another client is
				// replaced. A new lock timer replaces any running one, so only one timer polls
				// checkControlLock.
				this.cameraControlLock.lock(username,clientID,timeout);
				if (logger.isDebugEnabled())
					logger.info("Using now control lock "+this.cameraControlLock);

				// create new ControlLockTimer
				if (this.ptzLockTimer!=null)
					this.ptzLockTimer.shutdown();
				this.ptzLockTimer = new PTZLockTimer();
				this.ptzLockTimer.init(this);

				// send status of control lock for all connected clients ...
				this.sendStatusControlLock();

				return 0;
				}
			}
		}

	/**
	 * removeControlLock
	 * @param videoServiceClientRequestHandler {@link VideoServiceClientRequestHandler}
	 * @return {@link Integer}
	 */
	public int removeControlLock(VideoServiceClientRequestHandler videoServiceClientRequestHandler)
		{
		synchronized (CONTROL_LOCK_SEMAPHOE)
			{
			// Only the client holding the lock can clear it; for any other client an error is
			// logged and the lock stays. The current state is broadcast in both cases, and 0 is
			// returned.
			this.cameraControlLock.unlock(videoServiceClientRequestHandler);

			// send status of control lock for all connected clients ...
			this.sendStatusControlLock();
			}

		return 0;
		}

	/**
	 *
	 * isControlGranted
	 *
	 * @param clientID long
	 * @return boolean
	 */
	public boolean isControlGranted(long clientID,long timeout)
		{
		synchronized (CONTROL_LOCK_SEMAPHOE)
			{
			// Expiring first means a lock that has timed out no longer blocks other clients.
			this.checkControlLock();

			return this.cameraControlLock.isControlGranted(clientID,timeout);
			}
		}
	/**
	 * Checks priority of current PTZ command with existing ptz priority
	 *
	 * @param requestCameraControlPriority CameraControlPriority
	 * @return boolean
	 */
	public boolean handlePTZPriority(CameraControlPriority requestCameraControlPriority)
		{
		boolean accessGranted = false;
		boolean priorityChanged = false;

		// Set End timestamp
		long endTimestamp = System.currentTimeMillis()+requestCameraControlPriority.getTimeout();
		// Decides under SYNC_OBJ whether a request may move the camera; a lower number wins, and
		// 1001 is handed over between scenarios. Without a current priority, access is granted: 0
		// or less stores nothing, 1001 is stored with a timer, and any other value is stored with
		// a timer and broadcast. With a current priority, 0 or less is denied, the same scenario
		// extends the timer, two 1001 requests hand over and extend, and a lower number wins. For
		// example, current 1001 against request 5 is granted, while current 5 against 7 is denied.
		synchronized (this.SYNC_OBJ)
			{
			// If new priority, set values
			if (this.cameraControlPriority == null)
				{
				accessGranted = true;

				//if current command doesnt have a priority, there is no timer attached, end function
				if(requestCameraControlPriority.getPriority() <= 0L)
					{
					logger.debug("No priority given, but there was no lock previously for ");
					accessGranted = true;
					}

				else if(requestCameraControlPriority.getPriority().longValue() == 1001L)
					{
					// Set camera control priority and timer
					// Lock not present right now, everyone has access. Store the last access for now.
					this.cameraControlPriority = requestCameraControlPriority;

					// Start new timer
					this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
					// At level 1001 the priority and timer are set, but priorityChanged stays
					// false, so no priority status is broadcast.
					this.ptzPriorityTimer.startTimer();
					}
				else
					{
					// Set camera control priority and timer
					this.cameraControlPriority = requestCameraControlPriority;

					// Start new timer
					this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
					this.ptzPriorityTimer.startTimer();
					priorityChanged = true;
					}
				}
			// Another scenario's preset has priority
			else
				{
				// If current command doesn't have a priority
				if (requestCameraControlPriority.getPriority() <= 0L)
					{
					logger.debug("----------------Lock active, and current command has priority " + requestCameraControlPriority.getPriority() + " , denying access.");
					accessGranted = false;
					}

				// If current command belongs to the same scenario
				else if(this.cameraControlPriority.getEntityID() == requestCameraControlPriority.getEntityID())
					{
					// For the same scenario, the running timer gets the new end time, so the
					// priority lasts until the latest request's timeout.
					logger.debug("--------------Same entity as before, extending timeout to "+ new Date(endTimestamp));
					// Extend endTimestamp
					this.ptzPriorityTimer.setEndTimestamp(endTimestamp);
					accessGranted = true;
					}
				// Scenario was different, so first compare priorities
				else
					{
					// Same priority
					if (this.cameraControlPriority.getPriority().longValue() == 1001L && requestCameraControlPriority.getPriority().longValue() == 1001L)
						{
						// Hand-over between 1001 requests keeps the running timer and only moves
						// its end time.
						logger.debug("--------------Default Priority. Handing over PTZ control from [" + this.cameraControlPriority.getEntityID() + "] to ["+requestCameraControlPriority.getEntityID() + "]");

						// Extend endTimestamp
						this.ptzPriorityTimer.setEndTimestamp(endTimestamp);

						// Set camera control priority
						this.cameraControlPriority = requestCameraControlPriority;

						accessGranted = true;
						}
					//lock wins
					else if (this.cameraControlPriority.getPriority() > requestCameraControlPriority.getPriority())
						{
						// Shutting the old timer down runs endPtzPriority on this thread, which
						// works because monitors are reentrant. That broadcasts -1/-1 and nulls
						// the field before the winner is stored. Continuous pan, tilt, zoom, focus
						// and iris are then set to 0, so the loser's movement stops.
						logger.info("--------------Priority: " + requestCameraControlPriority.getPriority() + " oldPriority: " + this.cameraControlPriority.getPriority());
						// Shutdown old timer
						this.ptzPriorityTimer.shutdown();

						// Set camera control priority and timer
						this.cameraControlPriority = requestCameraControlPriority;

						// stop the current camera movement
						this.setContinuousPTZ(0, 0, 0);
						// stop focusing
						this.setContinuousFocus(0);
						// stop iris adjustment
						this.setContinuousIris(0);
						// Start new timer
						this.ptzPriorityTimer = new PTZPriorityTimer(endTimestamp);
						this.ptzPriorityTimer.startTimer();

						accessGranted = true;
						priorityChanged = true;
						}
					else
						accessGranted = false;
					}
				}

			//send status to event clients
			if (priorityChanged && this.clientHasLock==false)
				{
				// The broadcast happens only when the priority actually changed and the last
				// client asking for control did not hold the lock.
				logger.info("----------------------Priority was changed, sending status to clients ");
				this.sendStatusControlPriority();
				}
			}
		return accessGranted;
		}

	/**
	 *
	 * createContentStream
	 *
	 * @param videoProfileType int
	 * @return {@link ContentStreamIntf}
	 */
	public abstract ContentStreamIntf createContentStream(int videoProfileType);

	/**
	 *
	 * getVideoProfileHandler
	 *
	 * @param videoProfileID {@link Integer}
	 * @return {@link VideoProfileHandler}
	 */
	public abstract VideoProfileHandler getVideoProfileHandler(Integer videoProfileID);

	/**
	 * Check of the mpeg profile
	 *
	 * @return boolean
	 */
	public abstract boolean isMPEG() throws ConfigurationException;

	/**
	 * getRecordingInfosFromMdb
	 *
	 * @param request {@link ReqGetRecordingInfos}
	 * @param result List<RspGetRecordingInfos>
	 * @return int
	 */
	public int getRecordingInfosFromMdb(ReqGetRecordingInfos request, List<RspGetRecordingInfos> result)
		{
		// Queries the main MDB, then the failover MDB if the core reports one with an ID other
		// than -1, appending responses to result in that order. Device IDs are the entity ID plus
		// one, so a main ID of 7000 and a failover ID of 8000 are queried as 7001 and 8001. An
		// error answer from the failover database is logged and counted as 0.
		int errorCode = 0;

		/**
		 * 1. Create Proxy to main and failover database, starting with the main database
		 */
		long defaultMdbId  = -1L;
		try
			{
			// Try to locate main database ID
			defaultMdbId = this.getCore().getMdbCnfMgr().getEntityID();
			}
		catch (Throwable throwable)
			{
			// Error
			this.logger.error("Cannot locate local MDB",throwable);
			return DMConstantsIntf.ERR_CM_LOCATING_MDB_FAILED;
			}

		List<Long> mdbIds = new ArrayList<Long>();
		mdbIds.add(defaultMdbId);
		try
			{
			// Try to locate failover database ID, if it is available it will be the second to be queried
			long failoverMdbId = this.getDevice().getCore().getFailoverMdbID();
			if (failoverMdbId!=-1)
				mdbIds.add(failoverMdbId);
			}
		catch (Throwable throwable)
			{
			// Not available
			this.logger.info("Failover MDB cannot be found.",throwable);
			}

		boolean isFailover;

		// Iterate through all recording infos
		for (Long id:mdbIds)
			{
			isFailover = (id.longValue() != defaultMdbId);
			long mdbDeviceId = id.longValue() + 1;
			try
				{
				errorCode = getRecordingInfosFromDatabase(request, result, mdbDeviceId);

				if (errorCode!=0)
					{
					logger.warn("[MDSProxy::getRecordingInfos] at ["+mdbDeviceId+"] failed with error ["+errorCode+"]");
					if (isFailover)
						{
						// No recording infos from failover mdb is not an error
						logger.warn("No recording infos available on failover MDB, probably no recordings, so we ignore it.");
						errorCode = 0;
						}
					}
				}
			catch (TalraTorException ex)
				{
				// Error -21040 from any MDB other than the main one counts as success. Other
				// TalraTorExceptions keep the previous errorCode.
				if (ex.getErrorCode() == REConstantsIntf.ERR_RE_DM_MDS_NOT_REACHABLE && mdbDeviceId != (defaultMdbId + 1))
					{
					errorCode = 0;
					}
				}
			catch (Throwable throwable)
				{
				logger.warn("Problems while initializing MDS proxy or receiving recording infos",throwable);
				}
			}

		return errorCode;
		}

	/**
	 * getRecordingInfosFromDatabase
	 *
	 * @param request ReqGetRecordingInfos
	 * @param result List<RspGetRecordingInfos>
	 * @param mdbDeviceId long
	 * @return int
	 * @throws TalraTorException
	 * @throws ConfigurationException
	 */
	protected int getRecordingInfosFromDatabase(ReqGetRecordingInfos request, List<RspGetRecordingInfos> result, long mdbDeviceId) throws TalraTorException, ConfigurationException
		{
		// DVR devices get a listener that reports connection data from the device's network
		// parameters and the default profile handler; other devices pass a null listener. The main
		// proxy serves the main MDB device ID and every DVR request, and the failover proxy serves
		// the failover device ID. Each proxy is created on first use and kept until shutdown. Any
		// other ID returns ERR_CM_UNKNOWN.
		long deviceType = this.getDevice().getDeviceType();
		DatabaseProxyListener databaseProxyListener = null;

		if (DvrProxy.isDvrDevice(deviceType))
			{
			databaseProxyListener = new DatabaseProxyListener()
				{
				public void sendContentStatus(ReqStatusContent rsc)
					{
					// Not used here
					logger.warn("Method not used ");
					}

				public DatabaseProxyInformation getDatabaseProxyInformation()
					{
					try
						{
						// The user name and password are read as elements 0 and 1 of getUserPWD. A
						// configuration error makes the listener return null.
						NetworkParameter networkParameter = device.getDeviceCnf().getNetworkParameter();

						DatabaseProxyInformation dpi = new DatabaseProxyInformation(networkParameter.getHost(),
						                                                            getVideoProfileHandler(null).getVideoSourceParameter().getRtspPort(),
						                                                            networkParameter.getUserPWD()[0],
						                                                            networkParameter.getUserPWD()[1],
						                                                            videoSourceCnf.getServerEntryNo(),
						                                                            deviceType,
						                                                            getEntityID(),
						                                                            getVideoProfileHandler(null).getVideoSourceParameter().getTransmissionID(),
						                                                            DvrProxy.isSamsungDvrDevice(deviceType) ? ((SamsungDvrDevice)getDevice()).getDcpDescribeResponse() : null);
						return dpi;
						}
					catch (ConfigurationException ex)
						{
						// Error
						logger.error(ex, ex);
						return null;
						}
					}
				};
			}

		// Connect MDSProxy, depends on current mdb
		if ((mdbDeviceId == this.getCore().getMdbCnfMgr().getEntityID() + 1 ||
			DvrProxy.isDvrDevice(deviceType)))
			{
			if (this.databaseProxy == null)
				{
				this.databaseProxy = getCore().createDatabaseProxy(databaseProxyListener,mdbDeviceId);
				}
			return this.databaseProxy.getRecordingInformation(request, result);
			}
		else if (mdbDeviceId == this.getCore().getFailoverMdbID() + 1)
			{
			if (this.databaseProxyFailover == null)
				{
				this.databaseProxyFailover = getCore().createDatabaseProxy(databaseProxyListener,mdbDeviceId);
				}
			return this.databaseProxyFailover.getRecordingInformation(request, result);
			}
		else
			{
			this.logger.info("Could not create databaseProxy and get recording infos from database for "+mdbDeviceId);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}

	/**
	 * {@inheritDoc}
	 */
	@Override public long getContentID()
		{
		return super.getServiceID();
		}

	/**
	 * {@inheritDoc}
	 */
	@Override public String getContentName()
		{
		return super.getServiceName();
		}

	/**
	 * setAdditionalRecording
	 *
	 * @param isAdditionalRecordingConfigured boolean
	 */
	public void setAdditionalRecording(boolean isAdditionalRecordingConfigured)
		{
		// The flag is read only when getRecordingHandler creates a handler, so changing it later
		// has no effect on an existing handler.
		this.additionalRecording = isAdditionalRecordingConfigured;
		}

	/**
	 * {@inheritDoc}
	 */
	@Override public String toString()
		{
		return "["+super.toString()+"]";
		}

	/**
	 * checkAndStartMotionRecording
	 *
	 * @param isHardwareMotionDetection boolean
	 * @throws ConfigurationException
	 */
	@Override public final void checkAndStartMotionRecording(boolean isHardwareMotionDetection) throws ConfigurationException
		{
		// Only active when record-on-motion is configured. Hardware detection passes the
		// configured pre-alarm and post-alarm times. Software detection passes the pre-alarm time
		// with the fixed value 4398046511104 in place of the post-alarm, and
		// checkAndStopMotionRecording later stops that recording.
		if (this.videoSourceCnf.isRecordOnMotion())
			{
			// pre-alarm
			long preAlarm  = this.videoSourceCnf.getRecordOnMotionPreAlarm();
			// post-alarm
			long postAlarm = this.videoSourceCnf.getRecordOnMotionPostAlarm();

			if (isHardwareMotionDetection)
				this.getRecordingHandler().startAlarmRecording(preAlarm,postAlarm,true);
			else
				this.getRecordingHandler().startAlarmRecording(preAlarm,4398046511104L,true);
			}
		}

	/**
	 * checkAndStopMotionRecording
	 *
	 * @param isHardwareMotionDetection boolean
	 * @throws ConfigurationException
	 */
	@Override public final void checkAndStopMotionRecording(boolean isHardwareMotionDetection) throws ConfigurationException
		{
		if (this.videoSourceCnf.isRecordOnMotion())
			{
			// post-alarm
			long postAlarm = this.videoSourceCnf.getRecordOnMotionPostAlarm();
			// A positive post-alarm time delays the stop by that amount; zero or less stops at
			// once.
			if (postAlarm>0)
				// stop alarm recording with post-alarm delay
				this.getRecordingHandler().stopRecordOnMotionAlarmRecording(postAlarm);
			else
				// stop alarm recording without post-alarm delay
				this.getRecordingHandler().stopAlarmRecording();
			}
		}

	/**
	 * getRecordingInfos Gets all recording timeranges from recordingInfos between start- and endtime.
	 * @param request {@link ReqGetRecordingInfos}
	 * @param retrieveFromMDB <code>boolean</code>
	 * @param useCleanAndMerge <code>boolean</code>
	 * @return {@link TimeRangeInfoContainer}
	 */
	@Override public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge)
		{
		// A non-forced call returns the stored container while it is younger than 300000 ms (5
		// minutes). That container is stored only by getRecordingInfos() without arguments, not by
		// this method. Every failure below returns null.
		if (retrieveFromMDB == false && this.recordingInfoContainer != null && this.recordingInfoContainer.getAge() < 1000L * 60L * 5L)
			return this.recordingInfoContainer;

		TimeRangeInfoContainer tempRecordingInfoContainer = null;
		List<RspGetRecordingInfos> result = new Vector<>();

		this.logger.info("Executing "+request+" for "+this);

		int errorCode;

		// call GetRecordingInfos from Database (Main/Failover)
		if (!DvrProxy.isDvrDevice(this.getDevice().getDeviceType()))
			errorCode = getRecordingInfosFromMdb(request, result);
		else
			try
				{
				errorCode = getRecordingInfosFromDatabase(request, result, -1L);
				}
			catch (Exception ex)
				{
				logger.warn("Could not receive recording information from DVR ["+ex.getMessage()+"] for "+this);
				errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
				}

		// check result
		if (errorCode == 0 && !result.isEmpty())
			{
			// The first response is treated as the main result, and a second one, when present, as
			// the failover result.
			Long startTimestamp = result.get(0).getStartTimestamp();
			byte[] recordingInfos = result.get(0).getRecordings();

			Long startTimestampFailover = null;
			byte[] recordingInfosFailover = null;
			if (result.size()>=2)
				{
				startTimestampFailover = result.get(1).getStartTimestamp();
				recordingInfosFailover = result.get(1).getRecordings();
				}

			try
				{
				// Main data must consist of whole 10-byte entries: 30 bytes give 3 entries, while
				// 25 bytes end the call with null.
				RecordingInfoList recordingInfoList = new RecordingInfoList();
				RecordingInfoList recordingInfoListFailover = new RecordingInfoList();

				// Try to parse recording infos byte arrays if they are a multiple of 10 bytes
				if ((recordingInfos.length % 10) != 0)
					{
					this.logger.error("Could not parse recording infos. Length: " + recordingInfos.length+" for "+this);
					return tempRecordingInfoContainer;
					}
				else
					{
					// Parse recording infos
					this.extractRecordingInfos(recordingInfos, recordingInfoList, false);
					recordingInfoList.setAbsoluteStartTimestamp(startTimestamp);
					}

				// Parse failover recording infos
				if ((startTimestampFailover != null && startTimestampFailover.longValue() != -1L) &&
				    (recordingInfosFailover != null && recordingInfosFailover.length > 0) &&
				    (recordingInfosFailover.length % 10) == 0)
					{
					// Failover data is used only with a start timestamp other than null or -1 and
					// a non-empty length that is a multiple of 10. Both lists then get their
					// absolute start timestamps adjusted to each other.
					this.extractRecordingInfos(recordingInfosFailover, recordingInfoListFailover, true);
					recordingInfoListFailover.setAbsoluteStartTimestamp(startTimestampFailover);

					// Adjust absolute start timestamps of both lists
					RecordingInfoList.adjustAbsoluteStartTimeStamp(recordingInfoList, recordingInfoListFailover);
					}

				// Merge both recording infos into one list, if they are available
				if (recordingInfoList.isEmpty())
					recordingInfoList = recordingInfoListFailover;
				else if (!recordingInfoListFailover.isEmpty())
					recordingInfoList.mergeRecordingInfo(recordingInfoListFailover);

				// Clean up and merge recording infos
				long cumulationDistance = Math.max(request.getCumulationDistance().longValue(), 2000);
				// An empty main list is replaced by the failover list; otherwise the failover
				// entries are merged in. The cumulation distance is at least 2000 ms, so a request
				// of 500 uses 2000 and one of 10000 uses 10000. cleanAndMerge runs only with more
				// than one entry and useCleanAndMerge set.
				if (recordingInfoList.size()>1 && useCleanAndMerge)
					recordingInfoList.cleanAndMerge(cumulationDistance);

				// convert recordings to TimeRangeInfoContainer
				tempRecordingInfoContainer = recordingInfoList.convertToTimeRangeInfoContainer();
				}
			catch (TalraTorException ex)
				{
				// log error
				this.logger.warn("Exception ["+ex.getMessage()+"] while preparing recording information for "+this);
				return tempRecordingInfoContainer;
				}

			return tempRecordingInfoContainer;
			}
		else
			{
			// log error
			this.logger.warn(request+" failed with error ["+errorCode+"] for "+this);
			return tempRecordingInfoContainer;
			}
		}

	/**
	 * extractRecordingInfos
	 *
	 * @param rawdata byte[]
	 * @param outRecordingInfoList {@link RecordingInfoList}
	 * @param isFailover boolean
	 * @throws TalraTorException
	 */
	private void extractRecordingInfos (byte[] rawdata, RecordingInfoList outRecordingInfoList, boolean isFailover) throws TalraTorException
		{
		// recordings array is realized as a sequence of 10 byte entries
		for (int i = 0; i<rawdata.length; i+=10)
			{
			// The caller checks that the length is a multiple of 10, so each slice from i to i+10
			// is a complete entry, and each entry is marked with the failover flag.
			RecordingInfo recordingInfo = new RecordingInfo(Arrays.copyOfRange(rawdata, i, i+10));
			recordingInfo.setIsFailover(isFailover);
			outRecordingInfoList.add(recordingInfo);
			}
		}

	/**
	 * getRecordingInfos Gets all recording infos
	 *
	 * @return <code>TimeRangeInfoContainer</code>
	 */
	public TimeRangeInfoContainer getRecordingInfos()
		{
		// retrieved update recording infos
		this.recordingInfoContainer = getRecordingInfos(new ReqGetRecordingInfos(this.getContentID(),-1L,-1L,-1L,-1L),true,true);

		// Forces a fresh query with -1 for all range fields and stores the result as the cache for
		// non-forced getRecordingInfos calls; a failed query stores null.
		return this.recordingInfoContainer;
		}

	/**
	 * Requests write protections from the MDS
	 *
	 * @param reqGetWriteProtections {@link ReqGetWriteProtections}
	 * @return <code>List</code> write protected tiles
	 * @throws TalraTorException on error
	 */
	public List<Long[]> getDefaultMdbWriteProtections(ReqGetWriteProtections reqGetWriteProtections) throws TalraTorException
		{
		// Creates the database proxies, sends the request only to the first one with a 30000 ms
		// timeout, and returns its list of write-protected tiles. A nonzero result code becomes a
		// TalraTorException with that code, other exceptions become ERR_CM_UNKNOWN, and every
		// proxy is shut down in finally.
		DatabaseProxy[] mdsProxies = null;
		List<Long[]> writeProtectedTiles;
		try
			{
			mdsProxies = getCore().createDatabaseProxies(null);
			SrpcMessage srpcMessage = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETWRITEPROTECTIONS, reqGetWriteProtections.createGObject());
			SrpcMessage srpcResponse = mdsProxies[0].sendGenericRequest(srpcMessage, 30000);
			GObject goResponse = srpcResponse.getPayload();
			RspGetWriteProtections rspGetWriteProtections = RspGetWriteProtections.parseGObject(goResponse);
			int resultCode = rspGetWriteProtections.getResultCode();
			if (resultCode!=0)
				throw new TalraTorException(resultCode,"Unable to fetch write protections");
			writeProtectedTiles = rspGetWriteProtections.getWriteProtections();
			}
		catch (TalraTorException talraTorException)
			{
			throw talraTorException;
			}
		catch (Exception exception)
			{
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,"Unable to fetch write protections ["+exception.getMessage()+"]");
			}
		finally
			{
			if (mdsProxies!=null)
				for (DatabaseProxy mdsProxy : mdsProxies)
					if (mdsProxy != null)
						mdsProxy.shutdown();
			}

		return writeProtectedTiles;
		}

	/**
	 * <p>Resets local priority and sents status message to connected clients</p>
	 */
	private void endPtzPriority()
		{
		// Called when the priority timer runs out or is shut down, and when a lock is set. The
		// object's entity ID and priority are set to -1 before broadcasting, so clients see a
		// release. The field is then cleared, so the next request starts with no current priority.
		synchronized (this.SYNC_OBJ)
			{
			// Remove priority from VideoSrv and make it available again
			if (this.cameraControlPriority!=null)
				{
				this.cameraControlPriority.setEntityID(-1L);
				this.cameraControlPriority.setPriority(-1L);

				// Send status
				this.sendStatusControlPriority();
				}
			this.cameraControlPriority = null;
			}
		}

	public void setIsEdgeStorage(boolean isEdgeStorage) {
		this.isEdgeStorage = isEdgeStorage;
	}
	
	public boolean isEdgeStorage() {
		return isEdgeStorage;
	}

	/**
	 * {@link CameraControlLock}
	 */
	private class CameraControlLock
		{
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.VideoSrv.CameraControlLock";

		/**
		 * An unset lock has client ID -1 and timeout -1, and the user name is null until the first
		 * unlock sets <unknown>. Whether the lock is held depends only on tsTimeout lying in the
		 * future.
		 */
		private String username = null;
		private long clientID = -1;
		private long tsTimeout = -1;

		/**
		 * The holder is always granted, and its timeout is pushed out to now plus timeout if that
		 * is later. A lock ending at T+10000, asked at T with 30000, moves to T+30000; asked with
		 * 5000, it stays. Any other client is granted only when the lock is not held or has timed
		 * out. Both paths set the outer clientHasLock.
		 */
		private boolean isControlGranted(long clientID,long timeout)
			{
			if (this.clientID == clientID)
				{
				clientHasLock = true;
				if (logger.isDebugEnabled())
					logger.info("ClientID=["+Basic.longToFormattedString(clientID)+"], Timeout=["+Basic.longToFormattedString(timeout)+"],  ...");

				// Extend timeout if needed
				if (System.currentTimeMillis()+timeout>this.tsTimeout)
					{
					this.tsTimeout = System.currentTimeMillis()+timeout;
					if (logger.isDebugEnabled())
						VideoSrv.this.logger.info("Extending timeout to ["+new Date()+" --> "+this);
					}

				return true;
				}
			clientHasLock = false;
			if (logger.isDebugEnabled())
				logger.info("Control lock requested from ["+Basic.longToFormattedString(clientID)+"] ...");

			return !this.islocked() ||
				this.hasTimeout();
			}

		private int lock(String sUsername,long clientID,long timeout)
			{
			// Locking for another client clears the previous holder first; the fields are then
			// overwritten with the new holder and an absolute expiry time.
			if (this.clientID!=clientID)
				unlock();

			this.username = sUsername;
			this.clientID = clientID;
			this.tsTimeout = System.currentTimeMillis()+timeout;

			return 0;
			}

		private int unlock()
			{
			// The user name becomes <unknown> rather than null, and that string is what status
			// messages carry for an unlocked camera.
			this.username = "<unknown>";
			this.clientID = -1;
			this.tsTimeout = -1;

			return 0;
			}

		private int unlock(VideoServiceClientRequestHandler videoServiceClientRequestHandler)
			{
			// Only the handler whose client ID holds the lock may release it; any other handler
			// gets ERR_CM_UNKNOWN.
			if (this.clientID!=videoServiceClientRequestHandler.getClientID())
				{
				logger.error("Lock for camera control of "+this+" not hold by ["+videoServiceClientRequestHandler+"]");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
				}

			return unlock();
			}

		private boolean hasTimeout()
			{
			// True only when a timeout was set (greater than 0) and has passed; an unset lock at
			// -1 never times out.
			return this.tsTimeout>0 &&
			       this.tsTimeout<System.currentTimeMillis() ? true : false;
			}

		public boolean islocked()
			{
			// A value of -1 or any past time means unlocked.
			return this.tsTimeout>System.currentTimeMillis();
			}

		/**
		 * toString
		 *
		 * @return {@link String}
		 */
		public String toString()
			{
			// Keeps only the text after the last dot, for example CameraControlLock@1b6d3586, then
			// adds the holder, the expiry time and the outer service.
			String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
			return "[" + sThis.substring(sThis.lastIndexOf('.')+1)+
				", " +
				"Username=["+this.username+"], " +
				"ClientID=["+Basic.longToFormattedString(this.clientID)+"], "+
				"Timeout=["+new Date(this.tsTimeout)+"], "+
				VideoSrv.this+
			"]";
			}
		}

	/**
	 * {@link InactivityActionWatchdog}
	 */
	private class InactivityActionWatchdog extends Basic implements Runnable
		{
		/**
		 * Polls the inactivity action about once a second on its own thread until either the
		 * watchdog or the service shuts down. shutdown only sets the flag, so the loop ends after
		 * the current sleep.
		 */
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.InactivityActionWatchdog";


		// Aggregations
		private VideoSrv videoSrv = null;
		private Thread myThread = null;

		/**
		 * init
		 *
		 * @param videoSrv {@link VideoSrv}
		 * @return {@link Integer}
		 */
		public int init(VideoSrv videoSrv)
			{
			// remember videoService
			this.videoSrv = videoSrv;
			// The service is stored before the null check; a null service returns
			// ERR_CM_ARG_INVALID without starting a thread.
			if (videoSrv==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			this.myThread = new Thread(this,this.toString());
			this.myThread.start();

			return 0;
		}

		/**
		 * shutdown
		 *
		 * @return {@link Integer}
		 */
		public int shutdown()
			{
			super.startShutdown(CLASS_NAME);
			return 0;
			}

		/**
		* run
		*/
		public void run()
			{
			try
				{
				while (!super.isShutdown(CLASS_NAME) &&
				       !this.videoSrv.isShutdown())
					{
					try
						{
						// checkInactivityAction may block while a remote action is triggered,
						// which delays the next check; any error ends the loop and is logged.
						Thread.sleep(1000);
						}
					catch (InterruptedException e)
						{
						// ignore interruptions
						}

					// checks if action has to be invoked
					this.videoSrv.checkInactivityAction(VideoSrv.this.inactivityAction);
					}
				}
			catch (Throwable ex)
				{
				VideoSrv.this.logger.error(ex,ex);
				}
			VideoSrv.this.logger.info("Thread of this "+this+" finished");
			}

		/**
		 * toString
		 *
		 * @return String
		 */
		public String toString()
			{
			return "["+super.toString()+", "+this.videoSrv+"], "+this.myThread+"]]";
			}
		}

	/**
	 * {@link VideoStreamingActionHandler}
	 */
	private class VideoStreamingActionHandler extends Basic implements Runnable
		{
		/**
		 * Debounces streaming start and stop. notifyForVideoStreamingStart and
		 * notifyForVideoStreamingStop record the pending action and its time, and the loop, waking
		 * every 10 ms, fires the action once it is more than 500 ms old and its own deadtime has
		 * passed. A newer notification replaces the pending one, so a start followed within 500 ms
		 * by a stop fires only the stop.
		 */
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.VideoStreamingActionHandler";

		// Aggregations
		private VideoSrv videoSrv = null;
		private Thread myThread = null;

		private long executionDelay = -1;

		private VideoStreamingAction videoStreamingStartAction = null;
		private VideoStreamingAction videoStreamingStopAction = null;

		/**
		 * The pending action and the time it was recorded; both are cleared after firing.
		 */
		private VideoStreamingAction lastNotifying = null;
		private long tsLastNotifying = -1;

		/**
		 * init
		 *
		 * @param videoSrv {@link VideoSrv}
		 * @param executionDelay long
		 * @param videoStreamingStartAction {@link VideoStreamingAction}
		 * @param videoStreamingStopAction {@link VideoStreamingAction}
		 */
		public int init(VideoSrv videoSrv, long executionDelay, VideoStreamingAction videoStreamingStartAction, VideoStreamingAction videoStreamingStopAction)
			{
			// remember videoService
			this.videoSrv = videoSrv;
			if (videoSrv==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			// Check numbers
			this.executionDelay = executionDelay;
			// A delay above 4294967296 is refused; the value is stored before the check.
			if (executionDelay>4294967296L)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			// Check videoStreamingStartAction
			this.videoStreamingStartAction = videoStreamingStartAction;
			if (videoStreamingStartAction==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			// Check videoStreamingStopAction
			this.videoStreamingStopAction = videoStreamingStopAction;
			if (videoStreamingStopAction==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			// Without an enabled start or stop action no thread runs, and notifications are
			// recorded but never fire.
			if (videoStreamingStartAction.isEnabled() ||
			    videoStreamingStopAction.isEnabled())
				{
				this.myThread = new Thread(this,this.toString());
				this.myThread.start();
				}

			return 0;
			}

		/**
		 * shutdown
		 *
		 * @return {@link Integer}
		 */
		public int shutdown()
			{
			super.startShutdown(CLASS_NAME);
			return 0;
			}

		/**
		* run
		*/
		public void run()
			{
			try
				{
				while (!super.isShutdown(CLASS_NAME) &&
				       !this.videoSrv.isShutdown())
					{
					try
						{
						Thread.sleep(10);
						}
					catch (InterruptedException e)
						{
						// ignore interruptions
						}

					// trigger pending action once the notification is older than 500 ms
					if (lastNotifying!=null &&
					    lastNotifying.getActionID()>0 &&
					    System.currentTimeMillis()-tsLastNotifying>500L)
						{
						if (VideoSrv.this.logger.isDebugEnabled())
							{
							VideoSrv.this.logger.info("-----------------------------------------");
							VideoSrv.this.logger.info("LastNotifying: "+lastNotifying);
							VideoSrv.this.logger.info("["+Basic.longToFormattedString(System.currentTimeMillis()-lastNotifying.getTimestampLastTriggering())+" ms]");
							VideoSrv.this.logger.info("-----------------------------------------");
							}
						// The action's timeout acts as a deadtime from its last triggering. With
						// timeout 10000 and the last trigger at T, a check at T+4000 tests T-6000
						// > T, which is false, so the action stays pending and is checked again on
						// the next pass. From just after T+10000 it fires.
						if (System.currentTimeMillis()-lastNotifying.getTimeout() > lastNotifying.getTimestampLastTriggering())
							{
							// The trigger time is stored before firing, so the deadtime also
							// applies when the remote trigger fails.
							lastNotifying.setTimestampLastTriggering(System.currentTimeMillis());
							notifyForVideoStreamingAction(lastNotifying);
							lastNotifying = null;
							tsLastNotifying = -1;
							}
						else
							{
							VideoSrv.this.logger.info(">>>"+lastNotifying+" will not be triggered because of deadtime!");
							}
						}
					}
				}
			catch (Throwable ex)
				{
				VideoSrv.this.logger.error(ex,ex);
				}
			VideoSrv.this.logger.info("Thread of this "+this+" finished");
			}


		public final void notifyForVideoStreamingStart()
			{
			// Called from addLiveReader and removeLiveReader on other threads; the loop reads
			// these fields on its next pass.
			this.lastNotifying = videoStreamingStartAction;
			this.tsLastNotifying = System.currentTimeMillis();
			}

		public final void notifyForVideoStreamingStop()
			{
			this.lastNotifying = videoStreamingStopAction;
			this.tsLastNotifying = System.currentTimeMillis();
			}


		public void notifyForVideoStreamingAction(VideoStreamingAction videoStreamingAction)
			{
			// Triggers the configured action on its service through a remote proxy, which blocks
			// this loop for at least 500 ms.
			VideoSrv.this.triggerActionOnAnotherService(videoStreamingAction.getServiceID(),
			                                            videoStreamingAction.getActionID());
			}

		/**
		 * toString
		 *
		 * @return {@link String}
		 */
		public String toString()
			{
			String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
			return "["+
			       sThis.substring(sThis.lastIndexOf('.')+1)+", "+
			       this.videoSrv+", "+
			       "Thread=["+(this.myThread!=null)+"], "+
			       "ExecutionDelay=["+Basic.longToFormattedString(this.executionDelay)+"], "+
			       this.videoStreamingStartAction+", "+
			       this.videoStreamingStopAction+
			       "]";
			}
		}

	/**
	 * {@link TrackingDataStreamHandler}
	 */
	private class TrackingDataStreamHandler extends Basic implements Runnable
		{
		/**
		 * Reads tracking data from one socket: a header identified by its magic, then a sequence
		 * of frames, each a 20-byte frame header followed by data. Frames are passed to one chosen
		 * client or published to all live readers and to recording.
		 */
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoSrv.TrackingDataStreamHandler";

		// Aggregations
		private Thread myThread = null;

		// Associations
		private Socket socket = null;
		private ContentTransportQueue ctqExclusiveRecipient = null;

		/**
		 * init
		 *
		 * @param socket {@link Socket}
		 */
		public int init(Socket socket)
			{
			// remember socket
			this.socket = socket;
			// The socket is stored before the null check; a null socket returns ERR_CM_ARG_INVALID
			// without starting a thread.
			if (socket==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			this.myThread = new Thread(this,this.toString());
			this.myThread.start();

			return 0;
			}

		/**
		 * isShutdown
		 *
		 * @return boolean
		 */
		public final boolean isShutdown()
			{
			return super.isShutdown(CLASS_NAME);
			}

		/**
		 * shutdown
		 *
		 * @return {@link Integer}
		 */
		public int shutdown()
			{
			// A true result from startShutdown means shutdown has already run. Closing the socket
			// also makes a blocked read in run throw, which ends the thread.
			if (super.startShutdown(CLASS_NAME))
				return 0;

			VideoSrv.this.logger.info("Shutting down "+this);

			if (this.socket!=null)
				{
				try
					{
					this.socket.close();
					}
				catch (Throwable ex)
					{
					}
				this.socket = null;
				}
			return 0;
			}

		/**
		 * run
		 */
		public void run()
			{
			long lastIncomingData = System.currentTimeMillis();
			this.ctqExclusiveRecipient = null;

			// The socket timeout is 1000 ms, so reads wake at least once a second to check for
			// shutdown and for the 60 second idle limit.
			try
				{
				// Set socket timeout
				this.socket.setSoTimeout((int) TimeUnit.SECONDS.toMillis(1));

				VideoSrv.this.logger.info("Reading TrackingDataStream from "+this.socket);

				// read header from stream
				InputStream is = this.socket.getInputStream();
				// The first 4 bytes select the header form. The TCP header form is followed by 12
				// bytes (an 8-byte analyzing entity ID and a 4-byte description length) and then
				// the description. The tracking data form is followed by 28 bytes, which add
				// 8-byte target client and session IDs. Any other magic ends the thread.
				int magic      = Basic.byteArrayToInt4(readByteArrayFromInputStream(is,4));
				VideoSrv.this.logger.info("Magic=["+Integer.toHexString(magic)+"]");

				// check magic
				if (magic==Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER))
					{
					// leading frame
					byte[] leadingHeader = readByteArrayFromInputStream(is,12);

					// IDOfAnalyzingEntity
					long nIDOfAnalyzingEntity = Basic.byteArrayToInt8(leadingHeader,0,8);
					VideoSrv.this.logger.info("IDOfAnalyzingEntity=["+nIDOfAnalyzingEntity+"]");

					// length of description
					int nLengthDescription = Basic.byteArrayToInt4(leadingHeader,8,4);
					VideoSrv.this.logger.info("LengthOfDescription=["+nLengthDescription+"]");

					// description
					byte[] description  = readByteArrayFromInputStream(is,nLengthDescription);
					VideoSrv.this.logger.info("Description=["+new String(description)+"]");
					}
				else if (magic==Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TRACKINGDATA_HEADER))
					{
					// leading frame
					byte[] leadingHeader = readByteArrayFromInputStream(is,7*4);

					// IDOfAnalyzingEntity
					long idOfAnalyzingEntity = Basic.byteArrayToInt8(leadingHeader,0,8);
					VideoSrv.this.logger.info("IDOfAnalyzingEntity=["+idOfAnalyzingEntity+"]");

					// length of description
					int lengthDescription = Basic.byteArrayToInt4(leadingHeader,8,4);
					VideoSrv.this.logger.info("LengthOfDescription=["+lengthDescription+"]");

					// target client and session
					long targetClientID     = Basic.byteArrayToInt8(leadingHeader,12,8);
					VideoSrv.this.logger.info("TargetClientID=["+targetClientID+"]");

					long targetSessionID     = Basic.byteArrayToInt8(leadingHeader,20,8);
					VideoSrv.this.logger.info("TargetSessionID=["+targetSessionID+"]");

					// description
					byte[] description  = readByteArrayFromInputStream(is,lengthDescription);
					VideoSrv.this.logger.info("Description=["+new String(description)+"]");

					// A negative session ID broadcasts frames. Otherwise the core must find a
					// recipient for the client and session, or the thread ends.
					if (targetSessionID<0)
						{
						// broadcast to all clients
						VideoSrv.this.logger.info("Broadcasting all tracking data ...");
						}
					else
						{
						// determine recipient for tracking data
						this.ctqExclusiveRecipient = VideoSrv.this.getCore().determineClientRecipient(
						    targetClientID,targetSessionID);
						if (this.ctqExclusiveRecipient==null)
							throw new RuntimeException("No recipient found for ClientID=["+targetClientID+"] with SessionID=["+targetSessionID+"]");
						else
							VideoSrv.this.logger.info("ExclusiveRecipient for tracking data is "+this.ctqExclusiveRecipient);
						}
					}
				else
					throw new RuntimeException("Magic ["+Integer.toHexString(magic)+"] not valid for "+this);

				// read data detail
				while (!super.isShutdown(CLASS_NAME) &&
				       !VideoSrv.this.isShutdown())
					{
					// Between frames the loop sleeps 10 ms and stops when this handler or the
					// service shuts down.
					try
						{
						Thread.sleep(10);
						}
					catch (InterruptedException e)
						{
						// ignore interruptions
						}

					// read the transmission frame
					byte[] transmissionFrame = null;
					try
						{
						// Reads the 20-byte frame header: a 4-byte magic, an 8-byte start
						// timestamp, a 4-byte media type and a 4-byte data length. A timeout with
						// no header retries until 60000 ms have passed since the last data.
						transmissionFrame = readByteArrayFromInputStream(is,5*4); // 20 bytes
						lastIncomingData = System.currentTimeMillis();
						}
					catch (SocketTimeoutException stex)
						{
						// no data
						if (Math.abs(System.currentTimeMillis()-lastIncomingData)>60000)
							{
							VideoSrv.this.logger.warn("Stop reading tracking data because of timeout for "+this);
							break;
							}
						continue;
						}

					// check magic
					int nMagic = Basic.byteArrayToInt4(transmissionFrame,0,4);
					// Every frame must start with one of the two header magics; anything else ends
					// the thread.
					if (nMagic==Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER,0,4) ||
					    nMagic==Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TRACKINGDATA_HEADER,0,4))
						{
						// valid magic
						}
					else
						throw new RuntimeException("Invalid MagicHeader ["+Long.toHexString(nMagic)+"] read for "+
						                           this);

					// start timestamp
					long startTimestamp
					    = Basic.byteArrayToInt8(transmissionFrame,4,8);

					// adjust startTimestamp slightly in the future
					if (startTimestamp>System.currentTimeMillis() &&
					    startTimestamp<System.currentTimeMillis()+10000)
						startTimestamp = System.currentTimeMillis();

					// A timestamp up to 10000 ms in the future has already been set to now. After
					// that, only times from 60000 ms ago to 100 ms ahead are accepted: now+5000
					// becomes now, while now+20000 and now-70000 end the thread.
					if (startTimestamp<System.currentTimeMillis()-60000 ||
					    startTimestamp>System.currentTimeMillis()+100)
						{
						try
							{
							// Bytes 4 to 11 are the timestamp bytes, logged to show what was
							// received.
							VideoSrv.this.logger
								.info("Start timestamp: "+startTimestamp+", Current time: "+System.currentTimeMillis()+", bytes from transmission frame: ["+transmissionFrame[4]+"] ["+transmissionFrame[5]+
								      "] ["+transmissionFrame[6]+"] ["+transmissionFrame[7]+"] ["+
								      transmissionFrame[8]+"] ["+transmissionFrame[9]+"] ["+
								      transmissionFrame[10]+"] ["+transmissionFrame[11]+"] ");
							}
						catch (Throwable t)
							{
							// ignore exception
							}
						throw new RuntimeException("Invalid StartTimestamp ["+Basic.longToFormattedString(startTimestamp)+"]/["+new Date(startTimestamp)+"] read for "+this);
						}

					// mediatype
					int mediatype = Basic.byteArrayToInt4(transmissionFrame,12,4);

					// A negative media type ends the thread.
					if (mediatype < 0)
						throw new RuntimeException("Invalid Mediatype ["+mediatype+"] read for "+this);

					// data length
					int dataLength = Basic.byteArrayToInt4(transmissionFrame,16,4);

					// Data lengths from 0 to 1048576 are accepted; the reader itself would allow
					// up to 16777216.
					if (dataLength >= 0 && dataLength <= 1048576)
						{
						// valid data length
						}
					else
						throw new RuntimeException("Invalid DataLength ["+Basic.longToFormattedString(dataLength)+"] read for "+this);
					
					// read the data
					byte[] data = null;
					// The data read is retried on timeouts until 60000 ms pass without data. That,
					// or shutdown while waiting, leaves data null and ends the thread.
					while (!super.isShutdown(CLASS_NAME) &&
					       !VideoSrv.this.isShutdown())
						{
						try
							{
							data = readByteArrayFromInputStream(is,dataLength);
							lastIncomingData = System.currentTimeMillis();
							break;
							}
						catch (SocketTimeoutException stex)
							{
							// no data
							if (Math.abs(System.currentTimeMillis()-lastIncomingData)>60000)
								{
								VideoSrv.this.logger.warn("Stop reading tracking data because of timeout for "+this);
								data = null;
								break;
								}
							}
						}

					if (data==null)
						{
						VideoSrv.this.logger.warn("No TrackingData read for "+this);
						break;
						}

					// publish tracking data
					ContentFrame cfTrackingData =
						new ContentFrame(mediatype,0,startTimestamp,
						                 startTimestamp,data);
					// Each frame carries the media type, the start timestamp for both of its
					// times, and the data. An exclusive recipient receives each frame directly
					// with transaction ID 0; otherwise publishTrackingData sends it to the live
					// readers and to recording.
					if (this.ctqExclusiveRecipient!=null)
						{
						short transactionID = 0;
						this.ctqExclusiveRecipient.putContentFrame(false,-1L,new ContentFrame[]{cfTrackingData},true,transactionID,false);
						}
					else
						VideoSrv.this.publishTrackingData(cfTrackingData);
					}
				}
			catch (Throwable ex)
				{
				VideoSrv.this.logger.error(ex,ex);
				}
			VideoSrv.this.logger.info("Thread of this "+this+" finished ");
			// The thread always ends by shutting down and closing the socket, so the list cleanup
			// in handleTrackingDataStreamRequest can drop this handler.
			this.shutdown();
			}

		/**
		 *
		 * readByteArrayFromInputStream
		 *
		 * @param is {@link InputStream}
		 * @param length int
		 * @return byte[]
		 * @throws TalraTorException
		 */
		private byte[] readByteArrayFromInputStream(InputStream is,int length) throws TalraTorException, IOException
			{
			// Reads exactly length bytes, looping over partial reads, and throws if the stream
			// ends first. A length of 0 returns an empty array without reading, lengths below 0 or
			// above 16777216 are refused, and a socket timeout passes up as an IOException.
			if (is==null)
				throw new TalraTorException(-1,"Argument <InputStream> not valid");
			else if (length<0 ? true : length>16777216)
				throw new TalraTorException(-1,"Argument <Length> not valid");
			else
				{
				byte[] result = new byte[length];

				// read plain data
				for (int offset = 0, nBytesRead = 0; offset<result.length; offset+=nBytesRead)
					if ((nBytesRead = is.read(result,offset,result.length-offset))<0)
						throw new TalraTorException(-1,"Unexpected EndOfStream");

				return result;
				}
		}

		/**
		 * toString
		 *
		 * @return {@link String}
		 */
		public String toString()
			{
			String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
			return "["+sThis.substring(sThis.lastIndexOf('.')+1)+
				", "+
				VideoSrv.this+
				", "+
				"Socket=["+this.socket+"]"+
			"]";
			}
		}

	/**
	 * {@link PTZPriorityTimer}
	 */
	private class PTZPriorityTimer implements Runnable
		{
		// Current endTimestamp
		private volatile long endTimestamp;

		// Shutdown flag
		private volatile boolean isShutdown;


		/**
		 * Constructor
		 *
		 * @param endTimestamp Long
		 */
		private PTZPriorityTimer(long endTimestamp)
			{
			// Init values
			this.endTimestamp = endTimestamp;

			// Init flags
			this.isShutdown = false;
			}

		/**
		 *
		 * A wait until the endTimestamp occurs
		 */
		public void run()
			{
			// Polls every 10 ms, and the volatile end time lets setEndTimestamp extend a running
			// timer. When the time passes without a shutdown, shutdown runs endPtzPriority.
			while (!this.isShutdown && System.currentTimeMillis() < this.endTimestamp)
				{
				try
					{
					Thread.sleep(10);
					}
				catch (InterruptedException e)
					{
					// ignore interruptions
					}
				}

			// Wait is over, now because of timeout shutdown signal
			if (!this.isShutdown)
				shutdown();
			}

		/**
		 * Start timer
		 */
		private void startTimer()
			{
			// Clears the flag and starts a new thread running this timer.
			this.isShutdown = false;
			Thread timerThread = new Thread(this,this.toString());
			timerThread.start();
			}

		/**
		 * Sets a new EndTimestamp
		 * @param endTimestamp long
		 */
		private void setEndTimestamp(long endTimestamp)
			{
			this.endTimestamp = endTimestamp;
			}

		/**
		 * Stops PTZPriorityTimer
		 */
		private void shutdown()
			{
			// A second call after the flag is set does nothing; the first call releases the
			// priority through endPtzPriority.
			if (!this.isShutdown)
				{
				this.isShutdown = true;
				endPtzPriority();
				}
			}
		}
	/**
	 * {@link PTZLockTimer}
	 */
	private class PTZLockTimer extends Basic implements Runnable
		{
		/**
		 * Calls checkControlLock about once a second until the timer or the service shuts down.
		 * checkControlLock shuts this timer down when the lock times out, which ends the loop.
		 */
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.PTZLockTimer";


		// Aggregations
		private VideoSrv videoSrv = null;
		private Thread myThread = null;

		/**
		 * Initializes a PTZLockTimer
		 *
		 * @param videoSrv {@link VideoSrv}
		 * @return {@link Integer}
		 */
		public int init(VideoSrv videoSrv)
			{
			// remember videoService
			this.videoSrv = videoSrv;
			if (videoSrv==null)
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			this.myThread = new Thread(this,this.toString());
			this.myThread.start();

			return 0;
		}

		/**
		 * Shuts down the PTZLockTimer
		 *
		 * @return {@link Integer}
		 */
		public int shutdown()
			{
			super.startShutdown(CLASS_NAME);
			return 0;
			}

		/**
		* run
		*/
		public void run()
			{
			try
				{
				while (!super.isShutdown(CLASS_NAME) &&
				       !this.videoSrv.isShutdown())
					{
					try
						{
						Thread.sleep(1000);
						}
					catch (InterruptedException e)
						{
						// ignore interruptions
						}

					// check control lock
					this.videoSrv.checkControlLock();
					}
				}
			catch (Throwable ex)
				{
				VideoSrv.this.logger.error(ex,ex);
				}
			VideoSrv.this.logger.info("Thread of this "+this+" finished ");
			}

		/**
		 * toString
		 *
		 * @return String
		 */
		public String toString()
			{
			return "["+super.toString()+", "+this.videoSrv+"], "+this.myThread+"]]";
			}
		}

	/**
	 * Builds one remove request for the time range and video source, tagged with this content ID,
	 * and sends it with a 30000 ms timeout to the first proxy and, when present, to the second,
	 * failover one. Errors are only logged, and all proxies are shut down in finally.
	 */
	public final void removeRecording(long start, long end, long videoSourceID)
		{
		this.logger.info("Remove recordings between "+new Date(start)+" and "+new Date(end)+" for videosource "+videoSourceID);
		ReqRemoveRecording request = new ReqRemoveRecording(videoSourceID,start, end);
		request.setContentID(this.getContentID());
		DatabaseProxy[] mdsProxies = null;

		try
			{
			mdsProxies = this.getCore().createDatabaseProxies(null);
			SrpcMessage requestMessage = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVERECORDING, request.createGObject());
			SrpcMessage responseMessage = mdsProxies[0].sendGenericRequest(requestMessage, 30000);
			if(responseMessage.getError()!=0)
				this.logger.warn("Error while removing recordings for "+videoSourceID);
			if(mdsProxies[1]!=null)
				{
				SrpcMessage responseMessageFailover =
					mdsProxies[1].sendGenericRequest(requestMessage,30000);
				if (responseMessageFailover.getError()!=0)
					this.logger.warn("Error while removing recordings from failover MDS for "+videoSourceID);
				}
			}
		catch (Throwable throwable)
			{
			this.logger.warn("Error while removing recordings for "+videoSourceID);
			}
		finally
			{
			if (mdsProxies!=null)
				for (DatabaseProxy mdsProxy : mdsProxies)
					if (mdsProxy != null)
						mdsProxy.shutdown();
			}
		}

	/**
	 * isStreamOnDemandActivated
	 * 
	 * @return boolean
	 */
	public boolean isStreamOnDemandActivated()
		{
		try
			{
			// A configuration error counts as not on demand.
			return this.videoSourceCnf.getStreamOnDemandMode() == StreamOnDemandMode.ON_DEMAND;
			}
		catch (ConfigurationException ex)
			{
			this.logger.info("Can't get configuration StreamOnDemandMode for "+this);
			return false;
			}
		}

	/**
	 * isStreamOnDemandActivatedAndStreamDisabled
	 * 
	 * @return boolean
	 */
	public boolean isStreamOnDemandActivatedAndStreamDisabled()
		{
		return isStreamOnDemandActivated() && this.streamDisabled;
		}

	/**
	 * shutdownVideoSourceClient
	 * 
	 * @param profileHandler {@link VideoProfileHandler}
	 */
	private void shutdownVideoSourceClient(VideoProfileHandler profileHandler)
		{
		if (profileHandler!=null)
			{
			profileHandler.shutdownVideoSourceClient();
			}
		}
	}
