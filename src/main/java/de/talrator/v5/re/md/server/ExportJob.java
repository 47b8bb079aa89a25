package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.srpc.ReqStartExport;

/**
 * An export a client asked for: the content, time range, tracks and target path.
 */
public class ExportJob {

  private final ReqStartExport request;

  public ExportJob(ReqStartExport request) {
    this.request = request;
  }

  /**
   * A server-side export timed in the future runs on its own, without the client waiting for it; one
   * whose time has come (a delayed export the DM starts when it is due) runs at once.
   */
  public boolean isManualExport() {
    return request.getAsyncServersideExport() != null && request.getAsyncServersideExport().longValue() > System.currentTimeMillis();
  }

  public Long getContentID() {
    return request.getContentID();
  }

  public long getFrom() {
    return request.getFrom() != null ? request.getFrom().longValue() : 0L;
  }

  public long getTo() {
    return request.getTo() != null ? request.getTo().longValue() : Long.MAX_VALUE;
  }

  public String getPath() {
    return request.getPath();
  }

  public String getAdditionalPath() {
    return request.getAdditionalPath();
  }

  public BackupParams getParams() {
    return new BackupParams(!Boolean.FALSE.equals(request.getStandardTrack()),
        !Boolean.FALSE.equals(request.getAlarmTrack()), 0L);
  }

  /** The request as it is queued for the AsyncExportMgr. */
  public ExportRequest toExportRequest() {
    return new ExportRequest(getContentID(), getFrom(), getTo(), getPath(), getAdditionalPath(), getParams());
  }

  @Override
  public String toString() {
    return "[ExportJob, " + request + "]";
  }
}
