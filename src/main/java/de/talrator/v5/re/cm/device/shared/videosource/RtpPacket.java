package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * RTPpacket represents an RTP packet.
 * RTPpacket: 
 *  fields, constructor, other useful methods
 *   
 *                        <------------------------------------>
 *                       |             <--PayloadLength-->      |
 *                       |                                      |
 *                                    
 *                       +--------------+--------------+
 *                       |  Header      |	  Payload    |
 *                       +--------------+--------------+
 *Size                       ^
 *												HeaderLength
 *									
 *									
 *               	<---------- PacketLength --------------->
 * 
 */

public class RtpPacket implements Comparable<RtpPacket> {

	/**
	 * The whole packet, header included, exactly as passed in; it is not copied.
	 */
	protected byte[] data;

	protected int length;

	protected int headerLength;

	/**
	 * Set from outside; packets sort by it, while equality and hash use the raw bytes, so two
	 * packets can compare as 0 and still be unequal.
	 */
	private long extendedSequenceNumber;

	public RtpPacket(final byte[] data) throws TalraTorException {
		super();

		if (data == null) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Input data is null");
		} else if (data.length >= 14 && (data[0] & ~63) == (byte) 0x80 && data[1] == (byte) -56) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Input data is an RTCP sender report packet");
		} else {
			this.data = data;

			this.length = data.length;

			// The X bit (0x10) means a header extension follows the 12 byte fixed header and the
			// CSRC list (4 bytes per CSRC, count in the low 4 bits of byte 0). Bytes 2 and 3 of the
			// extension hold its length in 32-bit words, not counting the 4 byte extension header
			// itself. Example: with no CSRCs a length of 2 gives 2*4+4 = 12, so headerLength is 24.
			final int fixedHeaderLength = 12 + 4 * (data[0] & 0x0F);
			if ((data[0] & 0x10) == 0x10 && data.length >= fixedHeaderLength + 4) {
				int rtpHeaderExtensionLength = 0;
				rtpHeaderExtensionLength |= data[fixedHeaderLength + 2] & 0x000000FF;
				rtpHeaderExtensionLength <<= 8;
				rtpHeaderExtensionLength |= data[fixedHeaderLength + 3] & 0x000000FF;
				rtpHeaderExtensionLength *= 4; // Times 4 because RptExtensionLength is in 4 Byte fields
				rtpHeaderExtensionLength += 4; // Because rtpExtensionLength is the number of 4 byte fields in the
												// following rtp header extension
				this.headerLength = fixedHeaderLength + rtpHeaderExtensionLength;
			} else {
				this.headerLength = fixedHeaderLength;
			}
			// Guarantees headerLength <= length, so getHeader and getContent always get a valid
			// range.
			if (data.length < headerLength) {
				throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Input data length [" + data.length + "] is to small");
			}
		}
	}

	/**
	 * Returns the internal array, so changes by the caller show up in this packet.
	 */
	public byte[] getData() {
		return data;
	}

	public RTPHeader getRtpHeader() throws TalraTorException {
		return new RTPHeader(getHeader());
	}

	public byte[] getHeader() {
		return Arrays.copyOfRange(data, 0, headerLength);
	}

	public boolean hasMarkerFlag() {
		boolean hasMarker = false;

		if ((data != null) && (data.length > 1)) {
			// The marker bit is the top bit of the second byte.
			hasMarker = ((((data[1] & 0x80) >> 7) == 1) ? true : false);
		}
		return hasMarker;
	}

	public byte[] getContent() {
		return Arrays.copyOfRange(data, headerLength, length);
	}

	public int getHeaderLength() {
		return headerLength;
	}

	public int getLength() {
		return this.length;
	}

	/**
	 * This parses a fresh copy of the header on every call.
	 */
	public long getSequenceNumber() throws TalraTorException {
		return getRtpHeader().getSequenceNumber();
	}

	@Override
	public int compareTo(final RtpPacket rtpPacket) {
		return Long.compare(getExtendedSequenceNumber(), rtpPacket.getExtendedSequenceNumber());
	}

	public void setExtendedSequenceNumber(final long extendedSequenceNumber) throws TalraTorException {
		this.extendedSequenceNumber = extendedSequenceNumber;
	}

	public long getExtendedSequenceNumber() {
		return this.extendedSequenceNumber;
	}

	/**
	 * Hash and equality use only the array contents, so two packets built from equal bytes are
	 * equal.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 71 * hash + Arrays.hashCode(this.data);
		return hash;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RtpPacket other = (RtpPacket) obj;
		if (!Arrays.equals(this.data, other.data)) {
			return false;
		}
		return true;
	}

}
