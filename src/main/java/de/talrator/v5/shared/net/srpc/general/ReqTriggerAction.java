/*
 * Carries the eight parameters of a TriggerAction request and converts them to and from a
 * positional GObject list. createGObject appends the fields in a fixed order and parseGObject
 * reads them back by the same positions, so the two must be changed together. The first five
 * values must be readable, while the byte data and both PTZ values fall back to null when reading
 * them fails.
 */
package de.talrator.v5.shared.net.srpc.general;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqTriggerAction extends RequestWrapper
{
	static final String MethodName = "TriggerAction";

	private Long nServiceID = null;
	private Long nActionID = null;
	private Long nAlarmScriptID = null;
	private Long nAlarmInstanceID = null;
	private Long nAlarmTimerange = null;
	private byte[] genericData = null;
    private Long ptzPriority = null;
    private Long ptzPriorityTimeout = null;

	/**
	 * Stores every argument as given, nulls included, keeping the caller's byte array reference.
	 */
	public ReqTriggerAction(Long nServiceID, Long nActionID, Long nAlarmScriptID, Long nAlarmInstanceID, Long nAlarmTimerange, byte[] genericData, Long ptzPriority , Long ptzPriorityTimeout)
	{
		this.nServiceID = nServiceID;
		this.nActionID = nActionID;
		this.nAlarmScriptID = nAlarmScriptID;
		this.nAlarmInstanceID = nAlarmInstanceID;
		this.nAlarmTimerange = nAlarmTimerange;
		this.genericData = genericData;
		this.ptzPriority = ptzPriority;
		this.ptzPriorityTimeout = ptzPriorityTimeout;
	}

	/**
	 * Positions: 0 service, 1 action, 2 alarm script, 3 alarm instance, 4 time range, 5 generic
	 * data, 6 PTZ priority, 7 PTZ priority timeout; parseGObject depends on this order.
	 */
	public GObject createGObject()
	{
		GObject goResponse = GObject.createList();
		goResponse.addChild(nServiceID);
		goResponse.addChild(nActionID);
		goResponse.addChild(nAlarmScriptID);
		goResponse.addChild(nAlarmInstanceID);
		goResponse.addChild(nAlarmTimerange);
		goResponse.addChild(genericData);
		goResponse.addChild(ptzPriority);
		goResponse.addChild(ptzPriorityTimeout);

		return goResponse;
	}

	public static ReqTriggerAction parseGObject(GObject goRequest)
	{
		// Starts at -1 so that each increment before a read yields positions 0 through 7.
		int nPos = -1;
		
		nPos++;
		Long nServiceID = goRequest.getChildAt(nPos).getAsLong();

		nPos++;
		Long nActionID = goRequest.getChildAt(nPos).getAsLong();

		nPos++;
		Long nAlarmScriptID = goRequest.getChildAt(nPos).getAsLong();

		nPos++;
		Long nAlarmInstanceID = goRequest.getChildAt(nPos).getAsLong();

		nPos++;
		Long nAlarmTimerange = goRequest.getChildAt(nPos).getAsLong();
		
		byte[] data = null;
		try
		{
			// The position is advanced before the read inside the try, so a failed read still
			// moves on and position 6 is read next.
			nPos++;
			data = goRequest.getChildAt(nPos).getAsArrayOfByte();
		}
		catch(NullPointerException npe){}
		
		Long ptzPriority = null;
		// Any exception while reading position 6 leaves ptzPriority null instead of failing the
		// parse; position 7 below is handled the same way.
		try
		{
			nPos++;
			ptzPriority = goRequest.getChildAt(nPos).getAsLong();
		}
		catch(Exception e){}
		
		Long ptzPriorityTimeout = null;
		try
		{
			nPos++;
			ptzPriorityTimeout = goRequest.getChildAt(nPos).getAsLong();
		}
		catch(Exception e){}

		return new ReqTriggerAction(nServiceID, nActionID, nAlarmScriptID, nAlarmInstanceID, nAlarmTimerange, data, ptzPriority, ptzPriorityTimeout);
	}

	
	public Long getServiceID()
	{
		return nServiceID;
	}

	public Long getActionID()
	{
		return nActionID;
	}

	public Long getAlarmScriptID()
	{
		return nAlarmScriptID;
	}

	public Long getAlarmInstanceID()
	{
		return nAlarmInstanceID;
	}

	public Long getAlarmTimerange()
	{
		return nAlarmTimerange;
	}

	public byte[] getGenericData()
	{
		return genericData;
	}
	
	public Long getPTZPriority()
	{
		return ptzPriority;
	}
	
	public Long getPTZPriorityTimeout()
	{
		return ptzPriorityTimeout;
	}

	public String toString()
	{
		// The string has no dot, so lastIndexOf returns -1 and substring(0) keeps it whole, for
		// example TriggerAction@1f.
		String sThis = "TriggerAction@" + Integer.toHexString(hashCode());
		return "["
				+ sThis.substring(sThis.lastIndexOf('.') + 1)
				+ ", ServiceID=["
				+ nServiceID
				+ "]"
				+ ", ActionID=["
				+ nActionID
				+ "]"
				+ ", AlarmScriptID=["
				+ nAlarmScriptID
				+ "]"
				+ ", AlarmInstanceID=["
				+ nAlarmInstanceID
				+ "]"
				+ ", AlarmTimerange=["
				+ nAlarmTimerange
				+ "]"
				+ ", GenericData=["
				+ genericData
				+ "]"
				+ "]";
	}

	

}
