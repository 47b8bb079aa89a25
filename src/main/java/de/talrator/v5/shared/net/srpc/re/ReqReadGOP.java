/*
 * Holds a READGOP request as a timestamp and a transaction id, serialized as a two-child GObject
 * list in that order. parseGObject reads the same positions back. OutdatedTransactionIdPolicy
 * parses queued READGOP payloads with it and compares the transaction ids, dropping queued
 * requests whose id is lower than a newer one's.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.Date;
import java.util.List;

/**
 * @see RequestWrapper
 *
 */
public class ReqReadGOP extends RequestWrapper {
	/** timestamp */
	private Long timestamp =null;
    /** Transaction Id */
    private Integer transactionId =null;

    /**
     * Basic Constructor
     * @param timestamp
     * @param transactionId
     */
	public ReqReadGOP(Long timestamp, Integer transactionId) {
		this.timestamp = timestamp;
		this.transactionId = transactionId;
	}

	@Override
	public GObject createGObject() {
		GObject goRequest = GObject.createList();

		goRequest.addChild(this.timestamp);
		goRequest.addChild(this.transactionId);
		
		return goRequest;
	}
	
	public static RequestWrapper parseGObject(GObject goRequest) {
        List<GObject> lParameters = goRequest.getChildren();
        // The indexes must match the order in createGObject: index 0 is the timestamp and index 1
        // is the transaction id.
        Long timestamp = lParameters.get(0).getAsLong();
        Integer transactionID = lParameters.get(1).tryGetAsInt();
		
		return new ReqReadGOP(timestamp, transactionID);
	}
	
	/**
	 * @return timestamp.
	 */
	public Long getTimestamp() {
		return this.timestamp;
	}

	public Integer getTransactionId() {
		return this.transactionId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		String sTimestamp = "undefined";
		if (timestamp!=null) 
			sTimestamp=Basic.longToFormattedString(timestamp)+"]/["+new Date( timestamp );
		String sTransactionId = "undefined";
		if (transactionId!=null)
			sTransactionId=Basic.longToFormattedString(transactionId);
		
		return
			"["+Methods.RE_SRPC_REQ_READGOP.methodName()+", "+
					"Timestamp=["+sTimestamp+"], "+
					"TransactionId=["+sTransactionId+
					"]]";
	}
}
