/*
 * Reply to a set-stream-parameter request holding a single error code, which is read from and
 * written to index 0 of a GObject list.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

/**
 * Response for method "SetTranscodingStreamParameter".
 */
public final class RspSetTranscodingStreamParameter
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER.methodName();

    // Members
    private Integer errorCode = Integer.MIN_VALUE;

    public RspSetTranscodingStreamParameter(Integer errorCode)
    {
        this.errorCode = errorCode;
    }

    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        // Writes the code as the sole child, matching what parseGObject reads.
        goResponse.addChild(this.errorCode);

        return goResponse;
    }

    public static final RspSetTranscodingStreamParameter parseGObject(GObject goResponse)
    {
        // Only child 0 is read, as an int; any further children in the payload are ignored.
        Integer errorCode = goResponse.getChildAt(0).getAsInt();

        return new RspSetTranscodingStreamParameter(errorCode);
    }

    public final Integer getErrorCode()
    {
        return errorCode;
    }

    public final String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + this.errorCode + "]]";
    }
}
