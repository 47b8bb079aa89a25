package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SRPC Message representing a TranscodeFrames Response.
 */
public final class RspTranscodeFrames
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES.methodName();


    /**
     * Both defaults are always overwritten by the private constructor.
     */
    private Integer                         errorCode           = Integer.MIN_VALUE;
    private ContentFrame[]                  contentFrames       = null;

    /**
     * Constructor. A new instance will be created. It takes the parameter an
     * initializes the object.
     */
    private RspTranscodeFrames( Integer pErrorCode, ContentFrame[] pContentFrames )
    {
        errorCode           = pErrorCode;
        contentFrames       = pContentFrames;
    }

    /**
     * Returns a GObject containing the parameters serialized.
     *
     * @return The built GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();
        goResponse.addChild( errorCode );
        GObject frames = GObject.createList();
        // Each frame is written as mediatype, attributes, start, end, data, the order parseGObject
        // reads back.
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
        goResponse.addChild( frames );
        return goResponse;
    }

    /**
     * Parses a given GObject for parameters.
     *
     * @return The new instance.
     */
    public static RspTranscodeFrames parseGObject( final GObject goResponse )
    {
        List<ContentFrame>    lContentFrames      = new ArrayList<ContentFrame>();
        // Index 0 holds the error code and index 1 the frame list. The frames are parsed even when
        // the error code is set.
        Integer               iErrorCode          = goResponse.getChildAt( 0    ).getAsInt();
        List<GObject>         frames              = goResponse.getChildAt( 1 ).getChildren();
        // An empty frame list yields a zero-length array, not null.
        for ( GObject frame : frames )
        {
            List<GObject> frameElements = frame.getChildren();
            // Fixed five-element order per frame. Fewer elements throw IndexOutOfBoundsException.
            Integer       mediatype     = frameElements.get( 0 ).getAsInt();
            Integer       attributes    = frameElements.get( 1 ).getAsInt();
            Long          start         = frameElements.get( 2 ).getAsLong();
            Long          end           = frameElements.get( 3 ).getAsLong();
            byte[]        data          = frameElements.get( 4 ).getAsArrayOfByte();
            ContentFrame  contentFrame  = new ContentFrame( mediatype, attributes, start, end, data );
            lContentFrames.add( contentFrame );
        }
        // The array is sized exactly and keeps the frames in received order.
        return new RspTranscodeFrames( iErrorCode, lContentFrames.toArray( new ContentFrame[ lContentFrames.size() ] ) );
    }

    /**
     * @return the errorCode
     */
    public Integer getErrorCode()
    {
        return errorCode;
    }

    /**
     * @return the contentFrames
     */
    public ContentFrame[] getContentFrames()
    {
        // Returns the internal array itself, so changes made by the caller are visible in this
        // object.
        return contentFrames;
    }

    /**
     * Generates a human readable descriptive string of the object.
     *
     * @return Returns the generated string.
     */
    @Override
    public String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + errorCode + "], ContentFrames=[" + Arrays.toString ( contentFrames ) + "]" + "]";
    }
}
