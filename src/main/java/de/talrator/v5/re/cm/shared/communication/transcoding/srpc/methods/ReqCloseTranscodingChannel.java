/*
 * Carries the channelId of a channel-close request and maps it to and from a one-element GObject
 * list.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * request for method "CloseTranscodingChannel".
 */
public final class ReqCloseTranscodingChannel extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL.methodName();

    // Members
    private Long channelId = null;

    private ReqCloseTranscodingChannel(Long channelId)
    {
        this.channelId = channelId;
    }

    /**
     * Only factory: reads channelId from child 0 as a long. Extra children are ignored; an empty
     * list makes List.get throw IndexOutOfBoundsException.
     */
    public static final RequestWrapper parseGObject(GObject goRequest)
    {
        List<GObject> list = goRequest.getChildren();

        Long channelId = list.get(0).getAsLong();

        return new ReqCloseTranscodingChannel(channelId);
    }

    @Override
    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.channelId);

        return goResponse;
    }

    public final String toString()
    {
        // For channelId 7 this gives "[" + METHOD_NAME + ", ChannelId=[7]]".
        return "[" + METHOD_NAME + ", ChannelId=[" + this.channelId + "]]";
    }
}
