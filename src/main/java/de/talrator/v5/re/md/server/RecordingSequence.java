package de.talrator.v5.re.md.server;

/**
 * Values a recording sequence hands on: the alarm instances it stores and the settings of a data
 * aging run.
 */
public final class RecordingSequence {

  private RecordingSequence() {
  }

  /**
   * One alarm instance, stored in the alarm instance table: {contentID, alarmScriptID,
   * alarmInstanceID, start, end} as the DM sends them.
   */
  public static class AlarmInstance {
    public final long contentId;
    public final long alarmScriptId;
    public final long alarmInstanceId;
    public final long startTimestamp;
    public final long endTimestamp;

    public AlarmInstance(long contentId, long alarmScriptId, long alarmInstanceId, long startTimestamp,
        long endTimestamp) {
      this.contentId = contentId;
      this.alarmScriptId = alarmScriptId;
      this.alarmInstanceId = alarmInstanceId;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
    }

    @Override
    public String toString() {
      return "[AlarmInstance, ContentID=[" + contentId + "], AlarmScriptID=[" + alarmScriptId + "], AlarmInstanceID=["
          + alarmInstanceId + "], Start=[" + startTimestamp + "], End=[" + endTimestamp + "]]";
    }
  }

  /**
   * Settings of one data aging run: which tracks are thinned, the wanted frame rate of what is
   * kept (frames per second) and the time range whose tiles are thinned.
   */
  public static class DataAgingSettings {
    public final Boolean includeStandard;
    public final Boolean includeAlarm;
    public final Integer maximumSeconds;
    public final Long from;
    public final Long until;

    public DataAgingSettings(boolean includeStandard, boolean includeAlarm, int maximumSeconds, long from, long until) {
      this.includeStandard = includeStandard;
      this.includeAlarm = includeAlarm;
      this.maximumSeconds = maximumSeconds;
      this.from = from;
      this.until = until;
    }

    @Override
    public String toString() {
      return "[DataAgingSettings, Standard=[" + includeStandard + "], Alarm=[" + includeAlarm + "], Rate=["
          + maximumSeconds + "], From=[" + from + "], Until=[" + until + "]]";
    }
  }
}
