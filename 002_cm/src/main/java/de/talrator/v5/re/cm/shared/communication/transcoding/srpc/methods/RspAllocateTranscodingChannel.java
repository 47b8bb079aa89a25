package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

/**
 * A SRPC Message representing a AllocateTranscodingChannel Response.
 */
public final class RspAllocateTranscodingChannel
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL.methodName();


    /**
     * These defaults are always overwritten by the only constructor, so they are never seen after
     * construction.
     */
    private Integer errorCode       = Integer.MIN_VALUE;
    private Long    channelId       = Long   .MIN_VALUE;

    /**
     * Constructor. A new instance will be created. It takes the parameter an
     * initializes the object.
     * 
     * @param pErrorCode The value for the parameter 'errorCode' to initialize the object.
     * @param pChannelId The value for the parameter 'channelId' to initialize the object.
     */
    public RspAllocateTranscodingChannel( Integer pErrorCode, Long pChannelId )
    {
        errorCode       = pErrorCode;
        channelId       = pChannelId;
    }

    /**
     * Returns a GObject containing the parameters serialized.
     *
     * @return The built GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        // Order must match parseGObject: error code at index 0, channel id at index 1.
        GObject goResponse = GObject.createList();

        goResponse.addChild( errorCode );
        goResponse.addChild( channelId );

        return goResponse;
    }

    /**
     * Parses a given GObject for parameters.
     *
     * @return The new instance.
     */
    public static RspAllocateTranscodingChannel parseGObject( final GObject goResponse )
    {
        // Read by position: index 0 is the error code, index 1 the channel id.
        Integer iErrorCode  = goResponse.getChildAt( 0 ).getAsInt ();
        Long    lChannelId  = goResponse.getChildAt( 1 ).getAsLong();

        // The error code is not checked here; callers read it through getErrorCode.
        return new RspAllocateTranscodingChannel( iErrorCode, lChannelId );
    }

    /**
     * @return the errorCode
     */
    public Integer getErrorCode()
    {
        return errorCode;
    }

    /**
     * @return the channelId
     */
    public Long getChannelId()
    {
        return channelId;
    }

    /**
     * Generates a human readable descriptive string of the object.
     *
     * @return Returns the generated string.
     */
    @Override
    public String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + errorCode + "], ChannelId=["+ channelId + "]" + "]";
    }
}
