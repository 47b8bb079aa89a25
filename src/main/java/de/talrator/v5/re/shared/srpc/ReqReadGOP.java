/*
 * Holds a ReadGOP request's timestamp and transaction id, and converts the request to and from the
 * GObject list sent over the network. parseGObject rebuilds the request from a list that
 * createGObject produced. Either field may be null in the object, and toString prints a null field
 * as undefined.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

public class ReqReadGOP extends RequestWrapper {
	static final String MethodName = "ReadGOP";

	private Long timestamp = null;
	private Integer transactionId = null;

	public ReqReadGOP(Long timestamp, Integer transactionId) {
		super(MethodName);

		this.timestamp = timestamp;
		this.transactionId = transactionId;
	}
	
	/**
	 * Children are written in a fixed order, timestamp then transaction id, and parseGObject reads
	 * them back by position, so both methods must change together.
	 */
	public GObject createGObject() {
		GObject goRequest = GObject.createList();

		goRequest.addChild(timestamp);
		goRequest.addChild(transactionId);
		
		return goRequest;
	}

	public static ReqReadGOP parseGObject(GObject goRequest) {
		List lParameters = goRequest.getChildren();

		// Expects at least two children, because List.get throws IndexOutOfBoundsException on a
		// shorter list.
		Long timestamp = ((GObject)lParameters.get(0)).getAsLong();
		Integer nTransactionID = ((GObject)lParameters.get(1)).tryGetAsInt();

		return new ReqReadGOP(timestamp, nTransactionID);
	}
	
	public Long getTimestamp() {
		return timestamp;
	}
	
	public Integer getTransactionId() {
		return transactionId;
	}
	
	public String toString() {
		String sTimestamp = "undefined";
		// The timestamp is printed twice, as a formatted number and as a Date. The two are split
		// by "]/[" into bracketed parts, for example Timestamp=[n]/[date].
		if (null != timestamp)
			sTimestamp = Basic.longToFormattedString(timestamp) + "]/[" + new Date(timestamp) ;

		String sTransactionId = "undefined";
		if (null != transactionId)
			sTransactionId = Basic.longToFormattedString(transactionId);

		return
			"["
			+ MethodName
			+ ", Timestamp=["
			+ sTimestamp
			+ "]"

			+ ", TransactionId=["
			+ sTransactionId
			+ "]"

			+ "]";
	}
}
