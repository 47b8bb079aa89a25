/*
 * Refuses any request once the queue already holds maxSize or more messages. It logs the limit and
 * the whole queue, then immediately hands the caller an error response marked as queue-oversized
 * and returns true.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.net.srpc.SrpcMessageFilter;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class OverflowSrpcMessageFilter implements SrpcMessageFilter
{
	private Logger logger;
	private final int maxSize;

	public OverflowSrpcMessageFilter(int maxSize)
	{
		logger = LogManager.getLogger(getClass().getName());
		this.maxSize = maxSize;
	}

	@Override
	public boolean filter(Methods method, SrpcMessage sm, RequestHandlerCallback callback, Collection<SrpcMessage> currentQueue)
	{
		// Because this is >=, with maxSize 100 a request arriving while 100 are queued is refused.
		if(currentQueue.size() >= maxSize)
		{
			logger.error("Max queue size [" + maxSize + "] reached for " + this);
			logger.error("   Queue: " + currentQueue);
			sendQueueOverflowResponce(sm, callback);
			return true;
		}
		return false;
	}

	private void sendQueueOverflowResponce(SrpcMessage sm, RequestHandlerCallback callback)
	{
		// The response is derived from the request itself and carries no payload, only the error
		// code.
		SrpcMessage rsp = SrpcMessage.createResponse(sm, null);
		rsp.setError(SSLConstantsIntf.ERR_SSL_SRPC_QUEUE_OVERSIZED);
		callback.onRequestHandled(sm, rsp);
	}
}
