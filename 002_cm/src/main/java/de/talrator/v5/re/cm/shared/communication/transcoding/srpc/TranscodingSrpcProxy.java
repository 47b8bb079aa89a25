/*
 * Client side of the transcoding SRPC methods. Each public call packs its arguments into a GObject
 * list and passes that list through the matching Req wrapper to get the payload. It sends the
 * payload under its Methods constant with a 30-second timeout and turns the reply payload into the
 * matching Rsp object. Failures surface as TalraTorException: code -20203 on timeout, code -20200
 * when no reply message is present, and whatever the inherited error check raises. Shutdown and
 * readiness go through inherited checks keyed by this class's name.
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
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;

/**
 * SRPC proxy for the transcoding methods.
 */
public final class TranscodingSrpcProxy
    extends SRPCProxy
    implements TranscodingProxyInterface
{
    /**
     * Name passed to both startShutdown and isShutdown, so the two checks are keyed the same way.
     */
    private static final String CLASS_NAME = TranscodingSrpcProxy.class.getName();

    /**
     * constructor.
     */
    public TranscodingSrpcProxy()
    {
        // Sets the inherited logger, named after the runtime class; the send error paths below log
        // through it.
        logger = LogManager.getLogger( this.getClass().getName() );
    }

    /** {@inheritDoc} */
    @Override
    public int shutdown()
    {
        // When startShutdown reports true, this returns 0 at once and skips the superclass
        // shutdown; otherwise it returns the superclass result unchanged.
        if ( startShutdown( CLASS_NAME ) )
        {
            return 0;
        }
        return super.shutdown();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReady()
    {
        // Reports not ready as soon as the shutdown check for this class name is true, without
        // asking the superclass.
        if ( isShutdown( CLASS_NAME ) )
            return false;

        return super.isReady();
    }

    /** {@inheritDoc} */
    @Override
    public RspAllocateTranscodingChannel AllocateTranscodingChannel( long dmId )
        throws TalraTorException
    {
        // Payload is a one-element list with dmId at index 0, which
        // ReqAllocateTranscodingChannel.parseGObject reads back with getAsLong.
        GObject goList = GObject.createList();
        goList.addChild( dmId );

        // Parsing and re-serialising through the wrapper yields the payload in the wrapper's own
        // child order. The cast is needed because parseGObject is declared to return
        // RequestWrapper.
        ReqAllocateTranscodingChannel reqAllocateTranscodingChannel = (ReqAllocateTranscodingChannel) ReqAllocateTranscodingChannel.parseGObject( goList );
        SrpcMessage req =
              SrpcMessage.createRequest( Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL,
                                         reqAllocateTranscodingChannel.createGObject() );
        SrpcMessage rsp = null;
        try
        {
            // Waits at most 30 seconds, converted here to 30000 milliseconds, for the reply.
            rsp = newSrpc.send( req, TimeUnit.SECONDS.toMillis( 30 ) );
        }
        catch ( TimeoutException timeoutException )
        {
            // A timeout becomes TalraTorException code -20203 carrying the timeout's message.
            throw new TalraTorException( -20203, timeoutException.getMessage() );
        }
        catch ( Exception exception )
        {
            // Any other send failure is only logged. rsp stays null, so the null check below then
            // throws code -20200 instead.
            logger.error( exception, exception );
        }
        checkResponseForNull( rsp );
        // Runs after the null check, so it is only reached with a reply message present.
        checkNonNullResponseForError( rsp );
        // Reply payload is read as the error code at child 0 and the channel id at child 1.
        return RspAllocateTranscodingChannel.parseGObject( rsp.getPayload() );
    }

    /** {@inheritDoc} */
    @Override
    public RspSetTranscodingStreamParameter SetTranscodingStreamParameter( long channelId, long videoSourceId,
                                                                          long framerate, int videoHeight, int quality,
                                                                          int mediaCodec, long maxBandwidth )
        throws TalraTorException
    {
        // Seven children in fixed order: channelId, videoSourceId, framerate, videoHeight,
        // quality, mediaCodec, maxBandwidth. The wrapper reads indices 0 to 2 as long, 3 to 5 as
        // int and 6 as long, so the order here decides what each value means. For example, with
        // videoHeight 720 and quality 3, swapping those two lines sends a height of 3 and a
        // quality of 720.
        GObject goList = GObject.createList();
        goList.addChild( channelId );
        goList.addChild( videoSourceId );
        goList.addChild( framerate );
        goList.addChild( videoHeight );
        goList.addChild( quality );
        goList.addChild( mediaCodec );
        goList.addChild( maxBandwidth );

        ReqSetTranscodingStreamParameter reqSetTranscodingStreamParameter = (ReqSetTranscodingStreamParameter) ReqSetTranscodingStreamParameter.parseGObject( goList );
        SrpcMessage req =
            SrpcMessage.createRequest( Methods.RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER,
                                       reqSetTranscodingStreamParameter.createGObject() );
        SrpcMessage rsp = null;
        try
        {
            rsp = newSrpc.send( req, TimeUnit.SECONDS.toMillis( 30 ) );
        }
        catch ( TimeoutException timeoutException )
        {
            throw new TalraTorException( -20203, timeoutException.getMessage() );
        }
        catch ( Exception exception )
        {
            logger.error( exception, exception );
        }
        checkResponseForNull( rsp );
        checkNonNullResponseForError( rsp );
        // This reply carries only an error code at child 0.
        return RspSetTranscodingStreamParameter.parseGObject( rsp.getPayload() );
    }

    /** {@inheritDoc} */
    @Override
    public RspTranscodeFrames TranscodeFrames( long channelId, ContentFrame[] contentFrames )
        throws TalraTorException
    {
        // Payload is channelId at index 0 and a nested frame list at index 1. Each frame is a
        // five-element list of media type, attributes, start timestamp, end timestamp and data,
        // matching the indices ReqTranscodeFrames.parseGObject reads.
        GObject goList = GObject.createList();
        goList.addChild( channelId );
        GObject frames = GObject.createList();
        // An empty array sends an empty frame list; a null array throws NullPointerException here
        // before anything is sent.
        for ( ContentFrame contentFrame : contentFrames )
        {
            GObject frame = GObject.createList();
            frame.addChild( contentFrame.getMediatype() );
            frame.addChild( contentFrame.getAttributes() );
            frame.addChild( contentFrame.getStartTimestamp() );
            frame.addChild( contentFrame.getEndTimestamp() );
            frame.addChild( contentFrame.getData() );
            frames.addChild( frame );
        }
        goList.addChild( frames );

        ReqTranscodeFrames reqTranscodeFrames = (ReqTranscodeFrames) ReqTranscodeFrames.parseGObject( goList );
        SrpcMessage req =
            SrpcMessage.createRequest( Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES, reqTranscodeFrames.createGObject() );
        SrpcMessage rsp = null;
        try
        {
            rsp = newSrpc.send( req, TimeUnit.SECONDS.toMillis( 30 ) );
        }
        catch ( TimeoutException timeoutException )
        {
            throw new TalraTorException( -20203, timeoutException.getMessage() );
        }
        catch ( Exception exception )
        {
            logger.error( exception, exception );
        }
        checkResponseForNull( rsp );
        checkNonNullResponseForError( rsp );
        // Returned frames are rebuilt from the reply's child 1 in the same five-field layout.
        return RspTranscodeFrames.parseGObject( rsp.getPayload() );
    }

    /** {@inheritDoc} */
    @Override
    public RspCloseTranscodingChannel CloseTranscodingChannel( long channelId )
        throws TalraTorException
    {
        // Payload is a one-element list with channelId at index 0.
        GObject goList = GObject.createList();
        goList.addChild( channelId );

        ReqCloseTranscodingChannel reqCloseTranscodingChannel = (ReqCloseTranscodingChannel) ReqCloseTranscodingChannel.parseGObject( goList );
        SrpcMessage req =
              SrpcMessage.createRequest( Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL,
                                         reqCloseTranscodingChannel.createGObject() );
        SrpcMessage rsp = null;
        try
        {
            rsp = newSrpc.send( req, TimeUnit.SECONDS.toMillis( 30 ) );
        }
        catch ( TimeoutException timeoutException )
        {
            throw new TalraTorException( -20203, timeoutException.getMessage() );
        }
        catch ( Exception exception )
        {
            logger.error( exception, exception );
        }
        checkResponseForNull( rsp );
        checkNonNullResponseForError( rsp );
        return RspCloseTranscodingChannel.parseGObject( rsp.getPayload() );
    }

    /**
     * Checks the given {@link SrpcMessage} response for null values. If the a null value
     * is detected an exception will be thrown.
     *
     * @param pResponse the response to check for valid content
     */
    protected void checkResponseForNull( final SrpcMessage pResponse )
        throws TalraTorException
    {
        // A null reply, including one left null after a logged send failure, becomes code -20200
        // with an empty message.
        if ( null == pResponse )
            throw new TalraTorException( -20200, "" );
    }
}
