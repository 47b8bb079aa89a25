/*
 * Holds the parameters of a frame-read request and converts them to and from a GObject list.
 * createGObject writes four children: media type, track, timestamp and transaction id.
 * parseGObject accepts either that long form or a short form holding only timestamp and
 * transaction id. The method name is passed in by the caller and is used only for logging.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

public class ReqReadFrame extends RequestWrapper {
	/**
	 * Not written by createGObject and not read by parseGObject; it only labels the toString
	 * output.
	 */
	String methodName="";
	Integer mediatype=null;
	Integer track=null;
	Long timestamp=null;
	private Integer transactionId=null;
	
	public ReqReadFrame(String methodName,Integer mediatype, Integer track, Long timestamp, Integer transactionId) {
		this.methodName=methodName;
		this.mediatype = mediatype;
		this.track = track;
		this.timestamp = timestamp;
		this.transactionId=transactionId;
	}
	
	@Override
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		goResponse.addChild(this.mediatype);
		goResponse.addChild(this.track);
		goResponse.addChild(this.timestamp);
		goResponse.addChild(this.transactionId);
		
		return goResponse;
	}

	protected static RequestWrapper parseGObject(String methodName, GObject goRequest) {
		Integer mediatype=null;
		Integer track=null;
		Long timestamp=null;
		Integer transactionId=null;
		
        List<GObject> lParameter = goRequest.getChildren();
        // A list with more than two children is read as the long form at indexes 0 to 3. A
        // two-child list such as [timestamp, transactionId] takes the short branch and leaves
        // media type and track null.
        if (lParameter!=null && lParameter.size()>2) {
	        mediatype = goRequest.getChildAt(0).tryGetAsInt();
	        track = goRequest.getChildAt(1).tryGetAsInt();
	        timestamp = goRequest.getChildAt(2).getAsLong();
	        transactionId=goRequest.getChildAt(3).tryGetAsInt();
        }
        else {
	        timestamp = goRequest.getChildAt(0).tryGetAsLong();
	        transactionId=goRequest.getChildAt(1).tryGetAsInt();
        }

		return new ReqReadFrame(methodName,mediatype, track, timestamp, transactionId);
	}

	public Integer getMediatype() {
		return this.mediatype;
	}

	public Integer getTrack() {
		return this.track;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	public Integer getTransactionId() {
		return this.transactionId;
	}

    @Override
    public String toString() {
    	String sTrack, sMediatype, sTimestamp, sTransactionId;
    	sTrack=sMediatype=sTimestamp=sTransactionId="undefined";
    	
    	if (mediatype!=null)
    		sMediatype=""+mediatype;
    	if (track!=null)
    		sTrack=""+track;
    	// The "]/[" separator makes the value print as two bracketed parts inside Timestamp=[...]:
    	// the formatted number first, then the same instant as a Date.
    	if (timestamp!=null) 
    		sTimestamp=Basic.longToFormattedString(timestamp)+"]/["+new Date( timestamp );
    	if (transactionId!=null)
    		sTransactionId=""+transactionId;
    		
        return 
        		"["+methodName+", "+
        				"Mediatype=["+sMediatype+"], "+
        				"Track=["+sTrack+"], "+
        				"Timestamp=["+sTimestamp+"], "+
        				"TransactionId=["+sTransactionId+
        				"]]";
    }

}
