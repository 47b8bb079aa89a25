/*
 * Holds one export: its content, time range, base path with device subfolder, and track settings.
 * Every field is fixed at construction except the export path, which is set later.
 */
package de.talrator.v5.re.md.server;

/**
 * An export of a content's time range to a path, run later by the AsyncExportMgr.
 */
public class ExportRequest {

  private final Long contentId;
  private final long from;
  private final long until;
  private final String basePath;
  private final String deviceSubfolder;
  private final BackupParams params;
  /**
   * Null until setExportPath is called. Once it is set, toString shows it in place of basePath.
   */
  private String exportPath = null;

  public ExportRequest(Long contentId, long from, long until, String basePath, String deviceSubfolder,
      BackupParams params) {
    this.contentId = contentId;
    this.from = from;
    this.until = until;
    this.basePath = basePath;
    this.deviceSubfolder = deviceSubfolder;
    this.params = params;
  }

  public Long getContentId() {
    return contentId;
  }

  public long getFrom() {
    return from;
  }

  public long getUntil() {
    return until;
  }

  public String getBasePath() {
    return basePath;
  }

  public String getDeviceSubfolder() {
    return deviceSubfolder;
  }

  public BackupParams getParams() {
    return params;
  }

  public String getExportPath() {
    return exportPath;
  }

  public void setExportPath(String exportPath) {
    this.exportPath = exportPath;
  }

  @Override
  public String toString() {
    return "[ExportRequest, ContentID=[" + contentId + "], From=[" + from + "], Until=[" + until + "], Path=["
        + (exportPath != null ? exportPath : basePath) + "]]";
  }
}
