package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.Collection;

/**
 * Defines Filter for the SRPC Messages
 */

public interface SrpcMessageFilter {
    /**
     * Filters the Requests for special purposes <br>
     * e.g. SRPC Queue Reduction if the queue grows over a value
     *
     * @param method          the method which the request wants to call
     * @param sm              the request
     * @param requestCallback the callback of the request
     * @param currentQueue    the current SRPC Queue
     * @return true, if this request can be filtered
     */
    boolean filter(Methods method, SrpcMessage sm, RequestHandlerCallback requestCallback, Collection<SrpcMessage> currentQueue);

}
