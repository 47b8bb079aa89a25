/*
 * Carries a SetWriteProtection request for a start/end timestamp range with an optional content
 * id, and converts it to and from a GObject list of two or three entries. A null content id is
 * left out on the wire, and parseGObject uses the child count to decide whether one is present.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqSetWriteProtection extends RequestWrapper {
	static final String MethodName = "SetWriteProtection";
	
	Long contentID = null;
	Long tsStart = null;
	Long tsEnd = null;
	
	/**
	 * Leaves the content id null, which gives the two-entry shape unless setContentID is called
	 * before createGObject.
	 */
	public ReqSetWriteProtection( Long tsStart, Long tsEnd ) {
		this( null, tsStart, tsEnd );

	}

	public ReqSetWriteProtection(Long contentID, Long tsStart, Long tsEnd ) {

		super(MethodName);

		this.contentID = contentID;
		this.tsStart = tsStart;
		this.tsEnd = tsEnd;
	}
	
	public static ReqSetWriteProtection parseGObject(GObject goRequest) {
        List lChildren = goRequest.getChildren();
		
		Long contentID = null;
		Long tsStart = null;
		Long tsEnd = null;

		// Three children are read as [id, start, end], and two as [start, end] with a null id,
		// matching the two shapes createGObject produces.
		if( lChildren.size() > 2 ) {
			contentID = goRequest.getChildAt(0).getAsLong();
			tsStart = goRequest.getChildAt(1).getAsLong();
			tsEnd = goRequest.getChildAt(2).getAsLong();
		} else {
			tsStart = goRequest.getChildAt(0).getAsLong();
			tsEnd = goRequest.getChildAt(1).getAsLong();
		}
		
		return new ReqSetWriteProtection( contentID, tsStart, tsEnd );
	}

	@Override
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		if( contentID != null ) {
			goResponse.addChild(contentID);
		}
		
		goResponse.addChild(tsStart);
		goResponse.addChild(tsEnd);
		
		return goResponse;
	}

	public void setContentID( Long contentID ) {
		this.contentID = contentID;
	}
	
	public Long getContentID() {
		return contentID;
	}
	
	public Long getStart() {
		return tsStart;
	}
	
	public Long getEnd() {
		return tsEnd;
	}
	
	@Override
	public String toString() {
		return
			"["
			+ MethodName

			+ ", ContentID=["
			+ Basic.longToFormattedString(contentID)
			+ "]"

			+ ", StartTimestamp=["
			+ Basic.longToFormattedString(tsStart)
			+ "]"

			+ ", EndTimestamp=["
			+ Basic.longToFormattedString(tsEnd)
			+ "]"

			+ "]";
	}

}
