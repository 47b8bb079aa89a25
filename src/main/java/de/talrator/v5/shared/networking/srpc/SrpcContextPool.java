package de.talrator.v5.shared.networking.srpc;

import java.util.LinkedList;
import java.util.List;

/**
 * Internal pool for SrpcContext objects. The pool will maintain an instance
 * local list of SrpcContext objects. On request, it will return a SrpcContext
 * object. As long as contexts are available, the same object will be retrieved
 * and the content of the message is overwritten.
 * A pool instance guarantees thread-safety.
 */
class SrpcContextPool
{

	private final List<SrpcContextImpl> contexts;
	private final int initCap;
	private final int loThresh;
	private final int hiThresh;

	/**
	 * Create a new SrpcContextPool and set the number of preallocated SrpcContexts
	 * available to the instance. A initial number of contexts is allocated according
	 * to the number passed to this constructor.
	 * The low threshold is the limit where the pool will try to adapt, by increasing
	 * the size of the pool. The high threshold is the limit, where the pool will
	 * try to adapt by killing excessive contexts.
	 * 
	 * @param initialCapacity
	 *        Initial number of contexts allocated to populate the pool.
	 */
	SrpcContextPool(final int initialCapacity)
	{
		initCap = initialCapacity;
		loThresh = (int) (initialCapacity * 0.25);
		hiThresh = initialCapacity * 2;
		contexts = new LinkedList<SrpcContextImpl>();
		ensureCapacity();
	}

	/**
	 * Retrieve a new SrpcContext from the pool. If there was no context available
	 * in the pool, a new one will be allocated.
	 * The SrpcContext will be initialized with the message and the timeout.
	 * 
	 * @return Context object, never null.
	 */
	synchronized SrpcContext getContext(final SrpcMessage msg, final long timeout)
	{
		ensureCapacity();

		if (contexts.size() > 0)
		{
			final SrpcContextImpl ctx = contexts.remove(0);
			ctx.set(msg, timeout);
			return ctx;
		}

		return new SrpcContextImpl(msg, timeout);
	}

	/**
	 * Return the context to the pool. The context will be reinitialized and added
	 * back to the pool.
	 * 
	 * @param ctx
	 *        The context to return to the pool.
	 */
	synchronized void releaseContext(final SrpcContextImpl ctx)
	{
		ctx.reset();
		contexts.add(ctx);
	}

	/**
	 * Adjust the size of the pool to be within the high and low borders.
	 */
	private void ensureCapacity()
	{
		if (contexts.size() < loThresh)
		{
			while (contexts.size() < initCap)
				contexts.add(new SrpcContextImpl());
		}

		if (contexts.size() > hiThresh)
		{
			contexts.remove(0);
		}
	}
}
