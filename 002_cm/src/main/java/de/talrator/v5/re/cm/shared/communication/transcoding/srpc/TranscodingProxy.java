/*
 * Wraps a TranscodingSrpcProxy so that callers work with one transcoding channel on one remote
 * engine. init validates the address and creates the SRPC proxy. allocateTranscodingChannel then
 * stores the channel ID the engine returns, and the parameter, transcode and close calls all send
 * that stored ID. Every RPC response with a nonzero error code is turned into a TalraTorException
 * carrying that code. closeTranscodingChannel resets the stored ID to -1, and shutdown closes an
 * open channel before releasing the connection.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc;

import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspAllocateTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspCloseTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspTranscodeFrames;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.TranscodingStreamParameter;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SRPC proxy for the transcoding RPC calls.
 *
 */
public final class TranscodingProxy extends Basic {

//CHECKSTYLE:JAVADOC-OFF

    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.shared.communication.transcoding.srpc.TranscodingProxy";

    /**
     * Set by init, even when the SRPC init reports an error. The RPC methods and isReady
     * dereference it, so init has to be called first.
     */
    private TranscodingSrpcProxy srpcProxy = null;
    private final Logger logger = LogManager.getLogger(getClass().getName());

    /**
     * -1 means no channel is allocated. shutdown uses it to decide whether to close a channel
     * first, and TranscodingProxyManager treats a proxy with -1 as unusable.
     */
    private long transcodingChannelId = -1L;

    /**
     * Try to init a SRPC Proxy.
     *
     * @param host
     *            Target host where SRPC Server runs.
     * @param port
     *            Target port on which SRPC Server runs.
     * @param id
     *            ID of this client.
     * @param timeout
     *            Timeout (not used).
     *
     * @return Error Code
     */
    public int init(
            final String host,
            final int port,
            final long id,
            final long timeout) {

        // Null or blank hosts and ports outside 0..65535 are rejected before any object is
        // created, so srpcProxy is left unchanged on this path.
        if (host == null || host.trim().length() <= 0 || port < 0 || port > 65535) {
            logger.error("Network parameter [" + host + ":" + port + "] not valid!");
            return -20002;
        } else {
            srpcProxy = new TranscodingSrpcProxy();
            int errorCode = srpcProxy.init(
                    new ProxyDefaultRequestHandlerFactoryImpl(),
                    host,
                    port,
                    id);
            // A nonzero code from the SRPC init is only logged and passed on. The created
            // srpcProxy is kept either way.
            if (errorCode != 0) {
                logger.error("Creating [SRPCProxy] at [" + host + ":" + port
                        + "] failed with error [" + errorCode + "]");
            }
            return errorCode;
        }
    }

    private boolean isShutdownRequested() {
        return isShutdown(CLASS_NAME);
    }


    /**
     * Try to shutdown the connection.
     *
     * @return Error Code
     */
    public int shutdown() {

        // An open channel is closed while the SRPC connection still exists. A failure is logged at
        // info and does not stop the shutdown, and closeTranscodingChannel resets the ID to -1
        // either way.
        if (transcodingChannelId != -1L) {
            try {
                closeTranscodingChannel();
            } catch (TalraTorException e) {
                logger.info("Error closing Transcoding Channel before shutdown [" + e.getMessage()
                        + "] for " + this);
            }
        }

        // When startShutdown from Basic returns true for this class name, the method returns 0 at
        // once and does not shut down the SRPC proxy.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // An error from the SRPC proxy's own shutdown is only logged. The reference is still
        // dropped and the method returns 0.
        if (srpcProxy != null) {
            int errorCode = srpcProxy.shutdown();
            if (errorCode != 0) {
                logger.warn("Shutting down connector [" + srpcProxy + "] failed with error ["
                        + errorCode + "]");
            }
            srpcProxy = null;
        }
        return 0;
    }

    /**
     * Check of the object and all its components are ready to run.
     *
     * @return True or false
     */
    public boolean isReady() {
        // Once Basic reports a shutdown for this class name, the proxy reports not ready without
        // asking srpcProxy.
        if (isShutdownRequested()) {
            return false;
        }

        return srpcProxy.isReady();
    }


    /**
     * Return this object as String.
     *
     * @return Printable string (logging only)
     * */
    public String toString() {
        String returnValue = getClass().getName() + "@" + Integer.toHexString(hashCode());
        return "[" + returnValue.substring(returnValue.lastIndexOf('.') + 1)
                + ", srpcProxy=" + srpcProxy + "], channel=" + transcodingChannelId;
    }

