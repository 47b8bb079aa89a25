/*
 * Connects one accepted socket to a DeviceManagerSrpcHandler. The constructor builds an SRPC
 * client over the socket with a request handler factory wrapping that handler, and handleRequest
 * forwards each message to the handler. This connector is also passed to SrpcFactory.getSrpc, and
 * onShutdown leads into the same shutdown path, which closes the SRPC client before the handler.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;

/**
 * Creates a SRPC connection, initializes the DeviceManagerSrpcHandler and forwards SRPC requests to the DeviceManagerSrpcHandler.
 */

//----------------------------------------------------------------------------

public final class DeviceManagerSrpcConnector extends Basic implements SrpcRequestHandlerIntf, ShutdownCallback {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.DeviceManagerSrpcConnector";

	private final DeviceManagerSrpcHandler deviceManagerSrpc;
	
	private final Socket socket;
	
	/**
	 * Set by the constructor and cleared to null on shutdown, which toString then shows.
	 */
	private SrpcClientIntf nSrpc = null;

	/*----------------------------------------------------------------------------*/
	public DeviceManagerSrpcConnector(DeviceManagerSrpcHandler srpcHandler, Socket socket) 
	throws TalraTorException {
		// Both arguments are checked before the SRPC is built; a null one aborts with -21001.
		this.deviceManagerSrpc = srpcHandler;
		if ( deviceManagerSrpc == null )
			throw new TalraTorException( -21001, "srpcHandler null" );
		
		this.socket = socket;
		if ( socket == null )
			throw new TalraTorException( -21001, "socket null" );
		
		// Any Throwable, including Errors, is wrapped as -20210 with the socket and handler in the
		// message.
		try {
		    nSrpc = SrpcFactory.getSrpc(this.socket, new DefaultRequestHandlerFactoryImpl(deviceManagerSrpc), null,  this, false);
		}
		catch ( Throwable ex ) {
            // Throwable is caught to be able to wrap it into a TalraTor exception
			throw new TalraTorException( -20210, String.format("Cannot get SRPC for %s, %s", this.socket, this.deviceManagerSrpc),ex);
		}
	}

	/*----------------------------------------------------------------------------*/
	/**
	 * @return true if the entity is already shutting down or is shut down.
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown( CLASS_NAME );
	}
	
	/*----------------------------------------------------------------------------*/
	@Override
	public int shutdown() {
		// A true result from startShutdown skips the teardown. Both paths return 0.
		if ( startShutdown( CLASS_NAME ) )
	    	return 0;
		
	    if (nSrpc != null) {
	    	nSrpc.shutdown();
	    	nSrpc = null;
	    }
	    
	    deviceManagerSrpc.shutdown();
	    
	    return 0;
	}

	/*----------------------------------------------------------------------------*/
	public void handleRequest(SrpcMessage sm, RequestHandlerCallback rhc) {
	    deviceManagerSrpc.handleRequest(sm, rhc);
	}

	/*----------------------------------------------------------------------------*/
	public void onShutdown() {
	    // The ShutdownCallback entry point. It reuses shutdown, so the handler is shut down as
	    // well.
	    shutdown();
	}

	/*----------------------------------------------------------------------------*/
	@Override
	public String toString() {
	    String sThis = CLASS_NAME +  "@" + Integer.toHexString(hashCode());
		// Gives, for example, "[DeviceManagerSrpcConnector@1a2b, Socket=[...], SRPC=null]" after
		// shutdown.
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + socket + "], SRPC=" + nSrpc + "]";
	}
}
