/*
 * Holds the reply to GetContentList: a result code plus a list of contents, each with its tracks,
 * kept as nested Vectors rather than typed objects. parseGObject walks the GObject tree and builds
 * the Vectors, and createGObject walks the Vectors and rebuilds the tree, casting each element to
 * the type parseGObject put there. Callers of the public constructor must therefore supply the
 * same Vector shapes, or createGObject throws ClassCastException.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;
import java.util.Vector;

public class RspGetContentList extends ResponseWrapper {
	
	static final String MethodName		= "GetContentList";
	
	Integer nResultCode	= null;
	/**
	 * Each element is a Vector of Long ID, String alias, Integer recording state and a Vector of
	 * tracks. Each track is a Vector of Integer track number, Long first timestamp, Long last
	 * timestamp, Long entries and Long size.
	 */
	List vContentList = null;
	
	private RspGetContentList(){}
	
	
//	=======================================================
	
	public RspGetContentList(Integer nResultCode, List vContentList) {
		this.nResultCode = nResultCode;
		this.vContentList = vContentList;
    }
	
	
	public static RspGetContentList parseGObject(GObject goResponse){
		Integer nResultCode = goResponse.getChildAt(0).getAsInt();
		Vector vContentList = new Vector();
		
		GObject goContents = goResponse.getChildAt(1);
		List lContents = goContents.getChildren();
		
		for (int i = 0 ; i < lContents.size(); i++){
			Vector vContent = new Vector();
			// The content Vector is added to the list before it is filled. The order in which
			// elements are added below defines the indices that createGObject reads.
			vContentList.addElement(vContent);
			
			GObject goContent = (GObject)lContents.get(i);
			Long nID = goContent.getChildAt(0).getAsLong();					// ChildID
			String sAlias = goContent.getChildAt(1).getAsString();		// Alias
			Integer nRecordingState = goContent.getChildAt(2).getAsInt();		// RecordingState
			List lTrackList = goContent.getChildAt(3).getChildren();
			
			vContent.addElement(nID);
			vContent.addElement(sAlias);
			vContent.addElement(nRecordingState);
			
			Vector vTrackList = new Vector();
			// The track list goes in at index 3, after the ID, alias and recording state.
			vContent.addElement(vTrackList);
			for (int j = 0 ; j < lTrackList.size(); j++){
				GObject goTrack = (GObject)lTrackList.get(j);
				Integer nTrackNumber = goTrack.getChildAt(0).getAsInt();			// TrackNumber
				Long nFirstTimestamp = goTrack.getChildAt(1).getAsLong();		// First Timestamp
				Long nLastTimestamp = goTrack.getChildAt(2).getAsLong();			// Last Timestamp
				Long nEntries = goTrack.getChildAt(3).getAsLong();				// Entries
				Long nSize = goTrack.getChildAt(4).getAsLong();					// Size
				
				Vector vTrack = new Vector();
				vTrackList.addElement(vTrack);
				vTrack.addElement(nTrackNumber);
				vTrack.addElement(nFirstTimestamp);
				vTrack.addElement(nLastTimestamp);
				vTrack.addElement(nEntries);
				vTrack.addElement(nSize);
			}
		}
		
		return new RspGetContentList(nResultCode, vContentList);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();		
		
		// First add the result code
		goResponse.addChild(nResultCode);
		
		// Add the list of contents
		GObject goContentList = GObject.createList();
		// For example, one content with two tracks produces [resultcode, [[id, alias, state,
		// [[track1 values], [track2 values]]]]], which parseGObject reads back by the same
		// positions.
		for (int i = 0; i < vContentList.size(); i++) {
			
			// Create a new GObject for a single content
			GObject goContent = GObject.createList();
			
			// Add the single contents data
			Vector vContent = (Vector) vContentList.get(i);
			
			// First add ID ...
			goContent.addChild((Long) vContent.elementAt(0));
			
			// ... then the alias
			goContent.addChild((String) vContent.elementAt(1));
			
			// ... and the recording state of this content
			goContent.addChild((Integer) vContent.elementAt(2));
			
			// Now the track list will be added
			GObject goTrackList = GObject.createList();
			// Cast to Vector, so the track list must be a Vector and not some other List.
			Vector vTrackList = (Vector) vContent.elementAt(3);
			for (int j = 0; j < vTrackList.size(); j++) {
				Vector vTrack = (Vector) vTrackList.elementAt(j);
				GObject goTrack = GObject.createList();
				goTrack.addChild((Integer) vTrack.elementAt(0));		// tracknumber
				goTrack.addChild((Long) vTrack.elementAt(1));		// first timestamp
				goTrack.addChild((Long) vTrack.elementAt(2));		// last timestamp
				goTrack.addChild((Long) vTrack.elementAt(3));		// number entries
				goTrack.addChild((Long) vTrack.elementAt(4));		// size
				goTrackList.addChild(goTrack);
			}
			goContent.addChild(goTrackList);
			
			// Put the converted vector into the whole list of contents
			goContentList.addChild(goContent);
		}
		goResponse.addChild(goContentList);
		
		return goResponse;
	}
	
	
	public Integer getResultCode() {
		return nResultCode;
	}
	
	
	/**
	 * Returns the stored list itself, so any change the caller makes affects a later
	 * createGObject.
	 */
	public List getContentList() {
		return vContentList;
	}
}
