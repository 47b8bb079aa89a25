package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.Basic;

/**
 * A storage place of sequences, as the sequences see it: its path, its fill level and whether it
 * can be reached.
 */
public abstract class TileSession extends Basic {

  /** Reachability of a zone. */
  public enum State {
    STARTUP(true), AVAILABLE(true), UNAVAILABLE(false);

    private final boolean reachable;

    State(boolean reachable) {
      this.reachable = reachable;
    }

    public boolean isReachable() {
      return reachable;
    }
  }

  public abstract String getPath();

  public abstract State getState();

  /** Bytes stored in this zone. */
  public abstract long getZoneSize();

  /** Quota of this zone in bytes. */
  public abstract long getMaxZoneSize();

  /** Bytes left of the quota. */
  public long getSpaceLeft() {
    return getMaxZoneSize() - getZoneSize();
  }

  /** True if the zone holds more than its quota. */
  public boolean isOversized() {
    return getMaxZoneSize() > 0 && getZoneSize() > getMaxZoneSize();
  }

  /** Forgets a sequence that was deleted. */
  public abstract void removeSequence(Sequence sequence);
}
