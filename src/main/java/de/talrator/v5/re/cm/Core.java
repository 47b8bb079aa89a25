package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.other.sip.AudioDevice;
import de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.DeviceFactory;
import de.talrator.v5.re.cm.device.shared.DvrProxy;
import de.talrator.v5.re.cm.device.shared.EdgeStorageHandler;
import de.talrator.v5.re.cm.device.shared.ManualExportTriggerHandler;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifStatus;
import de.talrator.v5.re.cm.filesystemwatcher.FileSystemWatcherServer;
import de.talrator.v5.re.cm.firmware.FirmwareManager;
import de.talrator.v5.re.cm.firmware.FirmwareManagerImpl;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.AlarmProcessor;
import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.cm.shared.communication.ContentTransportQueue;
import de.talrator.v5.re.cm.shared.communication.FailoverConfiguration;
import de.talrator.v5.re.cm.shared.communication.MDSProxy;
import de.talrator.v5.re.cm.shared.communication.NetworkClientHandler;
import de.talrator.v5.re.cm.shared.communication.NetworkClientProxy;
import de.talrator.v5.re.cm.shared.communication.RecordingHandler;
import de.talrator.v5.re.cm.shared.sql.FrameStatistic;
import de.talrator.v5.re.cm.shared.sql.ManagerLoggingOfCameraUsage;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.shared.configuration.RECnfMgr;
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
import de.talrator.v5.shared.configuration.events.opc.OPCEvent;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.networking.srpc.SrpcStatistics;
import de.talrator.v5.shared.networking.srpc.SrpcTcp;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.token.TokenValueProvider;
import de.talrator.v5.shared.token.TokenValueProviderImpl;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.jdom.JDOMException;
import org.jose4j.keys.HmacKey;

public class Core extends RECore
{
  /**
   * Public lock object; in this class sendConnectivityProblemResolvedEvent holds it while it logs,
   * sends and deletes an open problem, so resolving problems is serialized across all Core
   * instances because the object is static.
   */
  public static final Object PROBLEMS_SEMAPHORE = new Object();
  private static final String CLASS_NAME = Core.class.getName ();
  /**
   * Maps a service or entity ID to the handler that delegateTriggerAction calls; init replaces it
   * with a fresh map and puts the ManualExportTriggerHandler under this DM's entity ID.
   */
  public Map<Long, ActionHandlerIntf> actionHandler= new HashMap<Long, ActionHandlerIntf> ();
  /**
   * Cumulative frame and data counters, shared with the NetworkClientHandler created in init; the
   * minute report in run reads them and turns them into per-interval rates.
   */
  public final DeviceManagerStatistic deviceManagerStatistic = new DeviceManagerStatistic ();
  private Logger logger = null;
  /**
   * Holds running devices and devices still initializing; assigned in init once the network and
   * SIP handlers have started, and used directly by the device methods, the status reports and
   * notify.
   */
  private DeviceLifeCycleInformation deviceLifeCycleInformationImpl = null;
  /**
   * Construction time of this object in ms; getUptime measures from it and registerEntity sends it
   * to the entity manager as the startup time.
   */
  private final long tsMilliStartup = System.currentTimeMillis ();
  /**
   * Stays null when reading the entity manager ID throws a ConfigurationException during init.
   */
  private TokenValueProvider tokenValueProvider = null;
  private EntityLocationCache entityLocationCache = null;
  private ImportExportHandler importExportHandler = null;
  private ConfigurationProvider configurationProvider = null;
  /**
   * Main loop thread started at the end of the core part of init; shutdown waits up to 30 s for
   * its run-finished flag and then drops the reference.
   */
  private Thread myThread = null;
  private boolean shutdownFinished = false;
  /**
   * Whether the entity manager already holds this DM's entity; when the lookup in
   * registerCoreToEntityManager reports -20110 it is false and the DM and Video Backup entities
   * are written.
   */
  private boolean coreEntityStored = false;
  private NetworkClientHandler networkClientHandler = null;
  private SIPMessageHandler sipMessageHandler = null;
  private FileSystemWatcherServer fileSystemWatcherServer = null;
  /**
   * RTSP information by key; readRTSPInformation falls back to the key's part up to and including
   * the first ':' followed by "-1".
   */
  private Map<String, String> rtspInformation = new HashMap<> ();
  /**
   * Cache of located MDS entities by ID with the time they were located; every access synchronizes
   * on the map, and entries are removed when a located entity has the wrong ID or type.
   */
  private Map<Long, TimeLocation> entityLocations = new HashMap<> ();
  private ManagerLoggingOfCameraUsage managerLoggingOfCameraUsage = null;
  private SQLDatabaseHandler sqlDatabaseHandler = null;
  private FrameStatistic frameStatistic = null;
  private AlarmProcessor alarmProcessor = null;
  private StatisticDaemon mdbStatisticsDaemon;

  /**
   * Entity ID of the default MDS device, set in init to the MDB entity ID plus one; only failures
   * for this ID are counted by checkMdsFailoverState, and -1 means init has not set it yet.
   */
  private long defaultMdsId = -1;
  /**
   * Time in ms of the next reconnect probe that run makes while the status is -21040;
   * checkMdsFailoverState sets it 60 s ahead, and creating a default MDS proxy resets it to -1 so
   * the probe runs on the next pass.
   */
  private long nextDefaultMdsCheck = -1;
  /**
   * Start in ms of the current window of default MDS failures, -1 when there is none; the probe in
   * run resets it after a reconnect.
   */
  private long tsLastMdsProblem = -1;
  /**
   * The time of the latest MDS problem, -1 before the first.
   */
  private long tsLatestMdsProblem = -1;

  private EdgeStorageHandler edgeStorageHandler;

  /**
   * NOT_REGISTERED becomes REGISTERED on the first successful registration in run, and the next
   * tree-position check moves it to RIGHT_TREE_POSITION_ENSURED; a failed registration resets it,
   * so the next success triggers an immediate tree check again.
   */
  private RECore.RegistrationState registrationState = RECore.RegistrationState.NOT_REGISTERED;
  /**
   * Set after each successful registration from a lookup of entities of type 115; while false,
   * sendOPCEvent sends nothing and returns -21601. A failed lookup keeps the previous value.
   */
  private boolean opcInSystem = false;

  /**
   * Gate for the six entity types that startDevice treats as ONVIF devices: while STARTING,
   * further such requests return 0 without starting; FINISHED_STARTING lets them through, and a
   * failed first start sets NOT_STARTED again.
   */
  private OnvifStatus firstOnvifDeviceStarting = OnvifStatus.NOT_STARTED;
  /**
   * Guards firstOnvifDeviceStarting; it is reentrant, so setFlag can take it again while
   * startDevice already holds it.
   */
  private final Lock onvifDeviceLock = new ReentrantLock ();

  /**
   * Built with the TEMP environment variable, which System.getenv returns as null when it is not
   * set.
   */
  private final FirmwareManager firmwareManager = new FirmwareManagerImpl (System.getenv("TEMP"));

