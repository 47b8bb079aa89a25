package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.Map;
import java.util.UUID;

/**
 * Applied to every queued message for each new request. When clean returns true, the handler drops
 * the message without replying, so the policy must answer it itself.
 */
public interface SrpcQueueCleanPolicy {
    /**
     * Clean Policy
     *
     * @param newMessage      the new message
     * @param checkedMessage  the message which is checked for delete
     * @param requestCallback the callbacks of the requests
     * @return true if the message should be removed from the queue
     */
    boolean clean(SrpcMessage newMessage, SrpcMessage checkedMessage, Map<UUID, RequestHandlerCallback> requestCallback);


}
