/*
 * Serves one accepted client socket of the generic network I/O server on its own thread. init
 * records the peer address, wraps the socket in an IOSRPCConnector, registers with the
 * GenericNetworkHandler and starts the thread. run polls for queued SRPC requests and forwards
 * trigger-action requests to the handler. shutdown deregisters, waits up to 30 seconds for run to
 * finish, then shuts down the connector and the base handler. Both onError and the end of run call
 * shutdown.
 */
package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.re.cm.shared.IOSRPCConnector;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class GenericNetworkCRH extends SRPCHandler {

    /************************************************
     * Constants                                    *
     ************************************************/
    private static final String CLASS_NAME = GenericNetworkCRH.class.getCanonicalName();

    /************************************************
     * Attributes                                   *
     ************************************************/
    private GenericNetworkHandler genericNetworkHandler = null;
    private IOSRPCConnector srpcConnector = null;
    /**
     * Creation time in milliseconds, used only to compute the uptime that run logs.
     */
    private final long tsStartup = System.currentTimeMillis();
	private String clientHost = null;
	private Integer clientPort = null;

    /************************************************
     * Methods                                      *
     ************************************************/
    public int init(GenericNetworkHandler argGenericNetworkHandler, Socket argClient) {
        int errorCode = 0;

        this.genericNetworkHandler = argGenericNetworkHandler;
        // Checked before the socket is used, so a null handler returns ERR_CM_ARG_INVALID straight
        // away.
        if (genericNetworkHandler == null) return DMConstantsIntf.ERR_CM_ARG_INVALID;

        // toString shows these peer values.
        this.clientHost = argClient.getInetAddress().getHostAddress();
        this.clientPort = argClient.getPort();

        try {
        	this.srpcConnector = new IOSRPCConnector();
        	// The connector is created before registration, so the handler learns of this client
        	// only once its connector is ready; on any failure the thread is never started.
        	if ((errorCode = srpcConnector.init(this, argClient)) != 0) {
        		logger.error("Initializing new connector with socket [" + argClient + "] failed with error [" + errorCode + "] :-(");
        		return errorCode;
        	}
        }
        catch (Exception ex) {
        	logger.error("Creating new connector with socket [" + argClient + "] failed :-(", ex);
        	return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
        }

        if ((errorCode = genericNetworkHandler.registerCRH(this)) != 0) {
        	logger.error("Registering client failed with error [" + errorCode + "] :-(");
        	return errorCode;
        }

        // Start the thread
        this.thread = new Thread(this, this.toString());
        thread.start();

        return 0;
    } // init()



    public final boolean isShutdown() {
    	return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
    	// When startShutdown returns true, nothing is done and 0 is returned.
    	if (startShutdown(CLASS_NAME)) return 0;
    	logger.info("Shutting down " + this + " ...");
    	int errorCode = 0;

    	if ((errorCode = genericNetworkHandler.deregisterCRH(this)) != 0) {
    		logger.warn("Deregistering client failed with error [" + errorCode + "] :-(");
    	}

        if (thread != null) {
            logger.info("Terminating " + this.thread + " ...");
            // Waits in 10 ms steps for run to set its finished flag and gives up after 30 seconds.
            // When shutdown is called from run itself, the flag is already set, so the loop ends
            // at once.
            long timeout = System.currentTimeMillis() + 30000;
            while (!super.isRunFinished(CLASS_NAME)) {
                if (System.currentTimeMillis() > timeout) {
                    logger.warn("Thread of " + this + " didn't finished in time :-(");
                    break;
                }

                try {
                    Thread.sleep(10);
                }
                catch (InterruptedException ex) {
                    // An interrupt is only logged, and waiting continues until the flag is set or
                    // the timeout passes.
                    logger.warn("Exception while waiting: " + ex.getMessage() + " for " + this);
                }
            }

            thread = null;
        }

        // The connector is shut down only after the thread has stopped or the wait has timed out.
        if (srpcConnector != null) {
            if ((errorCode = srpcConnector.shutdown()) != 0) {
            	logger.warn("Shutting down connector [" + srpcConnector + "] failed with error [" + errorCode + "] :-(");
            }

        	srpcConnector = null;
        }

        errorCode = super.shutdown();

        logger.info("... " + this + " is down :-)");

    	return errorCode;
    } // shutdown()


	public void onError(int argSrpcErrorCode) {
        logger.error("SRPC error [" + argSrpcErrorCode + "] occured. Shutting down "
        		+ this + " ... :-(");

        // Any SRPC error ends the whole client session.
        shutdown();
	} // onError()

    @Override
    public void run() {
    	// Cleared at the start so that shutdown waits until this loop has ended.
    	super.setRunFinished(CLASS_NAME, false);
    	long tsNextStillAliveMsg = System.currentTimeMillis() + 60000L;
        try {
        	logger.info("Thread " + this + " started ...");

        	while (true) {
        		// Logs the uptime about once per minute; the first message comes after 60000 ms.
        		if (tsNextStillAliveMsg < System.currentTimeMillis()) {
        			tsNextStillAliveMsg = System.currentTimeMillis() + 60000L;
        			logger.info("Thread " + this + " has an uptime of [" + TimeHelper.getReadableTimerange(getUptime()) + "] :-)");
        		}

        		SrpcMessage nextRequest = null;
        		if ((nextRequest = getNextReqOrNull()) != null) {
            		// Checked only when a request is waiting; after stopHandler the pending
            		// request is still dispatched below.
            		if (isShutdown(CLASS_NAME)) super.stopHandler();
            		// Only ENT_FUNCTION_TRIGGER_ACTION is handled; any other method passes through
            		// the switch with no effect.
            		switch (Methods.valueOf(nextRequest.getHash())) {
            		case ENT_FUNCTION_TRIGGER_ACTION:
            			ReqTriggerAction reqTriggerAction = ReqTriggerAction.parseGObject(nextRequest.getPayload());
            			execTriggerAction(reqTriggerAction);
            			break;
            		} // switch
        		} // if

        		// Pauses about 25 ms between polls.
        		doDelayBreakedByShutdown(CLASS_NAME, 25);
        	} // while
        }
        catch (Exception ex) {
        	// The loop has no normal exit, so the thread reaches this point only through an
        	// exception, which is logged here.
        	logger.error(ex, ex);
        }

        logger.info("Terminating Thread " + this);
        // Set before calling shutdown so that its wait loop does not spin for 30 seconds on this
        // same thread.
        super.setRunFinished(CLASS_NAME, true);
        int errorCode = 0;
        if ((errorCode = shutdown()) != 0) {
        	logger.error("[shutdown] failed with error [" + errorCode + "] :-(");
        }
    } // run()

    private void execTriggerAction(ReqTriggerAction argRequest) {
        // The PTZ values are not passed, because the handler's five-argument triggerAction is
        // used; a nonzero result is only logged.
        int errorCode = genericNetworkHandler.triggerAction(argRequest.getActionID(), argRequest.getAlarmScriptID(),
        		argRequest.getAlarmInstanceID(), argRequest.getAlarmTimerange(), argRequest.getGenericData());
        if (errorCode != 0) {
        	logger.warn("Triggering action failed with error [" + errorCode + "]");
        }
    } // execTriggerAction()

    private long getUptime() {
    	return System.currentTimeMillis() - tsStartup;
    }

    @Override
    public String toString() {
		// Uses the simple class name and the identity hash, giving for example
		// "[GenericNetworkCRH@1f, Socket=[host:port]]".
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
    	return ("[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
    			", Socket=[" + clientHost + ":" + clientPort + "]" +
    			"]");
    } // toString()

}
