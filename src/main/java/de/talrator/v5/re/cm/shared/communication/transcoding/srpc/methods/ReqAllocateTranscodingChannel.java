/*
 * Holds the single dmId argument of a channel-allocation request and converts it between a
 * one-element GObject list and this object.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * request for method "AllocateTranscodingChannel".
 */
public final class ReqAllocateTranscodingChannel extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL.methodName();

    // Members
    private Long dmId = null;

    private ReqAllocateTranscodingChannel(Long dmId)
    {
        this.dmId = dmId;
    }

    /**
     * Reads dmId from child 0 as a long. The private constructor makes this the only way to build
     * an instance.
     */
    public static final RequestWrapper parseGObject(GObject goRequest)
    {
        List<GObject> list = goRequest.getChildren();

        Long dmId = list.get(0).getAsLong();

        return new ReqAllocateTranscodingChannel(dmId);
    }

    @Override
    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        // Writes dmId back at index 0, so parse followed by create yields the same one-element
        // layout.
        goResponse.addChild(this.dmId);

        return goResponse;
    }

    public final String toString()
    {
        return "[" + METHOD_NAME + ", DmId=[" + this.dmId + "]]";
    }
}
