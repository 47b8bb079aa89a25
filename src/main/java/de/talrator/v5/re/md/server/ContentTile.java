package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;

import java.util.Vector;

/**
 * One tile of a sequence: a bounded run of frames of one track. The readers and the index work on
 * this type; {@link de.talrator.v5.re.md.server.index.TileFile} stores it as a file.
 */
public abstract class ContentTile extends Basic {

  /** A tile takes frames for at most 20 minutes after it was created. */
  private static final long MAX_TILE_AGE = 1200000L;

  public static long getMaxTileAge() {
    return MAX_TILE_AGE;
  }

  public abstract boolean isShuttingDown();

  public abstract boolean isWriting();

  public abstract boolean isFull();

  public abstract boolean hasRoom();

  public abstract boolean isOpen();

  public abstract int readFrameNext(int mediatype, int track, long timestamp, Vector<ContentFrame> frames);

  public abstract int readFramePrevious(int mediatype, int track, long timestamp, Vector<ContentFrame> frames);

  public abstract int copyFrames(ContentReader reader, long startTime, long stopTime, long maxFramerate);

  public abstract int writeFrame(ContentFrame frame);

  public abstract int getIndex();

  public abstract int getTrack();

  public abstract void setTrack(int track);

  public abstract long getStartTime();

  public abstract long getEndTime();

  public abstract long getSize();

  public abstract int getFrameCount();

  public abstract byte getFlags();

  /** The tile id within its sequence, the same as its index. */
  public int getTileId() {
    return getIndex();
  }

  public long getStartTimestamp() {
    return getStartTime();
  }

  public long getEndTimestamp() {
    return getEndTime();
  }

  /** A tile without a valid time range is of no use to a reader. */
  public boolean isInvalid() {
    return getStartTime() < 0 || getEndTime() < 0;
  }

  /** The tile being written is shared with the readers and stays open; its writer closes it. */
  public boolean isCached() {
    return isWriting();
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public int readNextFrame(int mediatype, int track, Long timestamp, Vector frames) {
    return readFrameNext(mediatype, track, timestamp == null ? 0L : timestamp.longValue(), frames);
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public int readPreviousFrame(int mediatype, int track, Long timestamp, Vector frames) {
    return readFramePrevious(mediatype, track, timestamp == null ? Long.MAX_VALUE : timestamp.longValue(), frames);
  }
}
