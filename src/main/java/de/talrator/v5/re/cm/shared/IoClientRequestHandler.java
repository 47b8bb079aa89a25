/*
 * Serves SRPC requests arriving from one IO client connection. init stores the IOHandler, records
 * the client address, creates an IOSRPCConnector over the socket and starts a thread that executes
 * run. That loop polls for a request about every 25 ms while the IO handler is live.
 * Trigger-action requests go to the IOHandler and are answered through the request callback.
 * Shutdown waits up to 30 s for the loop, then closes the connector and the base handler. run
 * itself calls shutdown when its loop ends, and the startShutdown guard makes further calls return
 * at once.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class IoClientRequestHandler extends SRPCHandler {
    private static final String CLASS_NAME = IoClientRequestHandler.class.getName();

    /**
     * Stays null until init succeeds. The loop stops as soon as this handler is null or shut down.
     */
    private IOHandler ioHandler = null;
    private IOSRPCConnector srpcConnector = null;
    /**
     * Set at construction and used only to compute uptime for the still-alive log.
     */
    private final long tsStartup = System.currentTimeMillis();
    private String clientHost = null;
    private Integer clientPort = null;

    /**
     * Returns 0 on success. A null IOHandler gives ERR_CM_ARG_INVALID before the socket is
     * touched. The socket must be non-null. If the connector fails, its error code is returned and
     * no thread is started.
     */
    public int init(IOHandler ioHandler, Socket socket) {
        // check inputs
        this.ioHandler = ioHandler;
        if (this.ioHandler == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Recorded before the thread starts, because toString, which names the thread, includes
        // host and port.
        this.clientHost = socket.getInetAddress().getHostAddress();
        this.clientPort = socket.getPort();

        // create new SrpcCon
        try {
            this.srpcConnector = new IOSRPCConnector();

            int errorCode;
            if ((errorCode = this.srpcConnector.init(this, socket)) != 0) {
                logger.error("Initializing new connector with socket [" + socket + "] failed with error ["
                        + errorCode + "]");
                return errorCode;
            }
        } catch (Exception ex) {
            logger.error("Creating new connector with socket [" + socket + "]", ex);
            return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
        }

        // start the thread handling SRPC requests
        this.thread = new Thread(this, this.toString());
        this.thread.start();

        return 0;
    }

    @Override
    public int shutdown() {
        // return if shutdown was already started
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // shutdown the thread
        if (this.thread != null) {
            // Polls every 10 ms until run reports finished. After 30 s it logs a warning and
            // continues the shutdown anyway. Interrupts are ignored.
            long timeout = System.currentTimeMillis() + 30000; // max timeout for
            // shutdown of
            // the handler thread
            while (!super.isRunFinished(CLASS_NAME)) {
                if (System.currentTimeMillis() > timeout) {
                    this.logger.warn("Thread of " + this + " didn't finished in time");
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex1) {
                        // NOP
                    }
                }
            }
            this.thread = null;
        }

        // shutdown srpcConnector
        if (this.srpcConnector != null) {
            int errorCode;
            if ((errorCode = this.srpcConnector.shutdown()) != 0) {
                this.logger.warn("Shutting down connector [" + this.srpcConnector + "] failed with error ["
                        + errorCode + "]");
            }
            this.srpcConnector = null;
        }

        // set shutdown finished
        int errorCode = super.shutdown();

        this.logger.info("... " + this + " is down");
        return errorCode;
    }

    public void onError(int srpcErrorCode) {
        this.logger.error("SRPC error [" + srpcErrorCode + "] occured. Shutting down " + this + " ...");
        shutdown();
    }

    @Override
    public void run() {
        // Marks the loop as running, so a shutdown from another thread waits for it.
        super.setRunFinished(CLASS_NAME, false);

        // Uptime is logged at most once every 60 s.
        long tsNextStillAliveMsg = System.currentTimeMillis() + 60000;
        try {
            while (this.ioHandler != null && !this.ioHandler.isShutdown()) {
                if (tsNextStillAliveMsg < System.currentTimeMillis()) {
                    tsNextStillAliveMsg = System.currentTimeMillis() + 60000;
                    this.logger.info(
                            "Thread " + this + " has an uptime of [" + TimeHelper.getReadableTimerange(this.getUptime()) + "]");
                }

                SrpcMessage req = this.getNextReq();

                if (null != req) {
                    // stop the handler if it is shut down
                    if (isShutdown(CLASS_NAME)) {
                        super.stopHandler();
                    }

                    RequestHandlerCallback callback = this.getCallback(req.getId());

                    // Only trigger-action requests are answered. Any other method is dropped
                    // without a response.
                    switch (Methods.valueOf(req.getHash())) {
                        case ENT_FUNCTION_TRIGGER_ACTION:
                            this.execTriggerAction(req, callback);
                            break;
                        default:
                            // do nothing
                    }
                }

                // Waits 25 ms between polls unless shutdown cuts the wait short.
                this.doDelayBreakedByShutdown(CLASS_NAME, 25); // don't be
                // "too" busy
            }

            super.stopHandler();
        } catch (Exception ex) {
            this.logger.error(ex, ex);
        }
        // Set before calling shutdown, so when shutdown runs on this thread its wait loop ends at
        // once.
        super.setRunFinished(CLASS_NAME, true);

        int errorCode;
        if ((errorCode = shutdown()) != 0) {
            this.logger.error("[" + "shutdown" + "] failed with error [" + errorCode + "]");
        }
    }

    /**
     * Passes the five request fields to the IOHandler. The reply has no payload and carries the
     * IOHandler's error code, 0 on success.
     */
    private void execTriggerAction(SrpcMessage req, RequestHandlerCallback callback) {
        ReqTriggerAction goReq = ReqTriggerAction.parseGObject(req.getPayload());

        int errorCode;
        if ((errorCode = this.ioHandler.triggerAction(goReq.getActionID(), goReq.getAlarmScriptID(), goReq.getAlarmInstanceID(),
                goReq.getAlarmTimerange(), goReq.getGenericData())) != 0) {
            this.logger.warn("Triggering action failed with error [" + errorCode + "]");
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);

        callback.onRequestHandled(req, rsp);
    }

    /**
     * Milliseconds since this handler was constructed.
     */
    private long getUptime() {
        return System.currentTimeMillis() - this.tsStartup;
    }

    @Override
    public String toString() {
        String sThis = CLASS_NAME + "@" + Integer.toHexString(((Object) this).hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + this.clientHost + ":" + this.clientPort + "]" + "]";
    }
}
