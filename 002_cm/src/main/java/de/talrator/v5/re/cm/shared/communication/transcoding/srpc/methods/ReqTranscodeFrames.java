/*
 * Request wrapper for a batch of content frames sent to one channel. The wire form is a two-child
 * list: channelId, then a list of frames. Each frame is a five-element list of media type,
 * attributes, start timestamp, end timestamp and data bytes. parseGObject rebuilds ContentFrame
 * objects from that form, and createGObject writes them back in the same order.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SRPC Message representing a TranscodeFrames Request.
 */
public final class ReqTranscodeFrames
    extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES.methodName();

    private Long                        channelId      = null;
    private ContentFrame[]              contentFrames  = null;

    private ReqTranscodeFrames( Long pChannelId, ContentFrame[] pContentFrames )
    {
        channelId       = pChannelId;
        contentFrames   = pContentFrames;
    }

    /**
     * Parses a given GObject for parameters.
     */
    public static RequestWrapper parseGObject( final GObject pGORequest )
    {
        List<ContentFrame>  lContentFrames = new ArrayList<ContentFrame>();
        List< GObject >     goResponse     = pGORequest.getChildren();
        Long                lChannelId     = goResponse.get( 0 ).getAsLong();
        // Child 1 must itself be a list; an empty one gives a request with a zero-length frame
        // array.
        List<GObject>       frames         = goResponse.get( 1 ).getChildren();
        for ( GObject frame : frames )
        {
            List<GObject> frameElements = frame.getChildren();
            // Frame elements are read by position: 0 and 1 as int, 2 and 3 as long, 4 as a byte
            // array. A frame with fewer than five elements throws IndexOutOfBoundsException.
            Integer       mediatype     = frameElements.get( 0 ).getAsInt();
            Integer       attributes    = frameElements.get( 1 ).getAsInt();
            Long          start         = frameElements.get( 2 ).getAsLong();
            Long          end           = frameElements.get( 3 ).getAsLong();
            byte[]        data          = frameElements.get( 4 ).getAsArrayOfByte();
            ContentFrame  contentFrame  = new ContentFrame( mediatype, attributes, start, end, data );
            lContentFrames.add( contentFrame );
        }

        // Presizing the target array lets toArray fill it directly. For three parsed frames the
        // result is a length-3 array in wire order.
        return new ReqTranscodeFrames( lChannelId, lContentFrames.toArray( new ContentFrame[ lContentFrames.size() ] ) );
    }

    /**
     * Creates a GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        GObject go = GObject.createList();
        go.addChild( channelId );

        GObject frames = GObject.createList();
        // A null contentFrames field would throw NullPointerException here. Instances built by
        // parseGObject always hold a non-null array, since toArray never returns null.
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

        go.addChild( frames );
        return go;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Arrays.toString lists every frame, so the text grows with the batch size; a null array
        // prints as null.
        return "[" + METHOD_NAME
                   + ", ChannelId=["
                   + channelId + "]" + ", ContentFrames=["
                   + Arrays.toString (  contentFrames )
                   + "]"
               + "]";
    }
}
