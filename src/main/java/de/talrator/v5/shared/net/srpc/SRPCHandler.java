package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Basic class for handling SRPC requests
 *
 */
public abstract class SRPCHandler extends Basic implements Runnable, SrpcRequestHandlerIntf {
	/** Maximal allwed size for the SRPC Queue */
	public static final int SRPC_MAXSIZE_SRPC_QUEUE = 250;

    /** Name of the current class */
    private static final String CLASS_NAME = "de.talrator.v5.shared.net.srpc.SRPCHandler";

    /** Logger Instance */
	protected Logger logger = null;

	/** Main Thread */
	protected Thread thread = null;

	/** Flag to indicate shutdown status. */
	private boolean bStopped = false;

	/** Message queue. */
	private final BlockingDeque<SrpcMessage> reqQueue = new LinkedBlockingDeque<>();

	/** Callback map.TODO: Remove this map and replace it completely with a RequestHandlerCallback
	 * Gives you the possibility to quit multiple commands/requests with the same outcome
	 */
	private final Map<UUID, RequestHandlerCallback> callbacks = Collections.synchronizedMap(new HashMap<>());

	/** TODO: Replace the lists with a map want to manage a lot of same filter later
	 * 1.) Remove/Reduce 'NOTIFY' requests for event types [for which the transmitter doesn't wait for a response], if the queue grows over half of its limit.
	 */
	private final List<SrpcMessageFilter> messageFilter = new ArrayList<>();

    /**TODO: Replace the lists with a map want to manage a lot of same policies later.
     * List of SrpcQueueCleanPolicy.
     */
    private final List<SrpcQueueCleanPolicy> cleanPolicies = new ArrayList<>();

    /**
     * Constructor.
     */
    public SRPCHandler() {
        logger = LogManager.getLogger(this.getClass().getName());

		//Initialize Filters
		//TODO: These Filters should be initailized from additional build params or child classes!
        messageFilter.add(new LoadAndNotifySrpcMessageFilter());
        // Order matters here: the NOTIFY filter runs first, so droppable notifications are
        // discarded silently before this filter could answer them with an error.
        messageFilter.add(new OverflowSrpcMessageFilter());

        cleanPolicies.add(new OutdatedTransactionIdPolicy());
    }


	/**
	 * Checks the queue limit a subclass asks for. The queue and the callback map exist from
	 * construction on, and the message filters keep the queue within SRPC_MAXSIZE_SRPC_QUEUE.
	 *
	 * @param nMaxSRPCQueue the wanted limit
	 * @return 0, or -20002 if the limit is zero or less
	 */
	public int init(int nMaxSRPCQueue) {
		if (nMaxSRPCQueue <= 0) {
			return ERR_SSL_ARG_INVALID;
		}
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public void handleRequest(SrpcMessage sm, RequestHandlerCallback rhc) {
		// Requests that arrive after stopHandler are rejected with an exception, not through the
		// callback.
		if (this.bStopped) {
			throw new RuntimeException(new TalraTorException(ERR_SSL_SRPC_REJECTED, ""));
		}

		Methods method = Methods.valueOf(sm.getHash());
        //Filter the message
        for (SrpcMessageFilter srpcMessageFilter : messageFilter) {
            //If the filter returns true this messages shouldn't be processed anymore
            if (srpcMessageFilter.filter(method, sm, rhc, reqQueue)) {
                // A filtered message is neither queued nor registered in the callback map.
                // Answering it, if at all, is left to the filter.
                return;
            }
        }

		//Clear queue of srpc messages which the same purpose as the input one.
        cleanPolicies.forEach(srpcQueueCleanPolicy -> reqQueue.removeIf(x -> srpcQueueCleanPolicy.clean(sm, x, callbacks)));

        // Filters count the queue before outdated entries are cleaned. The callback is registered
        // only after cleaning, so a policy can only remove callbacks of messages that were already
        // queued.
        callbacks.put(sm.getId(), rhc);

        //A Request for the status should be the first in the queue!
        if (method == Methods.ENT_FUNCTION_GET_STATUS) {
            // Status requests jump to the head of the queue. Since each one is pushed to the head,
            // several of them end up newest first.
            reqQueue.offerFirst(sm);
        } else {
            reqQueue.offer(sm);
        }
    }

	/**
	 * Gets the next available SRPC-Message that can be handled.
	 *
	 * @return Next non-removed message or <code>null</code> on timeout.
	 * @throws InterruptedException thrown, if a interruption is triggered
	 */
	protected SrpcMessage getNextReq() throws InterruptedException {
		// Waits at most 30 seconds and returns null if no request arrived in that time.
		return getNextReq(30, TimeUnit.SECONDS);
	}

	/**
	 * Gets the next available SrpcMessage that can be handled within a time limit.
	 *
	 * @param timeout Maximal waiting time.
	 * @param unit Unit of the timeout.
	 *
	 * @return Next non-removed message or <code>null</code> on timeout.
     * @throws InterruptedException thrown, if a interruption is triggered
	 */
	protected SrpcMessage getNextReq(int timeout, TimeUnit unit) throws InterruptedException {
		return this.reqQueue.poll(timeout, unit);
	}

	/**
	 * Returns the next SrpcMessage or <code>null</code> immediately.
	 *
	 * NOTE: Use this method only if you already know that there is a request waiting.
	 *
	 * @return The next available SrpcMessage or <code>null</code>.
	 */
	protected SrpcMessage getNextReqOrNull() {
		// Does not block, and returns null when the queue is empty.
		return this.reqQueue.poll();
    }

	/**
	 * Returns the callback for the provided message ID.
	 *
	 * @param id Message ID.
	 * @return Callback object or <code>null</code>.
	 */
	protected RequestHandlerCallback getCallback(UUID id) {
		// Removes the entry, so each callback can be fetched only once. Later calls for the same
		// id return null.
		return this.callbacks.remove(id);
	}

	/** {@inheritDoc} */
	@Override
	public int shutdown() {
		// When startShutdown returns true, the queued requests are not logged.
		if(startShutdown(CLASS_NAME)) {
			return 0;
		}

		// Validate queue
		if(this.reqQueue != null) {
			if(this.reqQueue.size() > 0) {
				// Queued requests are only logged here. They are not answered or removed, and
				// their callbacks stay in the map.
				logger.warn("Attention: Shutdown in progress, but requests still in queue for " + this);
				Iterator<SrpcMessage> itr = this.reqQueue.iterator();

				while (itr.hasNext()) {
					logger.warn("   " + itr.next());
				}
			}
		}

		return 0;
	}

	/**
	 * Gets called, when an error occurred
	 * @param errorCode ErrorCode of the error
	 */
	public abstract void onError(int errorCode);

	/**
	 * Stops the SRPC-Handler.
	 */
	protected void stopHandler() {
		// This only blocks new requests in handleRequest. Messages that are already queued can
		// still be taken.
		this.bStopped = true;
	}

	/**
	 * Returns the actual SRPC request status.
	 *
	 * @return <code>true</code>, if a request has to be processed.
	 */
	protected boolean hasRequest() {
		return !this.reqQueue.isEmpty();
	}

	/**
	 * Returns the size of the SRPC request queue.
	 *
	 * @return Size of the request queue.
	 */
	protected int getQueueSize() {
		return this.reqQueue.size();
	}
}
