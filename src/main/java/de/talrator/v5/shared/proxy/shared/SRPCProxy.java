package de.talrator.v5.shared.proxy.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * Wraps one SRPC client and rebuilds it in a background thread when ensureSrpc finds it not ready,
 * using the host, port, handler and entity ID captured by init.
 */
public class SRPCProxy extends Basic {
    /**
     * Name used to query and mark the shutdown state of this proxy.
     */
    private static final String CLASS_NAME = "de.talrator.v5.shared.proxy.shared.SRPCProxy";

    /**
     * The Logger.
     */
    protected Logger logger = null;

    /**
     * Interface type to do RPC calls.
     */
    protected SrpcClientIntf newSrpc = null;

    /**
     * The {@link SrpcParams} instance used for auto-reconnection. Set by
     * {@link #init(SrpcRequestHandlerFactoryIntf, Socket, long)}.
     */
    private SrpcParams reconnectionParams;

    /**
     * Validates the given message instance.
     *
     * @param response The message to be checked.
     * @throws TalraTorException in case of no response.
     */
    protected void checkResponseForNull(SrpcMessage response) throws TalraTorException {
        if (null == response) {
            throw new TalraTorException(FATAL_ERROR, "Response was null!");
        }
    }

    /**
     * Validates the given non-null message.
     *
     * @param rsp The message to be checked.
     * @throws TalraTorException in case of an error from SRPC.
     */
    protected void checkNonNullResponseForError(SrpcMessage rsp) throws TalraTorException {
        // Expects a non-null message, so call checkResponseForNull first; any non-zero SRPC error
        // code is rethrown unchanged with an empty message.
        if (rsp.getError() != 0) {
            throw new TalraTorException(rsp.getError(), "");
        }
    }

    /**
     * Timeouts become -20203 and every other failure, including a null client, becomes -20000; the
     * response itself is not checked here.
     */
    protected SrpcMessage sendRequest(SrpcMessage req, long timeout) throws TalraTorException {
        /* send request and wait for response */
        SrpcMessage rsp = null;

        try {
            rsp = newSrpc.send(req, timeout);

            return rsp;
        } catch (TimeoutException tex) {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
            throw new TalraTorException(FATAL_ERROR, ex.getMessage());
        }
    }

    public SRPCProxy() {
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Initializes the RPC instance by creating a socket to be used to send the PDUs.
     * 
     * @param srpcHandler The callback to be used to handle incoming requests from server.
     * @param sHost The IP address of the gate.
     * @param nPort The port of the gate where to open the connection to.
     * @param nEntityID The entity ID this client should use.
     * @return An error code.
     */
    public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String sHost, int nPort, long nEntityID) {
        Socket socket;

        try {
            long ts = System.currentTimeMillis();

            socket = new Socket(sHost, nPort);

            long nDuration = System.currentTimeMillis() - ts;

            // Only connects taking one second or more are logged.
            if (nDuration >= 1000) {
                logger.info("... " + socket + " created within [" + longToFormattedString(nDuration) + " ms]!");
            }
        } catch (Exception ex) {
            logger.error("Cannot create socket to [" + sHost + ":" + nPort + "]. Reason: " + ex.getMessage());
            // Returns before the socket overload runs, so reconnection parameters are not recorded
            // for this attempt.
            return SSLConstantsIntf.ERR_SSL_CREATING_SRPC_CONNECTION;
        }

        int nResult = init(srpcHandler, socket, nEntityID);
        if (nResult != 0) {
            try {
                socket.close();
            } catch (IOException ex) {
            }
        }
        return nResult;
    }

    /**
     * Initializes the RPC instance.
     * 
     * @param srpcHandler The callback to be used to handle incoming requests from server.
     * @param socket The socket to be used to send the PDUs.
     * @param nEntityID The entity ID this client should use.
     * @return An error code.
     */
    public int init(SrpcRequestHandlerFactoryIntf srpcHandler, Socket socket, long nEntityID) {

        // Recorded before the client is created so a later reconnect has a target even if creation
        // fails; the host is the socket's resolved IP address, not the name given to the other
        // overload.
        this.reconnectionParams = new SrpcParams(srpcHandler, socket.getInetAddress().getHostAddress(),
                socket.getPort(), nEntityID);

        /* try to create an return a SRPC instance */
        try {
            long ts = System.currentTimeMillis();

            // The callback clears newSrpc when this client shuts down, which makes isReady false
            // and lets the next ensureSrpc reconnect.
            newSrpc = SrpcFactory.getSrpc(socket, srpcHandler, nEntityID, new ShutdownCallbackImpl(), true);

            long nDuration = System.currentTimeMillis() - ts;

            if (nDuration >= 1000) {
                logger.info(String.format("... got %s within [%,d ms]!", newSrpc, nDuration));
            }

            return 0;
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        } catch (Exception ex) {
            logger.error(ex, ex);
            return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        }

    }

