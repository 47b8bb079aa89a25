/*
 * Opens an SSLSRPCProxy connector with retries until a deadline, then forwards ping, key and salt
 * requests to it. init creates, initialises and pings a fresh connector, and after each failed
 * attempt shuts it down and waits five seconds. shutdown releases the connector before delegating
 * to the base class. The forwarding methods need a successful init first, since they call the
 * connector directly.
 */
package de.talrator.v5.shared.proxy.ssl;

import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Proxy that wraps an {@link SSLSRPCProxy} and forwards the calls to it.
 */
public class SSLProxyImpl extends SSLProxy {
	private SSLSRPCProxy srpcProxy = null;
	/** Name of class passed to startShutdown */
	private static final String CLASSNAME = "de.talrator.v5.shared.proxy.ssl.SSLProxy";

	/**
	 * Default constructor
	 *
	 */
	public SSLProxyImpl() {
	}

	/*--------------------------------------------------------------------
	 *-----------------------Implementation of SSLProxy-----------------------
	 *--------------------------------------------------------------------*/
	@Override
	public int init(final String sHost, final int nPort, final long nTimeout) {
		// Uses 2 as the core ID when none is given.
		return init(sHost, nPort, 2L, nTimeout);
	}

	@Override
	public int init(final String host, int nPort, final long coreID, final long nTimeout) {
		int nErrorCode = 0;
		// A timeout of zero or less means 120 seconds.
		final long nTotalTimeout = (nTimeout <= 0) ? (120 * 1000L) : nTimeout;
		final long nDeadLine;
		nDeadLine = System.currentTimeMillis() + nTotalTimeout;
		// The connector is opened on the port after the given one, e.g. 8000 becomes 8001.
		nPort++;

		while (true) {
			// The deadline is checked only before each attempt, so a last attempt plus its sleep
			// can run past it.
			if (System.currentTimeMillis() > nDeadLine) {
				logger.error("Creating new connector failed :-(");
				nErrorCode = ERR_SSL_CREATING_CONNECTOR;
				break;
			}

			try {
				srpcProxy = new SSLSRPCProxy();

				if ((nErrorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), host, nPort, coreID)) == 0) {
					// A connection counts only if a 2-second ping also succeeds; a ping exception
					// falls to the catch, and the attempt is retried.
					ping(2000);
					// - Connection successfully established
					break;
				}
				logger.debug("Creating [SRPCProxy] at failed with error [" + nErrorCode + "] :-(");
			}
			catch (Exception ex) {
				logger.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + ex.getMessage());
			}
			// shutdown srpcProxy here for further initiation
			srpcProxy.shutdown();
			srpcProxy = null;

			// wait and reconnect
			try {
				Thread.sleep(5000);
			}
			catch (InterruptedException IntExep) {
				// An interrupt only shortens the wait; the loop keeps retrying until the deadline.
				logger.debug("Error while sleeping.");
			}
		}

		return nErrorCode;
	}

	@Override
	public int shutdown() {
		// When startShutdown returns true, 0 is returned and the connector is left untouched.
		if (startShutdown(CLASSNAME)) {
			return 0;
		}
		int nErrorCode = 0;
		if (srpcProxy != null) {
			if ((nErrorCode = srpcProxy.shutdown()) != 0) {
				logger.warn("Shutting down connector [" + srpcProxy + "] failed with error [" + nErrorCode + "] :-(");
			}
			// The reference is cleared even if the connector's shutdown failed.
			srpcProxy = null;
		}
		return super.shutdown();
	}

	public Entity ping(final long nTimeout) throws TalraTorException {
		return srpcProxy.Ping(nTimeout);
	}

	@Override
	public KeyDataObject getEncryptionKey(final String pass,final String pass2,final long nTimeout) throws TalraTorException {
		// This overload passes no username.
		return srpcProxy.GetEncryptionKey(null, pass, pass2, null, nTimeout);
	}

	@Override
	public KeyDataObject getEncryptionKey(final String username, final String pass, final String pass2, final long nTimeout)
			throws TalraTorException {
		return srpcProxy.GetEncryptionKey(username, pass, pass2, null, nTimeout);
	}

	@Override
	public String getSalt(final long nTimeout) throws TalraTorException {
		return srpcProxy.GetSalt(nTimeout);
	}

	@Override
	public String toString() {
		final String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());
		// Keeps only the simple class name and hash, e.g. SSLProxyImpl@1b6d3586.
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", srpcProxy=" + srpcProxy + "]";
	}
}
