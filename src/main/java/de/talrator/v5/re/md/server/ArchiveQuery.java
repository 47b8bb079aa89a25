package de.talrator.v5.re.md.server;

/**
 * What an automatic backup covers: a day, shifted by an optional offset from midnight.
 */
public class ArchiveQuery {

  private final Long timeOffset;

  public ArchiveQuery(Long timeOffset) {
    this.timeOffset = timeOffset;
  }

  public boolean hasTimeOffset() {
    return timeOffset != null;
  }

  /** Milliseconds after midnight a backup day starts. */
  public long getTimeOffset() {
    return timeOffset != null ? timeOffset.longValue() : 0L;
  }
}
