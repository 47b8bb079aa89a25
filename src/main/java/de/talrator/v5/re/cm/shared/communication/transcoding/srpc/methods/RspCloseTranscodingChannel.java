/*
 * Reply to a channel-close request; its only content is an error code at child 0 of a GObject
 * list.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

/**
 * Response for method "CloseTranscodingChannel".
 */
public final class RspCloseTranscodingChannel
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL.methodName();

    // Members
    private Integer errorCode = Integer.MIN_VALUE;

    public RspCloseTranscodingChannel(Integer errorCode)
    {
        this.errorCode = errorCode;
    }

    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.errorCode);

        return goResponse;
    }

    public static final RspCloseTranscodingChannel parseGObject(GObject goResponse)
    {
        // Reads only child 0 as int. TranscodingSrpcProxy.CloseTranscodingChannel hands the result
        // to its caller, who reads the code through getErrorCode.
        Integer errorCode = goResponse.getChildAt(0).getAsInt();

        return new RspCloseTranscodingChannel(errorCode);
    }

    public final Integer getErrorCode()
    {
        return errorCode;
    }

    public final String toString()
    {
        // Example: error code 0 gives "[" + METHOD_NAME + ", ErrorCode=[0]]".
        return "[" + METHOD_NAME + ", ErrorCode=[" + this.errorCode + "]]";
    }
}
