package de.talrator.v5.shared.networking.srpc;

/**
 * A SRPC context holds a message, a future that is used to hand back the
 * response to that message and also holds a timeout value for that message.
 * The timeout is based on {@link System#nanoTime()} to avoid issues with
 * system time updates.
 */
public interface SrpcContext
{
	/**
	 * Return the point in time (based on {@link System#nanoTime()}) when the request times out.
	 */
	public long getTimeout();

	/**
	 * Return the future where the response to the request can be retrieved.
	 */
	public SrpcFuture getFuture();

	/**
	 * Return the message that the context holds.
	 */
	public SrpcMessage getMessage();
}
