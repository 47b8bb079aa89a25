/*
 * Wraps one raw RTP datagram: the constructor rejects null input and RTCP sender reports, then
 * finds where the header ends from the CSRC count and any header extension. Header and payload are
 * returned as fresh copies split at that boundary, and header fields are parsed on demand through
 * RTPHeader. Equality and hashing use the full byte content. Ordering uses only the extended
 * sequence number, which stays 0 until a caller sets it.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;

public class RtpPacket implements Comparable<RtpPacket>
{
	private byte [] data;
	private int length;
	private int headerLength;
	private long extendedSequenceNumber;
	
	public RtpPacket(byte [] data) throws TalraTorException
	{
		if(null == data)
		{
			throw new TalraTorException(-21601, 
					"Input data is null");
		}
		else if((data.length >= 14) && ((data[0] & ~63) == (byte)0x80)
				&& (data[1] == (byte)0xc8)) // 1100 1000 -> Packet type: Sender Report
		{
			throw new TalraTorException(-21601,
					"Input data is an RTCP sender report packet");
		}
		
		this.data = data;
		this.length = data.length;
		
		// Bit 0x10 of the first byte is the extension flag. The extension follows the 12 byte
		// fixed header and the CSRC list (4 bytes per CSRC, count in the low 4 bits of byte 0). Its
		// bytes 2-3 give its length in 32-bit words, without its own 4-byte header. Example: with
		// no CSRCs a length of 2 gives 2*4+4 = 12, so headerLength is 24.
		final int fixedHeaderLength = 12 + 4 * (data[0] & 0x0F);
		// The second length test makes sure the 4-byte extension header can be read before its
		// length field is used.
		if((data[0] & (byte)0x10) == (byte)0x10 && data.length >= fixedHeaderLength + 4)
		{
			int rtpHeaderExtensionLength = 0x0;
			rtpHeaderExtensionLength |= (data[fixedHeaderLength + 2] & 0xff);
			rtpHeaderExtensionLength = (rtpHeaderExtensionLength << 8);
			rtpHeaderExtensionLength |= (data[fixedHeaderLength + 3] & 0xff);
			rtpHeaderExtensionLength *= 4; 
			rtpHeaderExtensionLength += 4;
			
			this.headerLength = fixedHeaderLength + rtpHeaderExtensionLength;
		}
		else
		{
			this.headerLength = fixedHeaderLength;
		}
		
		// Every packet that gets past this check has headerLength within the data, so getHeader
		// and getContent can split the array without going out of range.
		if(data.length < headerLength)
		{
			throw new TalraTorException(-21601, 
					"Input data length [" + data.length + "] is to small");
		}
	}
	
	public static boolean isRtpPacket(byte [] data)
	{
		// Returns true for any non-null array the constructor's sender-report test would not
		// reject, including arrays shorter than 14 bytes.
		return data != null && (data.length < 14 || (data[0] & ~63) != (byte)0x80 || data[1] != (byte)0xc8);
	}
	
	public byte [] getData()
	{
		return this.data;
	}
	
	public RTPHeader getRtpHeader() throws TalraTorException
	{
		// Each call parses a new copy of the header, so getSequenceNumber pays this cost every
		// time.
		return new RTPHeader(this.getHeader());
	}
	
	public byte [] getHeader()
	{
		return Arrays.copyOfRange(this.data, 0, this.headerLength);
	}
	
	public boolean hasMarkerFlag()
	{
		boolean hasMarker = false;
		if((this.data != null) && (this.data.length > 1))
		{
			// Marker is the top bit of byte 1; for example 0xE0 gives true.
			hasMarker = ((this.data[1] & 0x80) >> 7) == 1;
		}
		return hasMarker;
	}

	public byte [] getContent()
	{
		return Arrays.copyOfRange(this.data, this.headerLength, this.length);
	}
	
	public int getHeaderLength() 
	{
		return this.headerLength;
	}

	public int getLength() 
	{
		return this.length;
	}
	
	public long getSequenceNumber() throws TalraTorException
	{
		return this.getRtpHeader().getSequenceNumber();
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 71 * hash + Arrays.hashCode(this.data);
		return hash;
	}

	@Override
	public boolean equals(Object obj) 
	{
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
		return Arrays.equals(this.data, other.data);
	}

	@Override
	public int compareTo(RtpPacket rtpPacket) 
	{
		// Packets never given an extended sequence number all compare equal here, while equals
		// still compares their bytes.
		if(getExtendedSequenceNumber() > rtpPacket.getExtendedSequenceNumber())
		{
			return 1;
		}
		else if(getExtendedSequenceNumber() < rtpPacket.getExtendedSequenceNumber())
		{
			return -1;
		}
		return 0;
	}

	public void setExtendedSequenceNumber(long extendedSequenceNumber) throws TalraTorException {
		this.extendedSequenceNumber = extendedSequenceNumber;
	}

	public long getExtendedSequenceNumber() 
	{
		return this.extendedSequenceNumber;
	}
}
