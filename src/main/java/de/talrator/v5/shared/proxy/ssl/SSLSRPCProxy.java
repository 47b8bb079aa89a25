package de.talrator.v5.shared.proxy.ssl;


import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.interfaces.BasicConnectorIntf;
import de.talrator.v5.shared.net.TalraTorX509TrustManager;
import de.talrator.v5.shared.net.srpc.ent.PingMethodWrapper;
import de.talrator.v5.shared.net.srpc.ssl.RspGetEncryptionKey;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

public class SSLSRPCProxy extends SRPCProxy implements BasicConnectorIntf {
	
	private final String CLASSNAME = "de.talrator.v5.shared.proxy.ssl.SSLSRPCProxy";
	private SSLSocket socket = null;
/**
 * C'tor.
 */
public SSLSRPCProxy() {
	logger = LogManager.getLogger(getClass().getName());	
}

	/**
	 * Opens the SSL connection to the given host and initialises the SRPC layer on it.
	 * 
	 * @return 0 = success, otherwise an error code
	 */
	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String host, int nPort, long coreID) {
		
		if (host == null) {
			logger.error("host is null.");
			return SRPCConstantsIntf.ERR_SRPC_ARG_INVALID;
		}
			
		
		
		try {

			// Create TrustManager for syntactically correct cert 
			final TrustManager[] trustAllCerts = new TrustManager[] { new TalraTorX509TrustManager() };
			
			// Install the all-trusting trust manager 
			SSLContext sc = SSLContext.getInstance("TLS"); 
			// Initialise the SSLContext and create the factory
			sc.init(null, trustAllCerts, new SecureRandom()); 
		
			// The JSSE provider (SunJSSE) is part of the JDK and already in the security property
			// table, so none is added here.

			SSLSocketFactory factory = sc.getSocketFactory();
			socket = (SSLSocket) factory.createSocket(host, nPort);
			
			// sort out some not-so-secure SSL Cipher Suites
			List<String> suitesAsList = this.filterCipherSuites(socket.getEnabledCipherSuites());
			socket.setEnabledCipherSuites(suitesAsList.toArray(new String[suitesAsList.size()]));
			
	        // start nervously cryptographic handshaking...
			socket.startHandshake();
			
			
		} catch (Exception e) {
			logger.error("Error when connecting: " + host + ":" + nPort+ ". Message: " + e.getMessage());
			return FATAL_ERROR;
		}
		
		return (super.init(srpcHandler, socket, coreID, true));
		
		
	}
	

	/**
	 * Used for ClientHello ciphersuite list manipulation. Removes all "_DHE_" based 
	 * cipher suites from the passed list.
	 * 
	 * @param enabledCipherSuitesToFilter	the original ciphersuites to filter
	 * @return								the filtered list, or null if null was passed
	 */
	protected List<String> filterCipherSuites(String[] enabledCipherSuitesToFilter) {
		if (null == enabledCipherSuitesToFilter) {
			return null;
		}
		
		List<String> suitesAsList = new ArrayList<String>(Arrays.asList(enabledCipherSuitesToFilter));
		
		int suitesSortedOut = 0;
		for(Iterator<String> e = suitesAsList.iterator(); e.hasNext();) {
			String singleSuite = e.next();
			if(singleSuite.contains("_DHE_")) {
				suitesSortedOut ++;
				e.remove();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(suitesAsList.size() + " ciphersuites left over. (" + suitesSortedOut + " suites sorted out.)");
		}
		return suitesAsList;
	}
		
	
	public int shutdown() {
		if(isShutdown(CLASSNAME)) {
			return 0;
		}
		
		if(socket != null) {
			try {
				socket.close();
				socket = null;
				
			} catch(IOException ioe) {
				logger.error("Error closing socket. " + ioe.getMessage());
			}
		}
		
		return(super.shutdown());
	} 
	
	
	
	public boolean isReady() {
		if (isShutdown(CLASSNAME)) {
			return false;
		}

		if ( newSrpc == null ) {
			return false;
		}

		if( newSrpc.isShutdown() ) {
			return false;
		}
		
		return ( newSrpc.isReady() );
	}

	  
	/**
	 * Sends a ping request to a device and reponses 
	 * with information about the device.
	 * 
	 * @param timeout	the ping's timeout
	 * @return	an {@link Entity} describing the device
	 * @throws TalraTorException	when the request times out or fails
	 */
	public Entity Ping(long timeout) throws TalraTorException {
		Entity result = null;
		SrpcMessage request = PingMethodWrapper.createRequest();
		
		// IMPORTANT: build ping requests unencrypted always
		request.setEncryption((byte) 0);
		
		try {
			SrpcMessage response = newSrpc.send(request, timeout);
			checkResponseForNull(response);
			checkNonNullResponseForError(response);
			result = PingMethodWrapper.parseResponse(response.getPayload());	

		} catch(TimeoutException tex) {
			throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, tex.getMessage());
			
		} catch (TalraTorException ttex) {
			throw ttex;
			
		} catch (Exception ex) {
			logger.error(ex, ex);
			throw new TalraTorException(FATAL_ERROR, ex.getMessage());
		}
		return result;
	}
	  
	/**
	 * Requests the salt used to hash passwords.
	 * 
	 * @param timeout	the method's timeout
	 * @return	the salt as String
	 * @throws TalraTorException	when an error occurs
	 */
	public String GetSalt(long timeout) throws TalraTorException {
		SrpcMessage rsp = null;
		SrpcMessage req = SrpcMessage.createRequest(
							Methods.ENT_FUNCTION_GET_SALT, null);
		
		// IMPORTANT: build this request unencrypted always
		req.setEncryption((byte) 0);
		
		try {
			rsp = newSrpc.send(req, timeout);

		} catch(TimeoutException tex) {
			logger.warn("############################ timed out!");
			throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, tex.getMessage());
			
		} catch (Exception ex) {
			logger.error(ex, ex);
			throw new TalraTorException(FATAL_ERROR, ex.getMessage());
		}
		
		String result = null;
		if(null != rsp) {
			if(rsp.getError() != 0) {
				throw new TalraTorException(rsp.getError(), "");
				
			} else {
				result = rsp.getPayload().getAsString();
			}
		} else {
			throw new TalraTorException(FATAL_ERROR, "Response was null!");
		}
		return result;
	}

	/**
	 * 
	 * Retrieves the key(s) needed for encryption/decryption of the following calls.
	 * 
	 * @param user the username as String, may be null
	 * @param pass the user's password as String
	 * @param pass2 a second value transmitted after the password
	 * @param adIP not transmitted; a null string is always sent in its place
	 * @param nTimeout the time in ms the function waits for a response
	 * @return the requested encryption key(s) as a key data object
	 * @throws TalraTorException if an error occurs during execution
	 */
	public KeyDataObject GetEncryptionKey(String user, String pass, String pass2, String adIP, long nTimeout) throws TalraTorException {
		SrpcMessage rsp = null;

		GObject params = GObject.createList();
		/* a missing user is sent as a null string */
		if (user != null) {
			params.addChild(user);
		} else {
			params.addChild(GObject.createNull((byte) 69));
		}
		params.addChild(pass);
		params.addChild(pass2);
		params.addChild(GObject.createNull((byte) 69));
		SrpcMessage req = SrpcMessage.createRequest(Methods.SSL_FUNCTION_GET_ENCRYPTION_KEY, params);
		
		// IMPORTANT: build this request unencrypted always
		req.setEncryption((byte) 0);

		try {
			rsp = newSrpc.send(req, nTimeout);

		} catch(TimeoutException tex) {
			throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, tex.getMessage());
			
		} catch (Exception ex) {
			logger.error(ex, ex);
			throw new TalraTorException(FATAL_ERROR, ex.getMessage());
		}

		if(null != rsp) {
			if(rsp.getError() != 0) {
				throw new TalraTorException(rsp.getError(), "");
			}
			
			RspGetEncryptionKey response = (RspGetEncryptionKey)RspGetEncryptionKey.createResponseWrapper(rsp.getPayload());
			return response.getKeyData();
			
		} else {
			throw new TalraTorException(FATAL_ERROR, "Response was null!");
		}
	}
	
	  
	  @Override
	  public synchronized int Ping() {
		  return 0;
	  }

}
