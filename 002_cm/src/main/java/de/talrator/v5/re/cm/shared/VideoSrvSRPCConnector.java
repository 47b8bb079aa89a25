/*
 * Wraps an accepted socket as an SRPC connection whose incoming requests go to the given handler.
 * The socket gets a 60-second read timeout before the SRPC client is created. The connector
 * registers itself as the client's shutdown callback, so a shutdown of the SRPC side also shuts
 * down the client and the handler. Shutdown bookkeeping lives in Basic and is keyed by the class
 * name.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.srpc.AbstractSrpcHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;

/**
 * Represents a connection to the VideoServer over SRPC.
 */
public final class VideoSrvSRPCConnector extends Basic implements ShutdownCallback {
    /**
     * Key passed to Basic's shutdown state methods.
     */
    private static final String CLASS_NAME = VideoSrvSRPCConnector.class.getName();

    private final AbstractSrpcHandler srpcHandler;
    private final SrpcClientIntf nSrpc;

    /**
     * Both arguments are required, and null gives -21601. Any failure while setting up the socket
     * or SRPC client becomes -20210 with the cause's message.
     */
    public VideoSrvSRPCConnector(final AbstractSrpcHandler srpcHandler, final Socket socket) throws TalraTorException {
        this.srpcHandler = srpcHandler;
        if (null == this.srpcHandler) {
            throw new TalraTorException(-21601, "Mandatory argument null.");
        }
        if (null == socket) {
            throw new TalraTorException(-21601, "Mandatory argument null.");
        }

        try {
            socket.setSoTimeout(60000);
            this.nSrpc = SrpcFactory.getSrpc(socket, new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, this, false);
        } catch (Exception ex) {
            throw new TalraTorException(-20210, ex.getMessage());
        }
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
        // A true result means shutdown had already begun, so repeated calls, including the
        // onShutdown callback, return 0 without shutting anything down again.
        if (this.startShutdown(CLASS_NAME)) {
            return 0;
        }
        if (this.nSrpc != null) {
            this.nSrpc.shutdown();
        }
        if (this.srpcHandler != null) {
            this.srpcHandler.shutdown();
        }
        return 0;
    }

    @Override
    public String toString() {
        String sThis = CLASS_NAME + "@" + Integer.toHexString(((Object) this).hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", SRPC=" + this.nSrpc + "]";
    }

    /**
     * Sends without waiting for a reply. This relies on the constructor having created the client.
     */
    public void sendFireAndForgetREQ(final SrpcMessage msg) {
        this.nSrpc.sendFireAndForget(msg);
    }

    /**
     * Called by the SRPC layer when its connection ends, so it tears down the client and the
     * handler too.
     */
    public void onShutdown() {
        shutdown();
    }

}
