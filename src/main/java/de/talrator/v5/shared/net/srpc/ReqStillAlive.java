/*
 * Wraps a single timestamp for a StillAlive request. createGObject encodes it as one long GObject,
 * and parseGObject reads one long back. Encoding needs a non-null timestamp.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStillAlive extends RequestWrapper
{
    static final String MethodName  = "StillAlive";
    private Long        nTimestamp  = null;


    /**
     * Creates a new {@link ReqStillAlive}.
     * 
     * @param nTimestamp The client's timestamp.
     */
    public ReqStillAlive(Long nTimestamp)
    {
        this.nTimestamp = nTimestamp;
    }

    /**
     * Creates a ReqStillAlive from a GObject.
     * 
     * @return The {@link ReqStillAlive}.
     */
    @Deprecated
    public static RequestWrapper parseGObject(GObject goRequest)
    {
        Long nTimestamp = goRequest.getAsLong();

        return new ReqStillAlive(nTimestamp);
    }


	@Override
	public GObject createGObject()
	{
		// A null timestamp makes longValue throw NullPointerException here.
		GObject goRequest = GObject.create(nTimestamp.longValue());

		return goRequest;
	}


    public Long getTimestamp()
    {
        return nTimestamp;
    }


    @Override
    public String toString()
    {
        return "[" + MethodName +
                ", " +
                "Timestamp=" +
                "[" +
                nTimestamp +
                "]" +
                "]";
    }
}
