/*
 * Carries a frame-read request (media type, track, timestamp and transaction ID) to and from a
 * GObject list. Unlike the other requests, the method name is supplied by the caller and stored,
 * and parseGObject takes it as well, so the same class can be built for any call name passed in.
 * createGObject always writes all four children. parseGObject reads that full form, or a short
 * form of just timestamp and transaction ID that leaves media type and track null.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

/**
 * <p>Arguments: Mediatype, Track, Timestamp, transactionId</p>
 */
public class ReqReadFrame extends RequestWrapper
{
    /**
     * Kept here as well as passed to the base constructor, so that toString can print it.
     */
    String methodName = "";
    Integer nMediatype = null;
    Integer nTrack = null;
    Long nTimestamp = null;
    private Integer transactionId =null;
    
    public ReqReadFrame(String sMethodName, Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId)
    {
	super(sMethodName);
	methodName = sMethodName;
	this.nMediatype = nMediatype;
	this.nTrack = nTrack;
	this.nTimestamp = nTimestamp;
	this.transactionId = transactionId;
    }
    
    /**
     * Declared to return RequestWrapper, so a caller has to cast to ReqReadFrame to use the
     * getters.
     */
    @SuppressWarnings("unchecked")
    protected static RequestWrapper parseGObject(String sMethodName, GObject goRequest)
    {
	Integer nMediatype = null;
	Integer nTrack = null;
	Long nTimestamp = null;
	Integer transactionId = null;
	
	List lParameter = goRequest.getChildren();
	
	// short form carries only timestamp and transaction id
	if (lParameter != null && lParameter.size() > 2) {
	    // More than two children put media type, track, timestamp and transaction ID at indexes 0
	    // to 3, so [1, 2, 9000, 17] gives media type 1, track 2, timestamp 9000 and transaction
	    // 17.
	    nMediatype = goRequest.getChildAt(0).tryGetAsInt();
	    nTrack = goRequest.getChildAt(1).tryGetAsInt();
	    // In the full form the timestamp is read with getAsLong, but in the short form with
	    // tryGetAsLong.
	    nTimestamp = goRequest.getChildAt(2).getAsLong();
	    transactionId = goRequest.getChildAt(3).tryGetAsInt();
	}
	else {
	    // The short form [9000, 17] gives timestamp 9000 and transaction 17, and a null child list
	    // also lands in this branch.
	    nTimestamp = goRequest.getChildAt(0).tryGetAsLong();
	    transactionId = goRequest.getChildAt(1).tryGetAsInt();
	}
	
	return new ReqReadFrame(sMethodName, nMediatype, nTrack, nTimestamp, transactionId);
    }

    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();

	// Null media type and track are still written, so the list is always four long and
	// parseGObject takes its full branch.
	goResponse.addChild(nMediatype);
	goResponse.addChild(nTrack);
        goResponse.addChild(nTimestamp);
        goResponse.addChild(transactionId);
        
        return goResponse;
    }
    
    public Integer getMediatype()
    {
	return nMediatype;
    }

    public Integer getTrack()
    {
	return nTrack;
    }

    public Long getTimestamp()
    {
	return nTimestamp;
    }
     
    public Integer getTransactionId()
    {
        return transactionId;
    }

    @Override
    public String toString()
    {
	// Each part defaults to "undefined", and the timestamp is shown both formatted and as a Date.
	String sTrack = "undefined";
	String sMediatype = "undefined";
	String sTimestamp = "undefined";
	String sTransactionId = "undefined";
	
	if (nMediatype != null) sMediatype = "" + nMediatype;
	if (nTrack != null) sTrack = "" + nTrack;
	if (nTimestamp != null) sTimestamp = Basic.longToFormattedString(nTimestamp) + "]/[" + new Date(nTimestamp);
	if (transactionId !=null) sTransactionId = "" + transactionId;
	
	return "["
	        + methodName
	        + ", Mediatype=[" + sMediatype + "]"
	        + ", Track=[" + sTrack + "]"
	        + ", Timestamp=[" + sTimestamp + "]"
	        + ", TransactionId=[" + sTransactionId + "]"
	        + "]";
    }
}
