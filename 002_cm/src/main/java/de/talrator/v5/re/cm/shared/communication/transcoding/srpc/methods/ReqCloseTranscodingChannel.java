/*
 * Request wrapper for closing a transcoding channel. parseGObject reads the channel id as a long
 * from child 0 into a new instance, and createGObject writes it back as a one-element list, so
 * each reads what the other writes.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * A SRPC Message representing a CloseTranscodingChannel Request.
 */
public final class ReqCloseTranscodingChannel
    extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL.methodName();

    private Long                        channelId      = null;

    private ReqCloseTranscodingChannel( Long pChannelId )
    {
        channelId = pChannelId;
    }

    /**
     * Parses a given GObject for parameters.
     */
    public static RequestWrapper parseGObject( final GObject pGORequest )
    {
        List< GObject > list        = pGORequest.getChildren();
        // An empty list makes get(0) throw IndexOutOfBoundsException. The private constructor
        // leaves this method as the only way to create an instance.
        Long            lChannelId  = list.get( 0 ).getAsLong();

        return new ReqCloseTranscodingChannel( lChannelId );
    }

    /**
     * Creates a GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        GObject go = GObject.createList();
        go.addChild( channelId );
        return go;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return "[" + METHOD_NAME + ", ChannelId=[" + channelId + "]" + "]";
    }
}