  /**
   * Returns 0 or a negative error code. Steps run strictly in order: paths, logger, configuration,
   * inherited core, token provider, parent check, watcher and handlers, main thread, then the
   * helpers. Failures up to the SIP handler return early, while failures in the helpers after the
   * main thread started are only logged and init still returns 0.
   */
  public int init(Map<String, String> parameter)
  {
    String dmCnfFile;
    String mdbCnfFile;
    String homeDirectory;
    File directory;

    // --- Pre-Init --------------------------------------------------------
    if ((dmCnfFile = parameter.get("cnffile")) == null)
    {
      // Relative defaults resolve against the process's working directory.
      dmCnfFile = "../../../conf/dm.conf.xml";
    }
    // The MDB configuration lies beside the DM's: mds.conf.xml in the folder of "cnffile".
    if (parameter.get("cnffile") == null)
    {
      mdbCnfFile = "../../../conf/mds.conf.xml";
    }
    else
    {
      // The MDS file is taken from the folder of the DM file; for example "cnffile"
      // "/opt/vms/conf/dm.conf.xml" gives "/opt/vms/conf/mds.conf.xml".
      mdbCnfFile = new File(new File(dmCnfFile).getAbsoluteFile().getParentFile(), "mds.conf.xml").getPath();
    }
    if ((homeDirectory = parameter.get("home")) == null)
    {
      homeDirectory = "..";
    }
    directory = new File(homeDirectory);
    try
    {
      // getCanonicalPath also resolves "..", so the default ".." becomes the parent folder's full
      // path; when it throws, the absolute path, which keeps "..", is used instead.
      homeDirectory = directory.getCanonicalPath().trim();
    }
    catch (Exception ex)
    {
      homeDirectory = directory.getAbsolutePath().trim();
    }

    directory = new File(dmCnfFile);
    try
    {
      dmCnfFile = directory.getCanonicalPath().trim();
    }
    catch (Exception ex)
    {
      dmCnfFile = directory.getAbsolutePath().trim();
    }

    directory = new File(mdbCnfFile);
    try
    {
      mdbCnfFile = directory.getCanonicalPath().trim();
    }
    catch (Exception ex)
    {
      mdbCnfFile = directory.getAbsolutePath().trim();
    }

    // --- Init Logger -----------------------------------------------------
    try
    {
      // For a home of "/srv/vms/bin/dm" this yields "/srv/vms/bin/dm/../../conf/dm.log4j2.xml",
      // that is "/srv/vms/conf/dm.log4j2.xml".
      final String logProperties = homeDirectory + "/../../" + "conf" + "/" + "dm" + ".log4j2.xml";
      {
        Configurator.initialize(null, logProperties);
        logger = LogManager.getLogger (getClass ().getName ());
      }
    }
    catch (Exception ex)
    {
      // logger is still null here, so the error goes through a freshly fetched logger before init
      // returns -21606.
      LogManager.getLogger (getClass ().getName ()).error ("Initializing [Logger] failed [" + ex.getMessage () + "]");
      return -21606;
    }

    // --- Log configuration -----------------------------------------------
    final String[] logHeader = LogHeaderProvider.getLogHeader ("DeviceManager", new DMComponentVersionNumberProvider (), DMConstantsIntf.CM_APP_DATE);
    {
      for (final String entry : logHeader)
      {
        logger.info (entry);
      }
    }

    // Not final because registration in the parent loop below can assign this DM a new entity ID.
    long dmID;
    final long mdbID;
    // --- Read Configuration ----------------------------------------------
    try
    {
      // When only the older cm.conf.xml exists, it is renamed to dm.conf.xml. If renaming fails
      // and the target's folder is writable, its content is copied character by character and the
      // old file stays.
      File dmCnf = new File(dmCnfFile);
      if (!dmCnf.exists())
      {
        logger.warn("Conf File for dm not found ");
        // String.replace swaps every occurrence of the file name in the path, for example
        // ".../conf/dm.conf.xml" becomes ".../conf/cm.conf.xml".
        File cmCnf = new File(dmCnfFile.replace("dm.conf.xml", "cm.conf.xml"));
        if (cmCnf.exists())
        {
          logger.warn("cm.conf.xml file found. Generating dm.conf.xml");
          File newCmCnf = new File(dmCnfFile);

          if (!cmCnf.renameTo(newCmCnf))
          {
            if (newCmCnf.getAbsoluteFile().getParentFile().canWrite())
            {
              newCmCnf.createNewFile();
              try (FileWriter writer = new FileWriter(newCmCnf))
              {
                try (FileReader reader = new FileReader(cmCnf))
                {
                  int c;
                  // Copies one character at a time until read returns -1 at end of file; both
                  // streams close through try-with-resources.
                  while ((c = reader.read()) != -1)
                  {
                    writer.write(c);
                  }
                }
              }
            }
          }

        }
      }
      configurationProvider = new ConfigurationProvider ();
      // Both files are read here; getDmCnfMgr and getMdbCnfMgr delegate to this provider, so
      // nothing that reads configuration may run before this line.
      configurationProvider.init (dmCnfFile, mdbCnfFile, this);

      // For an MDB entity ID of 5000 the default MDS device ID is 5001, the same rule
      // createMainDatabaseProxy applies.
      defaultMdsId = getMdbCnfMgr().getEntityID() + 1;

      // --- Read configuration ------------------------------------------
      String serverAddress = getDmCnfMgr().getServerAddress();
      // An empty configured address is replaced by the local host address, or "<unknown>" when
      // that lookup fails; in init the value is only logged.
      if (serverAddress.length() <= 0)
      {
        try
        {
          serverAddress = InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception ignored)
        {
          serverAddress = "<unknown>";
        }
      }

      dmID = getDmCnfMgr().getEntityID();
      mdbID = getMdbCnfMgr().getEntityID();

      // --- Log configuration -------------------------------------------
      logger.info ("Configuration:");
      logger.info ("   DM EntityID:         [" + dmID + "]");
      logger.info ("   MDB EntityID:        [" + mdbID + "]");
      logger.info ("   Reg. Address:        [" + serverAddress + "]");
      logger.info ("   DM Daemon.Port:      [" + getDmCnfMgr().getDaemonPort() + "]");
      logger.info ("   MDB Daemon.Port:     [" + getMdbCnfMgr().getDaemonPort() + "]");
      logger.info ("   CoreService          [" + getDmCnfMgr().getEntMgrHost() + ":" + getDmCnfMgr().getEntMgrPort() + "]");
      // The main core service line is logged only when neither host "-1" nor port -1 marks it as
      // unset.
      if (!getDmCnfMgr().getCoreServiceMainHost().equals("-1") && getDmCnfMgr().getCoreServiceMainPort() != -1)
      {
        logger.info("   CoreServiceMain    [" + getDmCnfMgr().getCoreServiceMainHost() + ":" + getDmCnfMgr().getCoreServiceMainPort() + "]");
      }
      // Integer division shows the queue length in whole seconds, so 30000 is logged as 30 s and
      // 1500 as 1 s.
      logger.info ("   MaxVideoQueueLength: [" + getDmCnfMgr().getMaxVideoQueueLength() / 1000 + " s]");
      logger.info ("");
    }
    catch (Exception ex)
    {
      // Any exception while reading or migrating the configuration ends init with -21018.
      logger.error ("Initializing of [RECnfMgr] failed with error [" + ex.getMessage () + "]");
      return -21018;
    }
    // --- Key for encryptedStorage ----------------------------------------
    byte[] key =
      {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
      };

    // --- Init Core -------------------------------------------------
    int errorCode;
    // The inherited core is set up with the keystore path, the name "VMS_DM", the key bytes above
    // and entity type 105; a nonzero result is reported as an error event and logging event, then
    // returned.
    if ((errorCode = super.init(getDmCnfMgr(), "../../../conf/keystore.xml", "VMS_" + "dm".toUpperCase(), key, 105L)) != 0)
    {
      sendErrorEvent(EventType.CM_EVENTTYPE_CANNOT_START_CM);
      String localHostAddress;
      try
      {
        // The address only goes into the logging event; if it cannot be read, Basic supplies the
        // local host address instead.
        localHostAddress = getDmCnfMgr().getServerAddress();
      }
      catch (ConfigurationException configurationException)
      {
        logger.warn("Could not read localHostAddress from cnfFile", configurationException);
        localHostAddress = Basic.getLocalHostAddress();
      }
      sendLoggingEvent(EventType.CM_EVENTTYPE_CANNOT_START_CM, dmID, errorCode, "Initializing [DeviceManager] failed", "Initializing [DeviceManager] at [" + Basic.getLocalHostName() + "/" + localHostAddress + "] failed with error [" + errorCode + "].");
      logger.error ("Initializing super core failed with error [" + errorCode + "] :-(");
      return errorCode;
    }

    // --- Token provider ----------------------------------------------
    // The core service signs its clients' tokens with the key it hands out together with this DM's
    // token, and names its installation in them by its entity ID.
    try
    {
      // The key is read from Crypto inside a lambda, so it is fetched when the provider calls it
      // rather than here; if reading the entity manager ID fails, the provider stays null and init
      // continues.
      tokenValueProvider = new TokenValueProviderImpl(() -> new HmacKey(Crypto.getKeyData().getKey()), String.valueOf(getDmCnfMgr().getEntMgrId()));
    }
    catch (ConfigurationException ex)
    {
      logger.error ("Creating [TokenValueProvider] failed [" + ex.getMessage () + "]");
    }

    // Ensure that this DM is the logical parent of its MDB; retry for up to one minute.
    long timeout = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
    boolean parentSet = false;
    do
    {
      try
      {
        // Its return code is not checked here; success of the loop depends only on the MDB lookup
        // and parent update below.
        registerCoreToEntityManager();
        // A DM without an entity ID gets its new one on registration.
        dmID = getDmCnfMgr().getEntityID();

        // Get MDB of this RE to ensure the correct parent
        Entity entity = getEntMgrProxy().getEntityByID(mdbID, true, 60 * 1000L);
        // The MDB entity is written back unchanged except that its logical parent becomes this
        // DM's entity ID.
        if (entity.getLogicalParent() != getDmCnfMgr().getEntityID())
        {
          // Set ourself as a parent to the MDB
          int ret = getEntMgrProxy().setEntity(entity.getEntityID(), entity.getEntityName(), entity.getEntityType(),
            entity.getMID(), entity.isEnabled(), entity.getConfiguration(), null, entity.getPhysicalParent(),
            entity.getPhysicalOrder(), getDmCnfMgr().getEntityID(), entity.getLogicalOrder(), getCayugaToken(), 60 * 1000L);

          if(ret != 0)
          {
            throw new TalraTorException(ret, "DM could not be set as parent from MDB");
          }
        }

        // Leave the loop if communication was successful.
        parentSet = true;
      }
      catch (Exception ex)
      {
        // The error code is added to the message only for a TalraTorException.
        logger.error("DM could not be set as parent from MDB." + ((ex instanceof TalraTorException) ? "ErrorCode: " + ((TalraTorException)ex).getErrorCode() : ""));
        try
        {
          // Each failed attempt waits 5 s before the next; an interrupt is only logged and the
          // loop goes on.
          Thread.sleep(5000);
        }
        catch (InterruptedException interruptedException)
        {
          logger.debug("Thread sleep interrupted.");
        }
      }
    }
    while(!parentSet && System.nanoTime() - timeout <= 0);

    // We tried it for a minute without success. Exit so that we don't enter undefined state.
    if (!parentSet)
    {
      logger.error("Parent of MDB is not the current DM, or we could not verify it.");
      return -21000;
    }

    // --- Start FileSystemWatcherServer -------------------------------
    fileSystemWatcherServer = new FileSystemWatcherServer();
    fileSystemWatcherServer.init();

    // --- Start Network Client Handler --------------------------------
    try
    {
      // A nonzero init result is returned as is, and any Throwable while creating the handler
      // returns -21600; the SIP handler below follows the same rule.
      networkClientHandler = new NetworkClientHandler(deviceManagerStatistic, configurationProvider);
      if ((errorCode = networkClientHandler.init(getDmCnfMgr().getDaemonPort())) != 0)
      {
        logger.error ("Creating [NetworkClientHandler] failed with error [" + errorCode + "] :-(");
        return errorCode;
      }
    }
    catch (Throwable ex)
    {
      logger.error ("Creating [NetworkClientHandler] failed [" + ex.getMessage () + "]");
      return -21600;
    }

    // --- Start SIP Message Handler ------------------------------------
    try
    {
      sipMessageHandler = new SIPMessageHandler ();
      if ((errorCode = sipMessageHandler.init(this, getDmCnfMgr().getSIPMessagePort())) != 0)
      {
        logger.error ("Creating [SIPMessageHandler] failed with error [" + errorCode + "] :-(");
        return errorCode;
      }
    }
    catch (Throwable ex)
    {
      logger.error ("Creating [SIPMessageHandler] failed [" + ex.getMessage () + "]");
      return -21600;
    }
    // Created only now, after both handlers started, and the maps are replaced with fresh ones
    // before the main thread starts and reads them.
    deviceLifeCycleInformationImpl = new DeviceLifeCycleInformationImpl (new DefaultSystemTimeProvider());
    rtspInformation = new HashMap<>();

    actionHandler = new HashMap<>();
    entityLocations = new HashMap<> ();
    // --- Start Main-Thread -------------------------------------------
    myThread = new Thread (this, toString ());
    myThread.start ();

    // if everything is fine, change status to INITIALIZED
    setStatus(REStatus.INITIALIZED.getStatus());

    // --- Done --------------------------------------------------------
    logger.info (Basic.generateIndentedMultiLineLog (new String[]
    { "[DeviceManager] is READY"
    }));

    // --- initialize StatisticHandling --------------------------------
    sqlDatabaseHandler = new SQLDatabaseHandler();
    sqlDatabaseHandler.init(getDmCnfMgr().getCommonDBPath(), this.getCoreExtension());
    // Reads entity locations through the coreServiceWrapper of the inherited core.
    entityLocationCache = new ReadThroughEntityLocationCache(this.coreServiceWrapper);

    // --- Start ImportExportHandler -----------------------------------
    // It serves the export and import requests sent to this DM's "Video Backup" entity. Without
    // that entity the DM runs on without it.
    try
    {
      importExportHandler = new ImportExportHandler(this, configurationProvider);
    }
    catch (Throwable ex)
    {
      logger.error ("Creating [ImportExportHandler] failed [" + ex.getMessage () + "]");
    }
    // Frame statistics and camera usage logging both write through the single SQL handler created
    // above.
    frameStatistic = new FrameStatistic();
    frameStatistic.init(sqlDatabaseHandler);
    managerLoggingOfCameraUsage = new ManagerLoggingOfCameraUsage();
    managerLoggingOfCameraUsage.init(sqlDatabaseHandler);

    // --- initialize AlarmProcessor -----------------------------------
    alarmProcessor = new AlarmProcessor();
    alarmProcessor.init(this);

    // --- init EdgeStorageHandler -------------------------------------
    edgeStorageHandler = new EdgeStorageHandler();

    // Even if init fails or throws, the handler stays assigned, so getEdgeStorageHandler returns
    // it and shutdown calls its shutdown.
    try
    {
      errorCode = edgeStorageHandler.init(this);
      if (errorCode != 0)
      {
        logger.error("EdgeStorageHandler could not be initalized. ErrorCode: " + errorCode);
      }
    }
    catch (Throwable ex)
    {
      logger.error("EdgeStorageHandler could not be initalized", ex);
    }

    // --- initialize StatisticDaemon ----------------------------------
    super.createDeadlockDetector ();
    mdbStatisticsDaemon = new StatisticDaemon ();
    // The daemon gets this core and a RecordingStatistic built on it; a nonzero init result is
    // only logged.
    final RecordingStatistic recordingStatistic = new RecordingStatistic (this);
    errorCode = mdbStatisticsDaemon.init(this, recordingStatistic);
    if (errorCode != 0)
    {
      logger.error ("StatisticsDaemon could not be initialized. ErrorCode: " + errorCode);
    }

    // Add the manual export trigger handler of this DM.
    actionHandler.put(dmID, new ManualExportTriggerHandler(this, defaultMdsId));
    // --- Return OK ---------------------------------------------------
    return 0;
  }

  /**
   * Main loop, about one pass per second until shutdown is flagged or the license limit on remote
   * connections is reported. Each task keeps its own due time, so a slow task delays all others on
   * the same thread; any Throwable ends the loop, after which run marks itself finished and calls
   * shutdown.
   */
  @Override
  public void run ()
  {
    super.setRunFinished(CLASS_NAME, false);
    // Registration first happens after 1 s; the minute, hour and device timers start at -1 so they
    // fire on the first pass, and export cleanup waits 10 minutes.
    long nextEntMgrRegistration = System.currentTimeMillis() + 1000L;
    long nextStatusEveryMinute = -1l;
    long nextStatusEveryHour = -1l;
    long hourlyDeviceCheck = -1l;
    long systemTimeCheck = System.currentTimeMillis();
    // The first tree position check is triggered by the registration state.
    long nextTreePositionCheck = Long.MAX_VALUE;
    long nextCheckForOldExportJobs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10L);
    // Time of the last minute report and the counter values seen then; the report shows the
    // difference to these as rates for the interval.
    long statistics = System.currentTimeMillis();
    long lastGrabbedVideoFrames = 0;
    long lastGrabbedAudioFrames = 0;
    long lastGrabbedData = 0;
    long lastClientFrames = 0;
    long lastDiscardedClientFrames = 0;

