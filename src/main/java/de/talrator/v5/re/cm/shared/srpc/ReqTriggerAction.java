/*
 * Carries a trigger-action request. parseGObject accepts two child layouts: a short one with only
 * the four action fields, and a long one that also has a client id, a lock timeout and an optional
 * byte payload. createGObject always writes the fields in the long-layout order.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqTriggerAction
{
	static final String METHODNAME = "TriggerAction";
	
	private Long clientID = null;
	private Long nLockTimeout = null;
	private Long actionID = null;
	private Long alarmScriptID = null;
	private Long alarmInstanceID = null;
	private Long nAlarmTimerange = null; // ms
	private byte[] genericData = null;
	
	public ReqTriggerAction(Long clientID, Long nLockTimeout, Long actionId, Long alarmScriptID, Long alarmInstanceID, Long nAlarmTimerange, byte[] genericData)
	{
		this.clientID = clientID;
		this.nLockTimeout = nLockTimeout;
		this.actionID = actionId;
		this.alarmScriptID = alarmScriptID;
		this.alarmInstanceID = alarmInstanceID;
		this.nAlarmTimerange = nAlarmTimerange;
		this.genericData = genericData;
	}
	
	
	public static ReqTriggerAction parseGObject(GObject goRequest)
	{
		// Starting at -1 lets every read use ++nPos, so the first read hits index 0 whichever
		// layout applies.
		int nPos = -1; // iterator will be increased before first access
		List <GObject>lParamter = goRequest.getChildren();
		Long clientID = null;
		Long lockTimeout = null;
		// More than five children means the long layout, with clientID at 0 and lockTimeout at 1.
		// That shifts the action fields to positions 2 to 5. With four children the action fields
		// sit at 0 to 3 and both leading values stay null.
		if (lParamter.size() > 5)
		{			
			clientID = goRequest.getChildAt(++nPos).getAsLong();
			lockTimeout = goRequest.getChildAt(++nPos).getAsLong();
		}
				
		Long actionID = goRequest.getChildAt(++nPos).getAsLong();
		Long alarmScriptID = goRequest.getChildAt(++nPos).getAsLong();
		Long alarmInstanceID = goRequest.getChildAt(++nPos).getAsLong();
		// tryGetAsLong is used only for the time range, unlike the getAsLong reads of the other
		// fields.
		Long alarmTimerange = goRequest.getChildAt(++nPos).tryGetAsLong(); 
		byte[] genericData = null;
		// With seven children nPos is 5 at this point, so the payload is read from child 6. Six or
		// fewer children leave genericData null.
		if (goRequest.getChildren().size() > 6)
		{
			genericData = goRequest.getChildAt(++nPos).getAsArrayOfByte();
		}

		return new ReqTriggerAction(clientID, lockTimeout, actionID, alarmScriptID, alarmInstanceID, alarmTimerange, genericData);
	}
	
	
	public GObject createGObject()
	{
		// Fields are added in the long-layout order that parseGObject expects when more than five
		// children are present.
		GObject goResponse = GObject.createList();
		goResponse.addChild(this.clientID);	
		goResponse.addChild(this.nLockTimeout);	
		goResponse.addChild(this.actionID);
		goResponse.addChild(this.alarmScriptID);
		goResponse.addChild(this.alarmInstanceID);
		goResponse.addChild(this.nAlarmTimerange);
		goResponse.addChild(this.genericData);
		return goResponse;
	}
	
	public Long getClientID()
	{
		return this.clientID;
	}
	
	public Long getLockTimeout()
	{
		return this.nLockTimeout;
	}
	
	public Long getActionID()
	{
		return this.actionID;
	}
	
	public Long getAlarmScriptID()
	{
		return this.alarmScriptID;
	}
	
	public Long getAlarmInstanceID()
	{
		return this.alarmInstanceID;
	}
	
	public Long getAlarmTimerange()
	{
		return this.nAlarmTimerange;
	}
	
	public byte[] getGenericData()
	{
		return this.genericData;
	}
	
	@Override
	public final String toString()
	{
		// genericData is not printed. The time range gets a " ms" suffix after formatting.
		return 
			"["+ 
					METHODNAME + ", " +
					"ClientID=[" +
					Basic.longToFormattedString(this.clientID) +
					"], " +
					"LockTimeout=[" +
					Basic.longToFormattedString(this.nLockTimeout) +
					"], " +
					"ActionID=[" +
					Basic.longToFormattedString(this.actionID) +
					"], "+
					"AlarmScriptID=[" +
					Basic.longToFormattedString(this.alarmScriptID) +
					"], "+
					"AlarmInstanceID=[" +
					Basic.longToFormattedString(this.alarmInstanceID) +
					"], "+
					"AlarmTimerange=[" +
					Basic.longToFormattedString(this.nAlarmTimerange) + " ms"+
					"]"+
			"]";
	}

}
