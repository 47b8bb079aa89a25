/*
 * Request wrapper for the seven stream parameters of a transcoding channel. parseGObject reads
 * children 0 to 6 by position into a new instance, and createGObject writes the fields back in
 * that same order. A list built by one is therefore read correctly by the other. toString lists
 * all seven values.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * A SRPC Message representing a SetTranscodingStreamParameter Request.
 */
public final class ReqSetTranscodingStreamParameter
    extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER.methodName();

    private Long                        channelId      = null;
    private Long                        videoSourceId  = null;
    private Long                        framerate      = null;
    private Integer                     videoHeight    = null;
    private Integer                     quality        = null;
    private Integer                     mediaCodec     = null;
    private Long                        maxBandwidth   = null;

    /**
     * Private, so instances come only from parseGObject.
     */
    private ReqSetTranscodingStreamParameter( Long pChannelId, Long pVideoSourceId, Long pFramerate, Integer pVideoHeight, Integer pQuality, Integer pMediaCodec, Long pMaxBandwidth )
    {
        channelId     = pChannelId;
        videoSourceId = pVideoSourceId;
        framerate     = pFramerate;
        videoHeight   = pVideoHeight;
        quality       = pQuality;
        mediaCodec    = pMediaCodec;
        maxBandwidth  = pMaxBandwidth;
    }

    /**
     * Parses a given GObject for parameters.
     */
    public static RequestWrapper parseGObject( final GObject pGORequest )
    {
        List< GObject > list          = pGORequest.getChildren();
        // Indices are fixed: 0 channelId, 1 videoSourceId and 2 framerate as long; 3 videoHeight,
        // 4 quality and 5 mediaCodec as int; 6 maxBandwidth as long. A list with fewer than seven
        // children throws IndexOutOfBoundsException at the first missing index; a six-element
        // list, for example, fails at get(6).
        Long            lChannelId    = list.get( 0 ).getAsLong();
        Long            lVideoSourceId= list.get( 1 ).getAsLong();
        Long            lFramerate    = list.get( 2 ).getAsLong();
        Integer         iVideoHeight  = list.get( 3 ).getAsInt();
        Integer         iQuality      = list.get( 4 ).getAsInt();
        Integer         iMediaCodec   = list.get( 5 ).getAsInt();
        Long            lMaxBandwidth = list.get( 6 ).getAsLong();

        return new ReqSetTranscodingStreamParameter( lChannelId, lVideoSourceId, lFramerate, iVideoHeight, iQuality, iMediaCodec, lMaxBandwidth );
    }

    /**
     * Creates a GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        // Child order here must mirror the indices in parseGObject. A field added to one method
        // must go in at the same position in the other.
        GObject go = GObject.createList();
        go.addChild( channelId );
        go.addChild( videoSourceId );
        go.addChild( framerate );
        go.addChild( videoHeight );
        go.addChild( quality );
        go.addChild( mediaCodec );
        go.addChild( maxBandwidth );
        return go;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // METHOD_NAME is used only here within this class, as the label at the front of the
        // string.
        return "[" + METHOD_NAME              + ", ChannelId=["    + channelId
                   + "], VideoSourceId=["     + videoSourceId
                   + "], Framerate=["         + framerate
                   + "], VideoHeight=["       + videoHeight
                   + "], Quality=["           + quality
                   + "], MediaCodec=["        + mediaCodec
                   + "], MaxBandwidth=["      + maxBandwidth
                   + "]" + "]";
    }
}
