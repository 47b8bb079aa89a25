package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A directory an export or backup writes to. The copied recordings form a sequence of their own,
 * <code>BASEPATH/CONTENTID/SEQUENCEID</code>, laid out as in a zone, so an import zone can read it.
 */
public class ExportTarget extends TileSession {

  private static final String CLASS_NAME = "de.talrator.v5.re.md.server.ExportTarget";

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final String basePath;
  private String sequencePath = null;
  /** Known from the start, so that the client that started the export is told it at once. */
  private final long sequenceId = ArchiveMgr.createUid();
  private volatile long currentTimestamp = -1L;
  private volatile long exportedBytes = 0L;
  private volatile boolean canceled = false;

  /** A target for the export of the content below the base path. */
  public ExportTarget(String basePath, long contentId) {
    this.basePath = basePath;
    this.sequencePath = basePath + Core.FileSeparator + contentId + Core.FileSeparator + this.sequenceId;
  }

  /**
   * Copies the frames of the content from <code>from</code> to <code>until</code> of the tracks the
   * parameters name.
   *
   * @return 0, -23192 if the target cannot be written, -23223 if canceled, or a write error
   */
  @SuppressWarnings({ "rawtypes" })
  public int export(Core core, Content content, long from, long until, BackupParams params) {
    String contentPath = this.basePath + Core.FileSeparator + content.getContentId();
    de.talrator.v5.re.md.server.index.Sequence sequence = new de.talrator.v5.re.md.server.index.Sequence();
    ContentReader reader = null;
    ContentTile tile = null;
    int result = 0;
    try {
      Core.ensureFilePath(contentPath);
      if ((result = sequence.create(core, this, this.sequencePath, from, System.currentTimeMillis(),
          content.getAlias())) != 0) {
        return result;
      }
      reader = new ContentReader(content);
      long timestamp = from;
      long lastKept = Long.MIN_VALUE;
      long minDistance = params != null && params.getMaxFramerate() > 0 ? 1000L / params.getMaxFramerate() : 0L;
      Vector frames = new Vector();
      while (timestamp <= until) {
        if (this.canceled) {
          result = -23223;
          break;
        }
        frames.clear();
        if (reader.readNextFrameAt(timestamp, frames) != 0 || frames.size() < 4) {
          break;
        }
        ContentFrame frame = (ContentFrame) frames.get(2);
        int track = ((Integer) frames.lastElement()).intValue();
        if (frame.getStartTimestamp() > until) {
          break;
        }
        timestamp = frame.getStartTimestamp() + 1;
        if (params != null && !params.includesTrack(track)) {
          continue;
        }
        if (minDistance > 0 && frame.isFullVideoFrame()) {
          if (lastKept != Long.MIN_VALUE && frame.getStartTimestamp() - lastKept < minDistance) {
            continue;
          }
          lastKept = frame.getStartTimestamp();
        }
        if (tile != null && (tile.isFull() || tile.getTrack() != track)) {
          tile.shutdown();
          tile = null;
        }
        if (tile == null) {
          if ((tile = sequence.createTile()) == null) {
            result = -23192;
            break;
          }
          tile.setTrack(track);
        }
        if ((result = tile.writeFrame(frame)) != 0) {
          break;
        }
        this.currentTimestamp = frame.getStartTimestamp();
        this.exportedBytes += frame.getFrameSize();
      }
    }
    catch (TalraTorException | RuntimeException ex) {
      this.logger.error("Exporting " + content + " to [" + this.sequencePath + "] failed: " + ex.getMessage());
      result = -23192;
    }
    finally {
      if (tile != null) {
        tile.shutdown();
      }
      if (reader != null) {
        reader.shutdown();
      }
      sequence.shutdown();
    }
    return result;
  }

  /** Stops a running export. */
  public void cancel() {
    this.canceled = true;
  }

  /** Directory of the exported sequence. */
  @Override
  public String getPath() {
    return sequencePath != null ? sequencePath : basePath;
  }

  public long getSequenceId() {
    return sequenceId;
  }

  public long getCurrentTimestamp() {
    return currentTimestamp;
  }

  public long getExportedBytes() {
    return exportedBytes;
  }

  @Override
  public State getState() {
    return new File(this.basePath).isDirectory() ? State.AVAILABLE : State.UNAVAILABLE;
  }

  @Override
  public long getZoneSize() {
    return exportedBytes;
  }

  @Override
  public long getMaxZoneSize() {
    return 0L;
  }

  @Override
  public void removeSequence(Sequence sequence) {
    // An export keeps what it wrote.
  }

  @Override
  public int shutdown() {
    startShutdown(CLASS_NAME);
    return 0;
  }

  @Override
  public String toString() {
    return "[ExportTarget, Path=[" + getPath() + "]]";
  }
}