    // Compared each pass so System.gc runs once whenever the day of the week changes.
    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    try
    {
      while (true)
      {
        // Waits up to 1000 ms but returns early when shutdown starts, so the isShutdown check
        // below ends the loop promptly.
        super.doDelayBreakedByShutdown(CLASS_NAME, 1000L);
        if (isShutdown())
        {
          break;
        }

        if (dayOfWeek != Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        {
          System.gc();
          dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        }

        // --- Check for system time (changes for overtime) ----------------
        final long gap = Math.abs(System.currentTimeMillis() - systemTimeCheck);
        if (gap > 1 * 60 * 60 * 1000)
        {
          try
          {
            sendErrorEvent(EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED, getDmCnfMgr().getEntityID());
            sendLoggingEvent(EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED, getDmCnfMgr().getEntityID(), Integer.MIN_VALUE, "System time changed", "System time at [" + Basic.getLocalHostName() + "/" + getDmCnfMgr().getServerAddress() + "] changed for more than [" + gap / (60 * 1000) + " min].");
          }
          catch (Exception ex)
          {
            logger.warn("Cannot send mail for " + EventType.GENERAL_EVENTTYPE_SERVERTIME_CHANGED.getDescription(), ex);
          }
        }
        // Reset on every pass, so the gap always spans exactly one pass, including any slow task
        // in it.
        systemTimeCheck = System.currentTimeMillis();

        // --- Check Registration to [EntityManager] -----------------------
        if (nextEntMgrRegistration < System.currentTimeMillis())
        {
          int errorCode;
          if ((errorCode = registerCoreToEntityManager()) != 0)
          {
            registrationState = RECore.RegistrationState.NOT_REGISTERED;

            // A license error for too many remote connections leaves the loop, which then shuts
            // the DM down.
            if (errorCode == LicenseErrors.ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS.getErrorCode())
            {
              logger.fatal("Shutting down " + this + " because of license purposes!");
              break;
            }
            logger.warn("Registering " + this + " to the [EntityManager] failed with error [" + errorCode + "]");
            nextEntMgrRegistration = System.currentTimeMillis() + (10 * 1000L);
          }
          else
          {
            // Only NOT_REGISTERED moves on to REGISTERED, so repeated successes do not re-trigger
            // the tree check.
            if (registrationState.equals(RECore.RegistrationState.NOT_REGISTERED))
            {
              registrationState = RECore.RegistrationState.REGISTERED;
            }
            if ((errorCode = super.subscribeForEvents()) != 0)
            {
              logger.warn("Subscribing for changed entities failed with error [" + errorCode + "] :-(");
            }

            // check if there is an OPC core present in the system
            try
            {
              // Type 115 is looked up with a 20 s timeout; opcInSystem is true when at least one
              // location is returned.
              List<Location> locateOPC = getEntMgrProxy().locateEntitiesByType(115L/* OPC */, TimeUnit.SECONDS.toMillis(20));
              opcInSystem = locateOPC != null && !locateOPC.isEmpty();
            }
            catch (TalraTorException talraTorException)
            {
              logger.warn("Error while locating OPC REs in system [ErrorCode:" + talraTorException.getErrorCode() + "] | " + talraTorException.getMessage());
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while locating OPC REs in system | " + throwable.getMessage());
            }

            nextEntMgrRegistration = System.currentTimeMillis() + (60 * 1000L);
          }
        }

        // --- Every Minute ------------------------------------------------
        if (nextStatusEveryMinute < System.currentTimeMillis())
        {
          // Builds one multi-line report and logs it at info level at the end of this block.
          nextStatusEveryMinute = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1L);
          final DMComponentVersionNumberProvider componentVersionNumberProvider = new DMComponentVersionNumberProvider ();
          final StringBuilder sb = new StringBuilder (1024);
          {
            sb.append ("System Info:\r\n\r\n");

            sb.append ("   Version:             [").append ("DeviceManager ").append (componentVersionNumberProvider.getReleaseVersion ()).append (" (" + componentVersionNumberProvider.getRawVersion () + ")").append (" / ").append (DMConstantsIntf.CM_APP_DATE)
                    .append ("]\r\n");
            sb.append ("   Date:                [").append (new Date (System.currentTimeMillis ())).append ("]\r\n");
            {
              String serverAddress = null;
              // A missing configuration or empty address passes null to getLogBody.
              if (getDmCnfMgr () != null)
              {
                if (getDmCnfMgr ().getServerAddress ().length () > 0)
                {
                  serverAddress = getDmCnfMgr ().getServerAddress ();
                }
              }
              final List<String> body = LogHeaderProvider.getLogBody (serverAddress);
              for (final String s : body)
              {
                sb.append (s).append ("\r\n");
              }
            }
            sb.append ("   Uptime:              [").append (TimeHelper.getReadableTimerange (getUptime ())).append ("]").append ("\r\n");

            sb.append ("   Connected to Core:   [");
            // A null host from the coreServiceWrapper is shown as no connection.
            if (coreServiceWrapper.getCurrentCoreServiceHost() != null)
            {
              sb.append (coreServiceWrapper.getCurrentCoreServiceHost()).append (":").append (coreServiceWrapper.getCurrentCoreServicePort()).append (" (ID: ").append (coreServiceWrapper.getCurrentCoreServiceId()).append (")]");
              sb.append ("\r\n");
            }
            else
            {
              sb.append ("No connection to core]");
              sb.append ("\r\n");
            }

            try
            {
              long dmID = getDmCnfMgr ().getEntityID ();
              long mdbID = getMdbCnfMgr ().getEntityID ();

              sb.append ("   DM EntityID:         [").append (dmID).append ("]").append ("\r\n");
              sb.append ("   MDS (RE)EntityID:    [").append (mdbID).append ("]").append ("\r\n");
              sb.append ("   MDS (Device)EntityID:[").append (defaultMdsId).append ("]").append ("\r\n");
            }
            catch (Exception e)
            {
              logger.warn("Error while reading IDs.");
            }

            sb.append ("\r\n");

            {
              final long currentSRPCConnections = SrpcTcp.ActiveConnections ();

              sb.append ("   SRPC Connections:    [");
              {
                sb.append (Basic.longToFormattedString (currentSRPCConnections));
              }
              sb.append ("]");
              sb.append ("\r\n");
            }

            {
              final int currentThreads = Thread.activeCount ();

              sb.append ("   Current Threads:     [");
              {
                sb.append (Basic.longToFormattedString (currentThreads));
              }
              sb.append ("]");
              sb.append ("\r\n");

              try
              {
                // The array is sized by activeCount, and enumerate fills at most that many slots;
                // unused slots stay null, which determineNumberOfActiveClientThreads skips.
                final Thread[] threads = new Thread[Thread.activeCount ()];
                Thread.enumerate (threads);

                int currentVideoSrvThreads = determineNumberOfActiveClientThreads(threads);
                {
                  sb.append ("   VideoSrvCRH-Threads: [");
                  {
                    sb.append (Basic.longToFormattedString (currentVideoSrvThreads));
                  }
                  sb.append ("]");
                  sb.append ("\r\n");
                }

                // Shows 0 clients when the handler is null, followed by the handler's own
                // toString.
                sb.append ("   Connected clients:   ").append ("[").append (networkClientHandler != null ? networkClientHandler.getNumberOfNetworkClientProxies () : 0).append ("] ").append (networkClientHandler).append ("]");
                sb.append ("\r\n");
              }
              catch (Throwable ex)
              {
                logger.warn ("Error while checking current client/DM connections");
              }
            }

            // --- Every Hour -----------------------------------------------------------
            if (nextStatusEveryHour < System.currentTimeMillis())
            {
              nextStatusEveryHour = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1L);

              // Display cpu load
              if (getCpuLoadStats() != null)
              {
                sb.append("\r\n");
                sb.append("   Number of CPUs in system: ");
                sb.append(getCpuLoadStats().getCurrentLoad().getCpuNumber());
                sb.append("\r\n");
                sb.append("       ").append("Current system CPU load: ");
                sb.append(getCpuLoadStats().getCurrentLoad().getSystemCpuLoadAsString());
                sb.append("\r\n");
                sb.append("       ").append("Average system CPU load (24h or since startup): ");
                sb.append(getCpuLoadStats().getAverageSystemLoadAsString());
                sb.append("\r\n");
                sb.append("       ").append("Equipartition system CPU load (24h or since startup):");
                sb.append("\r\n");
                sb.append(getCpuLoadStats().getEquipartitionSystemLoadAsString("       "));
                sb.append("       ").append("Current process CPU load: ");
                sb.append(getCpuLoadStats().getCurrentLoad().getProcessCpuLoadAsString());
                sb.append("\r\n");
                sb.append("       ").append("Average process CPU load (24h or since startup): ");
                sb.append(getCpuLoadStats().getAverageProcessLoadAsString());
                sb.append("\r\n");
                sb.append("       ").append("Equipartition process CPU load (24h or since startup):");
                sb.append("\r\n");
                sb.append(getCpuLoadStats().getEquipartitionProcessLoadAsString("       "));
              }

              // --- Display Thread-List ---------------------------------------------
              {
                // Threads that end between activeCount and enumerate leave null slots, which are
                // printed as null.
                final Thread[] threads = new Thread[Thread.activeCount ()];
                if (threads.length > 0)
                {
                  sb.append ("\r\n   Current thread list (").append (threads.length).append ("):\r\n");
                  Thread.enumerate (threads);
                  for (int i = 0; i < threads.length; i++)
                  {
                    sb.append ("      [").append (i).append ("]=").append (threads[i]).append ("\r\n");
                  }
                }
              }

              // --- Display Device-List ---------------------------------------------
              try
              {
                final Device[] devices = deviceLifeCycleInformationImpl.getDeviceList();
                {
                  sb.append ("\r\n   Active Hardware devices (").append (devices.length).append ("): \r\n");
                  for (final Device device : devices)
                  {
                    // Each missing part of a device falls back to a fixed "unknown" text, so one
                    // incomplete device does not end the list.
                    sb.append ("\t\tName=[").append ((device == null || device.getDeviceEntity () == null || device.getDeviceEntity ().getEntityName () == null ? "unknown device name" : device.getDeviceEntity ().getEntityName ()));
                    sb.append ("], Host=[").append ((device == null || device.getDeviceCnf () == null || device.getDeviceCnf ().getHardwareHost () == null ? "unknown device host" : device.getDeviceCnf ().getHardwareHost ()));
                    sb.append ("], ID=[").append ((device == null || device.getDeviceID () == null ? "unknown device id" : device.getDeviceID ()));
                    sb.append ("], Type=[").append ((device == null || device.getDeviceType () == null ? "unknown device type" : device.getDeviceType ()));
                    sb.append ("]\r\n");
                  }
                }
              }
              catch (Throwable t)
              {
                logger.warn ("Error while checking current device list");
              }
            }

            // --- Statistic -----------------------------------------------------------
            {
              // Counters are cumulative; each report subtracts the values stored last time and
              // passes the difference with the elapsed ms to getReadableRate.
              final long coreGrabbedVideoFrames = deviceManagerStatistic.getGrabbedVideoFrames ();
              final long coreGrabbedAudioFrames = deviceManagerStatistic.getGrabbedAudioFrames ();
              final long coreGrabbedData = deviceManagerStatistic.getGrabbedData ();
              final long coreClientFrames = deviceManagerStatistic.getClientFrames ();
              final long coreDiscardedClientFrames = deviceManagerStatistic.getDiscardedClientFrames ();
              final long coreWrittenDatabaseFrames = deviceManagerStatistic.getWrittenDatabaseFrames ();
              final long coreDiscardedDatabaseFrames = deviceManagerStatistic.getDiscardedDatabaseFrames ();

              final long duration = System.currentTimeMillis () - statistics;
              final long grabbedVideoFramesLocal = coreGrabbedVideoFrames - lastGrabbedVideoFrames;
              final long grabbedAudioFramesLocal = coreGrabbedAudioFrames - lastGrabbedAudioFrames;
              final long grabbedDataLocal = coreGrabbedData - lastGrabbedData;
              final long clientFramesLocal = coreClientFrames - lastClientFrames;
              final long discardedClientFramesLocal = coreDiscardedClientFrames - lastDiscardedClientFrames;

              // Baselines are updated even when the section below is skipped, so a quiet interval
              // never adds into the next one.
              statistics = System.currentTimeMillis ();
              lastGrabbedVideoFrames = coreGrabbedVideoFrames;
              lastGrabbedAudioFrames = coreGrabbedAudioFrames;
              lastGrabbedData = coreGrabbedData;
              lastClientFrames = coreClientFrames;
              lastDiscardedClientFrames = coreDiscardedClientFrames;

              // The section appears only when frames were grabbed or sent to clients in this
              // interval.
              if (grabbedVideoFramesLocal + grabbedAudioFramesLocal > 0 || clientFramesLocal > 0)
              {
                sb.append ("\r\n   Grabbed Frames:\r\n");
                sb.append ("      Video:            [").append (Basic.longToFormattedString (coreGrabbedVideoFrames)).append ("] / [").append (getReadableRate (grabbedVideoFramesLocal, duration)).append (" fps]\r\n");
                sb.append ("      Audio:            [").append (Basic.longToFormattedString (coreGrabbedAudioFrames)).append ("] / [").append (getReadableRate (grabbedAudioFramesLocal, duration)).append (" fps]\r\n");
                // Shifting by 20 turns bytes into whole MB and by 10 into KB, for example
                // 5,242,880 bytes show as 5 MB.
                sb.append ("   Grabbed Data:        [").append (Basic.longToFormattedString (coreGrabbedData >> 20)).append (" MB] / [").append (getReadableRate (grabbedDataLocal >> 10, duration)).append (" KB/s]\r\n");
                sb.append ("   Client Frames:       [").append (Basic.longToFormattedString (coreClientFrames)).append ("] / [").append (getReadableRate (clientFramesLocal, duration)).append (" fps]\r\n");
                sb.append ("   Disc. Client Frames: [").append (Basic.longToFormattedString (coreDiscardedClientFrames)).append ("] / [").append (getReadableRate (discardedClientFramesLocal, duration)).append (" fps]\r\n");
                sb.append ("   Written DB Frames:   [").append (Basic.longToFormattedString (coreWrittenDatabaseFrames)).append ("]\r\n");
                sb.append ("   Discarded DB Frames: [").append (Basic.longToFormattedString (coreDiscardedDatabaseFrames)).append ("]\r\n");
              }
            }
            // --- Srpc-Statistic --------------------------------------------------
            if (SrpcStatistics.isActivated ())
            {
              // Appended only while SRPC statistics are activated.
              sb.append (SrpcStatistics.createReport ());
            }
          }
          logger.info (sb.toString ());
        }

        // --- Check devices, if they are still valid (every minute) -------
        if (hourlyDeviceCheck < System.currentTimeMillis())
        {
          // Each device's checkDevice runs once a minute; a nonzero result stops that device, and
          // an exception is logged per device so the loop continues with the next one.
          hourlyDeviceCheck = System.currentTimeMillis() + (1 * 60 * 1000);
          if (logger.isDebugEnabled())
          {
            logger.info("Checking devices ...");
          }

          try
          {
            final Device[] deviceList = deviceLifeCycleInformationImpl.getDeviceList();
            for (Device device : deviceList)
            {
              long start = System.currentTimeMillis();
              // check that given device is ok
              try
              {
                int errorCode;
                if ((errorCode = device.checkDevice()) != 0)
                {
                  logger.warn("Device " + device + " has an error [" + errorCode + "] and will be discarded.");
                  // shutdown device
                  stopDevice(device);
                }
              }
              catch (Throwable throwable)
              {
                logger.warn("Error while checking device " + device);
              }

              long duration = System.currentTimeMillis() - start;
              // A single check taking over 60 s is logged with its duration.
              if (duration > 60 * 1000)
              {
                logger.info("Checking " + device + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
              }
            }
          }
          catch (Throwable throwable)
          {
            logger.warn("Checking devices failed", throwable);
          }
        }

        // check for old export-jobs all 10 Minutes
        if (nextCheckForOldExportJobs < System.currentTimeMillis())
        {
          // Deletes files starting with "ExportJob." last modified over an hour ago; for a current
          // time of 7,200,000 ms the limit is 3,600,000 ms. Any Throwable, including a missing
          // folder, is caught below and logged.
          nextCheckForOldExportJobs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10L);
          try
          {
            final long tooOld = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1L);
            final File exportDirectory = new File("../../../tools/AVExport/jobs");
            final File[] exportJobs = exportDirectory.listFiles();

            long start = System.currentTimeMillis();
            int numberRemovedJobs = 0;

            for (File exportJob : exportJobs)
            {
              if (exportJob != null)
              {
                if (exportJob.getName().startsWith("ExportJob."))
                {
                  if (exportJob.lastModified() < tooOld)
                  {
                    // Counted before the delete, so files that fail to delete are included in the
                    // logged number.
                    numberRemovedJobs++;
                    if (!exportJob.delete())
                    {
                      logger.warn("... There was a problem removing " + exportJob);
                    }
                  }
                }
              }
            }

            if (numberRemovedJobs > 0)
            {
              long duration = System.currentTimeMillis() - start;
              logger.warn("[" + numberRemovedJobs + "] outdated export jobs removed within [" + duration + " ms]");
            }

          }
          catch (Throwable t)
          {
            logger.warn("Trouble removing outdated export jobs");
          }
        }

