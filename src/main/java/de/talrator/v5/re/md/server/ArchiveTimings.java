/*
 * Fixed periods for the periodic archive tasks, each converted to milliseconds through TimeUnit.
 */
package de.talrator.v5.re.md.server;

import java.util.concurrent.TimeUnit;

/**
 * Intervals of the periodic tasks of the ArchiveMgr, in milliseconds.
 */
public final class ArchiveTimings {

  public static final long TRIM_INTERVAL = TimeUnit.MINUTES.toMillis(1);
  public static final long EMPTY_DIRECTORY_CHECK_INTERVAL = TimeUnit.HOURS.toMillis(1);
  public static final long DATA_AGING_CHECK_INTERVAL = TimeUnit.HOURS.toMillis(1);
  /**
   * At 30000 ms this is the shortest period here; trimming follows at 60000 ms.
   */
  public static final long ASYNC_EXPORT_CHECK_INTERVAL = TimeUnit.SECONDS.toMillis(30);
  public static final long INFO_INTERVAL = TimeUnit.MINUTES.toMillis(30);
  public static final long BACKUP_CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(10);

  /**
   * Private, so the class is never instantiated.
   */
  private ArchiveTimings() {
  }
}
