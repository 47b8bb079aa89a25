package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.export.ExportTask;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the queued exports, one after the other, when the ArchiveMgr checks for them.
 */
public class AsyncExportMgr {

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final LinkedList<ExportTask> tasks = new LinkedList<>();
  private Core core = null;

  public int initialize(Core core, ArchiveMgr archiveMgr) {
    if (core == null || archiveMgr == null) {
      return -23101;
    }
    this.core = core;
    return 0;
  }

  public void addExportTask(ExportTask task) {
    synchronized (this.tasks) {
      this.tasks.add(task);
    }
  }

  /** Runs the queued export tasks. @return 0, or the error of the last failed task */
  public int checkForAsyncExportJobs() {
    int result = 0;
    while (true) {
      ExportTask task;
      synchronized (this.tasks) {
        task = this.tasks.poll();
      }
      if (task == null) {
        return result;
      }
      int taskResult;
      if ((taskResult = task.run(this.core)) != 0) {
        this.logger.warn(task + " failed with error [" + taskResult + "]");
        result = taskResult;
      }
    }
  }
}
