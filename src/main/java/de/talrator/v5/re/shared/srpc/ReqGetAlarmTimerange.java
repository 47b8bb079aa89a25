/*
 * Carries a GetAlarmTimerange call to and from a GObject list: a required timestamp, with an
 * optional content ID before it and an optional cumulation distance after it. createGObject writes
 * the content ID slot whenever either optional value is set, so a cumulation distance is always at
 * index 2. parseGObject depends on this: one child is the timestamp alone, and any longer list is
 * content ID then timestamp.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

/**
 * Get the timerange information around the time of an alarm event (Request)
 * 
 * <p>Arguments: [<b>ContentID:</b> Long], <b>Timestamp:</b> Long, [<b>CumulationDistance:</b> Long]</p>
 */
public class ReqGetAlarmTimerange extends RequestWrapper
{
    static final String MethodName = "GetAlarmTimerange";
    Long nContentID = null;
    Long nTimestamp = null;
    Long nCumulationDistance = null;
    
    public ReqGetAlarmTimerange(Long nContentID, Long nTimestamp, Long nCumulationDistance)
    {
	super(MethodName);
	this.nContentID = nContentID;
	this.nTimestamp = nTimestamp;
	this.nCumulationDistance = nCumulationDistance;
    }

    public static ReqGetAlarmTimerange parseGObject(GObject goRequest)
    {
	Long nContentID = null;
	Long nTimestamp = null;
	Long nCumulationDistance = null;
	
	@SuppressWarnings("unchecked")
	List<GObject> lChildren = goRequest.getChildren();
	
	if (lChildren.size() == 1)
	{ 
	    // A single child is the timestamp, read with getAsLong, whereas the optional fields are
	    // read with tryGetAsLong.
	    nTimestamp = goRequest.getChildAt(0).getAsLong();
	}
	else
	{
	    // Two or more children put the content ID at 0 and the timestamp at 1, so [4, 5000, 300]
	    // gives content 4, timestamp 5000 and distance 300.
	    nContentID = goRequest.getChildAt(0).tryGetAsLong();
	    nTimestamp = goRequest.getChildAt(1).getAsLong();
	}
	
	// The distance is read only from a third child that exists and is not null.
	if (lChildren.size() > 2 && null != goRequest.getChildAt(2)) 
	    nCumulationDistance = goRequest.getChildAt(2).tryGetAsLong();
	
	return new ReqGetAlarmTimerange(nContentID, nTimestamp, nCumulationDistance);
    }

    public GObject createGObject()
    {
        GObject goRsp = GObject.createList();
        
        // the content ID slot is kept whenever a cumulation distance follows
        if (null != nContentID || null != nCumulationDistance)
            goRsp.addChild(nContentID);
        
        // The timestamp is always written, so with neither option set the list is just
        // [timestamp], which matches parseGObject's one-child branch.
        goRsp.addChild(nTimestamp);
        
        if (null != nCumulationDistance) 
            goRsp.addChild(nCumulationDistance);
        
        return goRsp;
    }
    
    public Long getContentID()
    {
	return nContentID;
    }
    
    public Long getTimestamp()
    {
        return nTimestamp;
    }

    public Long getCumulationDistance()
    {
	return nCumulationDistance;
    }
    
    @Override
    public String toString()
    {
	// A set timestamp is shown both formatted and as a Date, separated by "]/[" inside the
	// brackets. Otherwise it reads "undefined".
	String sTimestamp = "undefined";
	if (nTimestamp != null) 
	    sTimestamp = Basic.longToFormattedString(nTimestamp) + "]/[" + new Date(nTimestamp);
	
	// The cumulation distance is labelled in ms, while the content ID is appended raw.
	return "["
	        + MethodName
	        + ", ContentID=[" + nContentID + "]"
	        + ", Timestamp=[" + sTimestamp + "]"
	        + ", CumulationDistance=[" + Basic.longToFormattedString(nCumulationDistance) + " ms]"
	        + "]";
    }
}
