/*
 * Reply to a channel-allocation request: an error code at child 0 and the allocated channelId at
 * child 1 of a GObject list.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

/**
 * Response for method "AllocateTranscodingChannel".
 */
public final class RspAllocateTranscodingChannel
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL.methodName();

    // Members
    private Integer errorCode = Integer.MIN_VALUE;
    private Long channelId = Long.MIN_VALUE;

    public RspAllocateTranscodingChannel(Integer errorCode, Long channelId)
    {
        this.errorCode = errorCode;
        this.channelId = channelId;
    }

    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.errorCode);
        // Same order parseGObject reads: errorCode first, then channelId.
        goResponse.addChild(this.channelId);

        return goResponse;
    }

    /**
     * Reads child 0 as int and child 1 as long. TranscodingSrpcProxy calls this on the reply
     * payload after its null and error checks, so its caller gets the code and the channel id
     * together.
     */
    public static final RspAllocateTranscodingChannel parseGObject(GObject goResponse)
    {
        Integer errorCode = goResponse.getChildAt(0).getAsInt();
        Long channelId = goResponse.getChildAt(1).getAsLong();

        return new RspAllocateTranscodingChannel(errorCode, channelId);
    }

    public final Integer getErrorCode()
    {
        return errorCode;
    }

    public final Long getChannelId()
    {
        return channelId;
    }

    public final String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + this.errorCode + "], ChannelId=[" + this.channelId + "]]";
    }
}
