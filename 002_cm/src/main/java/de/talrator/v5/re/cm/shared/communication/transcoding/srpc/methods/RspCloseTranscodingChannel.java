package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

/**
 * A SRPC Message representing a CloseTranscodingChannel Response.
 */
public final class RspCloseTranscodingChannel
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL.methodName();


    /**
     * Always overwritten by the only constructor, so this default is never seen after
     * construction.
     */
    private Integer errorCode       = Integer.MIN_VALUE;

    /**
     * Constructor. A new instance will be created. It takes the parameter an
     * initializes the object.
     * 
     * @param pErrorCode The value for the parameter 'errorCode' to initialize the object.
     */
    public RspCloseTranscodingChannel( Integer pErrorCode )
    {
        errorCode       = pErrorCode;
    }

    /**
     * Returns a GObject containing the parameters serialized.
     *
     * @return The built GObject containing the parameters serialized.
     */
    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        // The error code is the only child, at index 0, where parseGObject reads it.
        goResponse.addChild( errorCode );

        return goResponse;
    }

    /**
     * Parses a given GObject for parameters.
     *
     * @return The new instance.
     */
    public static RspCloseTranscodingChannel parseGObject( final GObject goResponse )
    {
        // Only child 0 is read and extra children are ignored. The error code is not checked here;
        // callers read it through getErrorCode.
        Integer iErrorCode = goResponse.getChildAt( 0 ).getAsInt();

        return new RspCloseTranscodingChannel( iErrorCode );
    }

    /**
     * @return the errorCode
     */
    public Integer getErrorCode()
    {
        return errorCode;
    }

    /**
     * Generates a human readable descriptive string of the object.
     *
     * @return Returns the generated string.
     */
    @Override
    public String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + errorCode + "]" + "]";
    }
}
