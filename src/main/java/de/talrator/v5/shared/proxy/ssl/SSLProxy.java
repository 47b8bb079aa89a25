/*
 * Opens an SSL-based SRPC connection by repeatedly creating an SSLSRPCProxy until one initialises
 * and answers a ping or a deadline passes, then forwards ping, salt and encryption-key requests to
 * that inner proxy. The request methods need a successful init first, because they call srpcProxy
 * directly; shutdown releases the inner proxy before the base class.
 */
package de.talrator.v5.shared.proxy.ssl;

import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.shared.Proxy;
import de.talrator.v5.shared.util.TalraTorException;

public class SSLProxy extends Proxy {


	private SSLSRPCProxy srpcProxy = null;

	private final String CLASSNAME = "de.talrator.v5.shared.proxy.ssl.SSLProxy";


	/**
	 * Uses a coreID of 2.
	 */
	public int init(String sHost, int nPort, long nTimeout) {
		return init(sHost, nPort, 2, nTimeout);
	}
	public int init(String host, int nPort, long coreID, long nTimeout) {
		int nErrorCode = 0;

		// A zero or negative timeout falls back to 120000 ms, so init(host, 9000, 0) retries for
		// up to two minutes.
		nTimeout = nTimeout <= 0 ? 120000L : nTimeout;
		
		// the SSL connection uses the port following the given one
		nPort ++;

		if ((nErrorCode = super.init()) != 0) {
			return nErrorCode;
		}

		final long nDeadline = System.currentTimeMillis() + nTimeout;
		while(true) {
			if(System.currentTimeMillis() > nDeadline) {
				logger.error("Creating new connector failed :-(");
				return ERR_SSL_CREATING_CONNECTOR;
			}

			// Breaking out of this labeled block skips the success return and falls through to the
			// cleanup and 5 s wait before the next attempt.
			attempt: {
				try {
					super.resetSRPCErrorCode();
					srpcProxy = new SSLSRPCProxy();
					
					nErrorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), 
											host, nPort, coreID);
					if(nErrorCode != 0) {
						logger.debug("Creating [SRPCProxy] at failed with error [" + nErrorCode + "] :-(");
						break attempt;
					}
					
					// A ping with a 2000 ms timeout confirms that the server answers; if it
					// throws, the attempt counts as failed.
					ping(2 * 1000);
				}
				catch(Exception ex) {
					logger.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + ex.getMessage());
					break attempt;
				}
				
				logger.debug("[SSLManager] is running ...");
				return nErrorCode;
			}
			
			// failed attempt: clean up and retry until the deadline
			srpcProxy.shutdown();
			srpcProxy = null;

			try { Thread.sleep(5000); }
			catch (InterruptedException ex) {
				// The interrupt flag is restored and init stops with an error instead of retrying.
				Thread.currentThread().interrupt();
				logger.error("Creating new connector failed :-(");
				return ERR_SSL_CREATING_CONNECTOR;
			}
		}
	}

	
	public final boolean isShutdown() {
		return isShutdown(CLASSNAME);
	}
	public int shutdown() {

		// When startShutdown reports true, the method returns 0 without touching srpcProxy or the
		// base class.
		if(startShutdown(CLASSNAME)) {
			return 0;
		}
		
		int nErrorCode = 0;

		if (logger.isDebugEnabled()) {
			logger.debug("Starting shutdown for CRH [" + this + "]");
		}

		if (srpcProxy != null) {
			nErrorCode = srpcProxy.shutdown();

			if (nErrorCode != 0) {
				logger.warn("Shutting down connector [" + srpcProxy + "] failed with error [" + nErrorCode + "] :-(");
			}

			srpcProxy = null;
		}

		return super.shutdown();
	}
	
	public Entity ping(long nTimeout) throws TalraTorException {
		// This requires a successful init, since srpcProxy is null before init and after shutdown.
		return srpcProxy.Ping(nTimeout);
	}
	

	public KeyDataObject getEncryptionKey(String pass, String pass2, long nTimeout) throws TalraTorException{
		// No username is sent, and the final argument is always null.
		return srpcProxy.GetEncryptionKey(null, pass, pass2, null, nTimeout);
	}
	
	public KeyDataObject getEncryptionKey(String username, String pass, String pass2, long nTimeout) throws TalraTorException{
		return srpcProxy.GetEncryptionKey(username, pass, pass2, null, nTimeout);
	}
	
	public String getSalt(long nTimeout) throws TalraTorException{
		return srpcProxy.GetSalt(nTimeout);
	}
	
	
	public String toString() {
		// The package prefix is cut off, giving something like "[SSLProxy@1b6d3586,
		// srpcProxy=...]".
		final String sThis = getClass ().getName() + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring (sThis.lastIndexOf ('.') + 1) +
				", srpcProxy=" + srpcProxy + "]";
	}
}
