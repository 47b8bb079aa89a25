/*
 * Answers a start-alarm-recording request with a two-element list: the result code first, then the
 * alarm script ID.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspStartAlarmRecording
{
    static final String MethodName = "StartAlarmRecording";
    private final Integer nResultCode;
    private final Long alarmScriptID;

    public RspStartAlarmRecording(Integer nResultCode, Long alarmScriptID)
    {
        this.nResultCode = nResultCode;
        this.alarmScriptID = alarmScriptID;
    }
    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nResultCode);
        goResponse.addChild(alarmScriptID);
        return(goResponse);
    }
    public String toString()
    {
        // The script ID is labelled AlarmInstanceID in this log text.
        return("[" + MethodName + ", ResultCode=[" + nResultCode+ "], AlarmInstanceID=["+alarmScriptID+"]]");
    }
}
