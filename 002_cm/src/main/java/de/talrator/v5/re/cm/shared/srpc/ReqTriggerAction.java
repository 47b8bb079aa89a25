/*
 * Decodes and encodes a TriggerAction request with action, alarm script, alarm instance, time
 * range and optional generic bytes. parseGObject accepts two layouts: one with a leading client ID
 * and lock timeout, and one without them. createGObject always writes all seven fields. toString
 * formats the numeric fields for logging.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Requests an action
 */
public class ReqTriggerAction
{
  private static final String METHODNAME = "TriggerAction";

  private final Long clientID;

  private final Long lockTimeout;

  private final Long actionID;

  private final Long alarmScriptID;

  private final Long alarmInstanceID;

  private final Long alarmTimerange;

  private final byte[] genericData;

  public ReqTriggerAction(final Long clientID, final Long lockTimeout, final Long actionID, final Long alarmScriptID,
          final Long alarmInstanceID, final Long alarmTimerange, final byte[] genericData)
  {
    this.clientID = clientID;
    this.lockTimeout = lockTimeout;
    this.actionID = actionID;
    this.alarmScriptID = alarmScriptID;
    this.alarmInstanceID = alarmInstanceID;
    this.alarmTimerange = alarmTimerange;
    this.genericData = genericData;
  }

  public static ReqTriggerAction parseGObject(final GObject goRequest)
  {
    // The index starts at -1 because each read is preceded by an increment. The first read
    // therefore uses index 0.
    int position = -1;
    List<GObject> paramter = goRequest.getChildren();
    Long clientID = null;
    Long lockTimeout = null;
    // When there are more than five children, client ID and lock timeout occupy indices 0 and 1.
    // Everything after them shifts by two. With only four children, actionID is read at index 0
    // and both leading values stay null.
    if (paramter.size() > 5)
    {
      position++;
      clientID = goRequest.getChildAt(position).getAsLong();
      position++;
      lockTimeout = goRequest.getChildAt(position).getAsLong();
    }
    position++;
    Long actionID = goRequest.getChildAt(position).getAsLong();
    position++;
    Long alarmScriptID = goRequest.getChildAt(position).getAsLong();
    position++;
    Long alarmInstanceID = goRequest.getChildAt(position).getAsLong();
    position++;
    // The time range is read with tryGetAsLong, while the IDs before it use getAsLong.
    Long alarmTimerange = goRequest.getChildAt(position).tryGetAsLong();
    byte[] genericData = null;
    // Generic data is read only when there are more than six children. With seven children it sits
    // at index 6 after the leading pair. A five-child request without the pair never reaches this
    // branch.
    if (goRequest.getChildren().size() > 6)
    {
      position++;
      genericData = goRequest.getChildAt(position).getAsArrayOfByte();
    }

    return new ReqTriggerAction(clientID, lockTimeout, actionID, alarmScriptID, alarmInstanceID,
            alarmTimerange, genericData);
  }

  /**
   * Writes all seven fields in the order the seven-child parse path expects, including fields that
   * may be null.
   */
  public GObject createGObject()
  {
    final GObject goResponse = GObject.createList();

    goResponse.addChild(clientID);
    goResponse.addChild(lockTimeout);
    goResponse.addChild(actionID);
    goResponse.addChild(alarmScriptID);
    goResponse.addChild(alarmInstanceID);
    goResponse.addChild(alarmTimerange);
    goResponse.addChild(genericData);

    return goResponse;
  }

  public Long getClientID()
  {
    return clientID;
  }

  public Long getLockTimeout()
  {
    return lockTimeout;
  }

  public Long getActionID()
  {
    return actionID;
  }

  public Long getAlarmScriptID()
  {
    return alarmScriptID;
  }

  public Long getAlarmInstanceID()
  {
    return alarmInstanceID;
  }

  public Long getAlarmTimerange()
  {
    return alarmTimerange;
  }

  public byte[] getGenericData()
  {
    return genericData;
  }

  @Override
  public final String toString()
  {
    // The generic data is left out of the log string, and the time range is labelled in
    // milliseconds.
    return "[" + METHODNAME + ", "
            + "ClientID=[" + Basic.longToFormattedString(clientID) + "], "
            + "LockTimeout=[" + Basic.longToFormattedString(lockTimeout) + "], "
            + "ActionID=[" + Basic.longToFormattedString(actionID) + "], "
            + "AlarmScriptID=[" + Basic.longToFormattedString(alarmScriptID) + "], "
            + "AlarmInstanceID=[" + Basic.longToFormattedString(alarmInstanceID) + "], "
            + "AlarmTimerange=[" + Basic.longToFormattedString(alarmTimerange) + " ms]"
            + "]";
  }
}
