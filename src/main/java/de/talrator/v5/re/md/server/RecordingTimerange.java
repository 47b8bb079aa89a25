package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A continuous recorded time range of one track.
 */
public class RecordingTimerange {

  private final int track;
  private long start;
  private long end;

  public RecordingTimerange(int track, long start, long end) {
    this.track = track;
    this.start = start;
    this.end = end;
  }

  public int getTrack() {
    return track;
  }

  public long getStart() {
    return start;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public long getEnd() {
    return end;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  /** True if the range may be extended to end at the timestamp, that is, not before its start. */
  public boolean canExtendTo(long timestamp) {
    return timestamp >= this.start;
  }

  /** Extends the range to the timestamp if that lies behind its end. */
  public void extendTo(long timestamp) {
    if (timestamp > this.end) {
      this.end = timestamp;
    }
  }

  /**
   * Writes this range as a 10 byte recording info: 5 bytes start relative to the given base, 4
   * bytes length and 1 byte track, the layout the recording info readers parse.
   */
  public void write(long baseTimestamp, ByteArrayOutputStream out) throws IOException {
    out.write(Basic.int8ToByteArray(this.start - baseTimestamp, 5));
    out.write(Basic.int4ToByteArray((int) (this.end - this.start), 4));
    out.write(this.track);
  }

  @Override
  public String toString() {
    return "[RecordingTimerange, Track=[" + track + "], Start=[" + Core.getUniformFormattedDateTime(start) + "], End=["
        + Core.getUniformFormattedDateTime(end) + "]]";
  }
}
