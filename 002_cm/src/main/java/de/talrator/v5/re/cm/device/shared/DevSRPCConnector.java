package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.shared.srpc.AbstractSrpcHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DevSRPCConnector handles an SRPC connection over a socket.
 */
public class DevSRPCConnector extends Basic {

	/** Name of class. */
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.DevSRPCConnector";

	/** Logger. */
	private final Logger logger;

	/** The handler for a SRPC client. */
	private AbstractSrpcHandler srpcHandler = null;

	/** The socket connection. */
	private Socket socket = null;

	/** The SRPC. */
	private SrpcClientIntf nSrpc = null;

	/**
	 * Shutdown listener.
	 */
	private final class SrpcShutdownListener implements ShutdownCallback {
	
		/**
		 * Called when the SRPC connection shuts down.
		 */
		public void onShutdown() {
			logger.info("Starting shutdown of " + this + " ...");
			// Cleared first so the shutdown() below skips calling back into the SRPC connection
			// that is already shutting down.
			nSrpc = null;
			shutdown();
		}
	}

	/**
	 * C'tor, initializes the logger.
	 */
	public DevSRPCConnector() {
		// Named after the runtime class, so a subclass logs under its own name.
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Initialize this class.
	 * 
	 * @param srpcHandler the SRPC handler used for incoming requests
	 * @param socket the socket the SRPC connection runs over
	 * @return 0 on success, otherwise error code
	 */
	public int init(AbstractSrpcHandler srpcHandler, Socket socket) {
		// Fields are stored before the null checks, so a handler passed with a null socket is
		// still released by shutdown().
		this.srpcHandler = srpcHandler;
		if (srpcHandler == null) {
			return -21601;
		}
		this.socket = socket;
		if (socket == null) {
			return -21601;
		}
		try {
			// The listener makes the connection's own shutdown tear this connector down too.
			nSrpc = SrpcFactory.getSrpc(this.socket, new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, new SrpcShutdownListener(), false);
			return 0;
		} catch (Exception ex) {
			// Only the message is logged, and nSrpc stays null, so a later shutdown() releases
			// just the handler.
			logger.error(ex.getMessage());
			return -20210;
		}
	}

	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		if (nSrpc != null) {
			nSrpc.shutdown();
			nSrpc = null;
		}
		if (srpcHandler != null) {
			srpcHandler.shutdown();
			srpcHandler = null;
		}
		return 0;
	}

	/**
	 * Generates a string describing this object.
	 * 
	 * @return string describing this object
	 */
	@Override
	public String toString() {
		// Uses a fixed name rather than getClass(), so subclasses print the same prefix; a hash of
		// 0x1f gives "[DevSRPCConnector@1f, Socket=[...], SRPC=...]".
		final String sThis = "de.talrator.v5.re.cm.device.shared.DevSRPCConnector@" + Integer.toHexString(hashCode());
		return  "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + socket + "], SRPC=" + nSrpc + "]";
	}

}
