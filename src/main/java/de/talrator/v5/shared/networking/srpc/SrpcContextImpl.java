package de.talrator.v5.shared.networking.srpc;

import java.util.concurrent.TimeUnit;

/**
 * The default implementation of the {@link SrpcContext} that holds structural
 * message data and a future to hand back the response to the request.
 * 
 * @see SrpcContext
 */
class SrpcContextImpl implements SrpcContext
{
	public static final long DEFAULT_TIMEOUT_MILLIES = TimeUnit.MINUTES.toMillis(3L);

	private static SrpcContextPool POOL = new SrpcContextPool(10);

	private long timeout = Long.MAX_VALUE;
	private SrpcFuture future;
	private SrpcMessage message;

	SrpcContextImpl()
	{
		reset();
	}

	SrpcContextImpl(final SrpcMessage msg, final long timeout)
	{
		reset();
		set(msg, timeout);
	}

	/**
	 * Thread-safe way to get a SrpcContext by timeout and a SrpcMessage.
	 * 
	 * @param msg
	 *        Message to get context for.
	 * @param timeoutAsOffsetInMillis
	 *        The timeout to get the context.
	 * @return A SrpcContext, never {@code null}.
	 */
	public static SrpcContext get(SrpcMessage msg, final long timeoutAsOffsetInMillis)
	{
		return POOL.getContext(msg, timeoutAsOffsetInMillis);
	}

	public void release()
	{
		POOL.releaseContext(this);
	}

	/**
	 * Reset the SRPC context to its initial state
	 */
	public final void reset()
	{
		timeout = Long.MAX_VALUE;
		future = new SrpcFuture();
		message = null;
	}

	public final void set(final SrpcMessage msg, final long timeoutAsOffsetInMillis)
	{
		timeout = timeoutAsOffsetInMillis < Long.MAX_VALUE ? System.nanoTime()
				+ TimeUnit.MILLISECONDS.toNanos(timeoutAsOffsetInMillis) : System.nanoTime()
				+ TimeUnit.MILLISECONDS.toNanos(DEFAULT_TIMEOUT_MILLIES);
		message = msg;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrator.v5.shared.networking.srpc.SrpcContext#getTimeout()
	 */
	@Override
	public long getTimeout()
	{
		return timeout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrator.v5.shared.networking.srpc.SrpcContext#getFuture()
	 */
	@Override
	public SrpcFuture getFuture()
	{
		return future;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrator.v5.shared.networking.srpc.SrpcContext#getMessage()
	 */
	@Override
	public SrpcMessage getMessage()
	{
		return message;
	}
}
