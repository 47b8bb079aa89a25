/*
 * Carries a WriteMultipleFrames request, an array of ContentFrame objects, and converts it to and
 * from a GObject. The wire form is a list holding one child, the list of frames, where each frame
 * is five positional values: mediatype, attributes, start timestamp, end timestamp and data.
 * parseGObject turns each entry back into a ContentFrame in array order, and createGObject builds
 * the entries in that same order.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqWriteMultipleFrames extends RequestWrapper {
	static final String MethodName = "WriteMultipleFrames";
	
	private ContentFrame[] contentFrames	= null;
	
	
	//=======================================================
	
	public ReqWriteMultipleFrames(ContentFrame[] contentFrames) {
		super(MethodName);
		this.contentFrames = contentFrames;
	}
	
	
	public static ReqWriteMultipleFrames parseGObject(GObject goRequest) {
		ContentFrame[] contentFrames = null;
		GObject goContentFrames = goRequest.getChildAt(0);	// kv Content array
		List lContentFrames = goContentFrames.getChildren();
		// Sized to the number of wire entries, so an empty list gives an empty array and a request
		// with no frames.
		contentFrames = new ContentFrame[lContentFrames.size()];

		for (int i = 0; i < lContentFrames.size(); i++){
			GObject goContentFrame = (GObject)lContentFrames.get(i);
			Integer nMediatype		= goContentFrame.getChildAt(0).getAsInt();				// Mandatory: Mediatype
			Integer nAttributes		= goContentFrame.getChildAt(1).getAsInt();				// Mandatory: Attributes
			Long nStartTimestamp	= goContentFrame.getChildAt(2).getAsLong();				// Mandatory: STS
			Long nEndTimestamp		= goContentFrame.getChildAt(3).getAsLong();				// Mandatory: ETS
			byte[] data				= goContentFrame.getChildAt(4).getAsArrayOfByte();		// Mandatory: data
			contentFrames[i] = new ContentFrame(nMediatype, nAttributes, nStartTimestamp, nEndTimestamp, data);
		}
		return new ReqWriteMultipleFrames(contentFrames);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		GObject goContentFrames = GObject.createList();		// KV ContentFrame array
	    // Unlike the other write requests above, this one fills the frame list first and attaches
	    // it to the response afterwards. The list still ends up as child 0.
	    for (int i = 0; i < contentFrames.length; i++) {
	    	GObject goContentFrame = GObject.createList();
		    goContentFrame.addChild(Integer.valueOf(contentFrames[i].getMediatype()));
		    goContentFrame.addChild(Integer.valueOf(contentFrames[i].getAttributes()));
		    goContentFrame.addChild(Long.valueOf(contentFrames[i].getStartTimestamp()));
		    goContentFrame.addChild(Long.valueOf(contentFrames[i].getEndTimestamp()));
		    goContentFrame.addChild(contentFrames[i].getData());
		    goContentFrames.addChild(goContentFrame);
	    }
	    goResponse.addChild(goContentFrames);
	    
		return goResponse;
	}
    
	
	public ContentFrame[] getContentFrames() {
		return contentFrames;
	}


	/**
	 * A null array throws NullPointerException here, and only the count is shown.
	 */
	public String toString() {
		return "[" + MethodName
		+ ", [" + Basic.longToFormattedString(contentFrames.length) + "] content frames"
		+ "]";
	}
}
