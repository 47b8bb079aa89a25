package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.net.srpc.re.ReqReadGOP;
import de.talrator.v5.shared.net.srpc.re.ReqReadMultipleFrames;
import de.talrator.v5.shared.net.srpc.re.ReqReadNextFrame;
import de.talrator.v5.shared.net.srpc.re.ReqReadPreviousFrame;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Delete outdated read requests.<br>
 * Requests of the same type with transactionId's lower than the transactionId of the new message will be ignored as they seem to be outdated.<br>
 * ATTENTION: This policy works for the READ SRPC Requests [ReqReadGOP,ReqReadMultipleFrames,ReqReadNextFrame,ReqReadPreviousFrame] only!
 * TODO: Unify the generating and parsing of the transactionId layer of the above mentioned SRPC Requests into a common interface/function.
 */
public class OutdatedTransactionIdPolicy implements SrpcQueueCleanPolicy {
    private Logger logger = null;

    /**
     * Constructor
     */
    public OutdatedTransactionIdPolicy() {
        logger = LogManager.getLogger(this.getClass().getName());
    }


    /**
     * Called by removeIf in SRPCHandler.handleRequest once for each queued message, before the new
     * message is queued. Only messages with the same method are compared.
     */
    @Override
    public boolean clean(SrpcMessage newMessage, SrpcMessage checkedMessage, Map<UUID, RequestHandlerCallback> callbacks) {
        /*
        1.) clean everything from the queue where the method of the requests match and where the transactionIds are lower than this request's transactionId.
        2.) respond to this messages without an error code
         */

        Methods newMethod = newMessage.getMethod();
        Methods checkedMethod = checkedMessage.getMethod();
        if (checkedMethod == newMethod) {
            // For any other method both ids stay 0, so the comparison below is false and nothing
            // is removed.
            int newTransactionId = 0;
            int checkedTransactionId = 0;
            switch (newMethod) {
                case RE_SRPC_REQ_READGOP:
                    // The casts rely on each parseGObject returning its own subtype.
                    // ReqReadNextFrame and ReqReadPreviousFrame rewrap the base parse for this
                    // reason.
                    newTransactionId = ((ReqReadGOP) ReqReadGOP.parseGObject(newMessage.getPayload())).getTransactionId();
                    checkedTransactionId = ((ReqReadGOP) ReqReadGOP.parseGObject(checkedMessage.getPayload())).getTransactionId();
                    break;
                case RE_SRPC_REQ_READMULTIPLEFRAMES:
                    newTransactionId = ((ReqReadMultipleFrames) ReqReadMultipleFrames.parseGObject(newMessage.getPayload())).getTransactionId();
                    checkedTransactionId = ((ReqReadMultipleFrames) ReqReadMultipleFrames.parseGObject(checkedMessage.getPayload())).getTransactionId();
                    break;
                case RE_SRPC_REQ_READNEXTFRAME:
                    newTransactionId = ((ReqReadNextFrame) ReqReadNextFrame.parseGObject(newMessage.getPayload())).getTransactionId();
                    checkedTransactionId = ((ReqReadNextFrame) ReqReadNextFrame.parseGObject(checkedMessage.getPayload())).getTransactionId();
                    break;
                case RE_SRPC_REQ_READPREVIOUSFRAME:
                    newTransactionId = ((ReqReadPreviousFrame) ReqReadPreviousFrame.parseGObject(newMessage.getPayload())).getTransactionId();
                    checkedTransactionId = ((ReqReadPreviousFrame) ReqReadPreviousFrame.parseGObject(checkedMessage.getPayload())).getTransactionId();
                    break;
                default:
                    //do nothing but leave the transactionIds initialized at 0. so we won't remove anything of this type [e.g. Single Read Requests]
                    break;

            }

            //Remove all requests with an outdated transactionId
            if (newTransactionId > checkedTransactionId) {
                // Only strictly lower ids are removed. A new id 7 drops a queued id 6 of the same
                // method but keeps 7 and 8.
                sendResponse(checkedMessage, callbacks);
                // Returning true makes removeIf drop the checked message, which has already been
                // answered above.
                return true;
            }
        }
        return false;
    }

    /**
     * Send the response
     *
     * @param checkedMessage the message to respond
     * @param callbacks      the callbacks
     */
    private void sendResponse(SrpcMessage checkedMessage, Map<UUID, RequestHandlerCallback> callbacks) {
        try {
            SrpcMessage rsp = SrpcMessage.createResponse(checkedMessage, null);
            // Error 0 reports the dropped request as handled, not failed, so the waiting caller is
            // released.
            rsp.setError(0);

            // The callback is removed from the shared map so that getCallback can't hand it out
            // and answer it a second time.
            RequestHandlerCallback requestHandlerCallback = callbacks.remove(checkedMessage.getId());
            requestHandlerCallback.onRequestHandled(checkedMessage, rsp);
        } catch (Exception exception) {
            // A failure while responding is only logged. The message is still removed from the
            // queue because true is returned.
            logger.error("Unable to respond to outdated request [" + exception.getMessage() + "]");
        }
    }
}
