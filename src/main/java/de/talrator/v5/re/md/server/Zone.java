/*
 * Keeps a directory of sequences under a quota and tracks whether the directory can be used.
 * initialize stores its arguments, makes sure the directory exists and can optionally open every
 * sequence found two levels down (content directory, then sequence directory), adding each to the
 * in-memory list and to the ArchiveMgr. createSequence adds new writable sequences under the same
 * layout. The sequences list is the shared state; every access to it, and the tile-file counter,
 * synchronizes on the list. The used size is summed from the sequences, not measured on disk.
 */
package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.DiskSpaceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A configured zone: a directory that holds sequences as <code>ZONE/CONTENTID/SEQUENCEID</code>,
 * up to a quota.
 */
public class Zone extends TileSession {

  private static final String CLASS_NAME = "de.talrator.v5.re.md.server.Zone";

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final List<Sequence> sequences = new ArrayList<>();
  private Core core = null;
  private ArchiveMgr archiveMgr = null;
  private String path = null;
  private long maxSize = 0;
  /**
   * Read by other threads without locking, hence volatile. It stays STARTUP until initialize
   * finishes, and becomes UNAVAILABLE only when the directory cannot be created.
   */
  private volatile State state = State.STARTUP;
  private ZoneConfig.AccessMode accessMode = ZoneConfig.AccessMode.READ_WRITE;
  private ZoneConfig.Availability availability = ZoneConfig.Availability.AVAILABLE;
  private long createdTileFiles = 0;

  /**
   * Opens the zone. With <code>loadSequences</code> the sequences found in it are opened and handed
   * to the ArchiveMgr.
   *
   * @return 0, -23101 for missing arguments, -23121 if the directory cannot be used
   */
  public int initialize(Core core, ArchiveMgr archiveMgr, String path, long maxSize, boolean loadSequences) {
    // All arguments are stored before the null check, so a -23101 return leaves them set and the
    // state at STARTUP.
    this.core = core;
    this.archiveMgr = archiveMgr;
    this.path = path;
    this.maxSize = maxSize;
    if (core == null || archiveMgr == null || path == null) {
      return -23101;
    }
    File dir = new File(path);
    // An existing directory is used as it is; otherwise mkdirs also creates missing parent
    // directories.
    if (!dir.isDirectory() && !dir.mkdirs()) {
      this.state = State.UNAVAILABLE;
      this.logger.error("Zone directory [" + path + "] cannot be created");
      return -23121;
    }
    if (loadSequences) {
      loadSequences(dir);
    }
    // Set only after loading, so isStartup stays true while existing sequences are opened.
    this.state = State.AVAILABLE;
    return 0;
  }

  private void loadSequences(File dir) {
    // listFiles returns null if the path cannot be listed, and then nothing is loaded.
    File[] contentDirs = dir.listFiles(File::isDirectory);
    if (contentDirs == null) {
      return;
    }
    for (File contentDir : contentDirs) {
      File[] sequenceDirs = contentDir.listFiles(File::isDirectory);
      if (sequenceDirs == null) {
        continue;
      }
      for (File sequenceDir : sequenceDirs) {
        // The result of each load is not checked here, so one bad sequence directory does not stop
        // the others.
        loadSequence(sequenceDir);
      }
    }
  }

  /** Opens the sequence stored in the directory and adds it to this zone and its content. */
  public int loadSequence(File sequenceDir) {
    ImportItem info = ImportItem.load(sequenceDir.getPath());
    if (info == null) {
      return -23103;
    }
    de.talrator.v5.re.md.server.index.Sequence sequence = new de.talrator.v5.re.md.server.index.Sequence();
    int result;
    // A failed sequence is shut down and not added. The null config makes the sequence create its
    // own RecordingCache.
    if ((result = sequence.open(this.core, this, sequenceDir.getPath(), info, null)) != 0) {
      this.logger.warn("Opening sequence [" + sequenceDir + "] failed with error [" + result + "]");
      sequence.shutdown();
      return result;
    }
    sequence.setContent(info.getUid(), info.getName());
    // The sequence stays in this zone even if the ArchiveMgr rejects it; only the returned code
    // reports that.
    synchronized (this.sequences) {
      this.sequences.add(sequence);
    }
    if ((result = this.archiveMgr.addSequence(sequence)) != 0) {
      this.logger.warn("Adding " + sequence + " failed with error [" + result + "]");
    }
    return result;
  }

