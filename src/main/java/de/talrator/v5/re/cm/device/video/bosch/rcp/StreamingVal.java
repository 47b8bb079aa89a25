/*
 * Packet for the streaming value command, whose body is a single byte giving the mode: off,
 * MPEG-4, MPEG-2 or both. Named helpers set and test the mode through one int field, and only
 * requests write that field to the body.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class StreamingVal extends Packet
{

	private static final String CLASS_DEBUG_NAME = "RCP StreamingVal";
	
	public StreamingVal() {
		setCommand(CMD_STREAMING_VAL);
		setDataType(Packet.TYPE_T_OCTET); // T 1 1
	}

	/*
	* Set Data: UChar value
	*/
	private int value = -1;
	
	/**
	 * value starts at -1, which matches no mode, so until a body is read every is-check returns
	 * false and toStringValue reports Unknown [ -1 ].
	 */
	private static final int OFF			 = 0x00;
	private static final int MPEG4			 = 0x01;
	private static final int MPEG2			 = 0x02;
	private static final int MPEG2_AND_MPEG4 = 0x03;



	public void setStreamingOff() { setValue(OFF); }
	public boolean isStreamingOff() { return value == OFF; }


	public void setStreamingMpeg2() { setValue(MPEG2); }
	public boolean isStreamingMpeg2() { return value == MPEG2; }
	
	public void setStreamingMpeg4() { setValue(MPEG4); }
	public boolean isStreamingMpeg4() { return value == MPEG4; }
	
	
	public void setStreamingMpeg24() { setValue(MPEG2_AND_MPEG4); }
	public boolean isStreamingMpeg24() { return value == MPEG2_AND_MPEG4; }

	
	public void setValue(int i) { value = i; }
	public int getValue() { return value; }
	
	@Override
	protected void deserializeBody(byte[] data) {
		// The byte is sign-extended, so received bytes of 0x80 and above become negative values; a
		// null or empty body keeps the previous value.
		if(data != null && data.length > 0)
			value = data[0];
	}
	@Override
	public byte[] serializeBody() {
		// Only requests carry the value; replies and other actions serialize an empty body.
		if(isActionRequest())
			 return new byte[] { (byte)value };
		else return new byte[0];
	}
	
	
	protected String toStringValue()
	{
		String str;
		switch(value) {
		case OFF:			str = "Off";			break;
		case MPEG4:			str = "Mpeg4";			break;
		case MPEG2:			str = "Mpeg2";			break;
		case MPEG2_AND_MPEG4: str = "Mpeg2+4";		break;
		default:				str = "Unknown [ " + value + " ]";		break;
		}
		return str;
	}
	
	protected String getClassDebugName() { return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write"); }
	protected String getClassDebugInfo() {return isActionRequest() ^ getWrite() ? "Encoder [ " + toStringNumdesc() + " ]" : "Encoder [ " + toStringNumdesc() + " ], Value [ " + toStringValue() + " ]";}
}
