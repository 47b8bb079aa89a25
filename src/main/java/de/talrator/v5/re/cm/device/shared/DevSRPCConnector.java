/*
 * Wires an SRPC handler and an open socket into an SRPC client built by the factory, then releases
 * the client and the handler on shutdown. Shutdown is reached either by a direct call or through
 * the client's shutdown callback, which drops the client reference first. init must succeed before
 * shutdown has a client to release.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.Basic;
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
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

public class DevSRPCConnector extends Basic {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.DevSRPCConnector";
    private final Logger logger;
    private SRPCHandler srpcHandler = null;
    private Socket socket = null;
    private SrpcClientIntf nSrpc = null;

    public DevSRPCConnector() {
        this.logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Returns 0 on success, ERR_CM_ARG_INVALID when the handler or socket is null, and
     * ERR_SRPC_IOEXCEPTION when the factory throws; the handler is stored before the socket check.
     */
    public int init(final SRPCHandler srpcHandler, final Socket socket) {

        this.srpcHandler = srpcHandler;
        if (this.srpcHandler == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        this.socket = socket;
        if (this.socket == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        try {
            this.nSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(this.socket), new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, new SrpcShutdownListener(), false);

            return 0;
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        }
    }

    private class SrpcShutdownListener implements ShutdownCallback {

        @Override
        public void onShutdown() {
            logger.info("Starting shutdown of " + this + " ...");
            // Clearing nSrpc first keeps shutdown from calling back into the client that is
            // already shutting down.
            nSrpc = null;
            shutdown();
        }
    }

    @Override
    public int shutdown() {
        // When startShutdown returns true, returns 0 without releasing anything.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        if (nSrpc != null) {
            nSrpc.shutdown();
            nSrpc = null;
        }

        if (srpcHandler != null) {
            srpcHandler.shutdown();
            srpcHandler = null;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Keeps only the simple class name and hash, for example "DevSRPCConnector@1b6d3586".
        final String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + socket + "], SRPC=" + nSrpc + "]";
    }
}
