package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Mark an interval as an alarm recording
 * 
 * <p>Arguments: [<b>ContentID:</b> Long], [<b>AlarmInstanceID:</b> Long], <b>Start:</b> Long, <b>End:</b> Long</p>
 */
public class ReqMarkAsAlarmRecording extends RequestWrapper
{
    static final String MethodName = "MarkAsAlarmRecording";
    Long nContentID = null;
    Long nAlarmInstanceID = null;
    Long nStartTimestamp = null;
    Long nEndTimestamp = null;
    
    /**
     * This form leaves the content ID null. setContentID can fill it in later, before
     * createGObject is called.
     */
    public ReqMarkAsAlarmRecording(Long nAlarmInstanceID, Long nStartTimestamp, Long nEndTimestamp)
    {
	this(null, nAlarmInstanceID, nStartTimestamp, nEndTimestamp);
    }
    
    public ReqMarkAsAlarmRecording(Long nContentID, Long nAlarmInstanceID, Long nStartTimestamp, Long nEndTimestamp)
    {
	super(MethodName);
	this.nContentID = nContentID;
	this.nAlarmInstanceID = nAlarmInstanceID;
	this.nStartTimestamp = nStartTimestamp;
	this.nEndTimestamp = nEndTimestamp;
    }


    /**
     * Optional fields are dropped from the front, so the child count names the layout. Two or
     * fewer children are start and end. Three add the alarm instance ID before them. Four or more
     * lead with the content ID, then the alarm instance ID, which may be null. Example:
     * [9, 100, 200] sets alarm instance 9 with no content ID.
     */
    public static ReqMarkAsAlarmRecording parseGObject(GObject goRequest)
    {
	Long nContentID = null;
	Long nAlarmInstanceID = null;
	Long nStartTimestamp = null;
	Long nEndTimestamp = null;
	
	@SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren(); 
    
	if (lChildren.size() <= 2) {
	    nStartTimestamp = goRequest.getChildAt(0).getAsLong();
	    nEndTimestamp = goRequest.getChildAt(1).getAsLong();
	}
	else if (lChildren.size() <= 3) {
	    nAlarmInstanceID = goRequest.getChildAt(0).getAsLong();
	    nStartTimestamp = goRequest.getChildAt(1).getAsLong();
	    nEndTimestamp = goRequest.getChildAt(2).getAsLong();
	}
	else {
	    nContentID = goRequest.getChildAt(0).getAsLong();
	    nAlarmInstanceID = goRequest.getChildAt(1).tryGetAsLong();
	    nStartTimestamp = goRequest.getChildAt(2).getAsLong();
	    nEndTimestamp = goRequest.getChildAt(3).getAsLong();
	}
	
	return new ReqMarkAsAlarmRecording(nContentID, nAlarmInstanceID, nStartTimestamp, nEndTimestamp);
    }

    public GObject createGObject()
    {
        GObject goRequest = GObject.createList();
        // Null IDs are skipped, so the child count written here is what parseGObject uses to
        // choose its layout. With a content ID the alarm instance ID is written even when null.
        if (nContentID != null)
            goRequest.addChild(nContentID);
        if (nContentID != null || nAlarmInstanceID != null)
            goRequest.addChild(nAlarmInstanceID);
        goRequest.addChild(nStartTimestamp);
        goRequest.addChild(nEndTimestamp);
        
        return goRequest;
    }

    public Long getContentID()
    {
        return nContentID;
    }
    
    public void setContentID(Long contentID){
        nContentID=contentID;
    }
    
    public Long getAlarmInstanceID()
    {
        return nAlarmInstanceID;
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
        return "["
                        + MethodName
                        + ", ContentID=[" + Basic.longToFormattedString(nContentID) + "]"
                        + ", AlarmInstanceID=[" + nAlarmInstanceID + "]"
                        + ", StartTimestamp=[" + Basic.longToFormattedString(nStartTimestamp) + "]"
                        + ", EndTimestamp=[" + Basic.longToFormattedString(nEndTimestamp) + "]"
                        + "]";
    }
}
