/*
 * Keeps one SRPC client connection to a host and port for an entity, and rebuilds it when it is
 * lost. init opens a TCP socket and passes it to SrpcFactory, along with a callback that sets
 * newSrpc to null when the client shuts down. It also records the handler, host, port and entity
 * for later reconnects. Subclasses call ensureSrpc before each send. If no ready client exists,
 * ensureSrpc starts a background thread that retries SrpcFactory.getSrpc until it gets a client or
 * shutdown begins, and callers wait on a shared latch up to their timeout. The
 * reconnectionInProgress flag lets at most one such thread run at a time.
 */
package de.talrator.v5.shared.proxy.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.networking.srpc.SrpcTcp;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public abstract class SRPCProxy extends Basic implements SRPCConstantsIntf
{
	/**
	 * Key passed to the inherited isShutdown and startShutdown, so this class's shutdown state is
	 * tracked apart from its subclasses' keys.
	 */
	private final String ClassName = "de.talrator.v5.shared.proxy.shared.SRPCProxy";
	protected Logger logger = null;
	/**
	 * Current client, or null when there is none. It is set by init and the reconnect thread, and
	 * set to null by the shutdown callback, ensureSrpc and shutdown.
	 */
	protected SrpcClientIntf newSrpc = null;

	/**
	 * Everything reconnect needs to rebuild the client; host and port are copied into a new
	 * TCPConnectionInfo when it is built.
	 */
	private static class SrpcParams {

		private final SrpcRequestHandlerFactoryIntf handler;
		private final TCPConnectionInfo connectionInfo;
		private final long nEntityID;

		SrpcParams(SrpcRequestHandlerFactoryIntf aHandler, TCPConnectionInfo aConnection, long aEntity) {
			this.handler = aHandler;
			this.nEntityID = aEntity;
			this.connectionInfo = new TCPConnectionInfo(aConnection.getHost(), aConnection.getPort());
		}
	}

	/**
	 * Null until the socket-based init runs; toString checks for that case.
	 */
	private SrpcParams reconnectionParams;

	public SRPCProxy()
	{
		// Named after the runtime class; the subclass constructors assign their own logger
		// afterwards.
		logger = Logger.getLogger(getClass().getName());
	}

	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String sHost, int nPort, long nEntityID)
	{
		return init(srpcHandler, sHost, nPort, nEntityID, false);
	}

	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String sHost, int nPort, long nEntityID, boolean bDisableCrypto)
	{
		Socket socket = null;

		try
		{
			// Timing is logged when debug is on or when the connect took at least 1000 ms, e.g. a
			// 1500 ms connect is logged at info even without debug.
			long ts = System.currentTimeMillis();
			socket = new Socket(sHost, nPort);
			long nDuration = System.currentTimeMillis() - ts;

			if (logger.isDebugEnabled() || nDuration >= 1000)
			{
				logger.info("... " + socket + " created within [" + Basic.longToFormattedString(nDuration) + " ms]!");
			}
		}
		catch (Exception ex)
		{
			logger.error("Cannot create socket to [" + sHost + ":" + nPort + "]. Reason: " + ex.getMessage());
			// No client is created when the socket cannot be opened; the error is returned
			// directly.
			return -20006;
		}

		int nResult = init(srpcHandler, socket, nEntityID, bDisableCrypto);
		// On a failed init no client holds the socket, so it is closed here; an error from close
		// is ignored.
		if (nResult != 0)
		{
			try
			{
				socket.close();
			}
			catch (IOException ex)
			{
			}
		}
		return nResult;
	}

	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, Socket socket, long nEntityID, boolean bDisableCrypto)
	{
		// Recorded before the factory call, so even if getSrpc fails here, a later ensureSrpc can
		// reconnect to the same host and port.
		reconnectionParams = new SrpcParams(srpcHandler, new TCPConnectionInfo(socket), nEntityID);

		try
		{
			long ts = System.currentTimeMillis();

			newSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(socket), srpcHandler, nEntityID, new ShutdownCallbackImpl(), true);

			long nDuration = System.currentTimeMillis() - ts;

			if (logger.isDebugEnabled() || nDuration >= 1000)
			{
				logger.info(String.format("... got %s within [%,d ms]!", newSrpc, nDuration));
			}
		}
		catch (IOException ex)
		{
			logger.error(ex.getMessage());
			// IOException logs only its message; any other exception logs the full stack trace.
			// Both return the same code.
			return -20210;
		}
		catch (Exception ex)
		{
			logger.error(ex, ex);
			return -20210;
		}
		return 0;
	}
	
	/**
	 * Clearing newSrpc makes isReady return false, so the next ensureSrpc starts a reconnect.
	 */
	private class ShutdownCallbackImpl implements SrpcTcp.ShutdownCallbackIntf
	{
		@Override
		public void onShutdown()
		{
			newSrpc = null;
		}
	}
	
	/**
	 * Latch of the running reconnect, counted down once when its thread ends; null when no
	 * reconnect is running.
	 */
	protected volatile CountDownLatch reconnectionLatch = null;
	
	protected boolean isReconnecting() {
		return reconnectionInProgress.get();
	}
	private volatile AtomicBoolean reconnectionInProgress = new AtomicBoolean(false);
	
	private void reconnect() {
		// compareAndSet lets only the first of several concurrent callers start a thread; the
		// others skip and wait on the published latch.
		if(reconnectionInProgress.compareAndSet(false, true))
		{
			logger.info("Reconnecting to " + reconnectionParams.connectionInfo);
			final CountDownLatch latch = new CountDownLatch(1);
			// Published before the thread starts, so the caller's ensureSrpc reads this latch
			// right after reconnect returns.
			reconnectionLatch = latch;
			// off to reconnecting ...
			new Thread(new Runnable()
			{	
				@Override
				public void run() {
					// Retries immediately after each failure, with no pause, until a client is
					// obtained or shutdown has started.
					while (newSrpc == null && !isShutdown(ClassName))
					{
						ShutdownCallbackImpl shutdownCallback = new ShutdownCallbackImpl();
						TCPConnectionInfo con = null;
						try
						{
							// Assigned before the factory call so the error log can name the
							// target.
							con = reconnectionParams.connectionInfo;
							newSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(con.getHost(), con.getPort()), reconnectionParams.handler, reconnectionParams.nEntityID, shutdownCallback, true);
						}
						catch (Throwable t)
						{
							logger.error("Error while reconnecting to " + (con != null ? con : "n/a") + ": " + t.getMessage());
						}
					}
					// The flag is cleared before countDown, so woken waiters see no reconnect in
					// progress. The latch is nulled first, while no other reconnect can start, so
					// later callers do not wait on a spent latch.
					reconnectionLatch = null;
					reconnectionInProgress.set(false);
					latch.countDown();
				}
			}, "ReconnectionThread").start();
		}
	}

	public boolean isReady()
	{
		if (isShutdown(ClassName)) {
			return false;
		}
		// Read once into a local, so a concurrent change to newSrpc cannot make the checks below
		// see two different clients.
		SrpcClientIntf srpc = newSrpc;
		if (srpc == null) {
			return false;
		}
		if (srpc.isShutdown()) {
			return false;
		}
		return srpc.isReady();
	}
	
	protected final void ensureSrpc(long timeout) throws TalraTorException
	{
		if(!isReady())
		{
			if(!isReconnecting() && !isShutdown(ClassName))
			{
				//no reconnection in progress, and no shutdown ongoing, but is not ready - so reconnect and wait.
				newSrpc = null;
				reconnect();
			}
			//reconnection in progress, or reconnection requested: wait.
			CountDownLatch latch = reconnectionLatch;
			if(latch != null) {
				try {
					// The await result and any interrupt are ignored; readiness is checked again
					// below instead.
					latch.await(timeout, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				}
			}
			if(!isReady())
			{
				logger.warn(String.format("Reconnecting [%s] FAILED!", reconnectionParams.connectionInfo));
				String errorMsg = String.format("Srpc [%s] not ready!", newSrpc);
				// Thrown when still not ready after the wait, e.g. a 30000 ms timeout ran out
				// while the reconnect thread keeps retrying in the background.
				throw new TalraTorException(-20219, errorMsg);
			}
		}
	}

	@Override
	public int shutdown()
	{
		if (startShutdown(ClassName))
		{
			return 0;
		}

		if (null != newSrpc)
		{	
			if (logger.isDebugEnabled())
			{
				logger.info(String.format("Shutting down SRPC [%s] ...", newSrpc));
			}
			
			// The client's own shutdown may also run the callback that sets newSrpc to null.
			newSrpc.shutdown();
			newSrpc = null;
		}
		return 0;
	}
	
	@Override
	public String toString()
	{
		// Gives, e.g., "[GeneralSRPCProxy@1b6d3586, Socket=[...]]", with "null" in place of the
		// connection info before init has run.
		String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + 
				((reconnectionParams != null) ? ((reconnectionParams.connectionInfo != null) ? reconnectionParams.connectionInfo : "null") : "null")
				 + "]";
	}
}
