package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Writes the frames a client records into the current sequence of a content, tile by tile, on
 * the track of the recording mode.
 */
public class ContentWriter extends ReaderBase {

  private final Object lock = new Object();
  private Sequence sequence = null;
  private int track = TrackType.STANDARD.getNumericType();
  private boolean standAlone = false;
  private final RecordingCache preAlarmCache = new RecordingCache();

  public ContentWriter(Content content) throws TalraTorException {
    super(content, "ContentWriter");
  }

  /**
   * A stand-alone writer records alarms with their own pre- and post-alarm time, so all its frames
   * go to the alarm track.
   */
  public void setStandAlone(boolean standAlone) {
    this.standAlone = standAlone;
    if (standAlone) {
      this.track = TrackType.ALARM.getNumericType();
    }
  }

  public boolean isStandAlone() {
    return standAlone;
  }

  public int getTrack() {
    return track;
  }

  /**
   * Switches the track the following frames are written to: the recording mode is the track
   * number (0 alarm, 1 standard). On a switch to the alarm track the frames of the pre-alarm time
   * range are written to it first.
   */
  public int changeRecordingMode(int recordingMode, long preAlarmTimerange, long preAlarmFps) {
    if (recordingMode != TrackType.ALARM.getNumericType() && recordingMode != TrackType.STANDARD.getNumericType()) {
      return -23101;
    }
    synchronized (this.lock) {
      this.preAlarmCache.setTimespan(preAlarmTimerange);
      if (this.standAlone || recordingMode == this.track) {
        return 0;
      }
      closeTile();
      this.track = recordingMode;
      if (recordingMode == TrackType.ALARM.getNumericType()) {
        for (ContentFrame frame : this.preAlarmCache.drain()) {
          int result;
          if ((result = write(frame)) != 0) {
            return result;
          }
        }
      }
      return 0;
    }
  }

  /** Writes one frame; the access mode is the one the content was opened with. */
  public int writeFrame(ContentFrame frame, int accessMode) {
    if (isShuttingDown()) {
      return -23104;
    }
    synchronized (this.lock) {
      if (this.track == TrackType.STANDARD.getNumericType()) {
        this.preAlarmCache.add(frame);
      }
      return write(frame);
    }
  }

  private int write(ContentFrame frame) {
    if (this.tile != null && (this.tile.isFull() || !this.tile.hasRoom())) {
      closeTile();
    }
    if (this.tile == null) {
      if (this.sequence == null || !this.sequence.isWritable()) {
        this.sequence = this.content.createSequence();
        if (this.sequence == null) {
          return -23129;
        }
      }
      this.tile = this.sequence.createTile();
      if (this.tile == null) {
        // The sequence takes no more tiles; the next one starts a new sequence.
        this.sequence.update();
        this.sequence = this.content.createSequence();
        if (this.sequence == null || (this.tile = this.sequence.createTile()) == null) {
          return -23129;
        }
      }
      this.tile.setTrack(this.track);
    }
    return this.tile.writeFrame(frame);
  }

  private void closeTile() {
    if (this.tile != null) {
      this.tile.shutdown();
      this.tile = null;
    }
  }

  /** Ends the current sequence; the next frame starts a new one. */
  public int finalizeCurrentSequence() {
    synchronized (this.lock) {
      closeTile();
      int result = 0;
      if (this.sequence != null) {
        result = this.sequence.update();
        this.sequence = null;
      }
      return result;
    }
  }

  @Override
  protected int getRecordingState() {
    return 1;
  }

  @Override
  public int shutdown() {
    finalizeCurrentSequence();
    return super.shutdown();
  }
}