    /**
     * Allocate a transcoding channel.
     *
     * @param dmDunitId Id of the Dunit to transcode.
     *
     * @throws TalraTorException In case of an error or timeout callback is thrown
     */
    public void allocateTranscodingChannel(
            final long dmDunitId) throws TalraTorException {

        // The engine allocates a channel for the given Dunit ID. The returned channel ID is stored
        // only on success, so a failed allocation leaves the previous ID in place.
        RspAllocateTranscodingChannel rsp =
                srpcProxy.AllocateTranscodingChannel(dmDunitId);
        if (rsp.getErrorCode() != 0) {
            throw new TalraTorException(
                rsp.getErrorCode(),
                "Error while allocating transcoding channel for " + this
            );
        }

        transcodingChannelId = rsp.getChannelId();

    }

    /**
     * Set the stream parameters of the transcoding channel.
     *
     * @param transcodingStreamParameter Parmeters for the Transcoder
     *
     * @throws TalraTorException In case of an error or timeout callback is thrown
     */
    public void setTranscodingStreamParameter(
            final TranscodingStreamParameter transcodingStreamParameter
            ) throws TalraTorException {

        // The parameter object's fields are sent one by one, together with the current channel ID.
        // A null parameter object throws NullPointerException here.
        RspSetTranscodingStreamParameter rsp =
                srpcProxy.SetTranscodingStreamParameter(
                        transcodingChannelId,
                        transcodingStreamParameter.videoSourceId,
                        transcodingStreamParameter.framerate,
                        transcodingStreamParameter.videoWidth,
                        transcodingStreamParameter.quality,
                        transcodingStreamParameter.mediaCodec,
                        transcodingStreamParameter.maxBandwidth
                            );
        if (rsp.getErrorCode() != 0) {
            throw new TalraTorException(
                rsp.getErrorCode(),
                "Error while setting transcoding parameters for " + this
            );
        }

    }
    /**
     * Sends the single frame as a one-element array through the same RPC as transcodeFrames. It
     * returns the first frame of the response, or null when the engine returns none, and any
     * further returned frames are dropped.
     */
    public ContentFrame transcodeFrame(
            final ContentFrame contentFrame
            ) throws TalraTorException {

        ContentFrame[] contentFrames = new ContentFrame[] {contentFrame};
        RspTranscodeFrames rsp =
                srpcProxy.TranscodeFrames(
                        transcodingChannelId,
                        contentFrames
                );
        if (rsp.getErrorCode() != 0) {
            throw new TalraTorException(
                rsp.getErrorCode(),
                "Error while transcoding frame for " + this
            );
        }

        if (rsp.getContentFrames().length > 0) {
            return rsp.getContentFrames()[0];
        }
        return null;
    }

    /**
     * The array is passed on as given and the engine's array is returned as received. On a nonzero
     * error code the exception carries that code instead.
     */
    public ContentFrame[] transcodeFrames(
            final ContentFrame[] contentFrames
            ) throws TalraTorException {

        RspTranscodeFrames rsp =
                srpcProxy.TranscodeFrames(
                        transcodingChannelId,
                        contentFrames
                );
        if (rsp.getErrorCode() != 0) {
            throw new TalraTorException(
                rsp.getErrorCode(),
                "Error while transcoding frames for " + this
            );
        }

        return rsp.getContentFrames();

    }

    /**
     * Close a transcoding channel.
     *
     * @throws TalraTorException In case of an error or timeout callback is thrown
     */
    public void closeTranscodingChannel() throws TalraTorException {

        // The TalraTorException thrown for a nonzero error code, and one raised by the RPC itself,
        // are both caught below and rethrown as a new exception with the same code and message.
        // Any other exception becomes code -21600.
        try {
            RspCloseTranscodingChannel rsp =
                    srpcProxy.CloseTranscodingChannel(
                            transcodingChannelId);
            if (rsp.getErrorCode() != 0) {
                throw new TalraTorException(
                        rsp.getErrorCode(),
                        "Error while closing transcoding channel for " + this
                        );
            }
        } catch (TalraTorException e) {
            throw new TalraTorException(e.getErrorCode(), e.getMessage());
        } catch (Exception e) {
            throw new TalraTorException(-21600, e.getMessage());
        } finally {
            // The ID is cleared in finally, so even a failed close leaves the proxy without a
            // channel and shutdown will not try to close it again.
            transcodingChannelId = -1L;
        }
    }

    /**
     * Returns the transcodingChannelID.
     * @return transcodingChannelID
     */
    public long getTranscodingChannelID() {
        return transcodingChannelId;
    }
}
