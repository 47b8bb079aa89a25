package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.RESRPCConnector;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * The class establishes an SRPCConnector specific for the device manager.
 */

public class DMSRPCConnector extends RESRPCConnector implements SrpcRequestHandlerIntf {

    /**
     * This is the key passed to the base class shutdown bookkeeping. It must stay the same for
     * isShutdown and startShutdown.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.DMSRPCConnector";
    private Logger logger = null;
    private DMSRPCHandler srpcHandler = null;
    private Socket socket = null;
    private SrpcClientIntf nSrpc = null;

    /**
     * Creates an instance of <i>DMSRPCConnector</i>.
     */
    public DMSRPCConnector() {
        logger = LogManager.getLogger(getClass().getName());
    }


    /**
     * Initializes the <i>DMSRPCConnector</i> by creating an SRPC instance on the given socket.
     *
     * @param srpcHandler The instance, which handles received SRPC commands.
     * @param socket      The socket for the next inbound connection.
     * @return A error code.
     */
    public int init(DMSRPCHandler srpcHandler, Socket socket) {
        this.srpcHandler = srpcHandler;
        if (this.srpcHandler == null) {
            return REConstantsIntf.ERR_RE_ARG_INVALID;
        }
        this.socket = socket;
        if (this.socket == null) {
            return REConstantsIntf.ERR_RE_ARG_INVALID;
        }
        try {
            nSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(this.socket),
                    new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null,
                    new SrpcShutdownListener(), false);
        } catch (NullPointerException ex) {
            logger.error(String.format("GETSRPC ( %s, %s )", this.socket, this.srpcHandler));
            logger.error(String.format("Cannot get SRPC for %s", this.socket), ex);
            return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        } catch (Throwable ex) {
            logger.error(String.format("Cannot get SRPC for %s", this.socket), ex);
            return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
        }
        return 0;
    }

    /**
     * Helper / adapter class for callbacks from nSrpc.
     */
    private class SrpcShutdownListener implements ShutdownCallback {
        @Override
        public void onShutdown() {
            // Although the check is for debug, the message is written at info level.
            if (logger.isDebugEnabled() && nSrpc != null) {
                logger.info("ShutdownCallback of " + nSrpc);
            }
            nSrpc = null;
            shutdown();
        }
    }

    /**
     * Checks, whether the object is in shutdown mode. E.g. if
     * the method <i>shutdown()</i> is called.
     *
     * @return true, if the object is in shutdown mode.
     */
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }


    /**
     * The method cleans up all allocated resources.
     *
     * @return A error code.
     */
    public int shutdown() {
        // When startShutdown returns true, nothing is released again and 0 is returned.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        // Nulling each field makes a later call skip the resources already released.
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

    /**
     * Returns the instance of the associated SRPC handler.
     *
     * @return The associated SRPC handler.
     */
    @Override
    protected final SRPCHandler getSRPCHandler() {
        return srpcHandler;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return The string representation of this object.
     */
    @Override
    public String toString() {
        // This yields, for example, "[DMSRPCConnector@1b6d3586, Socket=[...], SRPC=...]".
        String sThis = "de.talrator.v5.re.cm.DMSRPCConnector" + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Socket=[" + socket + "], SRPC=" + nSrpc + "]";
    }

}
