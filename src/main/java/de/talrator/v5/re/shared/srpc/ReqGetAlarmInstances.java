/*
 * Carries a GetAlarmInstances call, an optional content ID plus a start and end timestamp, to and
 * from a GObject list. The content ID is only on the wire when it is non-null: createGObject
 * leaves it out, and parseGObject detects it when the list has more than two children. Start and
 * end are always the last two children, in that order.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * <p>Arguments: [ContentID], StartTimestamp, EndTimestamp</p>
 */
public class ReqGetAlarmInstances extends RequestWrapper
{
    static final String MethodName = "GetAlarmInstances";
    Long nContentID = null;
    Long tsStart = null;
    Long tsEnd = null;
    
    
    public ReqGetAlarmInstances(Long nStartTimestamp, Long nEndTimestamp)
    {
	// Leaves the content ID null, so the written list has just the two timestamps.
	this(null, nStartTimestamp, nEndTimestamp);
    }
    
    public ReqGetAlarmInstances(Long nContentID, Long nStartTimestamp, Long nEndTimestamp)
    {
	this.nContentID = nContentID;
	tsStart = nStartTimestamp;
	tsEnd = nEndTimestamp;
    }
    
    public static ReqGetAlarmInstances parseGObject(GObject goRequest)
    {
	Long nContentID = null;
	Long nStartTimestamp = null;
	Long nEndTimestamp = null;
	
	@SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren();
	// the content ID is only sent when present
	if (lChildren.size() > 2) {
	    // With three or more children, index 0 is the content ID: [7, 1000, 2000] gives content 7
	    // and the range 1000 to 2000, while [1000, 2000] gives no content ID.
	    nContentID = goRequest.getChildAt(0).tryGetAsLong();
	    nStartTimestamp = goRequest.getChildAt(1).tryGetAsLong();
	    nEndTimestamp = goRequest.getChildAt(2).tryGetAsLong();
	}
	else {
	    nStartTimestamp = goRequest.getChildAt(0).tryGetAsLong();
	    nEndTimestamp = goRequest.getChildAt(1).tryGetAsLong();
	}
	
        return new ReqGetAlarmInstances(nContentID, nStartTimestamp, nEndTimestamp);
    }

    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();

	// A null content ID is left out rather than written as a null child, so the count stays at
	// two.
	if (nContentID != null) 
	    goResponse.addChild(nContentID);
        goResponse.addChild(tsStart);
        goResponse.addChild(tsEnd);
        
        return goResponse;
    }

    public Long getContentID()
    {
	return nContentID;
    }
    
    public Long getStartTimestamp()
    {
	return tsStart;
    }

    public Long getEndTimestamp()
    {
	return tsEnd;
    }

    @Override
    public String toString()
    {
	// All three values go through Basic.longToFormattedString, the content ID included.
	return "["
	        + MethodName
	        + ", ContentID=[" + Basic.longToFormattedString(nContentID) + "]"
	        + ", StartTimestamp=[" + Basic.longToFormattedString(tsStart) + "]"
	        + ", EndTimestamp=[" + Basic.longToFormattedString(tsEnd) + "]"
	        + "]";
    }
}