    /**
     * Initializes the RPC instance. The crypto flag is not used: the SRPC messages carry their
     * own encryption setting.
     * 
     * @param srpcHandler The callback to be used to handle incoming requests from server.
     * @param socket The socket to be used to send the PDUs.
     * @param nEntityID The entity ID this client should use.
     * @param bDisableCrypto not used
     * @return An error code.
     */
    public int init(SrpcRequestHandlerFactoryIntf srpcHandler, Socket socket, long nEntityID, boolean bDisableCrypto) {
        return init(srpcHandler, socket, nEntityID);
    }

    private class ShutdownCallbackImpl implements ShutdownCallback {

        @Override
        public void onShutdown() {
            newSrpc = null;
        }
    }

    /**
     * Non-null only while a reconnection thread runs; ensureSrpc waits on it.
     */
    protected volatile CountDownLatch reconnectionLatch = null;

    protected boolean isReconnecting() {
        return reconnectionInProgress.get();
    }

    private volatile AtomicBoolean reconnectionInProgress = new AtomicBoolean(false);

    /**
     * Before use of this method, {@link #reconnectionParams} must be initialized.
     */
    private void reconnect() {
        // Only the caller that flips the flag from false to true starts a thread, so at most one
        // reconnection runs at a time.
        if (reconnectionInProgress.compareAndSet(false, true)) {
            logger.info("Reconnecting to " + reconnectionParams);
            // Created before the thread starts so callers that see the flag set can find a latch
            // to wait on.
            final CountDownLatch latch = new CountDownLatch(1);
            reconnectionLatch = latch;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Retries without pause until a client exists or the proxy is shut down.
                    while (newSrpc == null && !isShutdown(CLASS_NAME)) {
                        ShutdownCallbackImpl shutdownCallback = new ShutdownCallbackImpl();
                        try {
                            newSrpc = SrpcFactory.getSrpc(new Socket(reconnectionParams.getHost(), reconnectionParams
                                    .getPort()), reconnectionParams.getHandler(), reconnectionParams.getEntityID(),
                                    shutdownCallback, true);
                        } catch (Throwable t) {
                            logger.error("Error while reconnecting to "
                                    + (reconnectionParams != null ? reconnectionParams : "n/a") + ": " + t.getMessage());
                        }
                    }
                    // The latch is cleared first, while no other reconnection can start; the flag
                    // is cleared before waiters are released, so a released waiter may start a new
                    // reconnection.
                    reconnectionLatch = null;
                    reconnectionInProgress.set(false);
                    latch.countDown();
                }
            }, "ReconnectionThread").start();
        }
    }

    public boolean isReady() {
        if (isShutdown(CLASS_NAME)) {
            return false;
        }
        SrpcClientIntf srpc = newSrpc;
        if (srpc == null) {
            return false;
        }
        if (srpc.isShutdown()) {
            return false;
        }
        return srpc.isReady();
    }

    /**
     * Before use of this method, {@link #reconnectionParams} must be initialized.
     *
     * @param timeout Maximum time in milliseconds to wait for a running reconnection.
     * @throws TalraTorException if the SRPC instance is still not ready afterwards.
     */
    protected final void ensureSrpc(long timeout) throws TalraTorException {
        if (!isReady()) {
            if (!isReconnecting() && !isShutdown(CLASS_NAME)) {
                // Drops the stale client so the reconnection loop's null condition lets it start.
                newSrpc = null;
                reconnect();
            }
            CountDownLatch latch = reconnectionLatch;
            if (latch != null) {
                try {
                    // The wait result is ignored; readiness is checked again below.
                    latch.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (!isReady()) {
                logger.warn(String.format("Reconnecting [%s] FAILED!", reconnectionParams));
                // Note: in case reconnection failed, reconnecting will continue
                // in future method calls
                String errorMsg = String.format("Srpc [%s] not ready!", newSrpc);
                throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, errorMsg);
            }
        }
    }

    /**
     * Shuts down the proxy by shutting down the underlying SRPC instance.
     * 
     * @return An error code.
     */
    @Override
    public int shutdown() {
        // Nothing further is done when startShutdown returns true.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // shutdown SRPC.
        if (null != newSrpc) {
            newSrpc.shutdown();
            newSrpc = null;
        }

        return 0;
    }

    @Override
    public String toString() {
        String sThis = getClass().getName() + '@' + Integer.toHexString(hashCode());

        // Drops the package, e.g. "de.talrator.v5.shared.proxy.shared.SRPCProxy@1b6d3586" becomes
        // "SRPCProxy@1b6d3586".
        sThis = "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=["
                + (reconnectionParams != null ? reconnectionParams : "null") + "]";

        return sThis;
    }

}
