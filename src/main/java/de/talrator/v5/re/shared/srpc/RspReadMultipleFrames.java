/*
 * Holds the response of a ReadMultipleFrames call (a result code, optional first and last
 * timestamps and an array of content frames) and converts it to and from a GObject list read by
 * position. parseGObject reads children 0 to 3 in order, and createGObject writes them in the same
 * order. createGObject adds the timestamps and frames only when the first timestamp is set. A
 * frame whose attribute bit 1 is set is split on output into one entry per frame part, each with
 * attributes 0 and equal start and end timestamps.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RspReadMultipleFrames extends RequestWrapper
{
	static final String MethodName="ReadMultipleFrames";
	
	String sMethodName=null;
	Integer nResultCode=null;
	Long nFirstTimestamp=null;
	Long nLastTimestamp=null;
	ContentFrame[] contentFrames=null;
	
	/**
	 * Result-only response: the timestamps and frames stay null, so createGObject writes just the
	 * result code.
	 */
	public RspReadMultipleFrames(Integer nResultCode)
	{
		this(nResultCode, null,null,null);
	}

	public RspReadMultipleFrames(Integer nResultCode, Long nFirstTimestamp, Long nLastTimestamp, ContentFrame[] contentFrames)
	{
		super();
		sMethodName=MethodName;
		this.nResultCode=nResultCode;
		this.nFirstTimestamp=nFirstTimestamp;
		this.nLastTimestamp=nLastTimestamp;
		this.contentFrames=contentFrames;
	}
	
	public static RspReadMultipleFrames parseGObject(GObject goResponse)
	{
		// the parameters
		Integer nResultCode=null;
		Long nFirstTimestamp=null;	
		Long nLastTimestamp=null;	
		// Defaults to an empty array, so a response without a frame list parses to zero frames
		// rather than null.
		ContentFrame[] contentFrames=new ContentFrame[0];
		
		// parse it!
		List lParameter=goResponse.getChildren();
		// Only the result code is required. Each later child is read only if the list reaches it;
		// for example, three children give both timestamps but no frames.
		nResultCode=((GObject) lParameter.get(0)).getAsInt(); // ResultCode
		if (lParameter.size()>1) nFirstTimestamp=((GObject) lParameter.get(1)).getAsLong(); // FirstTimestamp
		if (lParameter.size()>2) nLastTimestamp=((GObject) lParameter.get(2)).getAsLong(); // LastTimestamp
		if (lParameter.size()>3) 
		{
			List lContentFrames=((GObject) lParameter.get(3)).getChildren();
			contentFrames=new ContentFrame[lContentFrames.size()];
			for (int i=0; i<lContentFrames.size(); i++)
			{
				// Every frame entry needs five children (mediatype, attributes, start, end and
				// data), which is the order createGObject writes.
				List lContentFrame=((GObject) lContentFrames.get(i)).getChildren();
				Integer nMediatype=((GObject) lContentFrame.get(0)).getAsInt();
				Integer nAttributes=((GObject) lContentFrame.get(1)).getAsInt();
				Long nStartTimestamp=((GObject) lContentFrame.get(2)).getAsLong();
				Long nEndTimestamp=((GObject) lContentFrame.get(3)).getAsLong();
				byte[] data=((GObject) lContentFrame.get(4)).getAsArrayOfByte();
				contentFrames[i]=new ContentFrame(nMediatype, nAttributes, nStartTimestamp, nEndTimestamp, data);
			}
		}
		return new RspReadMultipleFrames(nResultCode, nFirstTimestamp, nLastTimestamp, contentFrames);
	}

	public GObject createGObject() // expand each contentframe with attribute bit 1 to its frameparts
	{
		long nStart=System.nanoTime();
		
		// create the list
		GObject goResponse=GObject.createList();
		// add resultcode
		goResponse.addChild(nResultCode); 
		// only valid frames ?
		if (getFirstTimestamp()!=null)
		{
			// Only the first timestamp decides whether this block runs; the last timestamp is
			// written as it is. The last timestamp must sit between the first timestamp and the
			// frame list, because parseGObject reads by position.
			GObject goContentFrames=GObject.createList();
			goResponse.addChild(getFirstTimestamp());
			goResponse.addChild(getLastTimestamp());
			goResponse.addChild(goContentFrames);
			for(int i=0; (contentFrames!=null) && (i<contentFrames.length); i++)
			{
				// Attributes with bit 1 set, such as 5 (5 & 1 = 1), are expanded into frame parts;
				// even values such as 4 are copied unchanged with their own start and end.
				if ((contentFrames[i].getAttributes() & 1) > 0)
				{
					ContentFrame cf=contentFrames[i];
					ContentFrame.FramePartIterator iterator=cf.getFramePartIterator();
					ContentFrame.FramePart part=null;
					// A null from the iterator ends the parts. Every part is written with
					// attributes 0 and its absolute timestamp as both start and end, so parsing
					// the output again gives one frame per part.
					while ((part=iterator.next())!=null)
					{
						GObject goContentFrame=GObject.createList();
						goContentFrame.addChild(cf.getMediatype());				// Mediatype
						goContentFrame.addChild(0);								// Attributes
						goContentFrame.addChild(part.getAbsoluteTimestamp());	// StartTimestamp
						goContentFrame.addChild(part.getAbsoluteTimestamp());	// EndTimestamp
						goContentFrame.addChild(part.getData());				// Data
						goContentFrames.addChild(goContentFrame);
					}						
				}
				else
				{
					GObject goContentFrame=GObject.createList();
					goContentFrame.addChild(contentFrames[i].getMediatype());		// Mediatype
					goContentFrame.addChild(contentFrames[i].getAttributes());		// Attributes
					goContentFrame.addChild(contentFrames[i].getStartTimestamp());	// StartTimestamp
					goContentFrame.addChild(contentFrames[i].getEndTimestamp());	// EndTimestamp
					goContentFrame.addChild(contentFrames[i].getData());			// Data
					goContentFrames.addChild(goContentFrame);
				}
			}
		}
        TimeUnit.NANOSECONDS.toMillis(System.nanoTime()-nStart);
		return goResponse;
	}

	public Integer getResultCode() { return nResultCode; }
	public Long getFirstTimestamp() { return nFirstTimestamp; }
	public Long getLastTimestamp() { return nLastTimestamp; }
	public ContentFrame[] getContentFrames() { return contentFrames; }
	
	@Override
	public String toString()
	{			
		// Stays empty when there are no frames. Otherwise it shows the start of the first frame
		// and the end of the last frame, which covers all frames only if the array is in time
		// order.
		String timerange="";
		if ((contentFrames!=null) && (contentFrames.length>0))
		{
			Long fts=contentFrames[0].getStartTimestamp();
			Long lts=contentFrames[contentFrames.length-1].getEndTimestamp();
			timerange=", Timerange=["
				+ Basic.longToFormattedString(fts) + "/[" + new Date(fts) + "]"
				+ "-["
				+ Basic.longToFormattedString(lts) + "/[" + new Date(lts) + "]";
		}
		// Both timestamps must be set for the longer form; if either is missing, both are left out
		// and only the frame count and time range are shown.
		if ((nFirstTimestamp!=null) && (nLastTimestamp!=null))
			return "[" + sMethodName 
					+ ", ResultCode=[" + nResultCode + "]" 
					+ ", FirstTimestamp=[" + new Date(nFirstTimestamp) + "]" 
					+ ", LastTimestamp=[" + new Date(nLastTimestamp) + "]" 
					+ ", #ContentFrames=[" + Basic.longToFormattedString((contentFrames!=null)? contentFrames.length:0) + "]" 
					+ timerange 
					+ "]";
		else 	
			return "[" + sMethodName 
					+ ", ResultCode=[" + nResultCode + "]" 
					+ ", #ContentFrames=[" + Basic.longToFormattedString((contentFrames!=null)? contentFrames.length:0) + "]"
					+ timerange 
					+ "]";
	}
}
