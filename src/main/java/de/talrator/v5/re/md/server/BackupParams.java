package de.talrator.v5.re.md.server;

/**
 * Which tracks a backup or export copies, and at most how many video frames per second.
 */
public class BackupParams {

  private final boolean standardTrack;
  private final boolean alarmTrack;
  private final long maxFramerate;

  public BackupParams(boolean standardTrack, boolean alarmTrack, long maxFramerate) {
    this.standardTrack = standardTrack;
    this.alarmTrack = alarmTrack;
    this.maxFramerate = maxFramerate;
  }

  public boolean includesTrack(int track) {
    return track == 0 ? alarmTrack : standardTrack;
  }

  /** Frames per second kept of full video frames, 0 for all. */
  public long getMaxFramerate() {
    return maxFramerate;
  }
}
