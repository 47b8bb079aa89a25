package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.service.MdbToolServiceManager;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.Constants;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.REStatus;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.util.DiskSpace;
import de.talrator.v5.shared.util.DiskSpaceInfo;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The core of the media database server: holds its configuration, its SQL database and its
 * ArchiveMgr, and the services they share (events, the queue of files to delete, disk space).
 */
public class Core extends RECore {

  private static final String CLASS_NAME = "de.talrator.v5.re.md.server.Core";

  /** Statistics of tile reads and writes of this server session. */
  public static final SessionStats sessionStats = new SessionStats();
  /** Guards {@link #writtenFrames} and {@link #writtenBytes}. */
  public static final Object statsLock = new Object();
  public static long writtenFrames = 0;
  public static long writtenBytes = 0;

  /** Paths of exported sequences by their sequence id, kept for export downloads. */
  public final Hashtable<Long, String> exportedSequencePaths = new Hashtable<>();

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final LinkedList<String> filesToDelete = new LinkedList<>();
  private MDSCnfMgr cnfMgr = null;
  private SQLDatabaseHandler sqlDatabaseHandler = null;
  private ArchiveMgr archiveMgr = null;
  private final MDDevice mdDevice = new MDDevice();
  private MdbToolServiceManager toolServiceManager = null;
  private final long tsMilliStartup = System.currentTimeMillis();

  /**
   * Starts the server from its start parameters home, cnffile and logprops: reads mds.conf.xml,
   * initializes the RE core with the core service, opens the archive over the zones, takes the
   * SRPC connections to its MDS device (the entity after the MDB's, type 204) and starts the tool
   * service.
   *
   * @return 0 or an error code
   */
  public int init(Map<String, String> parameter) {
    String home = canonicalPath(parameter.getOrDefault(MDConstantsIntf.MD_KEY_PARAM_HOME, MDConstantsIntf.MD_DEFAULT_HOME));
    String cnfFile = canonicalPath(parameter.getOrDefault(MDConstantsIntf.MD_KEY_PARAM_CNFFILE, REConstantsIntf.MDS_DEFAULT_CNFFILE));
    String logProperties = canonicalPath(parameter.getOrDefault(MDConstantsIntf.MD_KEY_PARAM_LOGPROPS,
        home + "/../../" + MDConstantsIntf.MD_DEFAULT_CNF_DIR + "/" + REConstantsIntf.MDS_MODULE_SHORTCUT + ".log4j2.xml"));
    Configurator.initialize(null, logProperties);

    MDSCnfMgr mdsCnfMgr = new MDSCnfMgr();
    int result;
    if ((result = mdsCnfMgr.init(cnfFile, REConstantsIntf.MDS_DEFAULT_DEVICE_DAEMON_PORT)) != 0) {
      this.logger.error("Reading configuration [" + cnfFile + "] failed with error [" + result + "]");
      return result;
    }
    this.cnfMgr = mdsCnfMgr;
    String keystore = new File(new File(cnfFile).getParentFile(), "keystore.xml").getPath();
    if ((result = super.init(mdsCnfMgr, keystore, "VMS_" + REConstantsIntf.MDS_MODULE_SHORTCUT.toUpperCase(), new byte[16], 104L)) != 0) {
      sendErrorEvent(EventType.MDB_EVENTTYPE_CANNOT_START_MDS);
      this.logger.error("Initializing super core failed with error [" + result + "]");
      return result;
    }
    if ((result = initArchive(mdsCnfMgr)) != 0) {
      return result;
    }
    try {
      if ((result = registerToSRPCDispatcher(this, getMdsEntityID())) != 0) {
        return result;
      }
    }
    catch (Exception ex) {
      this.logger.error("Registering to the SRPC dispatcher failed", ex);
      return -23111;
    }
    if ((result = registerEntity()) != 0) {
      this.logger.error("Registering the MDS device failed with error [" + result + "]");
      return result;
    }
    if ((result = initToolService()) != 0) {
      return result;
    }
    setStatus(REStatus.INITIALIZED.getStatus());
    return 0;
  }

