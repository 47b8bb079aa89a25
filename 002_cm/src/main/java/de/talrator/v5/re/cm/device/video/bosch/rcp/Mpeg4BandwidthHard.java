package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Final class for the RCP CMD_MPEG4_BANDWIDTH_HARD
 * Set/get the bandwidth for a H.264 stream, needs to be in a certain range
 * depending on the chosen profile etc.
 * <br>
 * <br>Min: 0x40000 (0,26214MBit)
 * <br>Max: 0x8C0000 (9,175MBit)
 * <br>Other Values allowed - they are getting set by the encoder though - so what you get is
 * what you will have.
 * <br>
 * <br>
 * VIBM40
 *  C - D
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
 * Example NW data (the variable portion are the last 4(!) bytes before the terminating bytes 10 40) :
 * 
 * 1a 80 c0 af 00 14 10 da 07 00 0c <- last byte 09 = 0xf9 or 10 = 0x2a
 * 
 * <pre>
 * 1a 80 b0 af 00 14 10 da 07 00 0c 00 01 0a 07 00 01 70 00 00 00 00 00 00 00 00 00 00 [2a|f9] 10 40
 *                                                                 |  |  |  |  |  |  |     ^
 *                                                   this is part1 |  |  |  |  |  |  |     |
 *                                     limitation 16bit (125.829kBit)  |  |  |  |  |  |     |
 *                                                                      |  |  |  |  |  | last (unknown: 00 or ff)
 *                                                                      |  |  |  |  |  | 
 *                                                                       |  |  |  |  |  | 
 *                                                                       |  |  |  |  |  | 
 *                                                                       |  |  |  |  | framerate 16bit (15|25)
 *                     width 24bit (e.g. 170 => VGA(320) 282 => 2CIF(704))   |  |  |  | 
 *                                                                             |  |  |  | 
 *                    height 24bit (e.g. e0 => VGA(240) 120 => 2CIF(288))         |  |  |  
 *                                                                                 |  |  | 
 *        maxBitrate 24bit (8388608 = 0x800000 = 8Mbit|10Mbit)                      |  |  | 
 *                                                                                    |  |  | 
 *                                                             Stream Nr (allways 00 or 01)  "write num" => 05
 *                                                                                           
 *                                              this is part 2 
 * </pre>
 * 
 * Examples (if "Part2" changes the "Part1" retrieves changes as well)
 * 
 * (note that important bytes are: WIDTH(23-25), HEIGHT, MAXBITRATE2, MAXBITRATE3(up to 0x83), FPS)
 * 
 */
public final class Mpeg4BandwidthHard extends Packet
{
	/**
	 * Shares the debug name with Mpeg4Bandwidth, so both log as, for example, "RCP
	 * Mpeg4BandwidthWrite".
	 */
	private static final String CLASS_DEBUG_NAME = "RCP Mpeg4Bandwidth";

	{
		setCommand(CMD_MPEG4_BANDWIDTH_HARD);
		setDataType((byte)0x08);
	}
	
	private int value = -1;

	/**
	 * Value in bits, for example 0x40000 = 262144. The range is not checked here, and the encoder
	 * applies its own limits.
	 */
	public void setBandwidth(final int bandwidth) {
		value = bandwidth;
	}
	
	public int getBandwidth() {
		return value;
	}
	
	@Override
	protected void deserializeBody(final byte[] data) {
		// A null or empty body keeps the previous value, which is -1 if none was set.
		if (data != null && data.length > 0) {
			value = bytesToInt(data);
		}
	}
	
	@Override
	public byte[] serializeBody(){
		// Any request, read or write, sends the 4-byte value, and a response sends an empty body.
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
