package de.talrator.v5.re.md.server;

import java.util.concurrent.TimeUnit;

/**
 * Limits of a recording.
 */
public final class RecordingLimits {

  /** The longest pre-alarm time range a writer keeps, in milliseconds. */
  public static final long MAX_PRE_ALARM_TIMERANGE = TimeUnit.MINUTES.toMillis(5);

  private RecordingLimits() {
  }
}
