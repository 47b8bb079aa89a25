/*
 * Mutable counters for pre-alarm video frames received, stored and dropped, plus a time range;
 * clear resets all four, and isDataReceived reports any received or stored frame.
 */
package de.talrator.v5.re.cm.shared.sql;

public class PreAlarmCtx
{
  public int videoFramesPreAlarmReceived = 0;
  public int videoFramesPreAlarmStored = 0;
  public int videoFramesPreAlarmDroppped = 0;
  public long preAlarmTimerange = 0;

  public void clear()
  {
    videoFramesPreAlarmReceived = 0;
    videoFramesPreAlarmStored = 0;
    videoFramesPreAlarmDroppped = 0;
    preAlarmTimerange = 0;
  }

  public boolean isDataReceived()
  {
    return videoFramesPreAlarmReceived != 0 || videoFramesPreAlarmStored != 0;
  }
}
