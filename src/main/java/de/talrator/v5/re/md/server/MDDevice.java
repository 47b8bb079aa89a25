package de.talrator.v5.re.md.server;

/**
 * The time window the automatic backups of this server cover; -1 for an open bound.
 */
public class MDDevice {

  private volatile long startTimestamp = -1L;
  private volatile long endTimestamp = -1L;

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public long getEndTimestamp() {
    return endTimestamp;
  }

  public void setTimerange(long startTimestamp, long endTimestamp) {
    this.startTimestamp = startTimestamp;
    this.endTimestamp = endTimestamp;
  }
}
