/*
 * Carries a WriteLocalStorageFrames request holding an array of ContentFrame objects and maps it
 * to and from a GObject list whose only child, at position 0, is the list of frames. Each frame
 * travels as five positional values: mediatype, attributes, start timestamp, end timestamp and
 * data. parseGObject reads exactly these positions and createGObject writes them in the same
 * order. The layout matches WriteLocalStorage, and only the method name differs.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqWriteLocalStorageFrames extends RequestWrapper {
	static final String MethodName = "WriteLocalStorageFrames";
	
	/**
	 * Set only by the constructor. createGObject and toString dereference it, so it must not be
	 * null.
	 */
	private ContentFrame[] contentFrames	= null;
	
	
	//=======================================================
	
	public ReqWriteLocalStorageFrames(ContentFrame[] contentFrames) {
		super(MethodName);
		this.contentFrames = contentFrames;
	}
	
	
	public static ReqWriteLocalStorageFrames parseGObject(GObject goRequest) {
		ContentFrame[] contentFrames = null;
		GObject goContentFrames = goRequest.getChildAt(0);	// kv Content array
		List lContentFrames = goContentFrames.getChildren();
		// An empty frame list gives a zero-length array.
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
		return new ReqWriteLocalStorageFrames(contentFrames);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		GObject goContentFrames = GObject.createList();		// KV ContentFrame array
	    // The outer list is attached before any frame is appended, and frame i of the array
	    // becomes entry i of this list.
	    goResponse.addChild(goContentFrames);
	    for (int i = 0; i < contentFrames.length; i++) {
	    	GObject goContentFrame = GObject.createList();
		    goContentFrame.addChild(Integer.valueOf(contentFrames[i].getMediatype()));
		    goContentFrame.addChild(Integer.valueOf(contentFrames[i].getAttributes()));
		    goContentFrame.addChild(Long.valueOf(contentFrames[i].getStartTimestamp()));
		    goContentFrame.addChild(Long.valueOf(contentFrames[i].getEndTimestamp()));
		    goContentFrame.addChild(contentFrames[i].getData());
		    goContentFrames.addChild(goContentFrame);
	    }
	    
		return goResponse;
	}
    
	
	public ContentFrame[] getContentFrames() {
		return contentFrames;
	}


	/**
	 * Logs only the number of frames.
	 */
	public String toString() {
		return "[" + MethodName
		+ ", [" + Basic.longToFormattedString(contentFrames.length) + "] content frames"
		+ "]";
	}
}
