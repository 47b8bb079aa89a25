/*
 * SRPC request that carries four Long values: a content ID, an alarm script ID, and the alarm's
 * start and stop timestamps. createGObject writes them as a flat list in that order, and
 * parseGObject reads them back by position, so both methods must keep the same order if a field is
 * added. toString shows each timestamp twice, once as a formatted number and once as a
 * java.util.Date, which reads it as milliseconds since the epoch.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;

public class ReqAnnounceFinishedAlarm extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_ANNOUNCEFINISHEDALARM;

  Long nContentID       = null;
  Long nAlarmScriptID   = null;
  Long tsAlarmStart     = null;
  Long tsAlarmStop      = null;


  public ReqAnnounceFinishedAlarm(Long nContentID, Long nAlarmScriptID, Long tsAlarmStart, Long tsAlarmStop)
  {
    super(MethodName);
    this.nContentID       = nContentID;
    this.nAlarmScriptID   = nAlarmScriptID;
    this.tsAlarmStart     = tsAlarmStart;
    this.tsAlarmStop      = tsAlarmStop;
  }

  public static ReqAnnounceFinishedAlarm parseGObject(GObject goRequest)
  {
    // The counter starts at -1 and is increased before each read, so the four children come from
    // indexes 0 to 3, matching the order of the addChild calls.
    int nCounter = -1;

    nCounter++;
    Long nContentID = goRequest.getChildAt(nCounter).getAsLong();

    nCounter++;
    Long nAlarmScriptID = goRequest.getChildAt(nCounter).getAsLong();
    
    nCounter++;
    Long tsAlarmStart = goRequest.getChildAt(nCounter).getAsLong();
    
    nCounter++;
    Long tsAlarmStop = goRequest.getChildAt(nCounter).getAsLong();

    return (new ReqAnnounceFinishedAlarm(nContentID, nAlarmScriptID, tsAlarmStart, tsAlarmStop));
  }

  public GObject createGObject() 
  {
    GObject goResponse = GObject.createList();
    
    goResponse.addChild(nContentID);
    goResponse.addChild(nAlarmScriptID);
    goResponse.addChild(tsAlarmStart);
    goResponse.addChild(tsAlarmStop);

    
    return goResponse;
  }

  public Long getContentID() 
  { 
    return nContentID; 
  }
  
  
  public Long getAlarmScriptID() 
  { 
    return nAlarmScriptID; 
  }
  
  
  public Long getAlarmStart() 
  { 
    return tsAlarmStart; 
  }
  
  
  public Long getAlarmStop() 
  { 
    return tsAlarmStop; 
  }


  public String toString()
  {
    return
      "["+ReqAnnounceFinishedAlarm.MethodName
      +", ContentID=["+nContentID+"]"
      +", AlarmScriptID=["+nAlarmScriptID+"]"
      +", AlarmStart=["+Basic.longToFormattedString(tsAlarmStart)+"]/["+new Date(tsAlarmStart)+"]"
      +", AlarmStop=["+Basic.longToFormattedString(tsAlarmStop)+"]/["+new Date(tsAlarmStop)+"]"
      +"]";
  }

}