  private static String canonicalPath(String path) {
    File file = new File(path);
    try {
      return file.getCanonicalPath().trim();
    }
    catch (IOException ex) {
      return file.getAbsolutePath().trim();
    }
  }

  /** The MDS device of this server: the entity after the MDB's, as the DM looks it up. */
  public long getMdsEntityID() throws ConfigurationException {
    return this.cnfMgr.getEntityID() + 1;
  }

  /** Starts the JMX tool service on the configured port of 127.0.0.1. */
  public int initToolService() {
    MdbToolServiceManager manager = new MdbToolServiceManager();
    if (!manager.init(Constants.DEFAULT_MDB_HOST, this.cnfMgr.getToolServicePort(), new MdbToolServiceImpl(this))) {
      this.logger.error("Starting the tool service failed", manager.getLastError());
      return -23111;
    }
    this.toolServiceManager = manager;
    return 0;
  }

  /**
   * Opens the SQL database and the archive over the configured zones.
   *
   * @return 0 or an error code
   */
  public int initArchive(MDSCnfMgr cnfMgr) {
    this.cnfMgr = cnfMgr;
    if (cnfMgr == null) {
      return -23101;
    }
    int result;
    this.sqlDatabaseHandler = new SQLDatabaseHandler();
    if ((result = this.sqlDatabaseHandler.init(cnfMgr.getDatabasePath())) != 0) {
      this.logger.error("Opening SQL database failed with error [" + result + "]");
      return result;
    }
    ArchiveMgr mgr = new ArchiveMgr(new ContentRegistry(this));
    this.archiveMgr = mgr;
    if ((result = mgr.initialize(this, cnfMgr.getZones(), new OverwriteProtection())) != 0) {
      this.logger.error("Initializing " + mgr + " failed with error [" + result + "]");
      return result;
    }
    return 0;
  }

  public ArchiveMgr getArchiveMgr() {
    return archiveMgr;
  }

  public MDSCnfMgr getCnfMgr() {
    return cnfMgr;
  }

  public SQLDatabaseHandler getSQLDatabaseHandler() {
    return sqlDatabaseHandler;
  }

  public MDDevice getMDDevice() {
    return mdDevice;
  }

  public LTESupportConfiguration getLTESupportConfiguration() {
    return cnfMgr != null ? cnfMgr.getLTEConfiguration() : null;
  }

  /** The address this server is reached at, as configured. */
  public String getServerAddress() {
    try {
      return cnfMgr.getServerAddress();
    }
    catch (Exception ex) {
      return getLocalHostAddress();
    }
  }

  public DiskSpaceInfo getFreeDiskSpace(String path) {
    return new DiskSpace().GetFreeSpace(path);
  }

