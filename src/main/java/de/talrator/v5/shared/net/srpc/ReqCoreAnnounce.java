/*
 * Holds a core announcement request of six Long fields plus an optional byte payload and converts
 * it to and from a GObject. parseGObject accepts two layouts. One is a GObject of type 79 with
 * seven children in field order. The other is a byte array of six big-endian longs followed by the
 * payload. createGObject writes only the byte-array layout.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class ReqCoreAnnounce extends RequestWrapper
{
    /** The class's logger */
    static final Logger logger                 = Logger.getLogger("de.talrator.v5.shared.net.srpc.ReqCoreAnnounce");
    static final String MethodName             = "Notify";
    /**
     * Each field may be null. createGObject encodes a null as Long.MIN_VALUE, and parsing does not
     * turn that value back into null.
     */
    private Long        nEventID               = null;
    private Long        nEventType             = null;
    private Long        nSourceID              = null;
    private Long        nCauseID               = null;
    private Long        nDuration              = null;
    private Long        forwardedBy			   = null;
    private byte[]      data                   = null;

    public ReqCoreAnnounce(Long nEventID, Long nEventType, Long nSourceID, Long nCauseID, Long nDuration,
			Long forwardedBy, byte[] data)
    {
		this.nEventID = nEventID;
		this.nEventType = nEventType;
		this.nSourceID = nSourceID;
		this.nCauseID  = nCauseID;
		this.nDuration = nDuration;
		this.forwardedBy = forwardedBy;
		this.data = data;
	}


    public static RequestWrapper parseGObject(GObject goRequest)
    {
        Long   nEventID      = null;
        Long   nEventType    = null;
        Long   nSourceID     = null;
        Long   nCauseID      = null;
        Long   nDuration     = null;
        Long   forwardedBy   = null;
        byte[] data           = null;
        // Either one child per field or all fields packed into a byte array
        if (goRequest.isType((byte) 79))
        {
            // Children 0 to 5 hold the longs in constructor order, and child 6 holds the payload.
            nEventID      = goRequest.getChildAt(0).getAsLong();
            nEventType    = goRequest.getChildAt(1).getAsLong();
            nSourceID     = goRequest.getChildAt(2).getAsLong();
            nCauseID      = goRequest.getChildAt(3).getAsLong();
            nDuration     = goRequest.getChildAt(4).getAsLong();
            forwardedBy   = goRequest.getChildAt(5).getAsLong();
            data           = goRequest.getChildAt(6).getAsArrayOfByte();
        } else if (!goRequest.isNull())
        {
        	// The longs are read in constructor order from offset 0, at 8 bytes each. An array
        	// shorter than 48 bytes makes getLong throw BufferUnderflowException.
        	final byte[] bArray = goRequest.getAsArrayOfByte();
        	final ByteBuffer bb = ByteBuffer.wrap(bArray).asReadOnlyBuffer();
    
        	nEventID   = bb.getLong();
        	nEventType = bb.getLong();
        	nSourceID  = bb.getLong();
        	nCauseID   = bb.getLong();
        	nDuration   = bb.getLong();
        	forwardedBy   = bb.getLong();
        	
    		// Only bytes after offset 48 become data. An encoded empty payload therefore parses
    		// back as null, not as an empty array.
    		if (bb.remaining() > 0)
    		{
    			data = new byte[bb.remaining()];
    			bb.get(data, 0, bb.remaining());
    		}
        }
        else
        {
            // A null GObject is only logged, and an instance with every field null is returned.
            logger.warn(String.format("Could not parse Request Notify: [%s]!", goRequest.toString()));
        }

        return new ReqCoreAnnounce(nEventID, nEventType, nSourceID, nCauseID, nDuration, forwardedBy, data);
    }


	@Override
	public GObject createGObject()
	{
		// The header takes 6 × 8 = 48 bytes before the payload. For example, a 10-byte payload
		// gives a 58-byte buffer whose data starts at offset 48.
		final int len = 8 + 8 + 8 + 8 + 8 + 8 + (null == data ? 0 : data.length);
		final ByteBuffer buffer = ByteBuffer.allocate(len);

		// Null fields are overwritten in place, so after encoding the getters return
		// Long.MIN_VALUE instead of null.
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
		forwardedBy = forwardedBy == null ? Long.MIN_VALUE : forwardedBy;
		buffer.putLong(forwardedBy.longValue());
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

	public Long getForwardedBy()
	{
		return forwardedBy;
	}

	public byte[] getData()
	{
		return data;
	}


    @Override
    public String toString()
    {
        // %,d prints a null field as "null". Data is formatted with %s, so it shows the array's
        // type and hash, not its bytes.
        return String.format("[%s "+
        		            ", EventID=[%,d]"+
        		            ", EventType=[%,d]"+
        		            ", SourceID=[%,d]"+
        		            ", CauseID=[%,d]"+
        		            ", Duration=[%,d]" +
        		            ", ForwardedBy=[%,d]" +
        		            ", Data=[%s]"+
        		            "]",
                             MethodName,
                             nEventID, nEventType, nSourceID, nCauseID, nDuration, forwardedBy, data);
    }
}
