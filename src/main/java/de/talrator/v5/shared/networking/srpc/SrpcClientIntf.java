package de.talrator.v5.shared.networking.srpc;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Sends SrpcMessage in both an asynchronous and a synchronous manner
 */
public interface SrpcClientIntf
{
	/**
	 * Shuts the client down and disables send operations
	 */
	void shutdown();
	
	/**
	 * Checks, if client is shut down
	 * @return true if the client is shut down
	 */
	boolean isShutdown();
	
	/**
	 * Checks, if client is connected to the server and ready
	 * @return true if the client is ready
	 */
	boolean isReady();

	/**
	 * Sends a message to the server asynchronous
	 *
	 * @param req the SRPC message to send
	 * @return a future which returns the result
	 */
	SrpcFuture sendAsync(SrpcMessage req);

	/**
	 * Sends a message to the server asynchronous with a specific timeout
	 *
	 * @param req the SRPC message to send
	 * @param timeout the timeout in ms
	 * @return a future which returns the result
	 */
	SrpcFuture sendAsync(SrpcMessage req, long timeout);
	
	/**
	 * Sends a message to the server and waits for the result.
	 * 
	 * @param req the SRPC message to send
	 * @param timeout the timeout in ms
	 * @return the result message
	 * @throws InterruptedException 
	 * @throws ExecutionException 
	 * @throws TimeoutException 
	 */
	public SrpcMessage send(SrpcMessage req, long timeout) throws InterruptedException, ExecutionException, TimeoutException;

	/**
	 * Sends a message to the server and waits for the result with the default timeout
	 * 
	 * @param req the SRPC message to send
	 * @return the result message
	 * @throws InterruptedException 
	 * @throws ExecutionException 
	 */
	public SrpcMessage send(SrpcMessage req) throws InterruptedException, ExecutionException;

	/**
	 * Just sends a message and does not wait for any result
	 * 
	 * @param req the SRPC message to send
	 */
	void sendFireAndForget(SrpcMessage req);

}
