package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the frames of the last time span written to a sequence, so that a switch to alarm
 * recording can take the pre-alarm frames along.
 */
public class RecordingCache {

  private final LinkedList<ContentFrame> frames = new LinkedList<>();
  private long timespan = 0;

  /** Sets how many milliseconds of frames are kept; 0 keeps none. */
  public synchronized void setTimespan(long timespan) {
    this.timespan = Math.max(0, timespan);
    trim();
  }

  public synchronized void add(ContentFrame frame) {
    if (this.timespan <= 0) {
      return;
    }
    this.frames.addLast(frame);
    trim();
  }

  /** Returns the kept frames, oldest first, and empties the cache. */
  public synchronized List<ContentFrame> drain() {
    List<ContentFrame> result = new ArrayList<>(this.frames);
    this.frames.clear();
    return result;
  }

  private void trim() {
    if (this.frames.isEmpty()) {
      return;
    }
    long newest = this.frames.getLast().getStartTimestamp();
    while (!this.frames.isEmpty() && newest - this.frames.getFirst().getStartTimestamp() > this.timespan) {
      this.frames.removeFirst();
    }
  }
}