  /** Sends an error event with this server as source. */
  public int sendErrorEvent(EventType eventType) {
    try {
      return super.sendEvent(eventType, this.cnfMgr.getEntityID(), -1L, null);
    }
    catch (Throwable thr) {
      this.logger.warn("Cannot send error event [" + eventType + "]: " + thr);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }

  /** Queues a file or directory to be deleted by the next {@link #deleteQueuedFiles()}. */
  public void addFileToDelete(String path) {
    synchronized (this.filesToDelete) {
      if (path != null && !this.filesToDelete.contains(path)) {
        this.filesToDelete.add(path);
      }
    }
  }

  /** Deletes the queued files; the ones that cannot be deleted yet stay queued. */
  public void deleteQueuedFiles() {
    LinkedList<String> paths;
    synchronized (this.filesToDelete) {
      paths = new LinkedList<>(this.filesToDelete);
      this.filesToDelete.clear();
    }
    for (String path : paths) {
      if (!removePath(path)) {
        addFileToDelete(path);
      }
    }
  }

  /**
   * Deletes a file or a directory with all it holds.
   *
   * @return true if nothing is left at the path
   */
  public boolean removePath(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return true;
    }
    try {
      Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
        @Override
        public FileVisitResult visitFile(Path p, BasicFileAttributes attrs) throws IOException {
          Files.deleteIfExists(p);
          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path p, IOException exc) throws IOException {
          Files.deleteIfExists(p);
          return FileVisitResult.CONTINUE;
        }
      });
    }
    catch (IOException ex) {
      this.logger.warn("Removing [" + path + "] failed: " + ex);
    }
    return !file.exists();
  }

  /**
   * Checks that a path names an existing directory.
   *
   * @throws TalraTorException -23192 if it does not
   */
  public static boolean isValidPath(String path) throws TalraTorException {
    if (path == null || path.trim().isEmpty() || !new File(path.trim()).isDirectory()) {
      throw new TalraTorException(-23192, "Path [" + path + "] not valid");
    }
    return true;
  }

  @Override
  public boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

  @Override
  public int shutdown() {
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    if (this.toolServiceManager != null) {
      this.toolServiceManager.shutdown();
    }
    if (this.archiveMgr != null) {
      this.archiveMgr.shutdown();
    }
    if (this.sqlDatabaseHandler != null) {
      this.sqlDatabaseHandler.shutdown();
    }
    deleteQueuedFiles();
    return super.shutdown();
  }

  @Override
  public void run() {
    // The server is driven by the threads of its managers.
  }

  @Override
  public int handleNonSRPCRequest(Socket socket, NetworkDispatcherHeader header) {
    return -23111;
  }

  /** Serves an accepted SRPC connection with a MediaDataHandler of its own. */
  @Override
  public int handleRequest(Socket socket) {
    if (isShutdown()) {
      return -23104;
    }
    MediaDataHandler handler = new MediaDataHandler();
    int result;
    try {
      if ((result = handler.init(MDConstantsIntf.MD_SRPC_MAXSIZE_SRPC_QUEUE)) == 0
          && (result = handler.initialize(this, socket, new AccessPolicy(false))) == 0) {
        return 0;
      }
    }
    catch (RuntimeException ex) {
      this.logger.error("Creating " + handler + " failed", ex);
      result = -23111;
    }
    this.logger.error("Initializing " + handler + " failed with error [" + result + "]");
    handler.shutdown();
    return result;
  }

  @Override
  public int startDevice(long entityID, String entityName, long entityType) {
    return 0;
  }

  @Override
  public int stopDevice(long entityID) {
    return 0;
  }

  @Override
  public int notify(ReqNotify reqNotify) {
    return this.archiveMgr != null ? this.archiveMgr.handleEntityNotify(reqNotify) : 0;
  }

  @Override
  public void delegateTriggerAction(Long entityID, Long eventType, Long sourceID, Long causeID, Long triggerID,
      byte[] data, long flags, long l) {
    // The media database server executes no trigger actions.
  }

  /** Registers the MDS device with the core service at the server address and daemon port. */
  @Override
  public int registerEntity() {
    if (isShutdown()) {
      return -23104;
    }
    try {
      String serverAddress = getServerAddress();
      if (serverAddress == null || serverAddress.isEmpty()) {
        serverAddress = getLocalHostAddress();
      }
      return registerEntity(getMdsEntityID(), 204L, serverAddress, this.cnfMgr.getDaemonPort(), this.tsMilliStartup);
    }
    catch (ConfigurationException ex) {
      this.logger.error("Cannot read the entity ID or daemon port of " + this, ex);
      return -23103;
    }
  }

  /** Times of tile reads and writes, summed over the session. */
  public static class SessionStats {
    private long indexReads = 0;
    private long indexReadTime = 0;
    private long writes = 0;
    private long writeTime = 0;

    public synchronized void addIndexReadTime(long millis) {
      this.indexReads++;
      this.indexReadTime += millis;
    }

    public synchronized void addWriteTime(long millis) {
      this.writes++;
      this.writeTime += millis;
    }

    @Override
    public synchronized String toString() {
      return "[SessionStats, IndexReads=[" + indexReads + "/" + indexReadTime + " ms], Writes=[" + writes + "/"
          + writeTime + " ms]]";
    }
  }
}
