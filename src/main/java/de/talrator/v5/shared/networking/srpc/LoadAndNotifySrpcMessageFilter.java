/*
 * Drops NOTIFY requests whose event type is not core-started once the pending queue holds more
 * than half of maxSize, logging a warning for each. It sends no response. Every other method, and
 * every request below that threshold, passes with false.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.net.srpc.SrpcMessageFilter;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.net.srpc.ReqNotify;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoadAndNotifySrpcMessageFilter implements SrpcMessageFilter
{
    private Logger logger;
    private final int maxSize;

    public LoadAndNotifySrpcMessageFilter(int maxSize)
	{
		logger = LogManager.getLogger(getClass().getName());
		this.maxSize = maxSize;
	}

	@Override
	public boolean filter(Methods method, SrpcMessage message, RequestHandlerCallback callback, Collection<SrpcMessage> currentQueue)
	{
		if (isFilterThresholdReached(currentQueue))
		{
			if (isRequestIgnorable(method, message))
			{
				logger.warn("Ignoring " + message + ", because the queue has reached half of the limit! QueueSize=[" + Basic.longToFormattedString(currentQueue.size()) + "]");
				return true;
			}
		}
		return false;
	}

	private boolean isFilterThresholdReached(Collection<SrpcMessage> currentQueue)
	{
		// Integer division: with maxSize 10 the limit is 5, so filtering starts at queue size 6;
		// with maxSize 1 any non-empty queue qualifies.
		return currentQueue.size() > maxSize/2;
	}

	private boolean isRequestIgnorable(Methods method, SrpcMessage message)
	{
		if (method == Methods.NOTIFY)
		{
			// The payload is parsed only for NOTIFY, and the cast assumes it decodes to a
			// ReqNotify.
			ReqNotify request = (ReqNotify)ReqNotify.parseGObject(message.getPayload());
			return request.getEventType().longValue() != EventType.ENT_EVENTTYPE_CORE_STARTED.getType();
		}
		return false;
	}
}
