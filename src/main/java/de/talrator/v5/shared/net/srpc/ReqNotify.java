/*
 * Holds a notify request of five Long fields plus an optional byte payload and converts it to and
 * from a GObject. When parsing, a GObject of type 79 is read as six children in field order. Any
 * other non-null GObject is read as a byte array of five big-endian longs followed by the payload.
 * Encoding always produces that byte-array form.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class ReqNotify extends RequestWrapper
{
    /** The class's logger */
    static final Logger logger                 = Logger.getLogger("de.talrator.v5.shared.net.srpc.ReqNotify");
    static final String MethodName             = "Notify";
    /**
     * Null is allowed in every field until encoding, where a null long is written as
     * Long.MIN_VALUE. Decoding keeps that value as it is.
     */
    private Long        nEventID               = null;
    private Long        nEventType             = null;
    private Long        nSourceID              = null;
    private Long        nCauseID               = null;
    private Long        nDuration              = null;
    private byte[]      data                   = null;

    public ReqNotify(Long nEventID, Long nEventType, Long nSourceID, Long nCauseID, Long nDuration, byte[] data)
    {
		this.nEventID = nEventID;
		this.nEventType = nEventType;
		this.nSourceID = nSourceID;
		this.nCauseID  = nCauseID;
		this.nDuration = nDuration;
		this.data = data;
	}


	/**
     * Creates a ReqNotify from a GObject.
     * 
     * @param goRequest The GObject representing a Notify message.
     * @return The {@link ReqNotify}.
     */
    public static RequestWrapper parseGObject(GObject goRequest)
    {
        Long   nEventID      = null;
        Long   nEventType    = null;
        Long   nSourceID     = null;
        Long   nCauseID      = null;
        Long   nDuration     = null;
        byte[] data           = null;
        // Either one child per field or all fields packed into a byte array
        if (goRequest.isType((byte) 79))
        {
            // Children 0 to 4 are the longs in constructor order, and child 5 is the payload.
            nEventID      = goRequest.getChildAt(0).getAsLong();
            nEventType    = goRequest.getChildAt(1).getAsLong();
            nSourceID     = goRequest.getChildAt(2).getAsLong();
            nCauseID      = goRequest.getChildAt(3).getAsLong();
            nDuration     = goRequest.getChildAt(4).getAsLong();
            data           = goRequest.getChildAt(5).getAsArrayOfByte();
        } else if (!goRequest.isNull())
        {
        	final byte[] bArray = goRequest.getAsArrayOfByte();
        	final ByteBuffer bb = ByteBuffer.wrap(bArray).asReadOnlyBuffer();
    
        	// The five longs occupy bytes 0 to 39. A shorter array makes getLong throw
        	// BufferUnderflowException.
        	nEventID   = bb.getLong();
        	nEventType = bb.getLong();
        	nSourceID  = bb.getLong();
        	nCauseID   = bb.getLong();
        	nDuration   = bb.getLong();
        	
    		// With nothing after byte 40, data stays null. An empty payload sent by createGObject
    		// therefore comes back as null.
    		if (bb.remaining() > 0)
    		{
    			data = new byte[bb.remaining()];
    			bb.get(data, 0, bb.remaining());
    		}
        }
        else
        {
            // A null GObject produces a warning and a request whose fields are all null.
            logger.warn(String.format("Could not parse Request Notify: [%s]!", goRequest.toString()));
        }

        return new ReqNotify(nEventID, nEventType, nSourceID, nCauseID, nDuration, data);
    }


	@Override
	public GObject createGObject()
	{
		// The header is 5 × 8 = 40 bytes. For example, a 4-byte payload makes a 44-byte buffer,
		// and null data makes exactly 40.
		final int len = 8 + 8 + 8 + 8 + 8 + (null == data ? 0 : data.length);
		final ByteBuffer buffer = ByteBuffer.allocate(len);

		// Encoding replaces null fields with Long.MIN_VALUE in the object itself, which later
		// getters and toString then show.
		nEventID = nEventID == null ? Long.MIN_VALUE : nEventID;
		buffer.putLong(nEventID.longValue());
		nEventType = nEventType == null ? Long.MIN_VALUE : nEventType;
		buffer.putLong(nEventType.longValue());
		nSourceID = nSourceID == null ? Long.MIN_VALUE : nSourceID;
		buffer.putLong(nSourceID.longValue());
		nCauseID = nCauseID == null ? Long.MIN_VALUE : nCauseID;
		buffer.putLong(nCauseID.longValue());
		nDuration = nDuration == null ? Long.MIN_VALUE : nDuration;
		buffer.putLong(nDuration.longValue());
		if (data != null)
		{
			buffer.put(data);
    	}

		return GObject.create(buffer.array());
	}


	public Long getEventID()
	{
		return nEventID;
	}


	public Long getEventType()
	{
		return nEventType;
	}


	public Long getSourceID()
	{
		return nSourceID;
	}


	public Long getCauseID()
	{
		return nCauseID;
	}


	public Long getDuration()
	{
		return nDuration;
	}


	public byte[] getData()
	{
		return data;
	}


    @Override
    public String toString()
    {
        // The longs use grouping separators, and nulls print as "null". The byte array appears
        // only as its type and hash.
        return String.format("[%s "+
        		            ", EventID=[%,d]"+
        		            ", EventType=[%,d]"+
        		            ", SourceID=[%,d]"+
        		            ", CauseID=[%,d]"+
        		            ", Duration=[%,d]" +
        		            ", Data=[%s]"+
        		            "]",
                             MethodName,
                             nEventID, nEventType, nSourceID, nCauseID, nDuration, data);
    }
}
