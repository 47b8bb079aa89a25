package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Final class for the RCP CMD_MPEG4_BANDWIDTH_SOFT
 * Set/get the bandwidth for an H264 stream, needs to be in a certain range
 * depending on the chosen profile etc.
 * <br>
 * <br>Min: 0x40000 (0,26214MBit)
 * <br>Max: 0x100000 (1,048MBit)
 * <br>Other Values allowed - they are getting set by the encoder though - so what you get is
 * what you will have.
 * <br>
 * <br>written direction: 1->10 or 10->2
 * <br>written numdesc: 00 or 01 = master
 * <br>response numdesc: 00 or 01 = master
 *
 <pre>
 * 2a 80 b0 af 00 2c 10 da 07 00 0c 01 01 0a 07 00 01 f0 09 10 02 1c 00 f6 81 02 00 2a 10 40
 * .. .. .. .. .. .. .. .. .. .. .. .. .. .. .. .. .. ^^ .. .. .. .. .. .. .. .. .. !! .. ..
 *       (1) P L L D S2            (2) S3 WIDTH           H           FPS       MAXBR3 MAXBR4
 *          YP E E ? C1 FPS           HW  BR NH EI            L2     EC MAXBR1   LP   IH  UP
 *                                                             AV
 *	itemcount: maybe fieldcount is the divider (in vb 0xa0)
 </pre>
 * 
 * 
*/
public final class Mpeg4BandwidthSoft extends Packet
{
	/**
	 * Shares the debug name with Mpeg4Bandwidth in the logs.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP Mpeg4Bandwidth";

	{
		setCommand(CMD_MPEG4_BANDWIDTH_SOFT);
		setDataType((byte)0x08);
	}
	
	private int value = -1;

	/**
	 * Value in bits, and it is not checked against any range here.
	 */
	public void setBandwidth(final int bandwidth) {
		value = bandwidth;
	}
	
	public int getBandwidth() {
		return value;
	}
	
	@Override
	protected void deserializeBody(final byte[] data) {
		if (data != null && data.length > 0) {
			value = bytesToInt(data);
		}
	}
	
	@Override
	public byte[] serializeBody(){
		// Any request sends the 4-byte value, and a response sends nothing.
		if (isActionRequest()) {
			return intTo4Bytes(value);
		}
		return new byte[0];
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		// A read request or a write response prints only the numdesc.
		if (isActionRequest() ^ getWrite()) {
			return "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			return "Encoder [ " + toStringNumdesc() + " ], Value [ " + getBandwidth() + " ]";
		}
	}	
}
