/*
 * Opens one SQLDatabaseHandler on an embedded Derby database in a temporary directory and uses it
 * for the whole class. Three stores run against it: FrameStatistic, ManagerLoggingOfCameraUsage
 * and DelayedExportRepositoryImpl. The first two write through their own threads, so their tests
 * poll with a 20 s deadline until the rows appear. After all tests the handler is shut down and
 * the directory deleted.
 */
package de.talrator.v5.re.cm.shared.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.re.shared.srpc.ReqStartExport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DM's local Derby database in a temporary folder: frame statistics written through
 * FrameStatistic's queue and read back summed per video source, and the live camera usage log of
 * ManagerLoggingOfCameraUsage, and the delayed exports that wait for their time.
 */
class SQLDatabaseHandlerTest {

  /** Start of the 256 ms grid in which the usage log stores its timestamps. */
  private static final long TSOFFSET = 1759191760896L;

  /**
   * Shared by all tests; created in openDatabase and removed in closeDatabase.
   */
  private static Path dbDir;
  private static SQLDatabaseHandler handler;

  @BeforeAll
  static void openDatabase() throws Exception {
    dbDir = Files.createTempDirectory("dm-derby");
    // Set before the handler starts Derby, so derby.log is written into the temporary directory
    // and deleted with it.
    System.setProperty("derby.stream.error.file", new File(dbDir.toFile(), "derby.log").getPath());
    handler = new SQLDatabaseHandler();
    // Every test depends on this: init must return 0.
    assertEquals(0, handler.init(dbDir.toString(), ""));
  }

  @AfterAll
  static void closeDatabase() throws Exception {
    if (handler != null) {
      handler.shutdown();
    }
    try (var files = Files.walk(dbDir)) {
      // Reverse order deletes the deepest paths first, so each directory is already empty when its
      // turn comes.
      files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    }
  }

  @Test
  void frameStatisticsAreSummedPerVideoSourceSinceTheGivenTime() throws Exception {
    FrameStatistic frameStatistic = new FrameStatistic();
    // Each test gets its own FrameStatistic on the shared handler and shuts it down in finally.
    assertEquals(0, frameStatistic.init(handler));
    try {
      long now = System.currentTimeMillis();
      // Source 7 gets two rows within the read window. Summed, they give 9 + 18 = 27 standard
      // frames stored, 1 + 2 = 3 dropped, 1000 + 3000 = 4000 data received and 400 + 600 = 1000
      // timerange. The fifth arguments, 20 and 40, come back as a packet loss ratio of 30.
      frameStatistic.enqueueQueryForData(7L, standard(10, 9, 1, 1000L, 400L), alarm(5, 4, 1, 500L, 200L),
              preAlarm(2, 2, 0, 100L), 20L, now - 2000L);
      frameStatistic.enqueueQueryForData(7L, standard(20, 18, 2, 3000L, 600L), alarm(0, 0, 0, 0L, 0L),
              preAlarm(0, 0, 0, 0L), 40L, now - 1000L);
      frameStatistic.enqueueQueryForData(8L, standard(3, 3, 0, 300L, 100L), alarm(0, 0, 0, 0L, 0L),
              preAlarm(0, 0, 0, 0L), 0L, now - 500L);
      // Older than the window that is read below: must not be counted.
      frameStatistic.enqueueQueryForData(7L, standard(99, 99, 99, 9999L, 9999L), alarm(9, 9, 9, 99L, 99L),
              preAlarm(9, 9, 9, 99L), 90L, now - 60_000L);

      // The rows reach the table on FrameStatistic's own scheduler tick (every 5 s).
      HashMap<Long, RspGetFrameStatistic> result = readUntil(frameStatistic, now - 10_000L, 2);

      RspGetFrameStatistic source7 = result.get(7L);
      assertNotNull(source7);
      assertEquals(27, source7.getVideoFramesStandardStored());
      assertEquals(3, source7.getVideoFramesStandardDroppped());
      assertEquals(4, source7.getVideoFramesAlarmStored());
      assertEquals(1, source7.getVideoFramesAlarmDroppped());
      assertEquals(2, source7.getVideoFramesPreAlarmStored());
      assertEquals(0, source7.getVideoFramesPreAlarmDroppped());
      assertEquals(30L, source7.getDataPacketLossRatio());
      assertEquals(4000L, source7.getDataStandardReceived());
      assertEquals(500L, source7.getDataAlarmReceived());
      assertEquals(1000L, source7.getStandardTimerange());
      assertEquals(200L, source7.getAlarmTimerange());
      assertEquals(100L, source7.getPreAlarmTimerange());

      assertEquals(3, result.get(8L).getVideoFramesStandardStored());

      // After source 7 is deleted, the same window still finds source 8's row.
      frameStatistic.deleteStatisticForVideoSource(7L);
      HashMap<Long, RspGetFrameStatistic> afterDelete = frameStatistic.readStatistic(now - 10_000L);
      assertNull(afterDelete.get(7L));
      assertNotNull(afterDelete.get(8L));
    } finally {
      frameStatistic.shutdown();
    }
  }

