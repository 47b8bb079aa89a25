/*
 * Holds the response of a ReadGOP call (a result code, an optional next timestamp and an array of
 * content frames) and converts it to and from a GObject list. parseGObject reads the list by
 * position into a new instance. createGObject writes the fields back in the same order, adding the
 * timestamp and the frame list only when the next timestamp is set. On output, a frame whose
 * attribute bit 1 is set is split into one plain entry per frame part, so parsing that output
 * gives more frames than were written, each with attributes 0.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RspReadGOP extends RequestWrapper
{
	/**
	 * Copied into sMethodName by the full constructor and used as the label in toString.
	 */
	static final String MethodName="ReadGOP";
	
	String sMethodName=null;
	Integer nResultCode=null;
	Long nNextTimestamp=null;
	ContentFrame[] contentFrames=null;
	
	/**
	 * Result-only response: the next timestamp and the frames stay null, so createGObject writes
	 * just the result code.
	 */
	public RspReadGOP(Integer nResultCode)
	{
		this(nResultCode, null,null);
	}

	public RspReadGOP(Integer nResultCode, Long nNextTimestamp, ContentFrame[] contentFrames)
	{
		super();
		sMethodName=MethodName;
		this.nResultCode=nResultCode;
		this.nNextTimestamp=nNextTimestamp;
		this.contentFrames=contentFrames;
	}
	
	public static RspReadGOP parseGObject(GObject goResponse)
	{
		// the parameters
		Integer nResultCode=null;
		Long nNextTimestamp=null;	
		// Starts as an empty array rather than null, so a response parsed without a frame list
		// still reports zero frames.
		ContentFrame[] contentFrames=new ContentFrame[0];
		
		// parse it!
		List lParameter=goResponse.getChildren();
		// The result code is the only required child, and an empty list fails here. The later
		// children are read only when the list is long enough; for example, a two-child list gives
		// a timestamp and no frames.
		nResultCode=((GObject) lParameter.get(0)).getAsInt(); // ResultCode
		if (lParameter.size()>1) nNextTimestamp=((GObject) lParameter.get(1)).getAsLong(); // NextTimestamp
		if (lParameter.size()>2) 
		{
			List lContentFrames=((GObject) lParameter.get(2)).getChildren();
			contentFrames=new ContentFrame[lContentFrames.size()];
			for (int i=0; i<lContentFrames.size(); i++)
			{
				// Each frame entry must hold five children in the order mediatype, attributes,
				// start, end, data, which is the layout createGObject writes.
				List lContentFrame=((GObject) lContentFrames.get(i)).getChildren();
				Integer nMediatype=((GObject) lContentFrame.get(0)).getAsInt();
				Integer nAttributes=((GObject) lContentFrame.get(1)).getAsInt();
				Long nStartTimestamp=((GObject) lContentFrame.get(2)).getAsLong();
				Long nEndTimestamp=((GObject) lContentFrame.get(3)).getAsLong();
				byte[] data=((GObject) lContentFrame.get(4)).getAsArrayOfByte();
				contentFrames[i]=new ContentFrame(nMediatype, nAttributes, nStartTimestamp, nEndTimestamp, data);
			}
		}
		return new RspReadGOP(nResultCode, nNextTimestamp, contentFrames);
	}

	public GObject createGObject() // expand each contentframe with attribute bit 1 to its frameparts
	{
		long nStart=System.nanoTime();
		
		// create the list
		GObject goResponse=GObject.createList();
		// add resultcode
		goResponse.addChild(nResultCode); 
		// only valid frames ?
		if (getNextTimestamp()!=null)
		{
			// Without a next timestamp the list holds only the result code, which parseGObject
			// reads back as a null timestamp and an empty frame array.
			GObject goContentFrames=GObject.createList();
			goResponse.addChild(getNextTimestamp());
			goResponse.addChild(goContentFrames);
			// A null frame array is accepted and gives an empty frame list.
			for(int i=0; (contentFrames!=null) && (i<contentFrames.length); i++)
			{
				// Bit 1 marks a frame to be split: attributes 3 gives 3 & 1 = 1, so the frame is
				// expanded, while attributes 2 gives 0, so the frame is copied whole.
				if ((contentFrames[i].getAttributes() & 1) > 0)
				{
					ContentFrame cf=contentFrames[i];
					ContentFrame.FramePartIterator iterator=cf.getFramePartIterator();
					ContentFrame.FramePart part=null;
					// The iterator signals its end by returning null. Each part becomes its own
					// entry, with attributes 0 and the part's absolute timestamp as both start and
					// end.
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
	public Long    getNextTimestamp() { return nNextTimestamp; }
	public ContentFrame[]  getContentFrames() { return contentFrames; }
	
	@Override
	public String toString()
	{
		// Date reads the timestamp as milliseconds since the epoch; when no timestamp is set, the
		// string leaves it out.
		if (nNextTimestamp!=null)
			return "[" + sMethodName 
					+ ", ResultCode=[" + nResultCode + "]" 
					+ ", NextTimestamp=[" + new Date(nNextTimestamp) + "]" 
					+ ", #ContentFrames=[" + Basic.longToFormattedString((contentFrames!=null)? contentFrames.length:0) + "]" 
					+ "]";
		else 	
			return "[" + sMethodName 
					+ ", ResultCode=[" + nResultCode + "]" 
					+ ", #ContentFrames=[" + Basic.longToFormattedString((contentFrames!=null)? contentFrames.length:0) + "]"
					+ "]";
	}
}
