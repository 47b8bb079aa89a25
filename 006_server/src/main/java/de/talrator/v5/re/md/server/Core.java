package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.util.DiskSpace;
import de.talrator.v5.shared.util.DiskSpaceInfo;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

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
  public final Hashtable<Long, String> serviceNames = new Hashtable<>();

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final LinkedList<String> filesToDelete = new LinkedList<>();
  private MDSCnfMgr cnfMgr = null;
  private SQLDatabaseHandler sqlDatabaseHandler = null;
  private ArchiveMgr archiveMgr = null;
  private final MDDevice mdDevice = new MDDevice();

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
      return -21600;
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

  @Override
  public int handleRequest(Socket socket) {
    return -23111;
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

  @Override
  public int registerEntity() {
    return 0;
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
