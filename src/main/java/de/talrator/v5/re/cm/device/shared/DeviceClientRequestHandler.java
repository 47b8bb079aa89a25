/*
 * Serves one client socket for a device: init stores the peer's host and port, wraps the socket in
 * a DevSRPCConnector, registers this handler with the device and then starts its own thread. That
 * thread runs run(), which takes queued SRPC messages, picks a handler by the message's method
 * hash and answers each request through the callback found by its id. Trigger-action requests go
 * to an inner runnable that usually runs on a separate thread, so the response only reports
 * whether the hand-off started. shutdown deregisters from the device, waits up to 30 seconds for
 * run to mark itself finished, then shuts down the connector and the base handler; the end of run
 * and onError both lead into it.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.device.alarmsystems.spc.SpcDevice;
import de.talrator.v5.re.cm.shared.srpc.ReqSetState;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DeviceClientRequestHandler extends SRPCHandler
{
  /**
   * Key passed to the base class's shutdown and run-finished methods; toString also cuts it after
   * the last dot, leaving "DevCRH".
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.DevCRH";

  private Device device = null;
  /**
   * Created and owned by this handler in init; released and set to null in shutdown.
   */
  private DevSRPCConnector srpcConnector = null;
  /** Timestamp of creation/startup */
  private final long tsStartup = System.currentTimeMillis();
  /** Host of connected client */
  private String clientHost = null;
  /** Port of connected client */
  private Integer clientPort = null;

  // -----------------------------------------------------------------------------
  public DeviceClientRequestHandler()
  {
    super();
  }

  // -----------------------------------------------------------------------------
  public int init( final Device device,
                   final Socket socket )
  {
    this.device = device;
    if (null == device)
      return DMConstantsIntf.ERR_CM_ARG_INVALID;

    // The socket must be connected, since getInetAddress is dereferenced at once; host and port
    // are kept only for toString and log lines.
    this.clientHost = socket.getInetAddress().getHostAddress();
    this.clientPort = socket.getPort();

    // Create new connector
    {
      int errorCode;
      try
      {
        this.srpcConnector = new DevSRPCConnector();
        // A non-zero code from the connector's init is handed back unchanged, while an exception
        // while building it becomes ERR_CM_CREATING_CONNECTOR.
        if (0 != (errorCode = this.srpcConnector.init(this, socket)))
        {
          this.logger.error("Initializing new connector with socket [" + socket + "] failed with error [" + errorCode + "]");
          return errorCode;
        }
      }
      catch(Exception ex)
      {
        this.logger.error("Creating new connector with socket [" + socket + "] failed", ex);
        return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
      }
    }

    // Register client at device
    {
      int errorCode;
      // Runs after the connector exists; if registration fails, the connector stays in its field
      // and no thread is started.
      if (0 != (errorCode = this.device.registerClientRequestHandler(this)))
      {
        this.logger.error("Registering client failed with error [" + errorCode + "]");
        return errorCode;
      }
    }

    // Start thread and return 0
    this.thread = new Thread(this, this.toString());
    // The thread is named by toString, so logs show "[DevCRH@<hash>, Socket=[<host>:<port>]]".
    this.thread.start();
    return 0;
  }

  // -----------------------------------------------------------------------------
  public final boolean isShutdown()
  {
    return(super.isShutdown(CLASS_NAME));
  }
  
  // -----------------------------------------------------------------------------
  @Override
  public int shutdown()
  {
    // When startShutdown returns true, 0 is returned and none of the steps below run; shutdown is
    // reached from run's end, from onError and from outside callers.
    if (this.startShutdown(CLASS_NAME))
      return 0;

    // Deregister client at device
    {
      int errorCode;
      if (0 != (errorCode = this.device.deregisterClientRequestHandler(this)))
        this.logger.warn("Deregistering client failed with error [" + errorCode + "]");
    }

    // Stop thread
    if (null != this.thread)
    {
      // Polls every 10 ms for at most 30 seconds; after the deadline it only logs and carries on
      // with the connector shutdown.
      final long timeout = System.currentTimeMillis() + (30 * 1000);
      while(false == super.isRunFinished(CLASS_NAME))
      {
        if (System.currentTimeMillis() > timeout)
        {
          this.logger.warn("Thread of " + this + " didn't finished in time :-(");
          break;
        }
        try { Thread.sleep(10); }
        catch(InterruptedException ex) {}
      }
      this.thread = null;
    }

    // Shutdown connector
    if (null != this.srpcConnector)
    {
      int errorCode;
      // Failures here are only logged; the field is cleared either way.
      if (0 != (errorCode = this.srpcConnector.shutdown()))
        this.logger.warn("Shutting down connector [" + this.srpcConnector + "] failed with error [" + errorCode + "] :-(");
      this.srpcConnector = null;
    }

    // Only the base class's code is returned; the deregistration and connector errors above show
    // up in the log alone.
    final int errorCode = super.shutdown();
    this.logger.info("Shutdown done for " + this);
    return errorCode;
  }

  // -----------------------------------------------------------------------------
  public void onError(final int srpcErrorCode)
  {
    this.logger.error("SRPC error [" + srpcErrorCode + "] occured. Shutting down " + this + " ...");
    // Shutdown runs on whatever thread reports the error.
    this.shutdown();
  }

  // -----------------------------------------------------------------------------
  /** Read and handle incoming requests */
  @Override
  public void run()
  {
    // Marks the loop as running, so that shutdown's wait loop blocks until this method ends.
    super.setRunFinished(CLASS_NAME, false);
    
    long tsNextStillAliveMsg = System.currentTimeMillis() + 60000;
    final long nanoStart = System.nanoTime();
    try
    {
      // For the first seconds the loop runs whatever the shutdown flags say: toSeconds truncates,
      // so an elapsed 2.9 s still counts as 2 and passes. After that it continues only while this
      // handler is not shut down and the device is null or still running.
      while( TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - nanoStart) <= 2
          || ( false == this.isShutdown() &&
               (null == this.device || false == this.device.isShutdown())))
      {
        // Display uptime periodically
        if (tsNextStillAliveMsg < System.currentTimeMillis())
        {
          tsNextStillAliveMsg = System.currentTimeMillis() + 60000;
          this.logger.info("Thread " + this + " has an uptime of [" + TimeHelper.getReadableTimerange(this.getUptime()) + "] :-)");
        }

        // Get next request to handle
        final SrpcMessage req = this.getNextReq();
        // continue also skips the 25 ms pause below.
        if (null == req)
          continue;
        final RequestHandlerCallback rhc = this.getCallback(req.getId());
        
        // Methods not listed here fall into default and get no response.
        switch (Methods.valueOf(req.getHash()))
        {
           case ENT_FUNCTION_TRIGGER_ACTION:
           {
            this.execTriggerAction(req, rhc);
            break;
           }
           case ENT_FUNCTION_STOP_DEVICE:
           {
            this.execStopDevice(req, rhc);
            break;
           }
          case CM_SRPC_REQ_SETSTATE:
          {
            execSetState(req, rhc);
            break;
          }
          case CM_SRPC_REQ_RESTOREALLALERTS:
          {
            execRestoreAllAlerts(req, rhc);
            break;
          }
          default:
          {
            break;
          }
        }

        // A 25 ms pause after each handled request.
        doDelayBreakedByShutdown(CLASS_NAME, 25);
      }
    }
    catch (Exception ex)
    {
      // Any exception from a handler ends the whole loop, not only the current request, and
      // shutdown follows below.
      this.logger.error(ex, ex);
    }

    // Set before calling shutdown on this same thread, so shutdown's wait loop ends at once
    // instead of running out its 30 seconds.
    super.setRunFinished(CLASS_NAME, true);

    // Shutdown
    {
      final int errorCode;
      if (0 != (errorCode = this.shutdown()))
        this.logger.error("[shutdown] failed with error [" + errorCode + "]");
    }
  }

  // -----------------------------------------------------------------------------  
  protected final void execTriggerAction( final SrpcMessage req,
                                          final RequestHandlerCallback callback )
  {
    // Parse with the current request class first, fall back to the old one
    try 
    {
      int errorCode = 0;

      // If this parse fails, the catch below tries the older request class. An exception later in
      // this block, for example from the callback, also lands there and parses the payload again.
      final ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());

      final TriggerActionHandler triggerActionHandler = new TriggerActionHandler();
      
      try
      {
        // A code from init, or 0 if init threw, becomes the response's error. The action itself
        // may still be running, so its outcome is never reported.
        if (0 != (errorCode = triggerActionHandler.init(request)))
          this.logger.warn("Initializing " + triggerActionHandler + " for " + this + " failed with error [" + errorCode + " :-(");
      }
      catch(Throwable ex)
      {
        this.logger.warn("Problems initializing " + triggerActionHandler + " for " + this + " :-(", ex);
      }

      final SrpcMessage rsp = SrpcMessage.createResponse(req, null);

      // set state - doesn't reflect TriggerAction result, since this is executed asynchronously
      rsp.setError(errorCode);

      callback.onRequestHandled(req, rsp);
      return;
    }
    catch (Exception e)
    {
      // try parsing for old class ReqTriggerAction
      try
      {
        final de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction request;
        request = de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction.parseGObject(req.getPayload());

        final int errorCode;
        // The older format is handled synchronously by the device, with the last two arguments
        // fixed at -1.
        errorCode = this.device.triggerAction( request.getActionID(),
                                               request.getAlarmScriptID(),
                                               request.getAlarmInstanceID(),
                                               request.getAlarmTimerange(),
                                               request.getGenericData(),
                                               -1, -1);
        // track errors
        if (0 != errorCode)
          this.logger.warn("Triggering action failed with error [" + errorCode + "] :-(");

        final SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);

        callback.onRequestHandled(req, rsp);
      }
      catch (Exception ex1)
      {
        // parsing or handling failed, the request is answered with an error
        this.logger.warn("Triggering action failed for " + this, ex1);
        try
        {
          final SrpcMessage rsp = SrpcMessage.createResponse(req, null);
          // Used when neither request format could be handled, so the caller still gets a
          // response.
          rsp.setError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
          callback.onRequestHandled(req, rsp);
        }
        catch (Exception rspEx)
        {
          this.logger.warn("Sending trigger action response failed for " + this, rspEx);
        }
      }
      return;
    }
}

  private void execSetState(SrpcMessage req, RequestHandlerCallback callback)
  {
    final ReqSetState reqSetState = ReqSetState.parseGObject(req.getPayload());
    // The cast works only for SpcDevice. For any other device, a ClassCastException escapes to
    // run's catch and ends the request loop, as does a parse failure.
    final SpcDevice spcDevice = (SpcDevice)device;
    spcDevice.setState(reqSetState);
    
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    // Reached only if setState returned without throwing.
    rsp.setError(0); //on success!
    callback.onRequestHandled(req, rsp);

  }
  
  /**
   * Handles CM_SRPC_REQ_RESTOREALLALERTS
   * 
   * @param req
   * @param callback
   */
  private void execRestoreAllAlerts(SrpcMessage req,
      RequestHandlerCallback callback)
  {
    // Same cast restriction as in execSetState.
    final SpcDevice spcDevice = (SpcDevice)device;
    spcDevice.restoreAllAlarms();
    
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(0); //on success!
    callback.onRequestHandled(req, rsp);

  }  
  
  private void execStopDevice(final SrpcMessage req, final RequestHandlerCallback rhc)
  {
    final int errorCode;
    // The device's code is passed back to the client unchanged.
    if (0 != (errorCode = this.device.stopDevice()))
      this.logger.warn("Stopping " + this.device + " failed with error [" + errorCode + "]");

    final SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(errorCode);
    rhc.onRequestHandled(req, rsp);
  }

  // -----------------------------------------------------------------------------
  public long getUptime()
  {
    // Counts from construction, not from init.
    return(System.currentTimeMillis() - this.tsStartup);
  }

  // -----------------------------------------------------------------------------
  @Override
  public String toString()
  {
    final String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
    // clientHost and clientPort read as null until init has run.
    return("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + this.clientHost + ":" + this.clientPort + "]]");
  }

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  private class TriggerActionHandler implements Runnable
  {
    /**
     * Has no dot, so toString's substring keeps the whole name.
     */
    private static final String CLASS_NAME = "TriggerActionHandler";
    private Thread thread = null;
    private ReqTriggerAction reqTriggerAction = null;

    public TriggerActionHandler() {}

    public int init(ReqTriggerAction reqTriggerAction)
    {
      this.reqTriggerAction = reqTriggerAction;
      if (null == reqTriggerAction)
        return REConstantsIntf.ERR_RE_ARG_INVALID;
      
      // Below 800 live JVM threads, the action runs on its own thread. Otherwise it runs inline
      // and blocks the request loop, for up to two 30-second entity lookups.
      if (800 > Thread.activeCount())
      {
        this.thread = new Thread(this, this.toString());
        this.thread.start();
      }
      else //within the CRH-thread
      {
        // The message is written at info level but only when debug is enabled.
        if (logger.isDebugEnabled())
          logger.info("Executing " + this + " within CRH thread, because already [" + Basic.longToFormattedString(Thread.activeCount()) + "] are active!");
        this.run();
      }

      return 0;
    }
    
    @Override
    public void run()
    {
      logger.info("Forwarding " + reqTriggerAction + " to " + device.getCore() + "...");
      long serviceID = reqTriggerAction.getServiceID();
      long actionID = reqTriggerAction.getActionID();

      try
      {
        // Each lookup waits up to 30000 ms, so both together can take a minute.
        Entity service = device.getCore().getEntMgrProxy().getEntityByID(serviceID, 
            false, 30000L); //is blocking!
        Entity action = device.getCore().getEntMgrProxy().getEntityByID(actionID, 
            false, 30000L); //is blocking!
        // The ID is swapped when the action's logical parent is not the service but is the
        // service's physical parent. Example: service 10 with physical parent 5 and an action
        // whose logical parent is 5 gives serviceID 5.
        if (!Objects.equals(action.getLogicalParent(), service.getEntityID()) && Objects.equals(action.getLogicalParent(), service.getPhysicalParent()))
        {
            serviceID = service.getPhysicalParent();
        }
      }
      catch (TalraTorException e)
      {
          // A TalraTorException keeps the service ID from the request.
          logger.warn("Error when checking for the correct service, let's try to trigger the action with the configuration we have.", e);
      }

      // Uses the possibly adjusted serviceID, plus the request's PTZ priority and timeout.
      device.getCore().delegateTriggerAction(serviceID, actionID,
          reqTriggerAction.getAlarmScriptID(), reqTriggerAction.getAlarmInstanceID(),
          reqTriggerAction.getAlarmTimerange(), reqTriggerAction.getGenericData(),
          reqTriggerAction.getPTZPriority(), reqTriggerAction.getPTZPriorityTimeout());
    }

    // -----------------------------------------------------------------------------
    @Override
    public String toString()
    {
      final String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
      // Includes the request's own toString, so log lines identify the action being forwarded.
      return("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.reqTriggerAction + "]");
    }
}
}
