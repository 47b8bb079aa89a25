/*
 * Gives the ReadNextFrame request its own wrapper type. The constructor hands the wire name of
 * RE_SRPC_REQ_READNEXTFRAME to the shared ReqReadFrame base, and parsing lets the base read the
 * four fields and then copies them into a new instance.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

public class ReqReadNextFrame extends ReqReadFrame{
	public ReqReadNextFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId) {
		// The method name is fixed here, so callers pass only the four frame fields.
		super(Methods.RE_SRPC_REQ_READNEXTFRAME.methodName(), mediatype, track, timestamp, transactionId);
	}
	
	public static RequestWrapper parseGObject(GObject goRequest) {
		// The base parse only fills the fields. Rewrapping gives the ReqReadNextFrame type that
		// OutdatedTransactionIdPolicy casts to.
		ReqReadFrame req = (ReqReadFrame) ReqReadFrame.parseGObject(Methods.RE_SRPC_REQ_READNEXTFRAME.methodName(), goRequest);
		
		return new ReqReadNextFrame(req.getMediatype(),req.getTrack(),req.getTimestamp(),req.getTransactionId());
	}

}
