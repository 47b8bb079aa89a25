package de.talrator.v5.shared.proxy.ssl;

import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.SSLProtocol;
import de.talrator.v5.shared.net.srpc.ent.PingMethodWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;

/**
 * A SRPCProxy with encrypted connection.
 */
public class SSLSRPCProxy extends SRPCProxy {

	private static final String CLASSNAME = "de.talrator.v5.shared.proxy.ssl.SSLSRPCProxy";

	/**
	 * Kept so shutdown can close it. The same socket is handed to super.init.
	 */
	private Socket socket = null;
	public SSLSRPCProxy() {
		 logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Initializes the SRPCProxy by connecting to the given host an port.
	 * 
	 * @return 0 if ok or -x if error (look for list of ERROR_XXXX codes at GSRPC)
	 */
	@Override
	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String szHost, int nPort, long coreID) {

		// A null host is rejected with -20002 before any connection attempt is made.
		if (szHost == null) {
			return -20002;
		}

		try {
			// Any exception from the TLS 1.2 connect is logged with host and port and turned into
			// -20000. super.init is then not called.
			socket = NetworkHelper.createSSLconnection(szHost, nPort, true, SSLProtocol.TLS12, null);
		}
		catch (Exception e) {
			logger.error("Error when connecting: " + szHost + ":" + nPort + ". Message: " + e.getMessage());
			return -20000;
		}

		return super.init(srpcHandler, socket, coreID);
	}

	/**
	 * Shutdown the Proxy.
	 * 
	 * @return 0 if ok or -x if error (look for list of ERROR_XXXX codes at GSRPC)
	 */
	@Override
	public int shutdown() {

		// A repeated shutdown returns 0 without touching the socket or the base class again.
		if(isShutdown(CLASSNAME))
		{
			return 0;
		}

		if(socket != null)
		{
			// The field is cleared only when close succeeds. On IOException the error is logged
			// and super.shutdown still runs.
			try {
				socket.close();
				socket = null;
			}catch(IOException ioe) {
				logger.error("Error closing socket. " + ioe.getMessage());
			}
		}

		return super.shutdown();
	}

	/**
	 * Returns true if the connection is ready, that is it has been successfully
	 * initialized and not shutdown.
	 * 
	 * @return True if initialized and not shutdown.
	 */
	@Override
	public boolean isReady() {

		// A shut-down proxy reports not ready, whatever the base class says.
		if(isShutdown(CLASSNAME)) {
			return false;
		}

		return super.isReady();
	}

	/**
	 * Sends the srpc request through a encrypted connecction
	 */
	@Override
	protected SrpcMessage sendRequest(SrpcMessage req, long lResponseTimeout) throws TalraTorException {
		// Every request sent through this proxy gets its encryption field set to 0 here, whatever
		// the caller set.
		req.setEncryption((byte) 0);
		return super.sendRequest(req, lResponseTimeout);
	}

	/**
	 * Pings the NVR with a PingEntity. Waits for response or timeout.
	 * 
	 * @return The PingEntity Response.
	 * @throws TalraTorException
	 */
	public Entity Ping(long lResponseTimeout) throws TalraTorException {

		SrpcMessage response = sendRequest(PingMethodWrapper.createRequest(), lResponseTimeout);

		checkResponseForNull(response);

		checkNonNullResponseForError(response);

		return PingMethodWrapper.parseResponse(response.getPayload());
	}

	/**
	 * Needs to be called before getting the encryption key. Returns the salt needed for the password
	 * @param lResponseTimeout
	 * @return
	 * @throws TalraTorException
	 */
	public String GetSalt(long lResponseTimeout) throws TalraTorException {
		// The salt request carries no parameters. A null or error response throws before the
		// payload is read.
		SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_SALT, null), lResponseTimeout);

		checkResponseForNull(rsp);

		checkNonNullResponseForError(rsp);

		return rsp.getPayload().getAsString();
	}

	/**
	 * Sends the Credentials + salted Password to SS an receives the encryption key.
	 * @param username
	 * @param client
	 * @param password username and client in plaintext, password hashed with salt
	 * @param lResponseTimeout
	 * @return
	 * @throws TalraTorException
	 */
	public KeyDataObject GetEncryptionKey(String username, String client, String password, long lResponseTimeout) throws TalraTorException {

		// The list order is username, client, password, then a typed null string as the fourth
		// entry. The request carries them in exactly this order.
		GObject params = GObject.createList();
		params.addChild(username);
		params.addChild(client);
		params.addChild(password);
		params.addChild(GObject.createNull(SrpcDataType.STRING));

		SrpcMessage rsp = sendRequest( SrpcMessage.createRequest(Methods.SSL_FUNCTION_GET_ENCRYPTION_KEY, params), lResponseTimeout);

		checkResponseForNull(rsp);

		checkNonNullResponseForError(rsp);

		return KeyDataObject.parseResponse(rsp.getPayload());
	}
}
