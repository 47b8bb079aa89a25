package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.RESRPCConnector;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ties one accepted socket to an SRPC client whose requests are served through a DMSRPCHandler.
 * Use it only after init has returned 0.
 */
public class DMSRPCConnector extends RESRPCConnector implements SrpcRequestHandlerIntf {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.DMSRPCConnector";

	private Logger logger = null;

	private DMSRPCHandler srpcHandler = null;

	private Socket socket = null;

	private SrpcClientIntf nSrpc = null;

	/**
	 * Creates a new connector object. The object has to be initialized
	 * explicitly before it may be used.
	 */
	public DMSRPCConnector() {
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Initializes the connector.
	 *
	 * @param srpcHandler
	 *            the SRPC handler.
	 * @param socket
	 *            the newly accepted socket.
	 * @return 0 if the method was successful, error code otherwise.
	 */
	public int init(DMSRPCHandler srpcHandler, Socket socket) {
		// Each field is assigned before its null check, so a rejected argument is still stored.
		// Either null returns -21001, a code outside the ERR_CM_ range.
		this.srpcHandler = srpcHandler;
		if (srpcHandler == null) {
			return -21001;
		}
		this.socket = socket;
		if (socket == null) {
			return -21001;
		}

		try {
			nSrpc = SrpcFactory.getSrpc(this.socket, new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, new SrpcShutdownListener(), false);

		} catch (NullPointerException ex) {
			this.logger.error(String.format("GETSRPC ( %s, %s )", this.socket, this.srpcHandler));
			this.logger.error(String.format("Cannot get SRPC for %s", this.socket), ex);
			return -20210;
		} catch (Throwable ex) {
			this.logger.error(String.format("Cannot get SRPC for %s", this.socket), ex);
			return -20210;
		}
		return 0;
	}

	private class SrpcShutdownListener implements ShutdownCallback {
		public void onShutdown() {
			if (logger.isDebugEnabled()) {
				if (nSrpc != null) {
					logger.info("ShutdownCallback of " + nSrpc);
				}
			}
			// nSrpc is cleared before shutdown() so the client that reported its own shutdown is
			// not shut down a second time.
			nSrpc = null;
			shutdown();
		}
	}

	/**
	 * Query if the component is going to shutdown or is already shutdown.
	 *
	 * @return true if shutting down.
	 */
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Shuts down the SRPC client and the SRPC handler of this connector.
	 *
	 * @return 0 if the method was successful, error code otherwise.
	 */
	public int shutdown() {
		// A true result from startShutdown skips all the cleanup below. The method returns 0
		// either way.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		if (nSrpc != null) {
			nSrpc.shutdown();
			// Each field is cleared after it is released, so a later pass does not release it
			// again.
			nSrpc = null;
		}
		if (srpcHandler != null) {
			srpcHandler.shutdown();
			srpcHandler = null;
		}
		return 0;
	}

	/**
	 * Returns the associated SRPC handler.
	 *
	 * @return the SRPC handler or null.
	 */
	protected final SRPCHandler getSRPCHandler() {
		return srpcHandler;
	}

	/**
	 * Returns a string representation of this connector.
	 */
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		// Keeps only the simple class name, for example "DMSRPCConnector@1b6d3586".
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + socket + "], SRPC=" + nSrpc + "]";
	}
}