  /** Creates a new sequence of the content for writing. */
  public Sequence createSequence(long contentUid, String contentAlias) {
    // Example: path "/z" and content 42 give "/z/42/" followed by a new uid.
    String contentPath = this.path + Core.FileSeparator + contentUid;
    Core.ensureFilePath(contentPath);
    String sequencePath = contentPath + Core.FileSeparator + ArchiveMgr.createUid();
    de.talrator.v5.re.md.server.index.Sequence sequence = new de.talrator.v5.re.md.server.index.Sequence();
    // The same time is used as both the start and the creation timestamp.
    long now = System.currentTimeMillis();
    int result;
    if ((result = sequence.create(this.core, this, sequencePath, now, now, contentAlias)) != 0) {
      this.logger.error("Creating sequence [" + sequencePath + "] failed with error [" + result + "]");
      return null;
    }
    sequence.setContent(contentUid, contentAlias);
    synchronized (this.sequences) {
      this.sequences.add(sequence);
    }
    return sequence;
  }

  public Sequence[] getSequences() {
    synchronized (this.sequences) {
      // Returns a copy, so callers can iterate while sequences are added or removed.
      return this.sequences.toArray(new Sequence[0]);
    }
  }

  @Override
  public void removeSequence(Sequence sequence) {
    synchronized (this.sequences) {
      this.sequences.remove(sequence);
    }
  }

  /** Notes a tile file created in this zone. */
  public void addTileFile(String filePath) {
    synchronized (this.sequences) {
      // Shares the list's monitor, so the counter is updated under the same lock.
      this.createdTileFiles++;
    }
  }

  /** Logs the number of sequences and tiles held in this zone. */
  public void checkDirectoryStatistic() {
    int tiles = 0;
    for (Sequence sequence : getSequences()) {
      tiles += sequence.getMarkedTileCount();
    }
    this.logger.info(this + ": [" + getSequences().length + "] sequences with [" + tiles + "] tiles, ["
        + this.createdTileFiles + "] tile files created this session");
  }

  /** Removes content directories that hold no sequence any more. */
  public int checkEmptyDirectories() {
    File[] contentDirs = new File(this.path).listFiles(File::isDirectory);
    if (contentDirs == null) {
      return -23121;
    }
    for (File contentDir : contentDirs) {
      String[] entries = contentDir.list();
      // Only directories with no entries are deleted; a directory that cannot be listed is
      // skipped.
      if (entries != null && entries.length == 0 && !contentDir.delete()) {
        this.logger.warn("Empty directory [" + contentDir + "] cannot be removed");
      }
    }
    return 0;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public State getState() {
    return state;
  }

  @Override
  public long getZoneSize() {
    return getUsedSize();
  }

  @Override
  public long getMaxZoneSize() {
    return maxSize;
  }

  public long getMaxSize() {
    return maxSize;
  }

  /** Bytes held by the sequences of this zone. */
  public long getUsedSize() {
    long size = 0;
    for (Sequence sequence : getSequences()) {
      long s = sequence.getSize();
      // Sizes of -1, reported by sequences whose index was released, are left out of the sum.
      if (s > 0) {
        size += s;
      }
    }
    return size;
  }

  public long getAvailableQuota() {
    // Becomes negative once the zone holds more than its quota.
    return this.maxSize - getUsedSize();
  }

  public DiskSpaceInfo getFreeDiskSpace() {
    return this.core.getFreeDiskSpace(this.path);
  }

  public void setAccessMode(ZoneConfig.AccessMode accessMode) {
    this.accessMode = accessMode;
  }

  public void setAvailability(ZoneConfig.Availability availability) {
    this.availability = availability;
  }

  public boolean isStartup() {
    return this.state == State.STARTUP;
  }

  public boolean isUnavailable() {
    return this.state == State.UNAVAILABLE;
  }

  public boolean isWritable() {
    // Needs both AVAILABLE and READ_WRITE; availability LOCKED is checked separately by isLocked.
    return this.state == State.AVAILABLE && this.accessMode == ZoneConfig.AccessMode.READ_WRITE;
  }

  public boolean isLocked() {
    return this.availability == ZoneConfig.Availability.LOCKED;
  }

  @Override
  public int shutdown() {
    // When startShutdown reports true, the method returns at once and the sequences are not shut
    // down again.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    for (Sequence sequence : getSequences()) {
      sequence.shutdown();
    }
    return 0;
  }

  @Override
  public String toString() {
    // The quota is shown in whole MB by shifting 20 bits, e.g. 1610612736 bytes gives 1536.
    return "[Zone, Path=[" + path + "], State=[" + state + "], " + accessMode + ", " + availability + ", Quota=["
        + Basic.longToFormattedString(maxSize >> 20) + " MB]]";
  }
}
