/*
 * Carries a WriteLazyFrames request, an array of ContentFrame objects plus a track number, and
 * converts it to and from a nested GObject list. On the wire the request is a two-element list.
 * Child 0 is a list of frames, each a five-element list of mediatype, attributes, start timestamp,
 * end timestamp and data, and child 1 is the track. parseGObject and createGObject must keep this
 * layout in step.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqWriteLazyFrames extends RequestWrapper {
	static final String MethodName = "WriteLazyFrames";
	
	/**
	 * Null until the constructor sets it. createGObject and toString read its length, so it must
	 * be non-null by then.
	 */
	private ContentFrame[] contentFrames	= null;
	private Integer		track				= null;
	
	
	//=======================================================
	
	public ReqWriteLazyFrames(ContentFrame[] contentFrames, Integer track) {
		super(MethodName);
		this.contentFrames = contentFrames;
		this.track = track;
	}
	
	
	public static ReqWriteLazyFrames parseGObject(GObject goRequest) {
		ContentFrame[] contentFrames = null;
		GObject goContentFrames = goRequest.getChildAt(0);	// kv ContentFrame array
		List lContentFrames = goContentFrames.getChildren();
		// The array is sized from the wire list, so an empty frame list gives a zero-length array
		// and the loop does nothing.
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
		
		GObject goTrack = goRequest.getChildAt(1);									// Mandatory: track
		Integer track = goTrack.getAsInt();

		return new ReqWriteLazyFrames(contentFrames, track);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		GObject goContentFrames = GObject.createList();		// KV ContentFrame array
	    // The frame list takes position 0 before any frames are added, and the track then takes
	    // position 1, matching what parseGObject reads.
	    goResponse.addChild(goContentFrames);
	    goResponse.addChild(track);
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


	public Integer getTrack() {
		return track;
	}


	/**
	 * Unboxes track, so a null track throws NullPointerException here.
	 */
	public String toString() {
		return "[" + MethodName
		+ ", [" + Basic.longToFormattedString(contentFrames.length) + "] content frames"
		+ ", Track=[" + Basic.longToFormattedString(track) + "]"
		+ "]";
	}
}
