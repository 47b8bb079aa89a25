/*
 * Carries a remove-recording request for a video source and a start/end timestamp range, named by
 * a Methods entry. It converts the request to and from a three-entry GObject list ordered video
 * source, start, end.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

public class ReqRemoveRecording extends RequestWrapper {
	Long videoSourceID = null;
	Long tsStart = null;
	Long tsEnd = null;

	// content id
	private Long contentID = null;

	public ReqRemoveRecording(
			Long videoSourceID,
			Long tsStart,
			Long tsEnd
			) {

		super(Methods.RE_SRPC_REQ_REMOVERECORDING.methodName());

		this.videoSourceID = videoSourceID;
		this.tsStart = tsStart;
		this.tsEnd = tsEnd;
	}

	/**
	 * Values are read only when the list holds exactly three children; any other count yields a
	 * request whose three values are all null.
	 */
	public static ReqRemoveRecording parseGObject(GObject goRequest) {
        List lChildren = goRequest.getChildren();
		
		Long videoSourceID = null;
		Long tsStart = null;
		Long tsEnd = null;

		if( lChildren.size() == 3 ) {
			videoSourceID = goRequest.getChildAt(0).getAsLong();
			tsStart = goRequest.getChildAt(1).getAsLong();
			tsEnd = goRequest.getChildAt(2).getAsLong();
		}
		
		return new ReqRemoveRecording(videoSourceID, tsStart, tsEnd);
	}

	@Override
	public GObject createGObject() {
		// Writes the three values in the order parseGObject reads them back.
		GObject goResponse = GObject.createList();
		
		goResponse.addChild(videoSourceID);
		goResponse.addChild(tsStart);
		goResponse.addChild(tsEnd);
		
		return goResponse;
	}

	public void setContentID( Long contentID ) {
		this.contentID = contentID;
	}
	
	public Long getVideoSourceID() {
		return videoSourceID;
	}
	
	public Long getStart() {
		return tsStart;
	}
	
	public Long getEnd() {
		return tsEnd;
	}
	
	@Override
	public String toString() {
		// Uses the same Methods entry as the constructor, so the logged name matches the name
		// passed to RequestWrapper.
		return
			"["
			+ Methods.RE_SRPC_REQ_REMOVERECORDING.methodName()

			+ ", videoSourceID=["
			+ Basic.longToFormattedString(videoSourceID)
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
