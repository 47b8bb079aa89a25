package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An import zone: the archive path of an archive device, whose sequences are read but never
 * written. The sequences lie as in a {@link Zone}, <code>PATH/CONTENTID/SEQUENCEID</code>.
 */
public class LiveZone extends TileSession {

  private static final String CLASS_NAME = "de.talrator.v5.re.md.server.LiveZone";

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final List<Sequence> sequences = new ArrayList<>();
  private String path = null;
  private State state = State.STARTUP;

  /**
   * Opens the sequences of the archive path of the device that belong to one of the given video
   * sources (all, if none is given) and hands them to the ArchiveMgr as read-only sequences.
   */
  public int initialize(Core core, ArchiveMgr archiveMgr, DeviceCnf device, VideoSourceCnf[] sources) {
    if (core == null || archiveMgr == null || device == null) {
      return -23101;
    }
    try {
      this.path = device.getArchivePath();
    }
    catch (Exception ex) {
      return -23101;
    }
    List<ImportItem> items = new ArrayList<>();
    int result;
    if ((result = parseImports(this.logger, core, this.path, null, items, null)) != 0) {
      this.state = State.UNAVAILABLE;
      return result;
    }
    List<Long> contentIds = new ArrayList<>();
    if (sources != null) {
      for (VideoSourceCnf source : sources) {
        contentIds.add(source.getContentID());
      }
    }
    for (ImportItem item : items) {
      if (!contentIds.isEmpty() && !contentIds.contains(item.getUid())) {
        continue;
      }
      de.talrator.v5.re.md.server.index.Sequence sequence = new de.talrator.v5.re.md.server.index.Sequence();
      if ((result = sequence.open(core, this, item.getPath(), item, null)) != 0) {
        this.logger.warn("Opening import sequence [" + item.getPath() + "] failed with error [" + result + "]");
        continue;
      }
      sequence.setContent(item.getUid(), item.getName());
      sequence.setReadOnly(true);
      this.sequences.add(sequence);
      archiveMgr.addSequence(sequence);
    }
    this.state = State.AVAILABLE;
    return 0;
  }

  /** The import paths of an import setting: paths separated by ';', each one an existing directory. */
  public static List<String> parseImportPath(String importInformation) throws IOException {
    List<String> paths = new ArrayList<>();
    if (importInformation == null) {
      return paths;
    }
    for (String entry : importInformation.split(";")) {
      String candidate = entry.trim();
      if (candidate.isEmpty()) {
        continue;
      }
      File dir = new File(candidate);
      if (!dir.isDirectory()) {
        throw new IOException("Import path [" + candidate + "] is no directory");
      }
      paths.add(dir.getCanonicalPath());
    }
    return paths;
  }

  /**
   * Lists the sequences found below the import paths that support one of the formats (any, if no
   * format is given) and, if a content id is given, belong to it.
   *
   * @return 0, or -23121 if an import path cannot be read
   */
  public static int parseImports(Logger logger, Core core, String importInformation, String[] formats,
      List<ImportItem> items, Long contentId) {
    List<String> paths;
    try {
      paths = parseImportPath(importInformation);
    }
    catch (IOException ex) {
      logger.warn(ex.getMessage());
      return -23121;
    }
    for (String importPath : paths) {
      File[] contentDirs = new File(importPath).listFiles(File::isDirectory);
      if (contentDirs == null) {
        continue;
      }
      for (File contentDir : contentDirs) {
        File[] sequenceDirs = contentDir.listFiles(File::isDirectory);
        if (sequenceDirs == null) {
          continue;
        }
        for (File sequenceDir : sequenceDirs) {
          ImportItem item = ImportItem.load(sequenceDir.getPath());
          if (item == null || (contentId != null && item.getUid() != contentId.longValue())) {
            continue;
          }
          if (formats == null || Arrays.stream(formats).anyMatch(item::supportsFormat)) {
            items.add(item);
          }
        }
      }
    }
    return 0;
  }

  public Sequence[] getSequences() {
    return this.sequences.toArray(new Sequence[0]);
  }

  /** Bytes held by the sequences of this import zone. */
  public long getSize() {
    long size = 0;
    for (Sequence sequence : this.sequences) {
      size += Math.max(0, sequence.getSize());
    }
    return size;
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
    return getSize();
  }

  @Override
  public long getMaxZoneSize() {
    return getSize();
  }

  @Override
  public void removeSequence(Sequence sequence) {
    this.sequences.remove(sequence);
  }

  @Override
  public int shutdown() {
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
    return "[LiveZone, Path=[" + path + "], Sequences=[" + sequences.size() + "]]";
  }
}
