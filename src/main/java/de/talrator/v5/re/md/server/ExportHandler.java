package de.talrator.v5.re.md.server;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the export a client started and reports its progress.
 */
public class ExportHandler {

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private Core core = null;
  private ArchiveMgr archiveMgr = null;
  private ExportTarget target = null;
  private Thread thread = null;
  private volatile boolean finished = false;
  private volatile int result = 0;

  public int initialize(Core core, ArchiveMgr archiveMgr) {
    if (core == null || archiveMgr == null) {
      return -23101;
    }
    this.core = core;
    this.archiveMgr = archiveMgr;
    return 0;
  }

  /**
   * Starts exporting the job's range of its content to the job's path, or to the temporary export
   * folder if it has none.
   *
   * @return 0, -23130 for an unknown content, -23192 for an unusable path
   */
  public int startExport(ExportJob job) {
    Content content = this.archiveMgr.getContentRegistry().getContent(job.getContentID().longValue());
    if (content == null) {
      return -23130;
    }
    String path = job.getPath();
    if (path == null || path.trim().isEmpty()) {
      // A client-side export: its download fetches it from here and removes it.
      path = System.getProperty("java.io.tmpdir") + Core.FileSeparator + "export";
    }
    if (job.getAdditionalPath() != null && !job.getAdditionalPath().trim().isEmpty()) {
      path = path + Core.FileSeparator + job.getAdditionalPath().trim();
    }
    try {
      Core.ensureFilePath(path);
    }
    catch (RuntimeException ex) {
      return -23192;
    }
    final ExportTarget exportTarget = new ExportTarget(path, content.getContentId());
    this.target = exportTarget;
    this.thread = new Thread(() -> {
      this.result = exportTarget.export(this.core, content, job.getFrom(), job.getTo(), job.getParams());
      if (this.result == 0) {
        this.core.exportedSequencePaths.put(exportTarget.getSequenceId(), exportTarget.getPath());
      }
      else {
        this.logger.warn("Export of " + content + " failed with error [" + this.result + "]");
      }
      this.finished = true;
    }, "ExportHandler");
    this.thread.start();
    return 0;
  }

  /** Id of the exported sequence, as an export download names it. */
  public Long getSequenceID() {
    return target != null ? Long.valueOf(target.getSequenceId()) : null;
  }

  public String getExportPath() {
    return target != null ? target.getPath() : null;
  }

  public void cancel() {
    if (this.target != null) {
      this.target.cancel();
    }
  }

  /** Fills the timestamp reached and the bytes exported. @return 0, or the error of a failed export */
  public int getProgress(long[] progress) {
    if (this.target == null) {
      return -23100;
    }
    progress[0] = this.target.getCurrentTimestamp();
    progress[1] = this.target.getExportedBytes();
    return this.finished ? this.result : 0;
  }

  public Boolean isFinished() {
    return Boolean.valueOf(finished);
  }
}
