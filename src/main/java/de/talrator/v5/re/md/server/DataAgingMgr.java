package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.RecordingSequence.DataAgingSettings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Thins the recordings older than the configured age down to sparse full frames; write-protected
 * tiles are kept as they are.
 */
public class DataAgingMgr {

  private final Logger logger = LogManager.getLogger(getClass().getName());
  private Core core = null;
  private ArchiveMgr archiveMgr = null;

  public int initialize(Core core, ArchiveMgr archiveMgr) {
    if (core == null || archiveMgr == null) {
      return -23101;
    }
    this.core = core;
    this.archiveMgr = archiveMgr;
    return 0;
  }

  /** Ages the data of every content as configured. @return 0, or the last error */
  public int checkForDataAging() {
    MDSCnfMgr cnfMgr = this.core.getCnfMgr();
    long ageAfter = cnfMgr != null ? cnfMgr.getDataAgingAfter() : -1L;
    if (ageAfter <= 0) {
      return 0;
    }
    return ageData(new DataAgingSettings(true, true, Math.max(1, cnfMgr.getDataAgingFramerate()), 0L,
        System.currentTimeMillis() - ageAfter));
  }

  /** Ages the data of every content with the given settings. @return 0, or the last error */
  public int ageData(DataAgingSettings settings) {
    int result = 0;
    for (Content content : this.archiveMgr.getContentRegistry().getContents()) {
      if (this.archiveMgr.isStopping()) {
        break;
      }
      int contentResult;
      if ((contentResult = content.ageData(settings)) != 0) {
        this.logger.warn("DataAging of " + content + " failed with error [" + contentResult + "]");
        result = contentResult;
      }
    }
    return result;
  }
}
