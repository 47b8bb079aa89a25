/*
 * Request wrapper for allocating a transcoding channel. parseGObject reads one long from child 0
 * of a list into a new instance, and createGObject writes it back as a one-element list, so each
 * reads what the other writes.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * A SRPC Message representing a AllocateTranscodingChannel Request.
 */
public final class ReqAllocateTranscodingChannel
    extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL.methodName();

    private Long                        dmId      = null;

    private ReqAllocateTranscodingChannel( Long pDmId )
    {
        dmId = pDmId;
    }

    /**
     * Parses a given GObject for parameters.
     */
    public static RequestWrapper parseGObject( final GObject pGORequest )
    {
        List< GObject > list     = pGORequest.getChildren();
        // An empty list makes get(0) throw IndexOutOfBoundsException. The constructor is private,
        // so this method is the only way to build an instance.
        Long            lDmId    = list.get( 0 ).getAsLong();

        return new ReqAllocateTranscodingChannel( lDmId );
    }

    /**
     * Creates a GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        GObject go = GObject.createList();
        go.addChild( dmId );
        return go;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return "[" + METHOD_NAME + ", DmId=[" + dmId + "]" + "]";
    }
}
