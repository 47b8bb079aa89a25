/*
 * Connects a client socket to an SRPCHandler. init stores both, sets a 60 s read timeout and
 * builds an SRPC client that dispatches incoming requests to the handler. When the SRPC connection
 * ends, the inner listener clears the client and calls shutdown. shutdown runs only once and
 * releases the client and the handler.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AudioSrvSRPCConnector extends Basic implements SRPCConstantsIntf {
	
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.sip.AudioSrvSRPCConnector";
    private final Logger logger;
    
    private SRPCHandler srpcHandler=null;
    private Socket socket=null;
    private SrpcClientIntf nSrpc=null;
    
    public AudioSrvSRPCConnector() {    
    	this.logger=LogManager.getLogger(this.getClass().getName());
    }
    
    /**
     * The fields are assigned before the null checks, so a null socket still leaves the handler
     * stored. Either null returns ERR_CM_ARG_INVALID.
     */
    public int init(SRPCHandler srpcHandler,Socket socket) {
        
    	this.srpcHandler=srpcHandler;
        if(srpcHandler== null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID; // invalid argument
        }
        this.socket=socket;
        if(socket== null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID; // invalid argument
        }
        
        /** create-networking-srpc-accessor:Start*/
        
        try {
        	
        	// Reads on the socket block for at most 60000 ms.
        	socket.setSoTimeout(60 * 1000);

        	// Create services-srpc
        	nSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(socket),
        			new DefaultRequestHandlerFactoryImpl(srpcHandler), null, new SrpcShutdownListener(), false);
        	
        }
        catch(Exception ex) {
        	
        	// Any exception here returns ERR_SRPC_IOEXCEPTION. The socket and handler stay
        	// referenced until shutdown.
        	logger.error(ex.getMessage());
        	return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        }

        /** create-networking-srpc-accessor:End */
        return 0;
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
  
  
    /**
     * Clears nSrpc before shutting the connector down, so shutdown does not call shutdown on a
     * client that has already ended.
     */
    private class SrpcShutdownListener implements ShutdownCallback {
        public void onShutdown() {
            // Connection is gone; drop the reference
            nSrpc = null;

            // Shut down this connector
            AudioSrvSRPCConnector.this.shutdown();
        }
    }
    
    public int shutdown() {
    
    	// check if shutting down already.
        if(super.startShutdown(CLASS_NAME)) return 0;
        
        /** create-networking-srpc-accessor:Start*/
        
        //Cleanup srpc-connection and requesthandler reference
        if (nSrpc != null){
        	nSrpc.shutdown();
        	nSrpc = null;
        }
        if (srpcHandler != null){
        	srpcHandler.shutdown();
        	srpcHandler = null;
        }
        
        /** create-networking-srpc-accessor:End */
        return 0;
    }
    
    public @Override String toString() {
    	
    	String sThis=CLASS_NAME + "@" + Integer.toHexString(hashCode());
        // Keeps only the simple class name, as in "AudioSrvSRPCConnector@1b6d3586", followed by
        // the socket and the SRPC client.
        sThis = "[" + sThis.substring(sThis.lastIndexOf('.')+1) + ", Socket=["+socket+"], SRPC="+nSrpc + "]";
        return sThis;
    }
}
