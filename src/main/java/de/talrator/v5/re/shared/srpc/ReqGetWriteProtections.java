/*
 * Carries a GetWriteProtections call, an optional content ID and the start and end of a time
 * interval, to and from a GObject list. createGObject leaves out a null content ID, and
 * parseGObject recovers it only when there are more than two children, so start and end are always
 * the last two. setContentID lets a caller attach the content ID after construction, which changes
 * the list createGObject builds afterwards.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

/**
 * <p>Retrieve all protected intervals (for a certain time interval).</p>
 * <p><b>Parameters</b></p>
 * <table>
 * <tr><td><b>ContentID</b></td><td> Id of the related content (optional)</td></tr>
 * <tr><td><b>Start</b></td><td> Start of time interval</td></tr>
 * <tr><td><b>End</b></td><td> End of time interval</td></tr>
 * </table>
 */
public class ReqGetWriteProtections extends RequestWrapper
{
    static final String MethodName = "GetWriteProtections";
    Long contentID = null;
	Long tsStart = null;
	Long tsEnd = null;
	
	public ReqGetWriteProtections(Long contentID, Long nStart, Long nEnd) {
		super(MethodName);
		this.contentID = contentID;
		this.tsStart = nStart;
		this.tsEnd = nEnd;
	}

	@Override
	public GObject createGObject() {
		GObject goRequest = GObject.createList();
		// Leaving out a null content ID keeps the list at two children, which parseGObject reads
		// as start and end only.
		if (contentID != null)
		{
			goRequest.addChild(contentID);
		}
		goRequest.addChild(tsStart);
		goRequest.addChild(tsEnd);
		return goRequest;
	}

	public static ReqGetWriteProtections parseGObject(GObject goRequest)
	{
	    // Starts at -1 and is pre-incremented, so each read takes the next position. With three
	    // children the reads are 0, 1 and 2; with two, the content read is skipped and start and
	    // end come from 0 and 1.
	    int index = -1;
		@SuppressWarnings("unchecked")
		List<GObject> lParameters = goRequest.getChildren();
		
		Long contentID = null;
		if (lParameters.size() > 2) {
			contentID = lParameters.get(++index).tryGetAsLong();
		}
		// Children are read from the list returned by getChildren rather than through getChildAt.
		Long nStart = lParameters.get(++index).tryGetAsLong();
		Long nEnd = lParameters.get(++index).tryGetAsLong();
		return new ReqGetWriteProtections(contentID, nStart, nEnd);
		
	}

    public void setContentID(Long contentID)
    {
        this.contentID = contentID;
    }

    public Long getContentID()
	{
		return contentID;
	}
	
	public Long getStart()
	{
		return tsStart;
	}
	
	public Long getEnd()
	{
		return tsEnd;
	}
	
    @Override
    public String toString()
    {
    	String sContentID = contentID != null ? "" + contentID : "undefined";
        // Each timestamp prints both formatted and as a Date, or as "undefined" when it is null.
        String sStart = "undefined";
        if (tsStart != null) 
            sStart = Basic.longToFormattedString(tsStart) + "]/[" + new Date(tsStart);
        String sEnd = "undefined";
        if (tsEnd != null) 
            sEnd = Basic.longToFormattedString(tsEnd) + "]/[" + new Date(tsEnd);
        
        return "[" + MethodName + ", sContentID=[" + contentID + "]" +
						", Start=[" + sStart + "]" +
						", End=[" + sEnd + "]" +  
				"]";
    }
}
