/*
 * Serves incoming SRPC requests for a runtime environment by turning each request payload into a
 * call on the RECore that subclasses supply through getCore(). It then answers through the
 * callback with a response whose error field holds the core's result code. Device start and stop,
 * event notification, status queries and action triggers all follow that decode, delegate, log and
 * respond path. Action triggers are handed to a TriggerActionHandler, which may run them on a new
 * thread, so their response can go out before the action has been delivered. An SRPC error shuts
 * the handler down.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.net.srpc.re.ReqStartDevice;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.StackTraceHandler;

public abstract class RESRPCHandler extends SRPCHandler {

// Constants
private final String ClassName = "de.talrator.v5.re.shared.RESRPCHandler";




//-----------------------------------------------------------------------------
public RESRPCHandler() {
}


//-----------------------------------------------------------------------------
/**
 * shutdown
 *
 * @return 0 if successful
 */
public int shutdown() {
        
    // When startShutdown(ClassName) returns true, the method returns 0 at once and
    // super.shutdown() is skipped.
    if (startShutdown(ClassName)) {
        return(0);
    }
     
    int nErrorCode = 0;

    if (logger.isDebugEnabled()) logger.info("Starting shutdown for " + this + " ...");
 
    super.shutdown(); // Shutdown base class SRPCHandler
    
    return(0);
} 


//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
// Abstract stuff
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
protected abstract RESRPCConnector getSRPCConnector();
/**
 * Every exec method reaches the core through this accessor, so it must return a usable RECore
 * whenever a request is handled.
 */
protected abstract RECore getCore();


//-----------------------------------------------------------------------------
protected final void execGetStatus(final SrpcMessage req, final RequestHandlerCallback callback) {
    final SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    // The response carries no payload; the core's status value is sent in the error field, so a
    // caller reads the status from there rather than from a body.
    rsp.setError(getCore().getStatus());
    callback.onRequestHandled(req, rsp);
}

//-----------------------------------------------------------------------------
/**
 * Starts virtual sensor / actor.
 * @param request  ReqStartDevice. 
 */
protected final void execStartDevice(final ReqStartDevice request) {
    int nErrorCode = 0;

    // Call starting virtual sensor/actor
    if (logger.isDebugEnabled()) logger.info("Starting device [" + request.getEntityID() + "] ...");
    // This variant gets an already decoded ReqStartDevice and sends no response; a non-zero code
    // from startDevice is only logged.
    if ((nErrorCode = getCore().startDevice(request.getEntityID(), request.getEntityName(), request.getEntityType(), request.getConfiguration())) != 0) {
        logger.warn("Starting device with id [" + request.getEntityID() + "] failed with error [" + nErrorCode + "]");
    }

}

//-----------------------------------------------------------------------------
protected final void execStartDevice(final SrpcMessage req, final RequestHandlerCallback callback) {
    SrpcMessage rsp = null;
    GObject params = req.getPayload();
    // The payload is read by position: child 0 is the entity id, 1 its name, 2 its type and 3 the
    // configuration bytes, so senders must keep this order.
    long nEntityID = params.getChildAt(0).getAsLong();
    String sEntityName = params.getChildAt(1).getAsString();
    long nEntityType = params.getChildAt(2).getAsLong();
    byte[] configuration = params.getChildAt(3).tryGetAsArrayOfByte();
    int nErrorCode = 0;

    // Call starting virtual sensor/actor
    if (logger.isDebugEnabled()) logger.info("Starting device [" + nEntityID + "] ...");
    if ((nErrorCode = getCore().startDevice(nEntityID, sEntityName, nEntityType, configuration)) != 0) {
        logger.warn("Starting device with id [" + nEntityID + "] failed with error [" + nErrorCode + "] :-(");
    } 
    // Build response to originating request and send it back
    rsp = SrpcMessage.createResponse(req, null);
    // Zero means the device started; any other value is the code returned by startDevice, passed
    // on unchanged.
    rsp.setError(nErrorCode);
    callback.onRequestHandled(req, rsp);
}

