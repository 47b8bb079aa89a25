/*
 * Carries a ReadNextFrame request; ReqReadFrame holds the media type, track, timestamp and
 * transaction id and encodes them under this method name.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqReadNextFrame extends ReqReadFrame {
	static final String MethodName = "ReadNextFrame";
	
	public ReqReadNextFrame(Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId) {
		super(MethodName, nMediatype, nTrack, nTimestamp, transactionId);
	}
	
	/**
	 * Lets ReqReadFrame parse the list, then copies its four values into a new instance so that
	 * the caller gets this subclass type.
	 */
	public static ReqReadNextFrame parseGObject(GObject goRequest) {
		ReqReadFrame rsp = (ReqReadFrame)parseGObject(MethodName, goRequest);
		
		return new ReqReadNextFrame(rsp.getMediatype(), rsp.getTrack(), rsp.getTimestamp(), rsp.getTransactionId());
	}
}
