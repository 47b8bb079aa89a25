package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Filters NOTIFY requests when the queue grows over half of the limit. and the event type is not core started
 */
public class LoadAndNotifySrpcMessageFilter implements SrpcMessageFilter {
    private Logger logger = null;

    /**
     * Constructor
     */
    public LoadAndNotifySrpcMessageFilter() {
        logger = LogManager.getLogger(this.getClass().getName());
    }


    @Override
    public boolean filter(Methods method, SrpcMessage message, RequestHandlerCallback callback, Collection<SrpcMessage> currentQueue) {
        // The threshold is checked first, so the NOTIFY payload is only parsed while the queue is
        // more than half full.
        if (isFilterThresholdReached(currentQueue)) {
            if (isRequestIgnorable(method, message)) {
                logger.warn("Ignoring " + message + ", because the queue has reached half of the limit! QueueSize=[" + Basic.longToFormattedString(currentQueue.size()) + "]");
                // The dropped request gets no response, because its callback is never called or
                // stored. Returning true also skips the overflow filter that runs after this one.
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the thresholf for the filtter
     *
     * @param currentQueue the current Queue
     * @return true, if the threshold is reached
     */
    private boolean isFilterThresholdReached(Collection<SrpcMessage> currentQueue) {
        // With a limit of 250, this triggers from 126 queued messages on (size > 125).
        return currentQueue.size() > (SRPCHandler.SRPC_MAXSIZE_SRPC_QUEUE / 2);
    }

    /**
     * Verify if the request can be filtered
     *
     * @param method  the method which the request wants to call
     * @param message the request
     * @return true, if the request can be filtered
     */
    private boolean isRequestIgnorable(Methods method, SrpcMessage message) {
        if (method == Methods.NOTIFY) {
            ReqNotify request = (ReqNotify) ReqNotify.parseGObject(message.getPayload());
            // Core-started notifications are always kept. Every other NOTIFY event type may be
            // dropped.
            return request.getEventType().longValue() != EventType.ENT_EVENTTYPE_CORE_STARTED.getType();
        }

        return false;
    }
}