  @Test
  void cameraUsageLogIsStoredAndFoundByUserAndTime() throws Exception {
    ManagerLoggingOfCameraUsage usageLog = new ManagerLoggingOfCameraUsage();
    assertEquals(0, usageLog.init(handler));
    try {
      // Rounds the current time down onto the 256 ms grid that starts at TSOFFSET. The right and
      // left shifts by 8 clear the low 8 bits of the offset, so an offset of 1000 becomes 3 << 8 =
      // 768.
      long base = TSOFFSET + (((System.currentTimeMillis() - TSOFFSET) >> 8) << 8);

      // Logging is off until the configuration switches it on: nothing is queued then.
      usageLog.addLoggingOfLiveCameraUsage(1L, 10L, "ignored", base, base + 256);
      assertEquals(0, usageLog.countLoggingOfLiveCameraUsage(null, null, null, null, null));

      // Turns live access logging on, so the entries added below are queued.
      usageLog.updateConfiguration(("<Configuration><StoreMediaLiveAccess>true</StoreMediaLiveAccess>"
              + "<MaxStoredDataAge>86400000</MaxStoredDataAge></Configuration>").getBytes(StandardCharsets.UTF_8));

      // Three sessions, each 10 units of 256 ms long, at 0–10, 20–30 and 40–50 units from base.
      // The apostrophe in O'Brien must survive both storing and searching by name.
      usageLog.addLoggingOfLiveCameraUsage(11L, 100L, "admin", base, base + 10 * 256);
      usageLog.addLoggingOfLiveCameraUsage(12L, 101L, "O'Brien", base + 20 * 256, base + 30 * 256);
      usageLog.addLoggingOfLiveCameraUsage(13L, -1L, "administrator", base + 40 * 256, base + 50 * 256);

      // The worker thread inserts the queued entries about once a second.
      long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
      // Polls every 100 ms until all three rows are visible or 20 s pass.
      while (usageLog.countLoggingOfLiveCameraUsage(null, null, null, null, null) < 3
              && System.currentTimeMillis() < deadline) {
        Thread.sleep(100);
      }
      assertEquals(3, usageLog.countLoggingOfLiveCameraUsage(null, null, null, null, null));

      // Each result element is an Object[] holding the values in the same order as the arguments
      // of addLoggingOfLiveCameraUsage.
      Object[] byQuotedName = usageLog.getLoggingOfLiveCameraUsage(null, null, new String[] { "O'Brien" }, null, null);
      assertEquals(1, byQuotedName.length);
      Object[] row = (Object[]) byQuotedName[0];
      assertEquals(Arrays.asList(12L, 101L, "O'Brien", base + 20 * 256, base + 30 * 256), Arrays.asList(row));

      // "adm*" matches every name starting with "adm"; a user id of -1 is stored as no user.
      Object[] byPrefix = usageLog.getLoggingOfLiveCameraUsage(null, null, new String[] { "adm*" }, null, null);
      // Both admin and administrator match; O'Brien does not.
      assertEquals(2, byPrefix.length);

      // Only sessions overlapping [base + 25 units, base + 45 units] are found.
      assertEquals(2, usageLog.countLoggingOfLiveCameraUsage(null, null, null, base + 25 * 256, base + 45 * 256));
      // With only a start bound, the sessions still running at or after it are found.
      assertEquals(1, usageLog.countLoggingOfLiveCameraUsage(null, null, null, base + 35 * 256, null));
      // Filtering by the first list (13) or by the second list (100) each finds its one session.
      assertEquals(1, usageLog.countLoggingOfLiveCameraUsage(new Long[] { 13L }, null, null, null, null));
      assertEquals(1, usageLog.countLoggingOfLiveCameraUsage(null, new Long[] { 100L }, null, null, null));
    } finally {
      usageLog.shutdown();
    }
  }

