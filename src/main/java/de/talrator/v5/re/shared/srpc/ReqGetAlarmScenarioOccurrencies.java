/*
 * Carries a GetAlarmScenarioOccurrencies call (content ID, search start and search end) between
 * its fields and a GObject list. createGObject always writes three children, with the content ID
 * first even when it is null. parseGObject accepts either that three-child form or a two-child
 * form that holds only start and end.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * <p><i>ContentID</i> the content to get the alarm information from</p>
 * <p><i>Start</i>         Start of alarm event search</p>
 * <p><i>End</i>         End of alarm event search</p>
 */
public class ReqGetAlarmScenarioOccurrencies extends RequestWrapper
{
    static final String MethodName = "GetAlarmScenarioOccurrencies";
    Long nContentID = null;
    Long nStart = null;
    Long nEnd = null;
    
    /**
     * The content ID may be null here and is still written as the first child.
     */
    public ReqGetAlarmScenarioOccurrencies(Long nContentID, Long nStart, Long nEnd)
    {
	this.nContentID = nContentID;
	this.nStart = nStart;
	this.nEnd = nEnd;
    }
    
    public static ReqGetAlarmScenarioOccurrencies parseGObject(GObject goRequest)
    {
	Long nContentID = null;
        Long nStart = null;
        Long nEnd = null;

        @SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren();
        // the content ID is only read when three parameters are present
        if (lChildren.size() > 2)
        {
            // Three or more children are read in the order content ID, start, end, so [3, 100,
            // 200] gives content 3 searched from 100 to 200.
            nContentID = goRequest.getChildAt(0).tryGetAsLong();
            nStart = goRequest.getChildAt(1).tryGetAsLong();
            nEnd = goRequest.getChildAt(2).tryGetAsLong();
        }
        else
        {
            // With two children, start and end are at indexes 0 and 1 and the content ID stays
            // null.
            nStart = goRequest.getChildAt(0).tryGetAsLong();
            nEnd = goRequest.getChildAt(1).tryGetAsLong();
        }
        
	return new ReqGetAlarmScenarioOccurrencies(nContentID, nStart, nEnd);
    }

    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        // A null content ID is not skipped here, unlike in ReqGetAlarmInstances, so the list
        // always has three children and parseGObject takes its three-child branch.
        goResponse.addChild(nContentID);
        goResponse.addChild(nStart);
        goResponse.addChild(nEnd);
        
        return goResponse;
    }
    
    public Long getContentID()
    {
        return nContentID;
    }
    
    public Long getStartTimestamp()
    {
	return nStart;
    }
    

    public Long getEndTimestamp()
    {
	return nEnd;
    }

    @Override
    public String toString()
    {
	return "["
	        + MethodName
	        + ", ContentID=[" + Basic.longToFormattedString(nContentID) + "]"
	        + ", StartTimestamp=[" + Basic.longToFormattedString(nStart) + "]"
	        + ", EndTimestamp=[" + Basic.longToFormattedString(nEnd) + "]"
	        + "]";
    }
}
