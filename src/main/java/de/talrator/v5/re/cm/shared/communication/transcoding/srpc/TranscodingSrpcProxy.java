/*
 * Client-side stub for four transcoding remote calls. Each public call packs its arguments into a
 * positional GObject list and passes it through the matching Req class's parseGObject and
 * createGObject to get the payload. It wraps that payload in an SrpcMessage request for its method
 * constant and sends it through the inherited newSrpc field with a 30000 ms limit. The reply is
 * checked for null, then for an error, and its payload is parsed by the matching Rsp class.
 * shutdown and isReady consult the inherited shutdown state under this class's name before
 * delegating to SRPCProxy.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc;

import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.ReqAllocateTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.ReqCloseTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.ReqSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.ReqTranscodeFrames;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspAllocateTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspCloseTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspTranscodeFrames;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * SRPCProxy implementation for Transcoding
 */
public final class TranscodingSrpcProxy extends SRPCProxy implements TranscodingProxyInterface
{
    /**
     * Full qualified class name
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.transcoding.srpc.TranscodingSrpcProxy";

    /**
     * Public constructor; initialises the logger.
     */
    public TranscodingSrpcProxy()
    {
        super();
        // Sets the inherited logger field, named after this class's runtime name; the catch blocks
        // below log through it.
        logger = LogManager.getLogger(this.getClass().getName());
    }

    @Override
    public final int shutdown()
    {
        // When startShutdown reports true for this class name, returns 0 at once and skips
        // super.shutdown(); otherwise the superclass result is returned.
        if (true == startShutdown(CLASS_NAME))
        {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public final boolean isReady()
    {
        // Reports not ready whenever isShutdown is true for this class name, without asking the
        // superclass.
        if (true == isShutdown(CLASS_NAME))
        {
            return false;
        }
        return super.isReady();
    }

    @Override
    public RspAllocateTranscodingChannel AllocateTranscodingChannel(long dmId) throws TalraTorException
    {
        // dmId is the only child, at index 0, where ReqAllocateTranscodingChannel.parseGObject
        // reads it.
        GObject goList = GObject.createList();
        goList.addChild(dmId);

        // Parsing the list and then calling createGObject means the payload sent has the layout
        // the request class writes.
        RequestWrapper requestWrapper = ReqAllocateTranscodingChannel.parseGObject(goList);

        SrpcMessage req = SrpcMessage.createRequest(Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL, requestWrapper.createGObject());
        SrpcMessage rsp = null;

        try
        {
            // Waits 30 s, i.e. 30000 ms. A timeout becomes TalraTorException -20203 carrying the
            // timeout's message.
            rsp = this.newSrpc.send(req, TimeUnit.SECONDS.toMillis(30));
        }
        catch (TimeoutException e)
        {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, e.getMessage());
        }
        catch (Exception e)
        {
            // Any other failure is only logged and rsp stays null, so checkResponseForNull then
            // throws ERR_SRPC_UNKNOWN with an empty message.
            logger.error(e, e);
        }

        // The null check runs first, so the error check and the parse below always get a non-null
        // message.
        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
        // The response parser reads errorCode at child 0 and channelId at child 1 of the payload.
        return RspAllocateTranscodingChannel.parseGObject(rsp.getPayload());
    }

    @Override
    public RspSetTranscodingStreamParameter SetTranscodingStreamParameter(long channelId, long videoSourceId, long framerate, int videoHeight, int quality, int mediaCodec, long maxBandwidth) throws TalraTorException
    {
        GObject goList = GObject.createList();
        // Seven children in this exact order: indices 0 to 6 must match
        // ReqSetTranscodingStreamParameter.parseGObject, which reads indices 3 to 5 (videoHeight,
        // quality, mediaCodec) as int and the rest as long.
        goList.addChild(channelId);
        goList.addChild(videoSourceId);
        goList.addChild(framerate);
        goList.addChild(videoHeight);
        goList.addChild(quality);
        goList.addChild(mediaCodec);
        goList.addChild(maxBandwidth);

        RequestWrapper requestWrapper = ReqSetTranscodingStreamParameter.parseGObject(goList);

        SrpcMessage req = SrpcMessage.createRequest(Methods.RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER, requestWrapper.createGObject());
        SrpcMessage rsp = null;

        try
        {
            // Same 30000 ms limit and exception handling as AllocateTranscodingChannel.
            rsp = this.newSrpc.send(req, TimeUnit.SECONDS.toMillis(30));
        }
        catch (TimeoutException e)
        {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, e.getMessage());
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
        return RspSetTranscodingStreamParameter.parseGObject(rsp.getPayload());
    }

    @Override
    public RspTranscodeFrames TranscodeFrames(long channelId, ContentFrame[] contentFrames) throws TalraTorException
    {
        // Outer list holds channelId at index 0 and one nested list of all frames at index 1. An
        // empty array sends an empty frame list; a null array fails in the for-each loop with a
        // NullPointerException.
        GObject goList = GObject.createList();
        goList.addChild(channelId);

        GObject frames = GObject.createList();
        for (ContentFrame contentFrame : contentFrames)
        {
            // Each frame is a five-element list: media type, attributes, start timestamp, end
            // timestamp, data. ReqTranscodeFrames.parseGObject reads them back in this order.
            GObject frame = GObject.createList();
            frame.addChild(contentFrame.getMediatype());
            frame.addChild(contentFrame.getAttributes());
            frame.addChild(contentFrame.getStartTimestamp());
            frame.addChild(contentFrame.getEndTimestamp());
            frame.addChild(contentFrame.getData());
            frames.addChild(frame);
        }
        goList.addChild(frames);

        RequestWrapper requestWrapper = ReqTranscodeFrames.parseGObject(goList);

        SrpcMessage req = SrpcMessage.createRequest(Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES, requestWrapper.createGObject());
        SrpcMessage rsp = null;

        try
        {
            rsp = this.newSrpc.send(req, TimeUnit.SECONDS.toMillis(30));
        }
        catch (TimeoutException e)
        {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, e.getMessage());
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
        // The returned object holds a new ContentFrame array built from the reply's frame list.
        return RspTranscodeFrames.parseGObject(rsp.getPayload());
    }

    @Override
    public RspCloseTranscodingChannel CloseTranscodingChannel(long channelId) throws TalraTorException
    {
        GObject goList = GObject.createList();
        // channelId alone, at index 0, as ReqCloseTranscodingChannel.parseGObject expects.
        goList.addChild(channelId);

        RequestWrapper requestWrapper = ReqCloseTranscodingChannel.parseGObject(goList);

        SrpcMessage req = SrpcMessage.createRequest(Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL, requestWrapper.createGObject());
        SrpcMessage rsp = null;

        try
        {
            rsp = this.newSrpc.send(req, TimeUnit.SECONDS.toMillis(30));
        }
        catch (TimeoutException e)
        {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_TIMEOUT, e.getMessage());
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
        return RspCloseTranscodingChannel.parseGObject(rsp.getPayload());
    }

    /**
     * Checks the given response for null and throws exception.
     *
     * @param response
     *         the response
     * @throws TalraTorException
     *         if the response is null
     */
    protected void checkResponseForNull(SrpcMessage response) throws TalraTorException
    {
        // Turns any null response, including the one left after a non-timeout send failure, into a
        // TalraTorException with ERR_SRPC_UNKNOWN.
        if (null == response)
        {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_UNKNOWN, "");
        }
    }
}
