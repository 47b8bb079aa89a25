/*
 * Request that carries a recording mode and two pre-alarm settings, a time range and a frame rate.
 * createGObject writes them as a three-element list, and parseGObject reads them back by index:
 * position 0 as an int and positions 1 and 2 as longs. The order must stay the same in both
 * methods for a request to survive the round trip.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqChangeRecordingMode extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_CHANGERECORDINGMODE;

  Integer nRecordingMode      = null;
  Long    nPreAlarmTimerange  = null;
  Long    nPreAlarmFPS        = null;

  public ReqChangeRecordingMode(Integer aRecordingMode,
                                Long    aPreAlarmTimerange,
                                Long    aPreAlarmFPS)
  {
    super(MethodName);
    nRecordingMode      = aRecordingMode;
    nPreAlarmTimerange  = aPreAlarmTimerange;
    nPreAlarmFPS        = aPreAlarmFPS;
  }

  public static ReqChangeRecordingMode parseGObject(GObject goRequest)
  {
    // Indexes follow the addChild order in createGObject: 0 is the mode, 1 the time range, 2 the
    // frame rate.
    Integer nRecordingMode = goRequest.getChildAt(0).getAsInt();
    Long nPreAlarmTimerange = goRequest.getChildAt(1).getAsLong();
    Long nPreAlarmFPS = goRequest.getChildAt(2).getAsLong();
    return (new ReqChangeRecordingMode(nRecordingMode, nPreAlarmTimerange, nPreAlarmFPS));
  }

  public GObject createGObject()
  {
    GObject goResponse = GObject.createList();
    goResponse.addChild(nRecordingMode);
    goResponse.addChild(nPreAlarmTimerange);
    goResponse.addChild(nPreAlarmFPS);

    return goResponse;
  }

  public Integer getRecordingMode()
  {
    return nRecordingMode;
  }

  public Long getPreAlarmTimerange()
  {
    return nPreAlarmTimerange;
  }

  public Long getPreAlarmFPS()
  {
    return nPreAlarmFPS;
  }

  /**
   * Each value goes through Basic.longToFormattedString, including the Integer mode, so all three
   * print in the same numeric format.
   */
  public String toString()
  {
    return
      "["+ReqChangeRecordingMode.MethodName
      +", RecordingMode=["+Basic.longToFormattedString(nRecordingMode)+"]"
      +", PreAlarmTimerange=["+Basic.longToFormattedString(nPreAlarmTimerange)+"]"
      +", PreAlarmFPS=["+Basic.longToFormattedString(nPreAlarmFPS)+"]"
      +"]";
  }

}