//-----------------------------------------------------------------------------
protected final void execStopDevice(final SrpcMessage req, final RequestHandlerCallback callback) {
    SrpcMessage rsp = null;
    int nErrorCode = 0;
    // Unlike start, the whole payload is a single long holding the entity id.
    long nEntityID = req.getPayload().getAsLong();

    // Call stopping virtual sensor/actor
    logger.info("Stopping device [" + nEntityID + "] ...");
    if ((nErrorCode = getCore().stopDevice(nEntityID)) != 0) {
        logger.warn(String.format("Stopping device with id [%,d] failed with error [%s] :-(", nEntityID, nErrorCode));
    } else {
        logger.info("... stopping device [" + nEntityID + "] done :-)");
    }
    rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(nErrorCode);
    callback.onRequestHandled(req, rsp);
}

//-----------------------------------------------------------------------------
protected final void execNotify(final SrpcMessage req, final RequestHandlerCallback callback) {
    ReqNotify request = (ReqNotify) ReqNotify.parseGObject(req.getPayload());
    int nErrorCode = 0;

    if (logger.isDebugEnabled()) logger.info("Notifying about event " + request + " ...");
    
    // Forward request to event handler
    long ts = System.currentTimeMillis();
    // The timestamp taken just above lets the debug log report how long core notification took;
    // the response is sent only after the core returns.
    if ((nErrorCode = getCore().notify(request)) != 0) {
        logger.warn("Notifying failed with error [" + nErrorCode + "] :-(");
    } 
    if (logger.isDebugEnabled()) logger.info("Notifying about event " + request + "lasts for [" + (System.currentTimeMillis()-ts) + " ms]");

    // Build response to originating request and send it back
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(nErrorCode);
    callback.onRequestHandled(req, rsp);
}

//-----------------------------------------------------------------------------
protected final void execTriggerAction(final SrpcMessage req, final RequestHandlerCallback callback) {
    int nErrorCode = 0;
    ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());

    if (logger.isDebugEnabled()) logger.info("Executing " + request + " ...");
    
    // Create trigger action handler
    TriggerActionHandler triggerActionHandler = new TriggerActionHandler();
    try {
        // init returns at once when the action runs on its own thread, so the response below
        // usually goes out before the action has been delivered; init returns non-zero only for a
        // null request.
        if ((nErrorCode = triggerActionHandler.init(request)) != 0) {
            logger.warn("Initializing " + triggerActionHandler + " for " + this + " failed with error [" + nErrorCode + " :-(");
        }
    } catch (Throwable ex) {
        // When init runs the action on this thread, exceptions from the delivery arrive here too;
        // nErrorCode then stays 0, so the response still reports 0.
        logger.warn(StackTraceHandler.getStackTrace(ex));
        logger.warn("Problems initializing " + triggerActionHandler + " for " + this + " :-(");
    } 
    // Send response 
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(nErrorCode);
    callback.onRequestHandled(req, rsp);
}


//-----------------------------------------------------------------------------
/**
 * Handle SRPC error.
 *
 * @param nSRPCErrorCode int specifying the SRPC error, which has occured.
 */
public void onError(int nSRPCErrorCode) {

    // On error we shutdown RE Proxy   
    logger.error("SRPC error [" + nSRPCErrorCode + "] occured. Shutting down proxy ... :-(");
    // Any SRPC error stops this handler through its own shutdown().
    shutdown();
}


//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
// Trigger action handler
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
// Helper class
private class TriggerActionHandler implements Runnable {

    private final String ClassName = "TriggerActionHandler";

    private Thread thread = null;
    /**
     * Set by init and read by both run and toString.
     */
    private ReqTriggerAction reqTriggerAction = null;



