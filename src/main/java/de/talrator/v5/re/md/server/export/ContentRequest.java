/*
 * Holds what to back up for one content and day: the day's timestamp, the copied time range and an
 * optional async id. The fields are set once in the constructor.
 */
package de.talrator.v5.re.md.server.export;

/**
 * The backup of one content for one day: the day and the time range copied.
 */
public class ContentRequest {

  private final Long contentId;
  private final Long backupTimestamp;
  private final long from;
  private final long until;
  private final Long asyncId;

  /**
   * With this constructor, from and until both equal the backup timestamp and asyncId is null.
   */
  public ContentRequest(long contentId, long backupTimestamp) {
    this(contentId, backupTimestamp, backupTimestamp, backupTimestamp, null);
  }

  public ContentRequest(long contentId, long backupTimestamp, long from, long until, Long asyncId) {
    this.contentId = contentId;
    this.backupTimestamp = backupTimestamp;
    this.from = from;
    this.until = until;
    this.asyncId = asyncId;
  }

  /**
   * Boxed from a primitive, so never null; only getAsyncId can return null.
   */
  public Long getContentId() {
    return contentId;
  }

  /** Midnight of the day backed up. */
  public Long getBackupTimestamp() {
    return backupTimestamp;
  }

  public long getFrom() {
    return from;
  }

  public long getUntil() {
    return until;
  }

  public Long getAsyncId() {
    return asyncId;
  }

  @Override
  public String toString() {
    return "[ContentRequest, ContentID=[" + contentId + "], Day=[" + backupTimestamp + "], From=[" + from + "], Until=["
        + until + "]]";
  }
}
