/*
 * Serves SRPC requests from one client socket for an IOHandler, on a worker thread that passes
 * trigger-action requests to the handler. init records the peer address, builds an IOSRPCConnector
 * that binds the socket to this handler, and only then starts the thread running run(). run polls
 * queued requests until the IOHandler or this object shuts down, then calls shutdown. shutdown
 * waits for the thread, shuts the connector down and ends with the base class shutdown. The
 * connector's shutdown calls back into this one, so teardown can start from either side.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class IOCRH extends SRPCHandler {

  private static final String CLASS_NAME = IOCRH.class.getName();
  private IOHandler ioHandler = null;
  private IOSRPCConnector srpcConnector = null;
  private final long tsStartup = System.currentTimeMillis();
  private String clientHost = null;
  private Integer clientPort = null;
  
  /**
   * Returns 0 on success or an error code, and starts no thread on any error path. The peer host
   * and port are stored before the connector is built so that toString, used in log lines and as
   * the thread name, shows them.
   */
  public int init(IOHandler ioHandler, Socket socket) {
    int errorCode;
    this.ioHandler = ioHandler;
    if (null == ioHandler) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    this.clientHost = socket.getInetAddress().getHostAddress();
    this.clientPort = socket.getPort();
    try {
      this.srpcConnector = new IOSRPCConnector();
      if ((errorCode = this.srpcConnector.init(this, socket)) != 0) {
        logger.error("Initializing new connector with socket [" + socket + "] " +
            "failed with error [" + errorCode + "]");
        return errorCode;
      }
    } catch (Exception ex) {
      logger.error("Creating new connector with socket [" + socket + "]", ex);
      return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
    }
    thread = new Thread(this, toString());
    thread.start();
    return 0;
  }
  
  @Override
  public int shutdown() {
    // A true result from startShutdown ends the call at once with 0. This stops the re-entry that
    // happens when srpcConnector.shutdown below calls this method again through its handler.
    if (super.startShutdown(CLASS_NAME)) {
      return 0;
    }
    if (null != thread) {
      // Waits at most 30 s for run to report finished, polling every 10 ms, then logs and carries
      // on tearing down anyway.
      long endAt = System.currentTimeMillis() + 30000;
      while (!super.isRunFinished(CLASS_NAME)) {
        if (System.currentTimeMillis() > endAt) {
          logger.warn("Thread of " + this + " didn't finished in time");
          break;
        }
        try { Thread.sleep(10); } catch (InterruptedException ex) { }
      }
      thread = null;
    }
    if (null != srpcConnector) {
      int errorCode;
      if ((errorCode = srpcConnector.shutdown()) != 0) {
        logger.warn("Shutting down connector [" + srpcConnector + "] " +
            "failed with error [" + errorCode + "]");
      }
      srpcConnector = null;
    }
    int errorCode = super.shutdown();
    logger.info("... " + this + " is down");
    return errorCode;
  }

  public void onError(int srpcErrorCode) {
    logger.error("SRPC error [" + srpcErrorCode + "] occured. Shutting down " + this + " ...");
    shutdown();
  }

  @Override
  public void run() {
    SrpcMessage req;
    RequestHandlerCallback callback;
    super.setRunFinished(CLASS_NAME, false);
    long tsNextStillAliveMsg = System.currentTimeMillis()+60000;
    try {
      while ((null != ioHandler) && (!ioHandler.isShutdown()) && (!super.isShutdown(CLASS_NAME))) {
        if (tsNextStillAliveMsg < System.currentTimeMillis()) {
          tsNextStillAliveMsg = System.currentTimeMillis()+60000;
          logger.info("Thread " + this + " has an uptime of [" +
              TimeHelper.getReadableTimerange(getUptime()) + "]");
        }
        if (null != (req = super.getNextReq())) {
          if (super.isShutdown(CLASS_NAME)) {
            super.stopHandler();
          }
          callback = super.getCallback(req.getId());
          // Only trigger-action requests are answered; any other method hash is dropped without a
          // response.
          switch (Methods.valueOf(req.getHash())) {
            case ENT_FUNCTION_TRIGGER_ACTION:
              execTriggerAction(req, callback);
              break;
            default: break;
          }
        }
        // Pauses about 25 ms between polls so an idle queue doesn't spin.
        super.doDelayBreakedByShutdown(CLASS_NAME, 25);
      }
      super.stopHandler();
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    // Marked finished before shutdown is called, because shutdown waits on isRunFinished and would
    // otherwise wait its full 30 s on this same thread.
    super.setRunFinished(CLASS_NAME, true);
    int errorCode;
    if ((errorCode = shutdown()) != 0) {
      logger.error("[shutdown] failed with error [" + errorCode + "]");
    }
  }
  
  /**
   * A response is always sent, carrying the handler's result as its error code, so 0 reports
   * success and a failed trigger still answers the caller.
   */
  private void execTriggerAction(SrpcMessage req, RequestHandlerCallback rhc) {
    ReqTriggerAction goReq;
    SrpcMessage rsp;
    int errorCode;

    goReq = ReqTriggerAction.parseGObject(req.getPayload());
    if (
      (errorCode = ioHandler.triggerAction(
          goReq.getActionID(), goReq.getAlarmScriptID(), 
          goReq.getAlarmInstanceID(), goReq.getAlarmTimerange(), 
          goReq.getGenericData())) != 0) {
      logger.warn("Triggering action failed with error [" + errorCode + "]");
    }
    rsp = SrpcMessage.createResponse(req, null);
    rsp.setError(errorCode);
    rhc.onRequestHandled(req, rsp);
  }
  
  private long getUptime() {
    return System.currentTimeMillis() - tsStartup;
  }
  
  @Override
  public String toString() {
    // Strips the package, giving for example [IOCRH@1b6d3586, Socket=[host:port]].
    String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
    return "[" +
      sThis.substring(sThis.lastIndexOf('.') + 1) +
      ", Socket=[" + clientHost + ":" + clientPort + "]]";
  }
}
