package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.device.alarmsystems.spc.SpcDevice;
import de.talrator.v5.re.cm.shared.srpc.ReqSetState;
import de.talrator.v5.re.shared.TriggerActionHandler;
import de.talrator.v5.re.shared.srpc.AbstractSrpcHandler;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * This class handles all requests for the associated device - source entity.
 */
public class DeviceClientRequestHandler
    extends AbstractSrpcHandler
{
    /**
     * Name of this class. Needed for shutdown handling and logging. 
     */
    private static final String CLASS_NAME = DeviceClientRequestHandler.class.getName();
    /**
     * The {@link Device} instance, this handler belongs to.
     */
    private Device device = null;
    /**
     * The {@link DevSRPCConnector} instance, that does the communication 
     * between this and the {@link #device}. 
     */
    private DevSRPCConnector srpcConnector = null;
    /**
     * Timestamp if this instance is new created.
     */
    private final long tsStartup = System.currentTimeMillis();
    /**
     * The socket which is used to communicate with the device.
     */
    private final Socket socket;
    /**
     * Host address of the remote site.
     */
    private String clientHost = null;
    /**
     * The port which is used at remote site.
     */
    private Integer clientPort = null;

    /**
     * Creates a new instance using the given {@link Device} as parent.
     * @param device The parent instance.
     * @param socket The socket to use for communication with the device.
     * @throws TalraTorException if an error is encountered while creating the
     * new instance.
     */
    public DeviceClientRequestHandler(Device device, Socket socket) throws TalraTorException
    {
        // A null device or socket aborts construction, both with the same error code.
        this.device = device;
        if (device == null)
        {
            throw new TalraTorException(-21601, "Device is null");
        }
        this.socket = socket;
        if (socket == null)
        {
            throw new TalraTorException(-21601, "Socket is null");
        }
    }
    
    /**
     * Initializes this instance.
     * @return The result of the initialization. 0 means success. !0 means
     * an error appeared.
     */
    public int init()
    {
        // Captured before anything else, so toString shows the remote host and port in the log
        // lines below and in the thread name.
        this.clientHost = this.socket.getInetAddress().getHostAddress();
        this.clientPort = socket.getPort();
        try
        {
            this.srpcConnector = new DevSRPCConnector();
            int errorCode;
            // The connector is initialized before registering with the device, and the worker
            // thread starts only after both succeed. Each failure returns its own code and starts
            // nothing; -21604 is returned when creating the connector throws.
            if ((errorCode = this.srpcConnector.init(this, this.socket)) != 0)
            {
                logger.error("Initializing new connector with socket [" + this.socket + "] failed with error [" + errorCode + "]");
                return errorCode;
            }
        }
        catch (Exception ex)
        {
            logger.error("Creating new connector with socket [" + this.socket + "] failed", ex);
            return -21604;
        }
        int errorCode;
        if ((errorCode = this.device.registerClientRequestHandler(this)) != 0)
        {
            logger.error("Registering client failed with error [" + errorCode + "]");
            return errorCode;
        }

        this.thread = new Thread(this, this.toString());
        this.thread.start();
        //we successfully initialized this instance
        return 0;
    }

    /**
     * Checks if this instance is shut down.
     * @return true, if this instance is shut down or
     * false if not.
     */
    public final boolean isShutdown()
    {
        return super.isShutdown(CLASS_NAME);
    }    
    /**
     * Shutdowns this instance and its structure:<br>
     * - this instance will be deregistered from its device<br>
     * - worker thread<br>
     * - connector stuff
     */
    @Override
    public int shutdown()
    {
        // startShutdown returns true when a shutdown is already under way or done. The second of
        // two calls (onError, the end of run, an outside caller) therefore returns 0 at once, and
        // the teardown below runs only once.
        if (super.startShutdown(CLASS_NAME))
        {
            return 0;
        }
        int errorCode;
        // Deregistering comes first, so the device stops handing work to this handler while the
        // worker thread and connector are taken down. A failure is only logged and teardown
        // continues.
        if ((errorCode = this.device.deregisterClientRequestHandler(this)) != 0)
        {
            logger.warn("Deregistering client failed with error [" + errorCode + "]");
        }
        
        if (this.thread != null)
        {
            //let's wait for this thread ending up
            //but we will only wait 30 seconds
            long timeout = System.currentTimeMillis() + 30000;
            // Polls every 10 ms for up to 30 seconds. When run itself calls shutdown, it has
            // already set run-finished, so this loop exits at once instead of the thread waiting
            // on itself.
            while (!super.isRunFinished(CLASS_NAME))
            {
                if (System.currentTimeMillis() > timeout)
                {
                    logger.warn("Thread of " + this + " didn't finished in time :-(");
                    break;
                }
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException ex){/*nothing to do*/}
            }
            this.thread = null;
        }
        if (this.srpcConnector != null)
        {
            if ((errorCode = this.srpcConnector.shutdown()) != 0)
            {
                logger.warn("Shutting down connector [" + this.srpcConnector + 
                    "] failed with error [" + errorCode + "] :-(");
            }
            this.srpcConnector = null;
        }
        // The returned code comes only from the base class; deregistration and connector errors
        // are logged, not returned.
        errorCode = super.shutdown();
        logger.info("Shutdown done for " + this);
        
        return errorCode;
    }

    /**
     * Handles incoming errors of the {@link DevSRPCConnector}.
     * @param srpcErrorCode The error which appeared.
     */
    public void onError(int srpcErrorCode)
    {
        // Runs shutdown on the caller's thread, which may block up to 30 seconds waiting for the
        // worker thread.
        logger.error("SRPC error [" + srpcErrorCode + "] occured. " + 
            "Shutting down " + this + " ...");
        this.shutdown();
    }    
    /**
     * The main method where SRPC logic is handled.
     */
    @Override
    public void run()
    {
        super.setRunFinished(CLASS_NAME, false);
        //we want to see some traceability.
        //write a still alive msg every 60 seconds
        long tsNextStillAliveMsg = System.currentTimeMillis() + 60 * 1000;
        long nanoStart = System.nanoTime();
        try
        {
            //run at least two seconds, afterwards until this instance
            //or its device is shut down
            while (TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - nanoStart) <= 2
                    || !this.isShutdown() && (this.device == null || !this.device.isShutdown()))
            {
                if (tsNextStillAliveMsg < System.currentTimeMillis())
                {
                    tsNextStillAliveMsg = System.currentTimeMillis() + 60 * 1000;
                    logger.info("Thread " + this + " has an uptime of [" + 
                            TimeHelper.getReadableTimerange(this.getUptime()) + "] :-)");
                }
                
                SrpcMessage req = getNextReq();
                if (null == req)
                {
                    // Skips the 25 ms delay below, so an empty poll goes straight to the next
                    // getNextReq.
                    continue;
                }
                RequestHandlerCallback rhc = getCallback(req.getId());
                switch (Methods.valueOf(req.getHash()))
                {
                    case ENT_FUNCTION_TRIGGER_ACTION:
                    {
                        execTriggerAction(req, rhc);
                    }
                        break;
                    case ENT_FUNCTION_STOP_DEVICE:
                    {
                        execStopDevice(req, rhc);
                    }
                        break;
                    case CM_SRPC_REQ_SETSTATE:
                    {
                        execSetState(req, rhc);
                    }
                        break;
                    case CM_SRPC_REQ_RESTOREALLALERTS:
                    {
                        execRestoreAllAlerts(req, rhc);
                    }
                        break;
                    // Requests with any other method get no response from this handler.
                    default: break;
                }
                super.doDelayBreakedByShutdown(CLASS_NAME, 25);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
        
        // Must be set before shutdown() is called below, because shutdown's wait loop watches this
        // flag.
        super.setRunFinished(CLASS_NAME, true);
        
        int errorCode;
        if ((errorCode = shutdown()) != 0)
        {
            logger.error("[shutdown] failed with error [" + errorCode + "]");
        }
    }
    /**
     * Triggers the given action of a device at CM side.
     * @param req The {@link SrpcMessage} containing the request.
     * @param callback The callback to call once request is handled.
     */
    protected final void execTriggerAction(SrpcMessage req, RequestHandlerCallback callback)
    {
        try
        {
            int errorCode = 0;
            // First tries the current request format. Each outcome of the handler init becomes the
            // response error code: 0, the TalraTorException's code, or -20001 for any other
            // Throwable.
            ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());
            try
            {
                TriggerActionHandler triggerActionHandler = new TriggerActionHandler(request, device.getCore());

                triggerActionHandler.init();
            }
            catch (TalraTorException talraTorException)
            {
                this.logger.warn("Problems initializing TriggerActionHandler for " + this, talraTorException);
                errorCode = talraTorException.getErrorCode();
            }
            catch ( Throwable ex )
            {
                this.logger.warn("Problems initializing TriggerActionHandler for " + this, ex);
                errorCode = -20001;
            }
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            callback.onRequestHandled(req, rsp);
            // Returning here keeps the older-format path below from answering the same request a
            // second time.
            return;

        }
        catch (Exception e)
        {
        }

        // FALLBACK to old mode
        try
        {
            // Reached only when the block above threw before returning, for example when the
            // payload does not parse in the current format. The payload is then read with the
            // older request class.
            de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction request = de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction.parseGObject(req.getPayload());
            int errorCode;
            if ((errorCode = this.device.triggerAction(
                    request.getActionID(),
                    request.getAlarmScriptID(),
                    request.getAlarmInstanceID(),
                    request.getAlarmTimerange(),
                    request.getGenericData(),
                    -1L,
                    -1L)) != 0)
            {
                logger.warn("Triggering action failed with error [" + errorCode + "] :-(");
            }
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            callback.onRequestHandled(req, rsp);
        }
        catch (Exception ex)
        {
            logger.warn("Triggering action failed for " + this, ex);
            try
            {
                SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                rsp.setError(-20001);
                callback.onRequestHandled(req, rsp);
            }
            catch (Exception rspEx)
            {
                logger.warn("Sending trigger action response failed for " + this, rspEx);
            }
        }
    }

    /**
     * Expects the handler's device to be an SpcDevice; the response always reports error 0.
     */
    private void execSetState(SrpcMessage req, RequestHandlerCallback callback)
    {
        ReqSetState reqSetState = ReqSetState.parseGObject(req.getPayload());
        SpcDevice spcDevice = (SpcDevice) this.device;
        spcDevice.setState(reqSetState);
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        callback.onRequestHandled(req, rsp);
    }
    /**
     * Expects the handler's device to be an SpcDevice; the response always reports error 0.
     */
    private void execRestoreAllAlerts(SrpcMessage req, RequestHandlerCallback callback)
    {
        SpcDevice spcDevice = (SpcDevice) this.device;
        spcDevice.restoreAllAlarms();
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        callback.onRequestHandled(req, rsp);
    }
    /**
     * Stops the device and answers the request with the resulting error code.
     * @param req The {@link SrpcMessage} containing the request.
     * @param rhc The callback to call once request is handled.
     */
    private void execStopDevice(SrpcMessage req, RequestHandlerCallback rhc)
    {
        int errorCode;
        if ((errorCode = this.device.stopDevice()) != 0)
        {
            logger.warn("Stopping " + this.device + " failed with error [" + errorCode + "]");
        }
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }   
    
    /**
     * Returns the current run time of this instance.
     * @return The current run time in milliseconds.
     */
    public long getUptime()
    {
        // Measured from construction, not from init, so it includes the time before the thread
        // started.
        return System.currentTimeMillis() - this.tsStartup;
    }    
    @Override
    public String toString()
    {
        //Format idea is:
        //[name-of-this-class-without-package, Socket=[host:port]]
        String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        // Example: "...DeviceClientRequestHandler@1b6d3586" keeps the part after the last dot,
        // giving "[DeviceClientRequestHandler@1b6d3586, Socket=[null:null]]" before init has set
        // host and port.
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + 
            ", Socket=[" + this.clientHost + ":" + this.clientPort + "]]";
    }    
}