  @Test
  void delayedExportIsKeptUntilItIsDone() throws Exception {
    long due = System.currentTimeMillis() + 60_000L;
    // Export for content 3001 due one minute from now; 5 and List.of(7L) are read back as the user
    // ID and the Active Directory groups.
    DataObjectDelayedExport job = new DataObjectDelayedExport(
            new ReqStartExport(3001L, true, false, "", 1000L, 2000L, 0L, "exports", true, "", due, null), 5L, null, List.of(7L));
    // Inserted directly through the handler's JDBC connection; here the repository only reads and
    // deletes.
    job.insertRecord(handler.getConnection());

    DelayedExportRepositoryImpl repository = new DelayedExportRepositoryImpl(handler);
    List<DataObjectDelayedExport> jobs = repository.readAllEntries();
    // Exactly one entry, because no other test in this class inserts delayed exports.
    assertEquals(1, jobs.size());
    assertEquals(job.getUuid(), jobs.get(0).getUuid());
    assertEquals(Arrays.asList(3001L, due, 5L, List.of(7L)),
            Arrays.asList(jobs.get(0).getContentId(), jobs.get(0).getStartExportTimestamp(), jobs.get(0).getUserId(), jobs.get(0).getActiveDirectoryGroups()));

    repository.deleteJob(jobs.get(0));
    assertTrue(repository.readAllEntries().isEmpty());
  }

  /**
   * Polls readStatistic every 200 ms until at least the given number of sources appear and source
   * 7 reaches its full 27 stored standard frames. Its two rows may land on different scheduler
   * ticks. Gives up after 20 s.
   */
  private static HashMap<Long, RspGetFrameStatistic> readUntil(FrameStatistic frameStatistic, long since, int sources)
          throws Exception {
    long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
    HashMap<Long, RspGetFrameStatistic> result = frameStatistic.readStatistic(since);
    while ((result.size() < sources || result.get(7L).getVideoFramesStandardStored() < 27)
            && System.currentTimeMillis() < deadline) {
      Thread.sleep(200);
      result = frameStatistic.readStatistic(since);
    }
    assertTrue(result.size() >= sources, "rows were not written in time: " + result);
    return result;
  }

  private static StandardCtx standard(int received, int stored, int dropped, long data, long timerange) {
    StandardCtx ctx = new StandardCtx();
    ctx.videoFramesStandardReceived = received;
    ctx.videoFramesStandardStored = stored;
    ctx.videoFramesStandardDroppped = dropped;
    ctx.dataStandardReceived = data;
    ctx.standardTimerange = timerange;
    return ctx;
  }

  private static AlarmCtx alarm(int received, int stored, int dropped, long data, long timerange) {
    AlarmCtx ctx = new AlarmCtx();
    ctx.videoFramesAlarmReceived = received;
    ctx.videoFramesAlarmStored = stored;
    ctx.videoFramesAlarmDroppped = dropped;
    ctx.dataAlarmReceived = data;
    ctx.alarmTimerange = timerange;
    return ctx;
  }

  private static PreAlarmCtx preAlarm(int received, int stored, int dropped, long timerange) {
    PreAlarmCtx ctx = new PreAlarmCtx();
    ctx.videoFramesPreAlarmReceived = received;
    ctx.videoFramesPreAlarmStored = stored;
    ctx.videoFramesPreAlarmDroppped = dropped;
    ctx.preAlarmTimerange = timerange;
    return ctx;
  }
}
