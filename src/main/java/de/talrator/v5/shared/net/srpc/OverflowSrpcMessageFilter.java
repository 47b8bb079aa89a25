/*
 * Rejects a new SRPC request once the pending queue holds SRPC_MAXSIZE_SRPC_QUEUE (250) messages
 * or more. It logs the limit and every queued message, then answers the request at once through
 * its own callback with the queue-oversized error. Returning true tells SRPCHandler to drop the
 * request without queueing it or storing its callback.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Filters new messages, when the SRPC Queue grows over the limit
 */
public class OverflowSrpcMessageFilter implements SrpcMessageFilter {
    private Logger logger = null;

    /**
     * Constructor
     */
    public OverflowSrpcMessageFilter() {
        logger = LogManager.getLogger(this.getClass().getName());
    }

    @Override
    public boolean filter(Methods method, SrpcMessage sm, RequestHandlerCallback callback, Collection<SrpcMessage> currentQueue) {
        // The check runs before the request is added, so a queue of 249 lets it through and grows
        // to 250, and the next request sees 250 and is refused.
        if (currentQueue.size() >= SRPCHandler.SRPC_MAXSIZE_SRPC_QUEUE) {
            logger.error("Max queue size [" + SRPCHandler.SRPC_MAXSIZE_SRPC_QUEUE + "] reached for " + this);
            logger.error("   Queue: " + currentQueue);
            sendQueueOverflowResponce(sm, callback);
            return true;
        }

        return false;
    }

    /**
     * Responds to the request with the queue overflow error
     */
    private void sendQueueOverflowResponce(SrpcMessage sm, RequestHandlerCallback callback) {
        SrpcMessage rsp = SrpcMessage.createResponse(sm, null);
        rsp.setError(SSLConstantsIntf.ERR_SSL_SRPC_QUEUE_OVERSIZED);
        callback.onRequestHandled(sm, rsp);
    }
}