        // Runs right after the first successful registration and then every minute;
        // nextTreePositionCheck starts at Long.MAX_VALUE, so no check happens before registration.
        if (registrationState.equals(RECore.RegistrationState.REGISTERED) || nextTreePositionCheck < System.currentTimeMillis())
        {
          if (registrationState.equals(RECore.RegistrationState.REGISTERED))
          {
            registrationState = RECore.RegistrationState.RIGHT_TREE_POSITION_ENSURED;
          }
          nextTreePositionCheck = System.currentTimeMillis() + (TimeUnit.MINUTES.toMillis(1));
          logger.debug("Check correct Core of this DM...");
          int errorCode = ensureRightTreePosition();
          if (errorCode != 0)
          {
            logger.warn("Something works not correct on ensuring right tree position of core or correcting to core in cnf file again. ErrorCode: " + errorCode);
          }
        }

        // --- Try to reconnect default MDS --------------------------------
        if (getStatus() == -21040 && nextDefaultMdsCheck < System.currentTimeMillis())
        {
          nextDefaultMdsCheck = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);

          try
          {
            DatabaseProxy databaseProxy = createDatabaseProxy(null, defaultMdsId);
            int errorCode = databaseProxy.shutdown();
            if (errorCode == 0)
            {
              tsLastMdsProblem = -1;
              setStatus(REStatus.INITIALIZED.getStatus());
            }
            else
            {
              logger.warn("MDS connection still N/A");
            }
          }
          catch (Throwable t)
          {
            logger.warn("MDS connection still N/A", t);
          }
        }
      }
    }
    catch (Throwable ex)
    {
      logger.error (ex, ex);
    }

    // The finished flag is set before shutdown is called, so the wait loop in shutdown does not
    // wait for this thread.
    super.setRunFinished(CLASS_NAME, true);
    logger.info ("Thread of [(Re)Core] terminated");

    // --- Shutdown everything ---------------------------------------------
    {
      int errorCode;
      if ((errorCode = shutdown ()) != 0)
      {
        logger.error ("[shutdown] of " + this + " failed with error [" + errorCode + "]");
      }
    }
  }

  /**
   * Asks the inherited core whether shutdown started for this class's name.
   */
  public boolean isShutdown ()
  {
    return super.isShutdown(CLASS_NAME);
  }

  /**
   * When startShutdown returns true, returns 0 without doing any step below. Otherwise it sets
   * INVALID, stops the import/export and edge storage handlers, the watcher and the client
   * handler, sends the stop event, waits for run, stops every device, deregisters and closes
   * statistics before shutting down the inherited core.
   */
  @Override
  public int shutdown()
  {
    try
    {
      if (super.startShutdown(CLASS_NAME))
      {
        return 0;
      }
    }
    catch (Exception ex)
    {
      logger.warn (ex.getMessage ());
    }

    setStatus(REStatus.INVALID.getStatus());

    if (importExportHandler != null)
    {
      importExportHandler.shutdown();
    }

    if (edgeStorageHandler != null)
    {
      edgeStorageHandler.shutdown();
      edgeStorageHandler = null;
    }

    if (fileSystemWatcherServer != null)
    {
      fileSystemWatcherServer.shutdown();
    }

    if (networkClientHandler != null)
    {
      int errorCode;
      if ((errorCode = networkClientHandler.shutdown()) != 0)
      {
        logger.error ("Shutting down [" + networkClientHandler + "] failed with error [" + errorCode + "] :-(");
        networkClientHandler = null;
      }
      networkClientHandler = null;
    }

    if(lifeCycleEventEngine != null)
    {
      lifeCycleEventEngine.sendStopEvent();
    }

    if (myThread != null)
    {
      // Polls every 10 ms for at most 30 s; on timeout it logs and carries on with the remaining
      // steps.
      long timeout = System.currentTimeMillis () + TimeUnit.SECONDS.toMillis (30L);
      while (!super.isRunFinished(CLASS_NAME))
      {
        if (System.currentTimeMillis () > timeout)
        {
          logger.warn ("Thread didn't finished in time :-(");
          break;
        }

        try
        {
          Thread.sleep (10);
        }
        catch (InterruptedException ex)
        {
          logger.warn ("Exception while thread sleep: " + ex.getMessage ());
        }
      }
      myThread = null;
    }

    logger.info("Shutting down devices ...");
    // Each device is stopped in turn; a failure is logged at debug level only.
    for (Device device : deviceLifeCycleInformationImpl.getDeviceList())
    {
      int errorCode;
      if ((errorCode = stopDevice(device)) != 0)
      {
        logger.debug("Stopping " + device + " failed with error [" + errorCode + "] :-(");
      }
    }
    deviceLifeCycleInformationImpl.shutdown();

    // --- Deregister from [EntityManager] -----------------------------
    try
    {
      // A deregistration error or exception is logged and does not stop the rest of shutdown.
      final Long entityID = getDmCnfMgr().getEntityID();
      int errorCode;
      if ((errorCode = deregisterEntity(entityID)) != 0)
      {
        logger.warn("Deregistering " + this + " from [EntityManager] failed with error [" + errorCode + "] :-(");
      }
    }
    catch (Throwable ex)
    {
      logger.warn ("Deregistering " + this + " failed. Maybe [EntityManager] already shutdown!");
    }

    // shutdown StatisticHandling
    if (managerLoggingOfCameraUsage != null)
    {
      managerLoggingOfCameraUsage.shutdown();
      managerLoggingOfCameraUsage = null;
    }

    if(frameStatistic != null)
    {
      frameStatistic.shutdown();
      frameStatistic = null;
    }

    if(sqlDatabaseHandler != null)
    {
      sqlDatabaseHandler.shutdown();
      sqlDatabaseHandler = null;
    }

    // shutdown StatisticsDaemon
    if(mdbStatisticsDaemon != null)
    {
      mdbStatisticsDaemon.shutdown();
      mdbStatisticsDaemon = null;
    }

    super.shutdown();
    shutdownFinished = true;
    return super.shutdown();
  }

  public boolean isShutdownFinished()
  {
    return shutdownFinished;
  }

  public AlarmProcessor getAlarmProcessor ()
  {
    return alarmProcessor;
  }

  /**
   * Reads the DM configuration through the provider set in init; most configuration reads in this
   * class go through here.
   */
  public RECnfMgr getDmCnfMgr ()
  {
    return configurationProvider.getDMConfigurationFromFile();
  }

  public RECnfMgr getMdbCnfMgr ()
  {
    return configurationProvider.getMDSConfigurationFromFile();
  }

  public ConfigurationProvider getConfigurationProvider ()
  {
    return configurationProvider;
  }

  public ManagerLoggingOfCameraUsage getManagerLoggingOfCameraUsage()
  {
    return managerLoggingOfCameraUsage;
  }

  public FrameStatistic getFrameStatistic()
  {
    return frameStatistic;
  }

  /**
   * Registers this DM with entity type 105; -21622 when its entity ID cannot be read.
   */
  public int registerEntity()
  {
    try
    {
      return registerEntity(Long.valueOf(getDmCnfMgr().getEntityID()), Long.valueOf(105L));
    }
    catch (ConfigurationException ex)
    {
      logger.error ("Could not read entityID from cnf for " + this);
      return -21622;
    }
  }

  /**
   * Refuses with -21609 during shutdown; otherwise registers with the configured address or, if
   * empty, the local host address, plus the daemon port and tsMilliStartup. Any exception returns
   * -21622.
   */
  public int registerEntity(Long entityID, Long entityType)
  {
    if (isShutdown ())
    {
      logger.error ("Cannot register entity [" + entityID + "]/[" + entityType + "] because of shutdown");
      return -21609;
    }

    try
    {
      String serverAddress = getDmCnfMgr().getServerAddress();
      if (serverAddress.length() <= 0)
      {
        serverAddress = InetAddress.getLocalHost().getHostAddress();
      }

      return super.registerEntity(entityID, entityType, serverAddress, getDmCnfMgr().getDaemonPort(), tsMilliStartup);
    }
    catch (Exception ex)
    {
      logger.error (ex.getMessage (), ex);
      return -21622;
    }
  }

  /**
   * Returns 0 both on success and when a request is deferred or ignored, so callers can ask again
   * later. Refusals are -21040 while the MDS is unreachable, -21609 during shutdown, -21680 at the
   * thread limit and -21600 when no device can be built.
   */
  public int startDevice(long entityID, String entityName, long entityType)
  {
    int errorCode = 0;
    logger.info("Start device " + entityName + "(ID: " + entityID + ") of type " + entityType);

    if (getStatus() == -21040)
    {
      return -21040;
    }

    if (isShutdown())
    {
      logger.error("Cannot start device [" + entityName + "]/[" + entityID + "] because of shutdown");
      return -21609;
    }

    // Compares the JVM's live thread count with the limit from RECore.
    final int activeThreads = Thread.activeCount();
    if (activeThreads >= RECore.getThreadLimit())
    {
      logger.error("There are already [" + activeThreads + "] threads active. Device [" + entityName + "]/[" + entityID + "] will not be started!");
      return -21680;
    }

    // Set before the checks below, so even an ignored request marks the DM OPERATING.
    setStatus(REStatus.OPERATING.getStatus());

    // --- Is this device already being initialized/started? -----------
    {
      // start up time could be too long
      Long startUpOfDevice = deviceLifeCycleInformationImpl.getStartUpTimeOfInitializingDevice(entityID);
      // An entry means a start is already running; its age in ms decides. Example: started 660,000
      // ms ago exceeds 600,000, so the entry is stopped, which also clears it; either way this
      // request returns 0.
      if (startUpOfDevice != null)
      {
        final long duration = System.currentTimeMillis() - startUpOfDevice;
        logger.warn("Device [" + entityID + "] is initializing now for [" + Basic.longToFormattedString(duration / 1000) + " s]");

        if (duration > 10 * 60 * 1000)
        {
          logger.warn("Device [" + entityID + "] is starting up for more than 10 minutes, so discarding it ...");
          stopDevice(entityID);
        }

        return 0;
      }

      // When the life cycle information reports its limit of initializing devices, the request is
      // dropped with 0.
      if (deviceLifeCycleInformationImpl.isMaxInitializingDevicesNumberReached())
      {
        logger.warn("Already [100] devices starting up, so ignoring startup request for device [" + entityID + "] for the moment!");
        return 0;
      }
    }

    // For the six types listed, only the first device passes while the status is NOT_STARTED and
    // sets it to STARTING; further ones return 0 until the first has been created.
    // FINISHED_STARTING falls through and lets them start freely.
    if (entityType == 209601L || entityType == 209600L ||
         entityType == 205501L || entityType == 204203L ||
         entityType == 206500L || entityType == 206600L)
    {
      onvifDeviceLock.lock();
      try
      {
        if (firstOnvifDeviceStarting == OnvifStatus.STARTING)
        {
          // Another ONVIF device is currently starting; the request is repeated later.
          return 0;
        }
        else
        if (firstOnvifDeviceStarting == OnvifStatus.NOT_STARTED)
        {
          try
          {
            setFlag(OnvifStatus.STARTING);
          }
          catch (Exception ex)
          {
            logger.warn("Exception while setting status for start of ONVIF-Library: " + ex.getMessage());
            // Exit startDevice() and retry later.
            return 0;
          }
        }
      }
      finally
      {
        onvifDeviceLock.unlock();
      }
    }

    // --- Something to do? --------------------------------------------
    deviceLifeCycleInformationImpl.setStartInitializingDevice(entityID);
    {
      // --- Delete device if it is invalid ------------------------------
      Device device = deviceLifeCycleInformationImpl.getDevice(entityID);
      if (device != null)
      {
        // A device already running for over 2 minutes is stopped and that result returned instead
        // of starting a new one. Example: started 180,000 ms ago exceeds 120,000. A younger device
        // is only logged, and a new one is still created.
        if (System.currentTimeMillis() - device.getStartup() > 2 * 60 * 1000)
        {
          logger.warn(device + " already started. Shutting down the device because of invalid status ...");
          return stopDevice(device);
        }
        else
        {
          logger.info("Don't restart 'young' device " + device);
        }
      }
      try
      {
        // Start new device
        device = DeviceFactory.getInstance().getDevice(this, logger, entityID, entityName, entityType);

        if (entityType == 209601L || entityType == 209600L ||
             entityType == 205501L || entityType == 204203L ||
             entityType == 206500L || entityType == 206600L)
        {
          // The first successfully created ONVIF-type device opens the gate for all later ones.
          if (firstOnvifDeviceStarting == OnvifStatus.STARTING)
          {
            setFlag(OnvifStatus.FINISHED_STARTING);
          }
        }
      }
      catch (Exception ex)
      {
        // Only a TalraTorException sets an entity status. Other exceptions leave errorCode at 0, and
        // the null device leads to -21600 below.
        if (ex instanceof TalraTorException)
        {
          errorCode = ((TalraTorException) ex).getErrorCode ();
          setEntityStatus(entityID, errorCode);
        }

        // A failed first ONVIF start sets the gate back to NOT_STARTED, so the next such request
        // becomes the first again.
        if (entityType == 209601L ||
            entityType == 209600L ||
            entityType == 205501L ||
            entityType == 204203L ||
            entityType == 206500L ||
            entityType == 206600L)
        {
          if (firstOnvifDeviceStarting == OnvifStatus.STARTING)
          {
            try
            {
              setFlag(OnvifStatus.NOT_STARTED);
            }
            catch (Exception exception)
            {
              logger.warn("Exception while setting status for start of ONVIF-Library: " + exception.getMessage());
            }
          }
        }
      }

      // A device that shut itself down, or a DM that is shutting down, discards the new device;
      // otherwise its entity status is set to 0 and the life cycle information moves it from
      // initializing to running and gives the result.
      if (device != null)
      {
        // check if instance has done a shutdown by itself
        if (device.isShutdown())
        {
          logger.warn(device + " has done a shutdown and will be discarded!");
          return stopDevice(device);
        }

        // check if CM already done a shutdown
        if (isShutdown())
        {
          logger.error("Discard " + device + " because of shutdown :-(");
          return stopDevice(device);
        }

        try
        {
          errorCode = 0;
          setEntityStatus (entityID, errorCode);
        }
        catch (Throwable ex)
        {
          logger.warn ("Can not set new entity status for device [" + entityID + "] to " + -21014 + " [" + ex.getMessage () + "]");
        }

        // remove device from list of initializing devices
        return deviceLifeCycleInformationImpl.setSuccessfullyFinishedInitializingDevice(device);
      }
      else
      {
        // No device was built, so the initializing entry is cleared and the request fails with
        // -21600.
        logger.warn("Couldn't create valid device for entity [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "]/[" + Basic.longToFormattedString(entityType) + "] ;-(");
        deviceLifeCycleInformationImpl.setStopInitializingDevice(entityID);
        return -21600;
      }
    }
  }

  /**
   * The initializing entry is cleared before the lookup, so this also ends a start that has no
   * device yet; an unknown device then gives -21676.
   */
  public int stopDevice(long entityId)
  {
    deviceLifeCycleInformationImpl.setStopInitializingDevice(entityId);
    Device device = deviceLifeCycleInformationImpl.getDevice(entityId);
    if (device == null)
    {
      logger.warn("Device with id [" + Basic.longToFormattedString(entityId) + "] is unknown");
      return -21676;
    }
    return stopDevice(device);
  }

  /**
   * Sends the event with this DM's entity ID as source; any Throwable, such as an unreadable
   * configuration, returns -21600.
   */
  public int sendErrorEvent(EventType eventType)
  {
    try
    {
      return super.sendEvent(eventType, getDmCnfMgr().getEntityID(), -1L, null);
    }
    catch (Throwable ex)
    {
      logger.warn("Cannot send error event with type [" + eventType.getDescription() + "], cause no [CnfMgr] is available because of [" + ex.getMessage() + "]");
      return -21600;
    }
  }

  /**
   * Queues an OPC event only while an OPC entity was found. The payload is marshalled to XML and
   * its root element is cut off; notify adds a root back before unmarshalling events from OPC.
   * Returns 0 when queued, -21600 on any exception and -21601 without OPC.
   */
  public int sendOPCEvent(String value, OPCLowerNodeIDType lowerNodeIDType, long entityID)
  {
      if (opcInSystem)
      {
          try
          {
              OPCEvent payload = new OPCEvent();
              payload.setValue(value);
              payload.setLowerNodeID(lowerNodeIDType.getType());
              getSendEventDaemon().put(new EventDataObject(EventType.GENERAL_EVENTTYPE_OPC_TO, entityID, Long.MIN_VALUE, Basic.cutOffRoot(Basic.marshalXML(payload)).getBytes()));
          }
          catch (Exception ex)
          {
              return -21600;
          }
          return 0;
      }
      else
      {
          return -21601;
      }
  }

  /**
   * The message is built first, so if the server address cannot be read no event of the three is
   * sent. Otherwise an error event, a logging event with error -21667 and the OPC value "-1" for
   * tampering status are sent.
   */
  public void sendTamperingEvent(VideoSrv videoSrv)
  {
    try
    {
      String message = "Manipulation alarm: Tampering detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "] at [" + Basic.getLocalHostName() + "/" + videoSrv.getCore().getDmCnfMgr().getServerAddress() + "].";
      sendErrorEvent(EventType.CM_EVENTTYPE_TAMPERING, videoSrv.getEntityID());
      sendLoggingEvent(EventType.CM_EVENTTYPE_TAMPERING, videoSrv.getEntityID(), -21667, "Manipulation alarm: Tampering detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "]", message);
      sendOPCEvent("-1", OPCLowerNodeIDType.CAMERA_TAMPERING_STATUS, videoSrv.getEntityID());
    }
    catch (ConfigurationException e)
    {
      logger.error("Exception while sending tampering data: " + e.getMessage());
    }
  }

  /**
   * Same order as sendTamperingEvent, with error -21663 and the OPC value "true" for video loss
   * status; an unreadable server address again sends nothing.
   */
  public void sendVideoLossEvent(VideoSrv videoSrv)
  {
    try
    {
      String message = "Manipulation alarm: Video loss detected for [" + videoSrv.getEntityID() + "]/[" + videoSrv.getEntityName() + "] at [" + Basic.getLocalHostName() + "/" + videoSrv.getCore().getDmCnfMgr().getServerAddress() + "].";
      sendErrorEvent(EventType.CM_EVENTTYPE_VIDEO_LOSS, videoSrv.getEntityID());
      sendLoggingEvent(EventType.CM_EVENTTYPE_VIDEO_LOSS, videoSrv.getEntityID(), -21663, "Manipulation alarm: Video loss detected for [" + Basic.longToFormattedString(videoSrv.getEntityID()) + "]/[" + videoSrv.getEntityName() + "]", message);
      sendOPCEvent("true", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, videoSrv.getEntityID());
    }
    catch (ConfigurationException e)
    {
      logger.error("Exception while sending tampering data: " + e.getMessage());
    }
  }

  /**
   * After the inherited handling, a device connectivity problem is also stored as an open problem
   * with the current time; sendConnectivityProblemResolvedEvent deletes it again and notify looks
   * it up.
   */
  @Override
  public void sendLoggingEvent(EventType eventType, long sourceID, int error, String subject, String body)
  {
    super.sendLoggingEvent(eventType, sourceID, error, subject, body);

    if(eventType == EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)
    {
      try
      {
        sqlDatabaseHandler.saveOpenProblem(new OpenProblemWrapper(sourceID, eventType, error, System.currentTimeMillis()));
      }
      catch(TalraTorException ex)
      {
        logger.warn(ex.getMessage());
      }
    }
  }

  /**
   * Under PROBLEMS_SEMAPHORE it writes the system log entry when windowsLoggingMgr exists, sends
   * the solved event and its logging event, and deletes the stored open problem. Failures of the
   * first two are only logged and do not block the deletion; a failed deletion is logged as an
   * error.
   */
  public void sendConnectivityProblemResolvedEvent(long sourceId, long time, String subject, String body)
  {
    synchronized(PROBLEMS_SEMAPHORE)
    {
      try
      {
        try
        {
          if (windowsLoggingMgr != null)
          {
            windowsLoggingMgr.sendLog(0, sourceId, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getType(), Level.INFO, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getDescription() + ": " + body, false);
          }
        }
        catch (Throwable t)
        {
          logger.warn("Error while writing windows system log. errorCode: " + t.getMessage());
        }

        try
        {
          coreServiceWrapper.sendEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED, sourceId, -1L, null);
          coreServiceWrapper.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED, sourceId, 0, subject, body);
        }
        catch (Exception ex)
        {
          logger.warn("Error while sending problem resolved event because of [" + ex.getMessage() + "]");
        }

        sqlDatabaseHandler.deleteOpenProblem(sourceId);
      }
      catch (TalraTorException talraTorException)
      {
        logger.error("Error while getting open problems: " + talraTorException.getMessage());
      }
    }
  }

  /**
   * Returns 0 except where an OPC command fails with -21600. The inherited core gets every
   * notification first; then entity changes and deletions stop affected devices and refresh
   * settings, and OPC commands are carried out.
   */
  public int notify(ReqNotify request)
  {
    if (isShutdown())
    {
      logger.warn(this + " is already shutting down!");
      return 0;
    }

    Long eventType = request.getEventType();
    Long sourceId = request.getSourceID();

    super.notify(eventType, sourceId, request.getData());

    // check if device configuration changed
    // and therefore we should stop the device.
    if (eventType != null && (eventType.longValue() == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType() || eventType.longValue() == EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()))
    {
      Device[] deviceList = deviceLifeCycleInformationImpl.getDeviceList();

      for (Device device : deviceList)
      {
        // A deleted entity always stops the device that contains it; a changed one stops it only
        // when the change is relevant to its settings or its entity tree may change.
        if (device.isSubEntity(sourceId))
        {
          // The real "changed" flag is used for checking changes that affect the current settings of the stored devices in the DM.
          if (eventType.longValue() != EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType() || device.hasNewVersionRelevantChanges(sourceId) || device.hasMutableEntityTree())
          {
            // entity statistic is not valid anymore, so delete it
            frameStatistic.deleteStatisticForVideoSource(sourceId);

            String deviceName = "Unknown Device Name";
            String deviceHost = "Unknown Device Host";
            int devicePort = -1;
            String reHost = "Unknown DeviceManager";

            // If any of these reads throws, the remaining defaults stay in the texts below.
            try
            {
              deviceName = device.getDeviceEntity().getEntityName();
              deviceHost = device.getDeviceCnf().getHardwareHost();
              devicePort = device.getDeviceCnf().getHardwarePort();
              reHost = getDmCnfMgr().getServerAddress();
            }
            catch (Throwable ignore)
            {
            }
            String body = "Device is stopped [" + deviceHost + ":" + devicePort + "]/[" + deviceName + "] from [" + reHost + "].";
            String subject = "Device is stopped [" + deviceHost + ":" + devicePort + "]/[" + deviceName + "]";

            for (Entity srvEntity : device.getSrvEntities())
            {
              try
              {
                List<OpenProblemWrapper> result = sqlDatabaseHandler.getOpenProblem(srvEntity.getEntityID());
                // Only the first stored open problem's timestamp is passed on, and each service
                // entity of the device and the source itself is resolved before the device is
                // stopped.
                if(result.size() >= 1)
                {
                  sendConnectivityProblemResolvedEvent(srvEntity.getEntityID(), result.get(0).getTimestamp(), subject, body);
                }
              }
              catch(TalraTorException talraTorException)
              {
                logger.error("Error retrieving open problem for: " + srvEntity.getEntityID());
              }
            }

            try
            {
              List<OpenProblemWrapper> result = sqlDatabaseHandler.getOpenProblem(sourceId);
              if(result.size() >= 1)
              {
                sendConnectivityProblemResolvedEvent(sourceId, result.get(0).getTimestamp(), subject, body);
              }
            }
            catch(TalraTorException talraTorException)
            {
              logger.error("Error retrieving open problem for: " + sourceId);
            }

            int errorCode;
            if ((errorCode = stopDevice(device)) != 0)
            {
              logger.warn("Stopping " + device + " failed with error [" + errorCode + "]");
            }
          }
        }
      }
      try
      {
        // Changes to this DM's own entity are passed on to the statistics daemon.
        if (getDmCnfMgr().getEntityID() == sourceId)
        {
          notificationSettingsChanged();
        }
      }
      catch (ConfigurationException ex)
      {
        logger.warn ("Unable to notify Statistics Daemon for settings changed [" + ex.getMessage () + "]");
      }
      try
      {
        // The configuration provider is notified only for changes to the DM or MDS entity.
        if(configurationProvider.getDMConfigurationFromFile().getEntityID() == sourceId || configurationProvider.getMDSConfigurationFromFile().getEntityID() == sourceId)
        {
          configurationProvider.notify(request);
        }
      }
      catch (ConfigurationException | TalraTorException ex)
      {
        logger.warn ("Unable to notify ConfigurationProvider for settings changed [" + ex.getMessage() + "]");
      }
    }
    else if (eventType != null && eventType.longValue() == EventType.GENERAL_EVENTTYPE_OPC_FROM.getType())
    {
      try
      {
        // The data arrives without a root element, so "<root>" is wrapped around it before
        // unmarshalling; bytes are decoded with the platform's default charset.
        OPCEvent opcEvent = Basic.unmarshalXML(OPCEvent.class, "<root>" + new String(request.getData()) + "</root>");
        // Unknown lower node IDs are ignored with 0.
        if (!OPCLowerNodeIDType.isExisting(opcEvent.getLowerNodeID()))
        {
          logger.warn("LowerNodeID " + opcEvent.getLowerNodeID() + " unknown. Ignoring it.");
          return 0;
        }

        logger.info(OPCLowerNodeIDType.valueOf(Long.valueOf(opcEvent.getLowerNodeID())) + " reached from OPC service.");

        // Here sourceId is the VideoSrv's own service ID. Boolean.parseBoolean treats "true" in
        // any letter case as start and everything else, including "1", as stop; success and
        // failure of the command both return 0.
        if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_ALARM_RECORDING_CONTROL.getType())
        {
          try
          {
            VideoSrv videoSrv = (VideoSrv) deviceLifeCycleInformationImpl.getService(sourceId);
            if (videoSrv == null)
            {
              logger.error("No VideoSrv [" + sourceId + "] registered, so ignoring command [start alarm recording");
              return -21600;
            }

            RecordingHandler recordingHandler = videoSrv.getRecordingHandler();
            if (recordingHandler == null)
            {
              logger.error("Cannot fetch RecordingHandler from " + videoSrv);
              return -21600;
            }

            int errorCode;
            if (Boolean.parseBoolean(opcEvent.getValue()))
            {
              if ((errorCode = recordingHandler.startAlarmRecording()) != 0)
              {
                logger.warn("Command [start alarm recording] failed with error code [" + errorCode + "] for " + videoSrv);
                return 0;
              }
              else
              {
                logger.warn("Command [start alarm recording] successful for " + videoSrv);
                return 0;
              }
            }
            else
            {
              if ((errorCode = recordingHandler.stopAlarmRecording()) != 0)
              {
                logger.warn("Command [stop alarm recording] failed with error code [" + errorCode + "] for " + videoSrv);
                return 0;
              }
              else
              {
                logger.warn("Command [stop alarm recording] successful for " + videoSrv);
                return 0;
              }
            }
          }
          catch (Throwable ex)
          {
            logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex.getMessage() + "]", ex);
            return -21600;
          }
        }
        else if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_PRESET_CONTROL.getType())
        {
          try
          {
            // The source is a preset entity; its logical parent is the video service and its
            // entity name is the preset to move to.
            Entity entityByID = getEntMgrProxy().getEntityByID(sourceId, false, 30000);
            VideoSrv videoSrv = (VideoSrv) deviceLifeCycleInformationImpl.getService(entityByID.getLogicalParent());
            if (videoSrv == null)
            {
              logger.error("No VideoSrv [" + entityByID.getLogicalParent() + "] registered, so ignoring command [" + opcEvent + "]");
              return -21600;
            }
            else
            {
              videoSrv.setPresetPosition(entityByID.getEntityName());
            }
          }
          catch (TalraTorException ex)
          {
            logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex.getMessage() + "]", ex);
            return -21600;
          }
        }
        else if (opcEvent.getLowerNodeID() == OPCLowerNodeIDType.CAMERA_OUTPUT_CONTROL.getType())
        {
          try
          {
            // The source is an output entity whose logical parent is the device; the device's
            // digital output with the same service ID gives the output number. Type 9911 switches
            // the output on with its configured hold time, any other type switches it off with
            // hold time 0.
            Entity entityByID = getEntMgrProxy().getEntityByID(sourceId, true, 30000);
            Device device = deviceLifeCycleInformationImpl.getDevice(entityByID.getLogicalParent());
            if (device == null)
            {
              logger.error("No Device [" + entityByID.getLogicalParent() + "] registered, so ignoring command [" + opcEvent + "]");
              return -21600;
            }
            else
            {
              DigitalOutputSrv[] digitalOutputSrv = device.getIOHandler().getDigitalOutputSrv();
              int outputNumber = -1;
              long holdTime = -1;
              int value = -1;

              for (DigitalOutputSrv digitalOutput : digitalOutputSrv)
              {
                if(digitalOutput.getServiceID() == entityByID.getEntityID().longValue())
                {
                  outputNumber = digitalOutput.getOutputNumber();
                  if(entityByID.getEntityType().longValue() == 9911L)
                  {
                    holdTime = digitalOutput.getHoldTime();
                    value = 1;
                  }
                  else
                  {
                    holdTime = 0;
                    value = 0;
                  }
                }
              }

              // All three stay -1 when no output matched the entity, which fails with -21600.
              if (outputNumber < 0 || value < 0 || holdTime < 0)
              {
                logger.error("Could not get all the necessary info.");
                return -21600;
              }
              else
              {
                device.getIOHandler().writeDigitalOutput(outputNumber, value, holdTime);
              }
            }
          }
          catch (TalraTorException ex)
          {
            logger.error("Trouble executing " + opcEvent + " for service [" + sourceId + "] because of [" + ex.getMessage() + "]", ex);
            return -21600;
          }
        }

      }
      catch (Exception e)
      {
        // Parsing and other unexpected errors are logged and the method still returns 0.
        logger.error("Error while parsing opc event: " + e.getMessage());
      }
    }

    return 0;
  }

  /**
   * Handle SIP-Events. The audio devices of caller and callee are looked up by their SIP-Address
   * and the event is delegated to each of them.
   *
   * @param eventType
   * Type of Event
   * @param caller
   * SIP-Address of caller
   * @param callee
   * SIP-Address of callee
   * @param start
   * Start of call
   * @param end
   * End of call
   * @param recording
   * Recording  from caller to callee
   * @return
   * ErrorCode
   */
  public int delegateSIPEvent(long eventType, String caller, String callee, long start, long end, byte[] recording)
  {
    if (isShutdown())
    {
      return 0;
    }

    AudioDevice callerDevice = null;
    AudioDevice calleeDevice = null;
    // A null recording counts as length 0; the log shows the length in KB by shifting right by 10.
    final int recordingLength = recording != null ? recording.length : 0;

    logger.info("SIP-Processing(A): EventType=[" + Basic.longToFormattedString(eventType) + "], Caller=[" + caller + "], Callee=[" + callee + "], Start=[" + start + "], End=[" + end + "], Recording=[" + Basic.longToFormattedString(recordingLength >> 10) + " KB]");

    // --- Find caller audio engine -----------------------------------------
    try
    {
      final Device[] deviceList = deviceLifeCycleInformationImpl.getDeviceList();
      {
        // If several audio devices share an address, the last one in the list wins.
        for (Device device : deviceList)
        {
          if (device instanceof AudioDevice)
          {
            final AudioDevice audioDevice = (AudioDevice) device;
            if (audioDevice.getSIPAddress().equals(caller))
            {
              callerDevice = audioDevice;
            }
            if (audioDevice.getSIPAddress().equals(callee))
            {
              calleeDevice = audioDevice;
            }
          }
        }
      }
    }
    catch (Throwable ex)
    {
      logger.error("Error finding audio devices [" + ex.getMessage() + "]");
      return -21600;
    }

    if (callerDevice == null && calleeDevice == null)
    {
      logger.warn("No matching audio devices for recording of Caller=[" + caller + "]");
      return -21600;
    }

    // True whenever the caller was matched, and both devices receive the same flag; the caller is
    // handled first, and its failure returns before the callee sees the event.
    boolean isAlarmRecording = callerDevice!=null;

    logger.info("EventType=[" + Basic.longToFormattedString(eventType) + "], Caller=[" + caller + "], Callee=[" + callee + "], AlarmRecording=[" + isAlarmRecording + "]");

    // --- Let this device do it's work -------------------------------------
    if (callerDevice != null)
    {
      logger.info("Delegating audio event to " + callerDevice + " ...");
      int errorCode;
      if ((errorCode = callerDevice.processEvent(isAlarmRecording, eventType, caller, callee, start, end, recording)) != 0)
      {
        logger.error("Problems delegating audio event to " + callerDevice);
        return errorCode;
      }
    }

    if (calleeDevice != null)
    {
      logger.info("Delegating audio event to " + calleeDevice + " ...");
      int errorCode;
      if ((errorCode = calleeDevice.processEvent(isAlarmRecording, eventType, caller, callee, start, end, recording)) != 0)
      {
        logger.error("Problems delegating audio event to " + calleeDevice + " :-(");
        return errorCode;
      }
    }
    return 0;
  }

  // --- Getter/Setter -----------------------------------------------------------------------
  public long getUptime()
  {
    // Milliseconds since tsMilliStartup.
    return System.currentTimeMillis() - tsMilliStartup;
  }

  public FirmwareManager getFirmwareManager()
  {
    return firmwareManager;
  }

  public FileSystemWatcherServer getFileSystemWatcherServer()
  {
    return fileSystemWatcherServer;
  }

  /**
   * Create proxies for database connections on this server: index 0 is the proxy to the main database,
   * index 1 the proxy to the failover database (null if there is none).
   *
   * @param listener Listener to be informed about connection and disconnection.
   * @return Pair of created database proxies.
   */
  public DatabaseProxy[] createDatabaseProxies(DatabaseProxyListener listener)
  {
    // Always returns an array of length 2; a failed creation is logged and leaves its slot null.
    DatabaseProxy[] databaseProxies = new DatabaseProxy[2];

    try
    {
      databaseProxies[0] = createMainDatabaseProxy(listener);
    }
    catch (ConfigurationException | TalraTorException | JDOMException exception)
    {
      logger.warn("Could not create mds proxy: ", exception);
    }

    try
    {
      databaseProxies[1] = createAdditionalDatabaseProxy(listener);
    }
    catch (TalraTorException exception)
    {
      logger.warn("Could not create failover mds proxy: ", exception);
    }

    return databaseProxies;
  }

  /**
   * An int argument selects this method: 0 means the main proxy, any other value the failover
   * proxy. A long argument selects the mdsId overload instead.
   */
  public DatabaseProxy createDatabaseProxy(DatabaseProxyListener listener, int proxyIndex)
    throws ConfigurationException, TalraTorException, JDOMException
  {
    return proxyIndex == 0 ? createMainDatabaseProxy(listener) : createAdditionalDatabaseProxy(listener);
  }

  private DatabaseProxy createMainDatabaseProxy(DatabaseProxyListener listener)
    throws TalraTorException, ConfigurationException, JDOMException
  {
    long mdbID = getMdbCnfMgr().getEntityID();

    // the MDS device entity ID follows the MDS entity ID
    long mdbDeviceID = mdbID + 1;

    // For an MDB entity ID of 5000 this asks for MDS device 5001; a null proxy becomes
    // TalraTorException -21000.
    final DatabaseProxy databaseProxy = createDatabaseProxy(listener, mdbDeviceID);

    if (databaseProxy == null)
    {
      logger.warn("Could not create MDS Proxy");
      throw new TalraTorException(-21000, "Could not create MDS Proxy");
    }
    return databaseProxy;
  }

  private DatabaseProxy createAdditionalDatabaseProxy(DatabaseProxyListener listener) throws TalraTorException
  {
    DatabaseProxy databaseProxy = null;
    long failoverMdbID;
    // Without a failover MDB, getFailoverMdbID gives -1 and null is returned without an error;
    // otherwise the failover MDS ID plus one is used, like for the main MDS.
    if ((failoverMdbID = getFailoverMdbID()) >= 0)
    {
      long id = failoverMdbID + 1;
      databaseProxy = createDatabaseProxy(listener, id);

      if (databaseProxy == null)
      {
        logger.warn("Could not create failover MDS proxy with ID " + id);
        throw new TalraTorException(-21000, "Could not create failover MDS proxy with ID " + id);
      }
    }
    return databaseProxy;
  }

  /**
   * Creates a proxy to the MDS with the given device entity ID, or a DVR proxy when the listener
   * reports a DVR device type. Failures for the default MDS are counted by checkMdsFailoverState
   * and end in a RuntimeException, except a failed lookup, which rethrows its TalraTorException. For
   * other IDs a failed init throws TalraTorException -21040.
   */
  public DatabaseProxy createDatabaseProxy(DatabaseProxyListener listener, long mdsId) throws TalraTorException
  {
    // Refuses during shutdown with a RuntimeException.
    if (isShutdown())
    {
      throw new RuntimeException("Cannot create [MDSProxy] because of shutdown :-(");
    }

    DatabaseProxy databaseProxy = null;
    long deviceEntityType = -1;

    // Without a listener or its information the device type stays -1, which takes the MDS path.
    if(listener != null && listener.getDatabaseProxyInformation() != null)
    {
      deviceEntityType = listener.getDatabaseProxyInformation().getDeviceType();
    }

    // DVR proxies skip location lookup, caching and failure counting.
    if (DvrProxy.isDvrDevice(deviceEntityType))
    {
      // Translate information to proxy and return it.
      databaseProxy = DvrProxy.createDvrProxy(this, listener);
    }
    else
    {
      if (logger.isDebugEnabled())
      {
        logger.info("Creating [MDSProxy] for MDB [" + Basic.longToFormattedString(mdsId) + "] ...");
      }

      // --- Get MDB where we should write to? ---------------------------------
      Location locationMdb = readCachedEntityLocation(mdsId);
      if (locationMdb == null)
      {
        try
        {
          locationMdb = getEntMgrProxy().locateEntityByID(mdsId, TimeUnit.SECONDS.toMillis(20));
        }
        catch (TalraTorException exception)
        {
          if (mdsId == defaultMdsId)
          {
            checkMdsFailoverState();
          }

          throw exception;
        }

        if (entityLocations != null)
        {
          synchronized (entityLocations)
          {
            final TimeLocation timeLocation = new TimeLocation(System.currentTimeMillis(), locationMdb);
            entityLocations.put(mdsId, timeLocation);
          }
        }
      }

      final Long entityId = locationMdb.getID();
      final Long entityType = locationMdb.getType();
      final String entityHost = locationMdb.getHost();
      final Integer entityPort = locationMdb.getPort();

      // entityId is unboxed, so the values are compared, not the objects; a mismatch drops the
      // cached entry so the next call locates the MDS afresh.
      if (entityId != mdsId)
      {
        if (entityLocations != null)
        {
          synchronized (entityLocations)
          {
            entityLocations.remove(mdsId);
          }
        }

        if (mdsId == defaultMdsId)
        {
          checkMdsFailoverState();
        }

        throw new RuntimeException("Requested MDS [" + mdsId + "] doesn't match with response [" + Basic.longToFormattedString(entityId) + "]/[" + Basic.longToFormattedString(entityType) + "]");
      }

      // Only entity type 204 is accepted as an MDS; a wrong type also drops the cached entry.
      if (entityType.longValue() != 204L)
      {
        if (entityLocations != null)
        {
          synchronized (entityLocations)
          {
            entityLocations.remove(mdsId);
          }
        }

        if (mdsId == defaultMdsId)
        {
          checkMdsFailoverState();
        }

        throw new RuntimeException("Requested MDS [" + mdsId + "] has wrong type [" + entityType + "]");
      }

      if (logger.isDebugEnabled())
      {
        logger.info("MDS [" + entityId + "]/[" + Basic.longToFormattedString(entityType) + "] localized at [" + entityHost + ":" + entityPort + "]");
      }

      // --- Create Proxy to MDS/MDB -------------------------------------------
      databaseProxy = new MDSProxy();
      int errorCode;
      // A proxy whose init fails is shut down and discarded before the error is thrown.
      if ((errorCode = databaseProxy.init(listener, entityHost, entityPort, entityId)) != 0)
      {
        databaseProxy.shutdown();
        databaseProxy = null;

        if (mdsId == defaultMdsId)
        {
          checkMdsFailoverState();

          throw new RuntimeException("Creating [MDSProxy] at [" + entityHost + "]/[" + entityPort + "] failed with error [" + errorCode + "]");
        }
        else
        {
          throw new TalraTorException(-21040, "Creating [MDSProxy for failover ] at [" + entityHost + "]/[" + entityPort + "] failed with error [" + errorCode + "]");
        }
      }

      // A working default MDS proxy clears the probe time, so if the status is still -21040 the
      // probe in run runs on the next pass.
      if (mdsId == defaultMdsId)
      {
        nextDefaultMdsCheck = -1;
      }
    }

    // --- Return MDS/MDB Connection -----------------------------------------
    return databaseProxy;
  }

  /**
   * Reads the failover settings from the DM configuration in the database. When failover is
   * configured, the logical tree below the failover DM is searched for its first direct child of
   * type 104, and that entity ID is returned, or -1 if none exists. Any Throwable is logged and
   * gives -1.
   */
  public long getFailoverMdbID()
  {
    try
    {
      long failoverMdsId = -1;
      final FailoverConfiguration failoverConfiguration = new FailoverConfiguration (getConfigurationProvider().getDMConfigurationFromDatabase());

      long failoverDmId = failoverConfiguration.getFailoverMdbWriterId();
      if(!failoverConfiguration.isFailoverConfigured())
      {
        // When failover is not configured, the writer ID from the settings is returned as it is.
        return failoverDmId;
      }

      final List<Long> types = new ArrayList<> ();
      types.add(105L); // DM
      types.add(104L); // MDS
      final Tree<Entity> tree = getEntMgrProxy().getEntitiesAsTree(failoverDmId, types, false, TreeTypes.LOGICALTREE.getType(), 30000);
      for (TreeNode<Entity> treeNode : tree.getRoot().getChildren())
      {
        final Entity child = treeNode.getData();
        if (child.getEntityType().longValue() == 104L)
        {
          failoverMdsId = child.getEntityID ();
          break;
        }
      }

      // A known failover DM ID that differs from the configured one is written to the
      // configuration file; a write error is logged and the MDS ID found is still returned.
      if (failoverDmId != -1 && failoverDmId != getDmCnfMgr().getFailoverMdbID())
      {
        getDmCnfMgr().setFailoverMdbID(failoverDmId);
        int errorCode = getDmCnfMgr().writeCnfFile();
        if (errorCode != 0)
        {
          logger.error("Writing configuration file failed with error [" + errorCode + "]");
          return failoverMdsId;
        }
      }

      return failoverMdsId;
    }
    catch (Throwable ex)
    {
      logger.warn ("There is no failover MDB, or failover MDB could not be found [" + ex.getMessage () + "]", ex);
      return -1;
    }
  }

  /**
   * Only the write is done under the lock. An InterruptedException from waiting is passed to the
   * caller, and a 30 s timeout throws TalraTorException -20000.
   */
  private void setFlag(OnvifStatus newStatus) throws InterruptedException, TalraTorException
  {
    // Because the lock is reentrant, this succeeds at once when the caller already holds it, as
    // startDevice does while checking the ONVIF gate.
    if (!onvifDeviceLock.tryLock(30, TimeUnit.SECONDS))
    {
      throw new TalraTorException(-20000, "Lock for getting ticket timed out.");
    }

    try
    {
      firstOnvifDeviceStarting = newStatus;
    }
    finally
    {
      onvifDeviceLock.unlock();
    }
  }

  /**
   * Passes straight through to the client handler created in init.
   */
  public int registerNetworkClientProxy(NetworkClientProxy networkClientProxy)
  {
    return networkClientHandler.registerNetworkClientProxy(networkClientProxy);
  }

  public ContentTransportQueue determineClientRecipient(long targetClientID, long targetSessionID)
  {
    return networkClientHandler.determineClientRecipient(targetClientID, targetSessionID);
  }

  /**
   * Runs the action on the handler registered for serviceId and logs its duration in ms measured
   * with nanoTime. An unregistered service is only logged, and every exception is logged rather
   * than thrown.
   */
  public void delegateTriggerAction(Long serviceId, Long actionId, Long alarmScriptId, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority, long ptzTimeout)
  {
    try
    {
      final ActionHandlerIntf localActionHandler = this.actionHandler.get(serviceId);
      if (localActionHandler == null)
      {
        logger.warn("Cannot trigger action on service [" + serviceId + "], because it isn't registered!");
      }
      else
      {
        final long startExecTriggerAction = System.nanoTime();
        localActionHandler.triggerAction(actionId, alarmScriptId, alarmInstanceID, alarmDuration, genericData, ptzPriority, ptzTimeout);
        logger.info(String.format("TriggerAction execution done in [%s ms] on [%s] / [%s]", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startExecTriggerAction), localActionHandler.getClass().getSimpleName(), localActionHandler));
      }
    }
    catch (ClassCastException ex)
    {
      logger.warn(this.actionHandler.get(serviceId) + " doesn't implement the [ActionHandlerIntf] [" + ex.getMessage() + "]");
    }
    catch (Throwable ex)
    {
      logger.warn(ex.getMessage(), ex);
    }
  }

  /**
   * Both values must be non-null; otherwise nothing is stored and a warning is logged.
   */
  public void storeRTSPInformation(String key, String information)
  {
    if (key != null && information != null)
    {
      rtspInformation.put(key, information);
    }
    else
    {
      logger.warn("Storing RTSP information not possible. At least one value is null.");
    }
  }

  /**
   * On a miss it tries the key's part up to the first ':' plus "-1": "cam7:3" falls back to
   * "cam7:-1", and a key without ':' falls back to "-1". If that also misses, the whole map is
   * logged and null returned.
   */
  public String readRTSPInformation(String key)
  {
    logger.info("Reading RTSP information for key [" + key + "] ...");
    String value = rtspInformation.get (key);
    if (value != null)
    {
      logger.info("... delivering value [" + value + "]");
    }
    else
    {
      final String fallbackKey = key.substring (0, key.indexOf (':') + 1) + "-1";

      value = rtspInformation.get (fallbackKey);
      logger.info("Reading RTSP information for key [" + fallbackKey + "] ...");
      if (value == null)
      {
        logger.info("... no value available :-(");
        logger.info (rtspInformation);
      }
    }

    return value;
  }

  /**
   * A null key is only logged; the result is 0 in both cases.
   */
  public int removeRTSPInformation (String key)
  {
    if (key != null)
    {
      logger.info("Removing RTSP information for key [" + key + "] ...");
      rtspInformation.remove(key);
    }
    else
    {
      logger.warn ("Key to remove was null.");
    }

    return 0;
  }

  /**
   * Refuses with -21017 during shutdown. On successful init the DMSRPCHandler keeps the socket and
   * 0 is returned; on failure the handler is shut down and the shutdown result is returned, and an
   * exception shuts it down and becomes a RuntimeException.
   */
  public final int handleRequest(Socket socket)
  {
    if (isShutdown(CLASS_NAME))
    {
      logger.warn("Client refused request. Core is already shutting down");
      return -21017;
    }

    int errorCode;
    final DMSRPCHandler dmSRPCHandler = new DMSRPCHandler();
    {
      try
      {
        if ((errorCode = dmSRPCHandler.init(this, socket)) == 0)
        {
          return 0;
        }
        else
        {
          logger.error ("Initializing [CMSRPCHandler] failed with error [" + errorCode + "]");
          if ((errorCode = dmSRPCHandler.shutdown()) != 0)
          {
            logger.warn ("Shutting down [CMSRPCHandler] failed with error [" + errorCode + "]");
          }

          return errorCode;
        }
      }
      catch (Throwable ex)
      {
        dmSRPCHandler.shutdown();
        throw new RuntimeException ("Creating " + dmSRPCHandler + " failed because of [" + ex + "]");
      }
    }
  }

  /**
   * Protocols 0, 1 and 2 are only logged and accepted with 0; any other protocol closes the socket
   * and returns -21005.
   */
  public int handleNonSRPCRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader)
  {
    if (networkDispatcherHeader.getProtocol() == 0 || networkDispatcherHeader.getProtocol() == 1 || networkDispatcherHeader.getProtocol() == 2)
    {
      logger.info("Handling " + socket + " / " + networkDispatcherHeader);
    }
    else
    {
      logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported");
      try
      {
        socket.close();
      }
      catch (Throwable ex)
      {
        logger.warn("Exception while closing socket: " + ex.getMessage());
      }
      return -21005;
    }
    return 0;
  }

  /**
   * Also used as the main thread's name and in many log lines.
   */
  @Override
  public String toString()
  {
    return "[" + CLASS_NAME + ", " + super.toString() + "]";
  }

  public final EdgeStorageHandler getEdgeStorageHandler()
  {
    return edgeStorageHandler;
  }

  public SQLDatabaseHandler getSqlDatabaseHandler()
  {
    return sqlDatabaseHandler;
  }

  public final NetworkClientHandler getNetworkClientHandler()
  {
    return networkClientHandler;
  }

  /**
   * Thread.toString begins with "Thread[" followed by the thread's name, so this counts threads
   * whose names start with "[VideoSrvCRH@". A null array counts as 0.
   */
  protected int determineNumberOfActiveClientThreads(final Thread[] threads)
  {
    final String SEARCHSTRING = "Thread[[VideoSrvCRH@";
    int currentVideoSrvThreads = 0;
    if(threads!=null)
    {
      for (final Thread thread : threads)
      {
        // the array may contain empty slots if threads ended before enumeration
        if (thread != null && thread.toString().startsWith(SEARCHSTRING))
        {
          currentVideoSrvThreads++;
        }
      }
    }
    return currentVideoSrvThreads;
  }

  /**
   * Forwards the change to the statistics daemon created in init.
   */
  private void notificationSettingsChanged()
  {
    mdbStatisticsDaemon.notificationSettingsChanged();
  }

  /**
   * Register DM to (Ent)Entity Manager
   *
   * @return an integer value indicating the result of this operation
   */
  private int registerCoreToEntityManager()
  {
    EntMgrProxy entMgrProxy = null;
    try
    {
      // Without an entity manager proxy registration fails with -21607.
      if ((entMgrProxy = getEntMgrProxy()) == null)
      {
        logger.error("No [EntMgr] avalable for " + this);
        return -21607;
      }

      // --- Create new entity ID -----------------------------------------
      if (getDmCnfMgr().getEntityID() < 0)
      {
        logger.info ("Creating new ID for this DeviceManager");
        getDmCnfMgr().setEntityID(getCnfTicket());
        getDmCnfMgr().writeCnfFile();

        // --- Store new configuration --------------------------------------
        int errorCode;
        if ((errorCode = getDmCnfMgr().writeCnfFile()) != 0)
        {
          logger.error ("Writing configuration file failed with error [" + errorCode + "] :-(");
          return errorCode;
        }
      }

      // --- Load Core Configuration for DM -------------------------------
      super.registerToSRPCDispatcher(this, getDmCnfMgr().getEntityID());
      final Entity dmEntity;
      try
      {
        // The camera usage logger is created in init after the first registration loop, so its
        // configuration is updated only on later registrations from run.
        dmEntity = getEntMgrProxy().getEntityByID(getDmCnfMgr().getEntityID(), Boolean.TRUE, 60 * 1000);
        coreEntityStored = true;

        if (managerLoggingOfCameraUsage != null && dmEntity != null)
        {
          managerLoggingOfCameraUsage.updateConfiguration(dmEntity.getConfiguration());
        }
      }
      catch (TalraTorException srpcex)
      {
        // -20110 is treated as "entity not stored" and leads to creating it below; any other
        // lookup error is returned.
        if (srpcex.getErrorCode() != -20110)
        {
          logger.error ("Lookup for this failed with error [" + srpcex.getErrorCode() + "]", srpcex);
          return srpcex.getErrorCode();
        }
        coreEntityStored = false;
      }

      // --- Check stored Core Configuration for DM -----------------------
      if (!coreEntityStored)
      {
        // --- Set new entity -----------------------------------------
        final Long entityID = getDmCnfMgr().getEntityID();
        // The DM entity is stored as "DeviceManager_" plus the host name, with type 105, mid 108
        // and logical parent 108; a "Video Backup" entity of type 9992 with a new ID is then
        // stored below it, both with the byte array below as configuration.
        final String entityName = "DeviceManager";
        final Long entityType = 105L;
        final Long mid = 108L;
        final Boolean active = Boolean.TRUE;
        final long timeout = 30 * 1000;
        final byte[] dummyCnf =
        {
          0x3c, 0x43, 0x61, 0x6d, 0x65, 0x72, 0x61, 0x4d, 0x61, 0x6e, 0x61, 0x67, 0x65, 0x6d, 0x65, 0x6e, 0x74, 0x20, 0x78, 0x6d, 0x6c, 0x6e, 0x73, 0x3a, 0x78, 0x73, 0x64, 0x3d, 0x22, 0x68, 0x74, 0x74,
          0x70, 0x3a, 0x2f, 0x2f, 0x77, 0x77, 0x77, 0x2e, 0x77, 0x33, 0x2e, 0x6f, 0x72, 0x67, 0x2f, 0x32, 0x30, 0x30, 0x31, 0x2f, 0x58, 0x4d, 0x4c, 0x53, 0x63, 0x68, 0x65, 0x6d, 0x61, 0x22, 0x20, 0x78,
          0x6d, 0x6c, 0x6e, 0x73, 0x3a, 0x78, 0x73, 0x69, 0x3d, 0x22, 0x68, 0x74, 0x74, 0x70, 0x3a, 0x2f, 0x2f, 0x77, 0x77, 0x77, 0x2e, 0x77, 0x33, 0x2e, 0x6f, 0x72, 0x67, 0x2f, 0x32, 0x30, 0x30, 0x31,
          0x2f, 0x58, 0x4d, 0x4c, 0x53, 0x63, 0x68, 0x65, 0x6d, 0x61, 0x2d, 0x69, 0x6e, 0x73, 0x74, 0x61, 0x6e, 0x63, 0x65, 0x22, 0x3e, 0x0d, 0x3c, 0x2f, 0x43, 0x61, 0x6d, 0x65, 0x72, 0x61, 0x4d, 0x61,
          0x6e, 0x61, 0x67, 0x65, 0x6d, 0x65, 0x6e, 0x74, 0x3e
        };

        int errorCode;
        if ((errorCode = entMgrProxy.setEntity(entityID, entityName + "_" + Basic.getLocalHostName(), entityType, mid, active, dummyCnf, null, null, null, 108L, -1L, getCayugaToken(), timeout)) != 0)
        {
          logger.error ("Setting this RE as new Entity failed with error [" + errorCode + "]");
          return errorCode;
        }

        if ((errorCode = entMgrProxy.setEntity(getCnfTicket(), "Video Backup", 9992L, 13001L, active, dummyCnf, null, null, null, entityID, -1L, getCayugaToken(), timeout)) != 0)
        {
          logger.error ("Setting manual action export as new Entity failed with error [" + errorCode + "]");
          return errorCode;
        }

        logger.debug("Entity of " + this + " with [" + entityName + "]/[" + Basic.longToFormattedString(entityID) + "]/[" + Basic.longToFormattedString(entityType) + "] was written to " + entMgrProxy);
      }

      // --- Register instance to EntMgr -----------------------------------------
      {
        // The license error is returned as it is so that run can stop the DM; -20921 additionally
        // logs the trial period message.
        int errorCode = registerEntity(getDmCnfMgr ().getEntityID(), 105L);
        if (errorCode != 0)
        {
          if (errorCode == LicenseErrors.ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS.getErrorCode())
          {
            logger.error("Problems with the license: Too much remote servers are connected!");
            logger.error("Recovery not possible, so shutting down the instance!");
            return errorCode;
          }

          logger.error("Registering instance to [EntityManager] failed with error [" + errorCode + "] :-(");
          if (errorCode == -20921)
          {
            logger.info(Basic.generateIndentedMultiLineLog("License trial period exceed."));
          }
          return errorCode;
        }
        try
        {
          // After registration the entity status is cleared and set to 0, then the startup event
          // is sent.
          clearEntityStatus(getDmCnfMgr().getEntityID());
          setEntityStatus (getDmCnfMgr().getEntityID(), errorCode);
        }
        catch (Throwable ex)
        {
          logger.warn (ex.getMessage (), ex);
        }

        lifeCycleEventEngine.sendStartupEvent(true);
        return 0;
      }
    }
    catch (Throwable ex)
    {
      // Any Throwable shuts the entity manager proxy down and returns -21622.
      if (entMgrProxy != null)
      {
        entMgrProxy.shutdown();
      }

      logger.error("Initializing of [EntMgrProxy] failed [" + ex.getMessage() + "]", ex);
      return -21622;
    }
  }

  /**
   * Stops every entity ID the life cycle information lists, whether running or initializing; a
   * Throwable returns -21600.
   */
  public int stopAllDevices()
  {
    logger.info("Stop all devices...");
    try
    {
      for (Long value : deviceLifeCycleInformationImpl.getDevicesInLifeCycle())
      {
        stopDevice(value.longValue());
      }
    }
    catch (Throwable throwable)
    {
      logger.error("Could not execute stopAllDevices() or stop all devices", throwable);
      return -21600;
    }

    logger.info("All devices stopped successfully!");
    return 0;
  }

  /**
   * Clears the initializing entry and shuts the device down; a nonzero result from the device is
   * only logged.
   */
  private int stopDevice(Device device)
  {
    // remove device from list of initializing devices
    // if not already done before
    logger.info("Stopping device " + device);
    deviceLifeCycleInformationImpl.setStopInitializingDevice(device.getDeviceID());
    int errorCode;
    if ((errorCode = device.shutdown()) != 0)
    {
      logger.warn("Shutting down device [" + device + "] failed with error [" + errorCode + "]");
    }
    return 0;
  }

  /**
   * Returns the cached location for the ID, or null when the map is absent or holds no entry.
   */
  private Location readCachedEntityLocation(final Long entityId)
  {
    if (entityLocations != null)
    {
      synchronized (entityLocations)
      {
        final TimeLocation timeLocation = entityLocations.get(entityId);
        if (timeLocation == null)
        {
          return null;
        }

        return timeLocation.getLocation();
      }
    }
    else
    {
      return null;
    }
  }

  private void checkMdsFailoverState()
  {
    // Once -21040 is set, further failures change nothing here; only the reconnect probe in run
    // clears the status.
    if (getStatus() != -21040)
    {
      // tsLastMdsProblem is cleared by the successful reconnect probe in run(), and a failure more
      // than 30 s after the one before starts a new window. Within a window, a failure more than
      // 30 s after its first one sets -21040. Example: failures at 0 s, 20 s and 31 s set the status
      // at 31 s and schedule the first probe for 91 s; failures at 0 s and 2 h do not.
      if (tsLastMdsProblem == -1 || tsLatestMdsProblem + TimeUnit.SECONDS.toMillis(30) < System.currentTimeMillis())
      {
        tsLastMdsProblem = System.currentTimeMillis();
      }
      else if (tsLastMdsProblem + TimeUnit.SECONDS.toMillis(30) < System.currentTimeMillis())
      {
        logger.error("MDS Failure Timout reached -> set ERR_RE_DM_MDS_NOT_REACHABLE");
        setStatus(-21040);

        nextDefaultMdsCheck = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);

        // With a failover MDB configured, every device of this DM is stopped when the status is
        // set; getFailoverMdbID may ask the entity manager for the tree.
        if (getFailoverMdbID() != -1)
        {
          logger.info("We have a failover system, so another DM will start the devices from this DM. The devices will be stopped now.");
          stopAllDevices();
        }
      }
      tsLatestMdsProblem = System.currentTimeMillis();
    }
  }

  public DeviceLifeCycleInformation getDeviceLifeCycleInformation()
  {
    return deviceLifeCycleInformationImpl;
  }

  /**
   * Where an entity's server is reached; read through from the core service and kept.
   */
  public EntityLocationCache getEntityLocationCache()
  {
    return entityLocationCache;
  }

  /**
   * Reads the user and its groups from the tokens the clients send; null until the DM is given
   * the key the core service signs its tokens with.
   */
  public TokenValueProvider getTokenValueProvider()
  {
    return tokenValueProvider;
  }

  /**
   * The branch an entity stands in: its ancestor directly below the root of the logical tree, or
   * the entity itself when it stands there; null when the tree does not hold it.
   */
  public Entity getBranch(Entity entity) throws TalraTorException
  {
    // Fetches the whole logical tree from root 0 with an empty type list, waiting up to 30 s, then
    // searches each branch below the root in turn.
    Tree<Entity> tree = getEntMgrProxy().getEntitiesAsTree(0L, new ArrayList<Long>(), false, TreeTypes.LOGICALTREE.getType(),
        TimeUnit.SECONDS.toMillis(30));
    if (tree == null || tree.getRoot() == null || entity == null)
    {
      return null;
    }
    for (TreeNode<Entity> branch : tree.getRoot().getChildren())
    {
      if (contains(branch, entity.getEntityID()))
      {
        return branch.getData();
      }
    }
    return null;
  }

  /**
   * Depth-first search through the node and all its descendants; nodes without data are skipped,
   * and Long.equals compares the ID values.
   */
  private static boolean contains(TreeNode<Entity> node, Long entityID)
  {
    if (node.getData() != null && entityID.equals(node.getData().getEntityID()))
    {
      return true;
    }
    for (TreeNode<Entity> child : node.getChildren())
    {
      if (contains(child, entityID))
      {
        return true;
      }
    }
    return false;
  }
}
