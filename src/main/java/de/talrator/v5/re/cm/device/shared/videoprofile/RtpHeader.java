package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.shared.Basic;

/**
 * RTPheader is an implementation of RFC3550.<BR>
 * Use {@link #getBytes()} to convert the attribute configuration to a regarding byte representation
 * 
 * 
 */
class RtpHeader {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.RTPheader";
	/**
	 * Header length without CSRC entries. getBytes always returns exactly this many bytes.
	 */
	public static final int SIZE = 12;

	private byte version = 0;
	private byte padding = 0;
	private byte extension = 0;
	private int countCSRC = -1;
	private byte marker = 0;
	private byte payloadType = 0;
	private int sequenceNumber = -1;
	private int timestamp = -1;
	private int syncSrcID = -1;

	/**
	 * Creates a RTPheader object and sets the given attributes in the initial configuration for transmission.
	 * 
	 * @param version the RTP version. SHOULD always be 0x02 for the current RTP standard
	 * @param padding if 1(0x01) bits at the end of the RTP header are used as padding
	 * @param extension if 1(0x01) a header extension follows the RTP header
	 * @param countCSRC the number of CSRC identifiers added to the header, 4 bytes for each CSRC ID.
	 * @param marker the marker field is intended to be used to allow marking of a sequence of packets. marker is set to 1 for the last packet
	 *          of one video frame.
	 * @param payloadType this field defines the media type.
	 * @param sequenceNumber increases by one for each RTP packet transmitted within a call setup.
	 * @param timestamp reflects the relative time when the first byte of the packet was sampled. The clockrate depends on payloadType.
	 * @param syncSrcID identifies the synchronization source (SSRC) within a call setup .
	 * @see #getBytes()
	 */
	RtpHeader(final byte version, final byte padding, final byte extension, final int countCSRC, final byte marker, final byte payloadType, final int sequenceNumber, final int timestamp, final int syncSrcID) {
		this.version = version;
		this.padding = padding;
		this.extension = extension;
		this.countCSRC = countCSRC;
		this.marker = marker;
		this.payloadType = payloadType;
		this.sequenceNumber = sequenceNumber;
		this.timestamp = timestamp;
		this.syncSrcID = syncSrcID;
	}


	/**
	 * Converts this {@link RtpHeader}, initialized with the constructor {@link RtpHeader#RtpHeader(byte, byte, byte, int, byte, byte, int, int, int)}
	 * to a byte array.<BR>
	 * The returned byte array contains the RTP header in network byte order.<BR>
	 * 0 1 2 3 <BR>
	 * 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 <BR>
	 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+ <BR>
	 * |V=2|P|X| CC |M| PT | sequence number | <BR>
	 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+ <BR>
	 * | timestamp | <BR>
	 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+ <BR>
	 * | synchronization source (SSRC) identifier | <BR>
	 * +=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+ <BR>
	 * | contributing source (CSRC) identifiers | <BR>
	 * | .... | <BR>
	 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+ <BR>
	 * <BR>
	 * The array returned by this method represents exactly the first 12 bytes of this rtp header,<BR>
	 * @return a byte array in which the RTP header is written
	 * @see #RtpHeader(byte, byte, byte, int, byte, byte, int, int, int)
	 */
	public byte[] getBytes() {
		// Starts zeroed, so the first two bytes can be built by OR-ing the fields in.
		final byte[] header = new byte[SIZE];
		// Each field is masked to its bit width, so out-of-range values are truncated rather than
		// rejected: version 2 bits, CSRC count 4, marker 1, payload type 7, sequence number 16.
		header[0] |= (this.version & 0x3) << 6;
		header[0] |= (this.padding & 0x1) << 5;
		header[0] |= (this.extension & 0x1) << 4;
		// Only the count is written; no CSRC identifiers follow in the array.
		header[0] |= this.countCSRC & 0xF;
		// Example: version 2, marker 1 and payload type 96 give byte 0 = 0x80 and byte 1 = 0x80 |
		// 0x60 = 0xE0.
		header[1] |= (this.marker & 0x1) << 7;
		header[1] |= this.payloadType & 0x7F;
		// Multi-byte fields are written most significant byte first. A sequence number of 65537 is
		// written as 0x0001.
		header[2] = (byte) (this.sequenceNumber >> 8 & 0xff);
		header[3] = (byte) (this.sequenceNumber & 0xff);
		header[4] = (byte) (this.timestamp >> 24 & 0xff);
		header[5] = (byte) (this.timestamp >> 16 & 0xff);
		header[6] = (byte) (this.timestamp >> 8 & 0xff);
		header[7] = (byte) (this.timestamp & 0xff);
		header[8] = (byte) (this.syncSrcID >> 24 & 0xff);
		header[9] = (byte) (this.syncSrcID >> 16 & 0xff);
		header[10] = (byte) (this.syncSrcID >> 8 & 0xff);
		header[11] = (byte) (this.syncSrcID & 0xff);
		return header;
	}


	@Override
	public String toString() {
		final String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		final String sVersion = (this.version & 0x3) + "";
		final String sPadding = (this.padding & 0x1) + "";
		final String sExtension = (this.extension & 0x1) + "";
		final String sCountCSRC = Basic.longToFormattedString(this.countCSRC & 0xf);
		final String sPayloadType = (this.payloadType & 0x7f) + "";
		final String sSequenceNumber = Basic.longToFormattedString(this.sequenceNumber);
		final String sTimestamp = Basic.longToFormattedString(this.timestamp);

		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Version=[" + sVersion + "], Padding=[" + sPadding + "], Extension=[" + sExtension + "], CountCSRC=[" + sCountCSRC + "], PayloadType=["
				+ sPayloadType + "], SequenceNumber=[" + sSequenceNumber + "], Timestamp=[" + sTimestamp + "]]";
	}
}
