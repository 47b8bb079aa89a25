package de.talrator.v5.re.cm.shared.sql;

/**
 * Holds/collects statistic values for a given alarm.<br>
 * Thread: not sync! Can be use for collecting statistic values over
 * a whole alarm session.
 *
 */
public class AlarmCtx {

  public int videoFramesAlarmReceived = 0;
  public int videoFramesAlarmStored = 0;
  public int videoFramesAlarmDroppped = 0;
  public long dataAlarmReceived = 0;
  public long alarmTimerange = 0;

  /**
   * Reset all counter values to zero.
   */
  public void clear() {
    videoFramesAlarmReceived = videoFramesAlarmStored = videoFramesAlarmDroppped = 0;
    dataAlarmReceived = alarmTimerange = 0;
  }

  /**
   * Is some data already received in this context.
   * 
   * @return true if any video frame was received or stored
   */
  public boolean isDataReceived() {
    // Only the received and stored frame counters count here; dropped frames, dataAlarmReceived or
    // alarmTimerange on their own leave this false.
    return videoFramesAlarmReceived != 0 || videoFramesAlarmStored != 0;
  }
  
}
