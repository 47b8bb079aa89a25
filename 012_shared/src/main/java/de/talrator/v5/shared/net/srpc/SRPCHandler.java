/*
 * Buffers incoming SRPC requests in a deque and keeps each request's reply callback in a map keyed
 * by message id, so a subclass can consume the queue. handleRequest filters and enqueues each
 * request. The subclass pulls messages with getNextReq or getNextReqOrNull and fetches the
 * matching callback with getCallback, which removes it from the map. init must return 0 before
 * handleRequest or the queue accessors are used, because it creates both the queue and the map.
 * stopHandler makes later handleRequest calls throw, while shutdown only logs what is still
 * queued.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.networking.srpc.SrpcTcp;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public abstract class SRPCHandler extends Basic implements Runnable, SrpcRequestHandlerIntf {
	private final String ClassName = "de.talrator.v5.shared.net.srpc.SRPCHandler";
	
	protected Logger logger = null;
	protected Thread thread = null;

	private int nMaxSRPCQueue = -1;
	private boolean bStopped = false;

	private BlockingDeque<SrpcMessage> reqQueue;
	private Map<UUID, SrpcTcp.RequestHandlerCallback> callbacks;

	@Override
	public void handleRequest(SrpcMessage sm, SrpcTcp.RequestHandlerCallback rhc) {
		// Once stopHandler has run, every new request fails with a RuntimeException wrapping error
		// -20007 instead of being queued.
		if (bStopped) {
			throw new RuntimeException(new TalraTorException(-20007, ""));
		}
		Methods method = Methods.valueOf(sm.getHash());
		// The half limit uses integer division: with a limit of 100, NOTIFY messages are dropped
		// without any reply once 51 requests are waiting, while other methods are still queued.
		if (reqQueue.size() > (nMaxSRPCQueue / 2) && method == Methods.NOTIFY) {
			// Ignore NOTIFY messages once the queue has exceeded half of its limit
			logger.warn("Ignoring " + sm + ", because the queue has reached half of the limit! QueueSize=["
					+ Basic.longToFormattedString(reqQueue.size()) + "]");
			return;
		}
		// If the queue has exceeded its max size, answer the request with an error
		if (reqQueue.size() > nMaxSRPCQueue) {
			logger.error("Max queue size [" + nMaxSRPCQueue + "] reached for " + this);
			logger.error("   Queue: " + reqQueue);
			// The rejection is answered at once through the callback with error -20038, and that
			// callback is never stored. The test is strictly greater, so with a limit of 100 the
			// queue can hold 101 requests before new ones are rejected.
			SrpcMessage rsp = SrpcMessage.createResponse(sm, null);
			rsp.setError(-20038);
			rhc.onRequestHandled(sm, rsp);
			return;
		}
		// The callback is stored before the message is enqueued, so a consumer that dequeues the
		// message can find it. A later request with the same id replaces the earlier callback.
		callbacks.put(sm.getId(), rhc);
		// Set a GET_STATUS message to the beginning of the queue to prevent message discarding
		if (method == Methods.ENT_FUNCTION_GET_STATUS) {
			// The deque is unbounded, so offerFirst and offer return true here.
			boolean ok = reqQueue.offerFirst(sm);
			assert (ok == true);
		} else {
			boolean ok = reqQueue.offer(sm);
			assert (ok == true);
		}
	}

	protected SrpcMessage getNextReq() throws InterruptedException {
		// Always use the SRPCHandler own timeout
		return getNextReq(30, TimeUnit.SECONDS);
	}

	protected SrpcMessage getNextReq(int timeout, TimeUnit unit) throws InterruptedException {
		// Returns null if no request arrives within the timeout.
		return reqQueue.poll(timeout, unit);
	}

	protected SrpcMessage getNextReqOrNull() {
		return reqQueue.poll();
	}

	protected SrpcTcp.RequestHandlerCallback getCallback(UUID id) {
		// Removing the entry means each callback can be fetched only once; a second call for the
		// same id returns null.
		return callbacks.remove(id);
	}

	public SRPCHandler() {
		logger = Logger.getLogger(getClass().getName());
	}
	
	public int init(int nMaxSRPCQueue) {
		// The limit is stored before it is checked, so a rejected value still lands in the field
		// while the queue and the map stay unset.
		this.nMaxSRPCQueue = nMaxSRPCQueue;

		if (nMaxSRPCQueue <= 0) {
			return -20002;
		}
		callbacks = Collections.synchronizedMap(new HashMap<UUID, SrpcTcp.RequestHandlerCallback>());
		reqQueue = new LinkedBlockingDeque<SrpcMessage>();

		return 0;
	}

	@Override
	public int shutdown() {
		// If startShutdown returns true, nothing is logged and 0 is returned.
		if (this.startShutdown(ClassName))
			return 0;

		if (logger.isDebugEnabled())
			logger.info("Starting shutdown for " + this + " ...");
		// Requests still in the queue are only logged here; they stay queued and their callbacks
		// are not invoked.
		if (reqQueue != null && reqQueue.size() > 0) {
			logger.warn("Attention: Shutdown in progress, but requests still in queue for " + this);
			for (Iterator<SrpcMessage> itr = reqQueue.iterator(); itr.hasNext();) {
				logger.warn("   " + itr.next());
			}
		}

		return 0;
	}
	
	public abstract void onError(int nErrorCode);

	protected void stopHandler() {
		bStopped = true;
	}

	protected boolean hasRequest() {
		return !reqQueue.isEmpty();
	}

	protected int getQueueSize() {
		return reqQueue.size();
	}

}
