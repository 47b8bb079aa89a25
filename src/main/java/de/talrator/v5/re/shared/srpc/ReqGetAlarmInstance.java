/*
 * Carries the arguments of a GetAlarmInstance call, an optional content ID and an alarm instance
 * ID, to and from a GObject list. createGObject writes the content ID only when it is non-null,
 * and parseGObject works out from the child count whether it was sent. Both therefore depend on
 * the order content ID before alarm instance ID.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * <p>Arguments: [ContentId], AlarmInstanceID</p>
 */
public class ReqGetAlarmInstance extends RequestWrapper
{
    static final String MethodName = "GetAlarmInstance";
    Long nContentID = null;
    Long nAlarmInstanceID = null;
    
    public ReqGetAlarmInstance(Long nAlarmInstanceID)
    {
	// Passes a null content ID, so createGObject produces a list with the alarm instance ID as its
	// only child.
	this(null, nAlarmInstanceID);
    }
    
    public ReqGetAlarmInstance(Long nContentID, Long nAlarmInstanceID)
    {
	this.nContentID = nContentID;
	this.nAlarmInstanceID = nAlarmInstanceID;
    }
    
    public static ReqGetAlarmInstance parseGObject(GObject goRequest)
    {
	Long nContentID = null;
	Long nAlarmInstanceID = null;
	
	@SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren();
	// the content ID is only sent when present
	if (lChildren.size() > 1) {
	    // Two or more children mean the content ID comes first: [5, 42] gives content 5 and alarm
	    // instance 42, while [42] leaves the content ID null.
	    nContentID = goRequest.getChildAt(0).tryGetAsLong();
	    nAlarmInstanceID = goRequest.getChildAt(1).tryGetAsLong();
	}
	else {
	    nAlarmInstanceID = goRequest.getChildAt(0).tryGetAsLong();
	}
	
	
        return new ReqGetAlarmInstance(nContentID, nAlarmInstanceID);
    }

    public GObject createGObject()
    {
        GObject goRequest = GObject.createList();

	// Leaving out a null content ID keeps the list at one child, which parseGObject reads as the
	// alarm instance ID alone.
	if (nContentID != null)
	    goRequest.addChild(nContentID);
        goRequest.addChild(nAlarmInstanceID);
        
        return goRequest;
    }

    public Long getContentID()
    {
	return nContentID;
    }

    public Long getAlarmInstanceID()
    {
	return nAlarmInstanceID;
    }

    @Override
    public String toString()
    {
	return "["
	        + MethodName
	        + ", ContentID=[" + Basic.longToFormattedString(nContentID) + "]"
	        + ", AlarmInstanceID=[" + nAlarmInstanceID + "]"
	        + "]";
    }
}
