/*
 * Carries a GetAlarmScenarios call, a content ID and an optional search range of start and end
 * timestamps, to and from a GObject list. createGObject always writes all three children in the
 * order content ID, start, end. parseGObject reads either that full form or a single child holding
 * only the content ID, which leaves the range null.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * <p>Request : GetAlarmScenarios</p>
 * <p>Parameter</p>
 * <p><b>ContentID</b> the content to get the alarm information from<br>
 * <b>StartTimestamp</b> Start of alarm event search<br>
 * <b>EndTimestamp</b> End of alarm event search</p>
 */
public class ReqGetAlarmScenarios extends RequestWrapper
{
    static final String MethodName = "GetAlarmScenarios";
    Long nContentID = null;
    Long nStartTimestamp = null;
    Long nEndTimestamp = null;
    
    public ReqGetAlarmScenarios(Long nContentID, Long nStartTimestamp, Long nEndTimestamp)
    {
	super(MethodName);
	this.nContentID = nContentID;
	this.nStartTimestamp = nStartTimestamp;
	this.nEndTimestamp = nEndTimestamp;
    }
    
    public static ReqGetAlarmScenarios parseGObject(GObject goRequest)
    {
	Long nContentID = null;
	Long nStartTimestamp = null;
	Long nEndTimestamp = null;
	
	@SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren();
	
	if (lChildren.size() == 1)
	{ 
	    // A lone child is the content ID, so [12] asks for content 12 with no start or end.
	    nContentID = goRequest.getChildAt(0).tryGetAsLong();
	}
	else
	{
	    // Otherwise the positions are fixed as content ID, start, end, so [12, 100, 200] gives
	    // content 12 searched from 100 to 200.
	    nContentID = goRequest.getChildAt(0).tryGetAsLong();
	    nStartTimestamp = goRequest.getChildAt(1).tryGetAsLong();
	    nEndTimestamp = goRequest.getChildAt(2).tryGetAsLong();
	}

	
	return new ReqGetAlarmScenarios(nContentID, nStartTimestamp, nEndTimestamp);
    }

    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        // Null values are written as children too, so the list stays three long and parseGObject
        // takes its multi-child branch.
        goResponse.addChild(nContentID);
        goResponse.addChild(nStartTimestamp);
        goResponse.addChild(nEndTimestamp);
        
        return goResponse;
    }

    public Long getContentID()
    {
	return nContentID;
    }
    
    public Long getStartTimestamp()
    {
	return nStartTimestamp;
    }

    public Long getEndTimestamp()
    {
	return nEndTimestamp;
    }

    @Override
    public String toString()
    {
	// Every value goes through Basic.longToFormattedString, the same as in the other range
	// requests.
	return "["
	        + MethodName
	        + ", ContentID=[" + Basic.longToFormattedString(nContentID) + "]"
	        + ", StartTimestamp=[" + Basic.longToFormattedString(nStartTimestamp) + "]"
	        + ", EndTimestamp=[" + Basic.longToFormattedString(nEndTimestamp) + "]"
	        + "]";
    }
}
