package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.RecordingSequence.DataAgingSettings;
import de.talrator.v5.re.md.server.index.TileFile;
import de.talrator.v5.re.md.server.index.TileSequence;
import de.talrator.v5.re.md.server.storage.StorageConfig;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * A sequence: a directory of tiles of one content in one zone, written in one go.
 * {@link de.talrator.v5.re.md.server.index.Sequence} stores it with a secondary index.
 */
public abstract class Sequence extends Basic implements TileSequence {

  private long contentId = -1L;
  private String contentAlias = null;
  private boolean readOnly = false;

  public abstract int open(Core core, TileSession zone, String path, ImportItem sequenceInfo, StorageConfig cfg);

  public abstract boolean isShuttingDown();

  public abstract boolean isWritable();

  public abstract boolean hasCache();

  public abstract long getFirstTimestamp();

  public abstract long getFirstFrameTimestamp();

  public abstract String getLabel();

  @Override
  public abstract String getPath();

  public abstract long getSize();

  public abstract long getTrackSize(int track);

  public abstract long getUsedSize();

  public abstract long getTrackUsedSize(int track);

  public abstract long getFirstFrameTimestampAll();

  public abstract long getTrackFirstTimestamp(int track);

  public abstract long getLastFrameTimestamp();

  public abstract long getTrackLastTimestamp(int track);

  /** Creates the next tile to write to, or <code>null</code> if the sequence takes no more. */
  public abstract ContentTile createTile();

  public abstract int insert(ContentTile tile);

  /** Ends writing: closes the current tile and saves the index. */
  public abstract int update();

  /** The first tile that ends at or after the timestamp. */
  public abstract ContentTile getTileAt(long ts);

  /** The last tile that starts before the timestamp. */
  public abstract ContentTile getTileFrom(long ts);

  /** Adds the bytes of the tiles of each track to the given per-track sums. */
  public abstract int sizeByTrack(long[] sizes);

  /** Removes the unprotected tiles of each track that start at or before the given timestamp. */
  public abstract int markForDeletion(long[] timestamps);

  public abstract int delete();

  public abstract TileSession getZone();

  public abstract void ageData(DataAgingSettings settings) throws TalraTorException;

  public abstract int markAsAlarmRecording(Long alarmId, Long alarmStart, Long alarmEnd,
      RspMarkAsAlarmRecording markAsAlarm);

  public abstract int writeTimeranges(long startTimestamp, long endTimestamp, long maximumGap,
      ByteArrayOutputStream out) throws IOException;

  protected abstract int collectTimeranges(long startTimestamp, long endTimestamp, long maximumGap,
      List<RecordingTimerange> timeranges) throws IOException;

  public abstract int getAlarmTimerange(Long timestampOfEvent, long width, RspGetAlarmTimerange result)
      throws IOException;

  public abstract int removeTimerange(long tsStart, long tsEnd, int track, LinkedList<Long[]> removed)
      throws TalraTorException;

  /** Write-protects the tiles of the range; subtracts their bytes from the per-track sums. */
  public abstract int protectRange(long tsStart, long tsEnd, long[] sizes, LinkedList<Long[]> ranges)
      throws TalraTorException;

  /** Removes the write protection of the tiles of the range. */
  public abstract int unprotectRange(long tsStart, long tsEnd, LinkedList<Long[]> ranges) throws TalraTorException;

  /** Lists the write-protected ranges within the range. */
  public abstract int getProtectedRanges(long from, long until, LinkedList<Long[]> ranges)
      throws TalraTorException;

  /** Adds the bytes of the write-protected tiles of each track to the given per-track sums. */
  public abstract int protectedSizeByTrack(long[] sizes) throws TalraTorException;

  public abstract int getMarkedTileCount();

  public abstract StorageConfig getStorageConfig();

  /** Collects all recorded time ranges of this sequence, tile by tile. */
  public int getTimeranges(List<RecordingTimerange> timeranges) throws IOException {
    return collectTimeranges(getFirstFrameTimestampAll(), getFirstFrameTimestampAll(), 0, timeranges);
  }

  public long getContentId() {
    return contentId;
  }

  public String getContentAlias() {
    return contentAlias;
  }

  /** Assigns the content this sequence belongs to. */
  public void setContent(long contentId, String contentAlias) {
    this.contentId = contentId;
    this.contentAlias = contentAlias;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /** A sequence without a content or a path is of no use. */
  public boolean isInvalid() {
    return contentId < 0 || getPath() == null;
  }

  @Override
  public boolean isScrambled() {
    return getStorageConfig() != null && getStorageConfig().isScrambled();
  }

  @Override
  public de.talrator.v5.re.md.server.SequenceTile.Encryption getEncryption() {
    return null;
  }

  @Override
  public de.talrator.v5.re.md.server.SequenceTile.Scrambler getScrambler() {
    return null;
  }

  @Override
  public boolean isClosing() {
    return isShuttingDown();
  }

  @Override
  public int addTile(TileFile tile) {
    return insert(tile);
  }

  @Override
  public TileSession getSession() {
    return getZone();
  }
}
