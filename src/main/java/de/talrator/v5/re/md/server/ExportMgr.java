/*
 * Drives two kinds of work: daily backups and manual exports. checkForBackups first turns each
 * content request collected from the archive into a stored backup record whose time range is kept
 * as offsets from its backup day. It then walks the queued backups from the SQL database, runs
 * each one through its content, and stores the record again with start time, exported volume and
 * result. Manual exports are queued with addManualExport and handed to the executor by
 * startManualExports, so setExecutor must be called before that; shutdown stops the executor.
 */
package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.export.ContentRequest;
import de.talrator.v5.re.shared.DataObjectBackupInfo;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the daily automatic backups to the configured backup path and the manual exports clients
 * queue.
 */
public class ExportMgr {

  private final Logger logger = LogManager.getLogger(getClass().getName());
  /**
   * Every access is synchronized on the list itself, so jobs can be added while startManualExports
   * drains it.
   */
  private final LinkedList<ExportJob> manualExports = new LinkedList<>();
  private Core core = null;
  private ArchiveMgr archiveMgr = null;
  private ExecutorService executor = null;

  public int initialize(Core core, ArchiveMgr archiveMgr) {
    if (core == null || archiveMgr == null) {
      return -23101;
    }
    this.core = core;
    this.archiveMgr = archiveMgr;
    return 0;
  }

  public void setExecutor(ExecutorService executor) {
    this.executor = executor;
  }

  public boolean hasExecutor() {
    return executor != null;
  }

  /**
   * Queues the backup of every content's recordings of the last day that has none yet, then does the
   * queued backups (new ones and retried ones) to the configured backup path.
   *
   * @return 0, or the error of a failed backup
   */
  public int checkForBackups() {
    // Without a config manager or a backup path, backups are off: the call returns 0 without
    // touching the database.
    String backupPath = this.core.getCnfMgr() != null ? this.core.getCnfMgr().getBackupPath() : null;
    if (backupPath == null) {
      return 0;
    }
    SQLDatabaseHandler sql = this.core.getSQLDatabaseHandler();
    try {
      for (ContentRequest request : this.archiveMgr.collectContentRequests(new ArchiveQuery(null), null)) {
        Content content = this.archiveMgr.getContentRegistry().getContent(request.getContentId().longValue());
        // The range is stored relative to the day start: day start 86,400,000 with from 86,460,000
        // gives offset 60,000, which is added back when the backup runs.
        long dayStart = request.getBackupTimestamp().longValue();
        sql.storeBackup(new DataObjectBackupInfo(content.getContentId(), String.valueOf(content.getAlias()), Boolean.TRUE,
            Boolean.TRUE, new long[][] { { request.getFrom() - dayStart, request.getUntil() - dayStart } },
            System.currentTimeMillis(), request.getBackupTimestamp()));
      }
    }
    catch (Exception ex) {
      this.logger.warn("Collecting backups failed: " + ex.getMessage());
      // A failure while collecting returns at once, so no queued backup runs in this call.
      return ex instanceof TalraTorException ? ((TalraTorException) ex).getErrorCode() : -23100;
    }
    int result = 0;
    for (DataObjectBackupInfo backup : sql.getQueuedBackups()) {
      // Checked before each backup, so a stop request ends the loop between backups and returns
      // the result so far.
      if (this.archiveMgr.isStopping()) {
        break;
      }
      Content content = this.archiveMgr.getContentRegistry().getContent(backup.getContentId().longValue());
      long[][] ranges = backup.getBackupTimeranges();
      long day = backup.getMidnightBackupDay().longValue();
      // Stays -23130 when the content is no longer registered, so the record is finalized as
      // failed with a volume of 0.
      int backupResult = -23130;
      long start = System.currentTimeMillis();
      long backupVolume = 0;
      if (content != null) {
        List<ExportTarget> targets = new LinkedList<>();
        // Spans from the start of the first stored range to the end of the last one.
        ContentRequest request = new ContentRequest(backup.getContentId(), day, day + ranges[0][0],
            day + ranges[ranges.length - 1][1], null);
        backupResult = content.backup(new BackupParams(backup.isExportStandardTrack(), backup.isExportAlarmTrack(), 0L),
            false, backupPath, targets, request);
        for (ExportTarget target : targets) {
          backupVolume += target.getExportedBytes();
        }
      }
      try {
        // The record is stored even for a failed backup; if storing it fails, that is only logged
        // and does not change the result.
        backup.finalizeData(start, backupVolume, backupResult);
        sql.storeBackup(backup);
      }
      catch (TalraTorException ex) {
        this.logger.warn("Recording backup of content [" + backup.getContentId() + "] failed: " + ex.getMessage());
      }
      if (backupResult != 0) {
        this.logger.warn("Backup of content [" + backup.getContentId() + "] failed with error [" + backupResult + "]");
        // Only the last failing code is kept.
        result = backupResult;
      }
    }
    return result;
  }

  public void addManualExport(ExportJob job) {
    synchronized (this.manualExports) {
      this.manualExports.add(job);
    }
  }

  /** Hands the queued manual exports to the executor. */
  public void startManualExports() {
    // Each job is polled under the lock but submitted outside it, so adding jobs never waits on
    // the executor.
    while (true) {
      ExportJob job;
      synchronized (this.manualExports) {
        job = this.manualExports.poll();
      }
      if (job == null) {
        return;
      }
      final ExportJob next = job;
      this.executor.execute(() -> {
        try {
          this.archiveMgr.requestExport(next.toExportRequest());
        }
        catch (TalraTorException ex) {
          this.logger.warn(next + " failed: " + ex.getMessage());
        }
      });
    }
  }

  public int shutdown() {
    if (this.executor != null) {
      // shutdownNow interrupts running exports and drops those not yet started; jobs still in
      // manualExports stay queued.
      this.executor.shutdownNow();
      this.executor = null;
    }
    return 0;
  }
}