    //-----------------------------------------------------------------------------
    public TriggerActionHandler() {
    }
    
    
    //-----------------------------------------------------------------------------
    /**
     * Called by execTriggerAction().
     * @param reqTriggerAction ReqTriggerAction Request describing virtual sensor / actor 
     *                         to trigger. 
     */
    public int init(ReqTriggerAction reqTriggerAction) {
        int nErrorCode = 0;

        // The request is stored before the null check, so toString still works and shows null when
        // init rejects it.
        this.reqTriggerAction = reqTriggerAction;

        if (reqTriggerAction == null) {
            return REConstantsIntf.ERR_RE_ARG_INVALID;
        }
        // Run in own thread unless too many threads are already active
        if (java.lang.Thread.activeCount() < 800) {
            // With fewer than 800 active threads in the current thread group the action runs on a
            // new thread named after this handler; otherwise run() executes on the caller's
            // thread, which delays the response until delivery ends and lets its exceptions reach
            // execTriggerAction.
            if (logger.isDebugEnabled()) logger.info("Executing " + this + " as new thread ...");
            thread = new Thread(this, this.toString());
            thread.start();
        } else {
            if (logger.isDebugEnabled()) logger.info("Executing " + this + " within CRH thread, because already [" + Basic.longToFormattedString(java.lang.Thread.activeCount()) + "] are active!");
            run();
        }
        
        // Returns 0 on both paths; failures inside run are not reflected in this result.
        return(0);
    }
    
    
    //-----------------------------------------------------------------------------
    /**
     * Executing the trigger at virtual sensor / actor. 
     *
     * This is called either by its own thread or directly from the calling thread.
     */
    public void run() {
       
    	logger.info("Forwarding " + reqTriggerAction + " to " +  getCore() +  "...");

    	// serviceID may be replaced below, while actionID is always forwarded as received.
    	long serviceID = reqTriggerAction.getServiceID();

    	long actionID = reqTriggerAction.getActionID();

    	try{
    		// check for correct actionID and serviceID
	    	de.talrator.v5.shared.proxy.ent.Entity service = getCore().getEntMgrProxy().getEntityByID(serviceID, false, 30000);
			// Both entities are fetched with 30000 passed as the last argument to getEntityByID.
			de.talrator.v5.shared.proxy.ent.Entity action = getCore().getEntMgrProxy().getEntityByID(actionID, false, 30000);
	
			// available via action
			if((action.getLogicalParent() != service.getEntityID()) && (action.getLogicalParent() == service.getPhysicalParent() ) ){
	    		// When the action's logical parent is not the service itself but equals the
	    		// service's physical parent, the trigger goes to that parent instead; for example,
	    		// service 10 with physical parent 5 and an action whose logical parent is 5 makes
	    		// serviceID 5.
	    		serviceID = service.getPhysicalParent();
	    	}
    	} catch (Exception e){
    		// Any lookup failure, including a NullPointerException from a null entity, is logged
    		// and the trigger still goes out with the original service id; TalraTorException is
    		// logged at warn with its error code, all others only at info.
    		if(e instanceof TalraTorException){
    			logger.warn("Error when checking for the correct service, let's try to trigger the action with the configuration we have. ErrorCode: "+ ((TalraTorException)e).getErrorCode(), e);
    		} else {
    			logger.info("Exception because core is not available. DM is swtiching Core. Functionality not affected");
    		}
    	}

    	
		// Delivery to the core happens whatever the lookup above produced, and its result is not
		// checked.
		getCore().delegateTriggerAction(  serviceID, 
										  actionID, 
										  reqTriggerAction.getAlarmScriptID(), 
										  reqTriggerAction.getAlarmInstanceID(), 
										  reqTriggerAction.getAlarmTimerange(), 
										  reqTriggerAction.getGenericData(), 
										  reqTriggerAction.getPTZPriority(), 
										  reqTriggerAction.getPTZPriorityTimeout());
    }   
    
    
    
    //-----------------------------------------------------------------------------
    public int shutdown() {

        return(0);
    }        


    //-----------------------------------------------------------------------------
    public String toString() {
        // ClassName contains no dot, so lastIndexOf returns -1 and substring keeps it whole,
        // giving for example [TriggerActionHandler@1b6d3586, followed by the request's text].
        String sThis = new StringBuilder().append(ClassName).append("@").append(Integer.toHexString(hashCode())).toString();
        return ("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + reqTriggerAction + "]");    
    }
}

}
