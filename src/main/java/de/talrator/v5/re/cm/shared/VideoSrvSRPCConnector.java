package de.talrator.v5.re.cm.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * VideoSrvSRPCConnector implements the SRPC connector on a video service socket.
 */
public class VideoSrvSRPCConnector extends Basic implements SRPCConstantsIntf {
	/** Class Name */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.VideoSrvSRPCConnector";
	/** internal logger instance */
	private final Logger logger;
	/** SRPC handler that handled requests to srpc */
	private SRPCHandler srpcHandler = null;
	/** Socket for connection */
	private Socket socket = null;
	/** SRPC for messaging */
	private SrpcClientIntf nSrpc = null;

	/**
	 * Constructor
	 */
	public VideoSrvSRPCConnector() {
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Initializes the connector.
	 * 
	 * @param srpcHandler Handle the messaging.
	 * @param socket      Socket for the connection
	 * @return Error code, 0 on success.
	 */
	public int init(SRPCHandler srpcHandler, Socket socket) {
		this.srpcHandler = srpcHandler;
		// Fields are assigned before their null checks, so a failed init can leave a handler or
		// socket set.
		if (this.srpcHandler == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.socket = socket;
		if (this.socket == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		try {
			// The 60 s read timeout is set before the socket is handed to SRPC, so blocked reads
			// on it time out.
			this.socket.setSoTimeout(60 * 1000);

			nSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(this.socket),
					new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, new SrpcShutdownListener(), false);

			return 0;
		} catch (Exception ex) {
			// Only the message is logged, and any failure gives -20210.
			this.logger.error(ex.getMessage());
			return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
		}
	}

	/**
	 * Helping class to see when SRPC is going over
	 */
	private class SrpcShutdownListener implements ShutdownCallback {
		/** Shutdown the instance if SRPC dies */
		@Override
		public void onShutdown() {
			// nSrpc is cleared first, so shutdown() does not shut down an SRPC that is already
			// going down.
			nSrpc = null;
			shutdown();
		}
	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Shuts down the SRPC connection and its handler.
	 * 
	 * @return Error code, 0 on success.
	 */
	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		/* Shutdown SRPC */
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

	@Override
	public String toString() {
		String str = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		str = "[" + str.substring(str.lastIndexOf('.') + 1) + ", Socket=[" + socket + "]" + ", SRPC=" + nSrpc + "]";
		return str;
	}

	/**
	 * Helping function to send messages through SRPC.
	 * 
	 * @param msg Message to send
	 */
	public void sendFireAndForgetREQ(SrpcMessage msg) {
		// Valid only between a successful init and shutdown. Otherwise nSrpc is null.
		nSrpc.sendFireAndForget(msg);
	}
}
