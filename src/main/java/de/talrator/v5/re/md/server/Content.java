package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.RecordingSequence.DataAgingSettings;
import de.talrator.v5.re.md.server.export.ContentRequest;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The recordings of one content (a video source): its sequences in all zones, ordered by time,
 * with two tracks (0 alarm, 1 standard).
 */
public class Content {

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final Core core;
  private final long contentId;
  private volatile String alias;
  private final List<Sequence> sequences = new ArrayList<>();
  private volatile Entity entity = null;
  private volatile boolean deleted = false;
  private volatile int priority = 0;
  /** Per track: the most bytes kept (-1 unlimited) and the longest time kept in ms (-1 unlimited). */
  private final long[] maxTrackSize = { -1L, -1L };
  private final long[] maxTrackTimerange = { -1L, -1L };

  public Content(Core core, long contentId, String alias) {
    this.core = core;
    this.contentId = contentId;
    this.alias = alias;
  }

  public long getContentId() {
    return contentId;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    if (alias != null) {
      this.alias = alias;
    }
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /** Sets the ring buffer of a track: bytes and milliseconds kept, -1 for unlimited. */
  public void setTrackLimits(int track, long maxSize, long maxTimerange) {
    this.maxTrackSize[track] = maxSize;
    this.maxTrackTimerange[track] = maxTimerange;
  }

  /** [max size, max time range] of the track. */
  public List<Long> getTrackLimits(int track) {
    return Arrays.asList(this.maxTrackSize[track], this.maxTrackTimerange[track]);
  }

  public boolean hasUnlimitedTimerange() {
    return this.maxTrackTimerange[0] <= 0 && this.maxTrackTimerange[1] <= 0;
  }

  public Entity getEntity() {
    return entity;
  }

  public void assignEntity(Entity entity) {
    this.entity = entity;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void markAsDeleted() {
    this.deleted = true;
  }

  public int markAsNotDeleted(long delay) {
    this.deleted = false;
    return 0;
  }

  /** A content of which only imported (read-only) sequences exist. */
  public boolean isReadOnly() {
    Sequence[] seqs = getSequences();
    return seqs.length > 0 && Arrays.stream(seqs).allMatch(Sequence::isReadOnly);
  }

  /** The sequences ordered by the timestamp of their first frame. */
  public Sequence[] getSequences() {
    synchronized (this.sequences) {
      Sequence[] seqs = this.sequences.toArray(new Sequence[0]);
      Arrays.sort(seqs, Comparator.comparingLong(Sequence::getFirstFrameTimestampAll));
      return seqs;
    }
  }

  public int addSequence(Sequence sequence) {
    if (sequence == null) {
      return -23101;
    }
    synchronized (this.sequences) {
      if (!this.sequences.contains(sequence)) {
        this.sequences.add(sequence);
      }
    }
    return 0;
  }

  public void removeSequence(Sequence sequence) {
    synchronized (this.sequences) {
      this.sequences.remove(sequence);
    }
  }

  /** Selects a zone and creates a new sequence of this content there. */
  public Sequence createSequence() {
    Sequence sequence;
    try {
      sequence = this.core.getArchiveMgr().selectSequence(this.contentId, this.alias);
    }
    catch (RuntimeException ex) {
      this.logger.error("Creating sequence for " + this + " failed: " + ex.getMessage());
      return null;
    }
    if (sequence != null) {
      addSequence(sequence);
    }
    return sequence;
  }

  public LocalStorageWriter createLocalStorageWriter() throws TalraTorException {
    return new LocalStorageWriter(this);
  }

  public int getSequenceCount() {
    synchronized (this.sequences) {
      return this.sequences.size();
    }
  }

  public long getEntryCount() {
    long entries = 0;
    for (Sequence sequence : getSequences()) {
      entries += Math.max(0, sequence.getUsedSize());
    }
    return entries;
  }

  public long getSize() {
    long size = 0;
    for (Sequence sequence : getSequences()) {
      size += Math.max(0, sequence.getSize());
    }
    return size;
  }

  public long getFirstTimestamp() {
    long first = -1;
    for (Sequence sequence : getSequences()) {
      long ts = sequence.getFirstFrameTimestampAll();
      if (ts > 0 && (first < 0 || ts < first)) {
        first = ts;
      }
    }
    return first;
  }

  public long getLastTimestamp() {
    long last = -1;
    for (Sequence sequence : getSequences()) {
      last = Math.max(last, sequence.getLastFrameTimestamp());
    }
    return last;
  }

  public long getTrackEntries(int track) {
    long entries = 0;
    for (Sequence sequence : getSequences()) {
      entries += Math.max(0, sequence.getTrackUsedSize(track));
    }
    return entries;
  }

  public long getTrackSize(int track) {
    long size = 0;
    for (Sequence sequence : getSequences()) {
      size += Math.max(0, sequence.getTrackSize(track));
    }
    return size;
  }

  public long getTrackFirstTimestamp(int track) {
    long first = -1;
    for (Sequence sequence : getSequences()) {
      long ts = sequence.getTrackFirstTimestamp(track);
      if (ts > 0 && (first < 0 || ts < first)) {
        first = ts;
      }
    }
    return first;
  }

  public long getTrackLastTimestamp(int track) {
    long last = -1;
    for (Sequence sequence : getSequences()) {
      last = Math.max(last, sequence.getTrackLastTimestamp(track));
    }
    return last;
  }

  /**
   * How full the ring buffer of the track is, 100000 for 100 %: the larger of the size part and
   * the time part. 0 for an unlimited track.
   */
  public long getTrackFillLevel(int track) {
    long level = 0;
    if (this.maxTrackSize[track] > 0) {
      level = getTrackSize(track) * 100000L / this.maxTrackSize[track];
    }
    long first = getTrackFirstTimestamp(track);
    if (this.maxTrackTimerange[track] > 0 && first > 0) {
      level = Math.max(level, (System.currentTimeMillis() - first) * 100000L / this.maxTrackTimerange[track]);
    }
    return level;
  }

  public long getRecordingStart(int track) {
    return getTrackFirstTimestamp(track);
  }

  /** The tile index is kept by every sequence itself, so it is never missing. */
  public boolean isRawIndexMissing() {
    return false;
  }

  /** The newest full frame of the standard track. */
  public ContentFrame getStandardFrame() throws TalraTorException {
    return getNewestFullFrame(TrackType.STANDARD.getNumericType());
  }

  /** The newest full frame of the alarm track. */
  public ContentFrame getAlarmFrame() throws TalraTorException {
    return getNewestFullFrame(TrackType.ALARM.getNumericType());
  }

  @SuppressWarnings("rawtypes")
  private ContentFrame getNewestFullFrame(int track) throws TalraTorException {
    ContentReader reader = new ContentReader(this);
    try {
      Vector frames = new Vector();
      int result;
      if ((result = reader.readPreviousFrame(241, track, Long.MAX_VALUE, frames)) != 0) {
        throw new TalraTorException(result, "No full frame on track [" + track + "] of " + this);
      }
      return (ContentFrame) frames.get(2);
    }
    finally {
      reader.shutdown();
    }
  }

  /** The first tile that ends at or after the timestamp, opened for reading. */
  public ContentTile getNextTile(long timestamp) {
    for (Sequence sequence : getSequences()) {
      if (sequence.getLastFrameTimestamp() < timestamp) {
        continue;
      }
      ContentTile tile = sequence.getTileAt(timestamp);
      if (tile != null) {
        return tile;
      }
    }
    return null;
  }

  /** The last tile that starts before the timestamp, opened for reading. */
  public ContentTile getPreviousTile(long timestamp) {
    Sequence[] seqs = getSequences();
    for (int i = seqs.length - 1; i >= 0; i--) {
      long first = seqs[i].getFirstFrameTimestampAll();
      if (first < 0 || first >= timestamp) {
        continue;
      }
      ContentTile tile = seqs[i].getTileFrom(timestamp);
      if (tile != null) {
        return tile;
      }
    }
    return null;
  }

  /** First recorded timestamp, delivered ahead of every frame read. */
  public Long getContentHeader() {
    return Long.valueOf(getFirstTimestamp());
  }

  /** Last recorded timestamp, delivered ahead of every frame read. */
  public Long getFileHeader() {
    return Long.valueOf(getLastTimestamp());
  }

  /** The recorded time ranges as 10 byte recording infos relative to the first timestamp. */
  public RspGetRecordingInfos getRecordingInfos(long maxNbrOfInfos) {
    long first = getFirstTimestamp();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (Sequence sequence : getSequences()) {
      try {
        // The second timestamp is where the ranges start from; the first is their base.
        sequence.writeTimeranges(first, sequence.getFirstFrameTimestampAll(), 0, out);
      }
      catch (IOException ex) {
        this.logger.warn("Collecting recording infos of " + sequence + " failed: " + ex);
      }
      if (out.size() / 10 >= maxNbrOfInfos) {
        break;
      }
    }
    byte[] infos = out.toByteArray();
    if (infos.length / 10 > maxNbrOfInfos) {
      infos = Arrays.copyOf(infos, (int) maxNbrOfInfos * 10);
    }
    return new RspGetRecordingInfos(Long.valueOf(first), infos);
  }

  public int getAlarmTimerange(Long timestamp, long cumulationDistance, RspGetAlarmTimerange response) {
    for (Sequence sequence : getSequences()) {
      if (sequence.getFirstFrameTimestampAll() <= timestamp + cumulationDistance
          && sequence.getLastFrameTimestamp() >= timestamp - cumulationDistance) {
        try {
          return sequence.getAlarmTimerange(timestamp, cumulationDistance, response);
        }
        catch (IOException ex) {
          this.logger.warn(ex, ex);
          return -23100;
        }
      }
    }
    response.setStartTimestamp(-1L);
    response.setEndTimestamp(-1L);
    return 0;
  }

  public int markAsAlarmRecording(Long alarmInstanceId, Long startTimestamp, Long endTimestamp,
      RspMarkAsAlarmRecording response) {
    int result = 0;
    for (Sequence sequence : overlapping(startTimestamp, endTimestamp)) {
      if ((result = sequence.markAsAlarmRecording(alarmInstanceId, startTimestamp, endTimestamp, response)) != 0) {
        return result;
      }
    }
    return result;
  }

  private List<Sequence> overlapping(long start, long end) {
    List<Sequence> result = new ArrayList<>();
    for (Sequence sequence : getSequences()) {
      long first = sequence.getFirstFrameTimestampAll();
      if (first >= 0 && first <= end && sequence.getLastFrameTimestamp() >= start) {
        result.add(sequence);
      }
    }
    return result;
  }

  /** Removes the recordings of the range from a track (all tracks for -1); empty sequences go. */
  public int removeTimerange(long start, long end, int track, LinkedList<Long[]> removed) throws TalraTorException {
    int result;
    for (Sequence sequence : overlapping(start, end)) {
      if ((result = sequence.removeTimerange(start, end, track, removed)) != 0) {
        return result;
      }
      deleteIfEmpty(sequence);
    }
    return 0;
  }

  private void deleteIfEmpty(Sequence sequence) {
    if (!sequence.isWritable() && !sequence.isReadOnly() && sequence.getMarkedTileCount() <= 0) {
      removeSequence(sequence);
      sequence.delete();
    }
  }

  /** Write-protects the recordings of the range. */
  public int setWriteProtection(long start, long end, LinkedList<Long[]> protectedRanges) throws TalraTorException {
    int result;
    for (Sequence sequence : overlapping(start, end)) {
      if ((result = sequence.protectRange(start, end, new long[2], protectedRanges)) != 0) {
        return result;
      }
    }
    return 0;
  }

  /** Removes the write protection of the recordings of the range. */
  public int removeWriteProtection(long start, long end, LinkedList<Long[]> ranges) throws TalraTorException {
    int result;
    for (Sequence sequence : overlapping(start, end)) {
      if ((result = sequence.unprotectRange(start, end, ranges)) != 0) {
        return result;
      }
    }
    return 0;
  }

  /** Lists the write-protected ranges within the range. */
  public int getWriteProtections(long start, long end, LinkedList<Long[]> ranges) throws TalraTorException {
    int result;
    for (Sequence sequence : overlapping(start, end)) {
      if ((result = sequence.getProtectedRanges(start, end, ranges)) != 0) {
        return result;
      }
    }
    return 0;
  }

  /** The recorded time ranges that overlap the range, as {start, end}. */
  public int findTimeranges(long start, long end, LinkedList<Long[]> timeranges) throws TalraTorException {
    return timeranges(start, end, timeranges, false);
  }

  /** The recorded time ranges within the range, cut to it, as {start, end}. */
  public int collectTimeranges(long start, long end, LinkedList<Long[]> timeranges) throws TalraTorException {
    return timeranges(start, end, timeranges, true);
  }

  /** Same as {@link #collectTimeranges(long, long, LinkedList)}; a content without recordings yields none. */
  public int ensureTimeranges(long start, long end, LinkedList<Long[]> timeranges) throws TalraTorException {
    return timeranges(start, end, timeranges, true);
  }

  private int timeranges(long start, long end, LinkedList<Long[]> timeranges, boolean cut) throws TalraTorException {
    for (Sequence sequence : overlapping(start, end)) {
      List<RecordingTimerange> ranges = new ArrayList<>();
      try {
        int result;
        if ((result = sequence.getTimeranges(ranges)) != 0) {
          return result;
        }
      }
      catch (IOException ex) {
        throw new TalraTorException(-23100, ex.getMessage());
      }
      for (RecordingTimerange range : ranges) {
        if (range.getStart() > end || range.getEnd() < start) {
          continue;
        }
        timeranges.add(cut ? new Long[] { Math.max(start, range.getStart()), Math.min(end, range.getEnd()) }
            : new Long[] { range.getStart(), range.getEnd() });
      }
    }
    return 0;
  }

  /** Thins the old recordings of all sequences as the settings say; protected tiles stay. */
  public int ageData(DataAgingSettings settings) {
    for (Sequence sequence : getSequences()) {
      if (sequence.isWritable() || sequence.isReadOnly() || sequence.getFirstFrameTimestampAll() >= settings.until) {
        continue;
      }
      try {
        sequence.ageData(settings);
      }
      catch (TalraTorException ex) {
        this.logger.warn("DataAging of " + sequence + " failed: " + ex.getMessage());
        return ex.getErrorCode();
      }
    }
    return 0;
  }

  /** Deletes the sequences that hold no tile any more. */
  public void close() {
    for (Sequence sequence : getSequences()) {
      deleteIfEmpty(sequence);
    }
  }

  /**
   * Frees space of a track: removes its oldest unprotected tiles, and every tile older than the
   * time range kept.
   */
  public void trimTrack(int track) {
    long first = getTrackFirstTimestamp(track);
    if (first <= 0) {
      return;
    }
    long until = first;
    if (this.maxTrackTimerange[track] > 0) {
      until = Math.max(until, getTrackLastTimestamp(track) - this.maxTrackTimerange[track]);
    }
    long[] timestamps = new long[2];
    timestamps[track] = until;
    for (Sequence sequence : getSequences()) {
      if (sequence.isReadOnly() || sequence.getFirstFrameTimestampAll() > until) {
        continue;
      }
      sequence.markForDeletion(timestamps);
      deleteIfEmpty(sequence);
    }
  }

  /** Logs when the newest recording of the standard track holds no full frame. */
  public void checkForMissingFullFrame() {
    checkFullFrame(TrackType.STANDARD.getNumericType());
  }

  /** Logs when the newest recording of the alarm track holds no full frame. */
  public void checkForMissingAlarmFullFrame() {
    checkFullFrame(TrackType.ALARM.getNumericType());
  }

  private void checkFullFrame(int track) {
    if (getTrackEntries(track) <= 0) {
      return;
    }
    try {
      getNewestFullFrame(track);
    }
    catch (TalraTorException ex) {
      this.logger.warn("No full frame found on track [" + track + "] of " + this);
    }
  }

  /** Creates the backup request of this content for the day starting at the backup timestamp. */
  public ContentRequest createContentRequest(EntMgrProxy entMgrProxy, ArchiveQuery query, long startTimestamp,
      long endTimestamp, long backupTimestamp, Long asyncId) {
    if (getTrackEntries(TrackType.STANDARD.getNumericType()) + getTrackEntries(TrackType.ALARM.getNumericType()) <= 0) {
      return null;
    }
    long from = backupTimestamp;
    long until = backupTimestamp + java.util.concurrent.TimeUnit.DAYS.toMillis(1) - 1;
    if (query != null && query.hasTimeOffset()) {
      from += query.getTimeOffset();
      until += query.getTimeOffset();
    }
    if (getLastTimestamp() < from || getFirstTimestamp() > until) {
      return null;
    }
    return new ContentRequest(this.contentId, backupTimestamp, from, until, asyncId);
  }

  /** What an export of this content reads from. */
  public Content getExportSource() {
    return this;
  }

  /**
   * Copies the recordings of the request's range to a sequence below the base path.
   *
   * @return 0 or an error code
   */
  public int backup(BackupParams params, boolean isExport, String basePath, List<ExportTarget> targets,
      ContentRequest request) {
    ExportTarget target = new ExportTarget(basePath, this.contentId);
    int result = target.export(this.core, this, request.getFrom(), request.getUntil(), params);
    if (targets != null) {
      targets.add(target);
    }
    return result;
  }

  @Override
  public String toString() {
    return "[Content, ID=[" + Basic.longToFormattedString(contentId) + "], Alias=[" + alias + "]]";
  }
}
