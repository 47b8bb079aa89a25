/*
 * Wraps a fixed 32-byte media descriptor and reads or writes each field at a fixed offset. Byte 0
 * is the method, 1 the media type, 2 the status, 8 the MEP, 9 the flags, 10-11 the MTA port, 12-15
 * the MTA address, 16 the coder, 17 the line, 18-19 the MCTA port, 20-23 the MCTA address, 24-25
 * the coding, 26-27 the resolution, 28-29 the linked coder and line, and 30-31 the bandwidth. No
 * accessor touches bytes 3-7, so they stay zero unless setData fills them. The factory builds a
 * GET video request, and the toString helpers render a descriptor for logs.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class MediaDescriptor {

	/**
	 * These values are stored in byte 1 by the setMedia methods; toString_Coding treats any other
	 * value, including 0, as data.
	 */
	public static final byte MEDIA_VIDEO = 1;
	public static final byte MEDIA_AUDIO = 2;
	public static final byte MEDIA_DATA = 3;

	/**
	 * isMethodGet and isMethodPut compare byte 0 with the literals 0x00 and 0x01, which match
	 * these values.
	 */
	public static final byte METHOD_GET = 0;
	public static final byte METHOD_PUT = 1;

	/**
	 * The MEP goes in byte 8; the debug strings print "Tcp" only for MEP_RTPOVERTCP and "Udp" for
	 * every other value, including 0.
	 */
	public static final byte MEP_RTPOVERUDP = 1;
	public static final byte MEP_RTPOVERTCP = 4;

	/**
	 * Status codes live in byte 2; isStatusError counts only ACCESSGRANTED and SUPPLIEDBYANOTHERMD
	 * as success.
	 */
	public static final byte STATUS_NOTAVAILABLE = 0;
	public static final byte STATUS_ACCESSGRANTED = 1;
	public static final byte STATUS_ACCESSDENIED = 2;
	public static final byte STATUS_IDIVALIDORTIMEOUT = 3;
	public static final byte STATUS_BADCODINGPARAMETERS = 4;
	public static final byte STATUS_SUPPLIEDBYANOTHERMD = 5;

	/**
	 * Two-byte coding values for bytes 24-25. Apart from don't-care, each has exactly one bit set,
	 * so toString_Coding can test them as flags.
	 */
	static final byte[] CODING_DONTCARE = new byte[]{(byte) 0xFF, (byte) 0xFF};
	public static final byte[] CODING_G711 = new byte[]{0x00, 0x01};
	static final byte[] CODING_H263 = new byte[]{0x00, 0x02};
    /* MPEG 4 video ISO/IEC */
	public static final byte[] CODING_MPEG4_ELEM = new byte[]{0x00, 0x04};
	static final byte[] CODING_MPEG2_VIDEO = new byte[]{0x00, 0x08};
	public static final byte[] CODING_H264 = new byte[]{0x00, 0x40};
    /* jpeg baseline - ISO/IEC 10918 */
	public static final byte[] CODING_JPEG = new byte[]{0x00, (byte) 0x80};
    /* recorded data */
	static final byte[] CODING_RECORDED = new byte[]{0x40, 0x00};
    /* MPEG 2 program stream */
	static final byte[] CODING_MPEG2_PROGRAM = new byte[]{(byte) 0x80, 0x00};

	/**
	 * Two-byte resolution values for bytes 26-27, laid out the same way as the coding values.
	 */
	static final byte[] RESOLUTION_DONTCARE = new byte[]{(byte) 0xFF, (byte) 0xFF};
	static final byte[] RESOLUTION_QCIF = new byte[]{0x00, 0x01};
	static final byte[] RESOLUTION_CIF = new byte[]{0x00, 0x02};
	static final byte[] RESOLUTION_2CIF = new byte[]{0x00, 0x04};
	static final byte[] RESOLUTION_4CIF = new byte[]{0x00, 0x08};

	/**
	 * Four-byte address patterns passed to setMTAAddress and setMCTAAddress.
	 */
	static final byte[] ADDRESS_READ_INCOMING = new byte[]{0, 0, 0, 0};
	static final byte[] ADDRESS_USE_CONFIGURED = new byte[]{(byte) 0xE0, 0, 0, 0};

	private static final String CLASS_DEBUG_NAME = "MediaDescriptor";

	/**
	 * create simple mpeg4 MediaDescriptor
	 *
	 * @return MediaDescriptor
	 */
	public static MediaDescriptor createMpeg4VideoMediaDescriptor() {
		// Each setter writes its own offsets, so the call order does not matter. Status, flags,
		// ports, coder and linked fields stay 0.
		MediaDescriptor md = new MediaDescriptor();

		md.setMethodGet();
		md.setMediaVideo();
		md.setMEP(MEP_RTPOVERUDP);
		md.setMTAAddress(ADDRESS_READ_INCOMING);
		md.setLine((byte) 1);
		md.setMCTAAddress(ADDRESS_READ_INCOMING);
		md.setCoding(CODING_MPEG4_ELEM);
		md.setResolution(RESOLUTION_DONTCARE);
		md.setBandwidth(1);

		return md;
	}

	/**
	 * Every accessor indexes this array at fixed offsets up to 31, so it must keep a length of 32.
	 */
	private byte[] data;

	public MediaDescriptor() {
		data = new byte[32];
	}

	/**
	 * Returns the backing array itself, so writes by the caller change this descriptor.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] bytes) {
		// Copies exactly 32 bytes from the start of the argument. A shorter array throws
		// IndexOutOfBoundsException, and bytes beyond 32 are ignored.
		System.arraycopy(bytes, 0, data, 0, data.length);
	}

	public void setMethodPut() {
		data[0] = (byte) 0x01;
	}

	public boolean isMethodPut() {
		return data[0] == 0x01;
	}

	public void setMethodGet() {
		data[0] = (byte) 0x00;
	}

	public boolean isMethodGet() {
		return data[0] == 0x00;
	}

	public void setMediaVideo() {
		data[1] = MEDIA_VIDEO;
	}

	public boolean isMediaVideo() {
		return data[1] == MEDIA_VIDEO;
	}

	public void setMediaAudio() {
		data[1] = MEDIA_AUDIO;
	}

	public boolean isMediaAudio() {
		return data[1] == MEDIA_AUDIO;
	}

	public void setMediaData() {
		data[1] = MEDIA_DATA;
	}

	public boolean isMediaData() {
		return data[1] == MEDIA_DATA;
	}

	public void setStatus(byte status) {
		data[2] = status;
	}

	public byte getStatus() {
		return data[2];
	}

	public boolean isStatusError() {
		// For example, status 0, 2 or 3 gives true, while 1 or 5 gives false.
		return data[2] != 1 && data[2] != 5;
	}

	public byte getMEP() {
		return data[8];
	}

	public void setMEP(byte mep) {
		data[8] = mep;
	}

	public byte getFlags() {
		return data[9];
	}

	public void setFlags(byte flags) {
		data[9] = flags;
	}

	public int getMTAPort() {
		// The two port bytes are decoded with Packet.bytesToInt; the setter writes the two bytes
		// from Packet.intTo2Bytes.
		return Packet.bytesToInt(data, 10, 2);
	}

	public void setMTAPort(int port) {
		byte[] bytes = Packet.intTo2Bytes(port);
		data[10] = bytes[0];
		data[11] = bytes[1];
	}

	public byte[] getMTAddress() {
		// The address getters return new four-byte arrays; the setters read only indexes 0-3, so
		// the argument needs at least four bytes.
		return new byte[]{data[12], data[13], data[14], data[15]};
	}

	public void setMTAAddress(byte[] bytes) {
		data[12] = bytes[0];
		data[13] = bytes[1];
		data[14] = bytes[2];
		data[15] = bytes[3];
	}

	public byte getCoder() {
		return data[16];
	}

	public void setCoder(byte coder) {
		data[16] = coder;
	}

	public byte getLine() {
		return data[17];
	}

	public void setLine(byte line) {
		data[17] = line;
	}

	public int getMCTAPort() {
		return Packet.bytesToInt(data, 18, 2);
	}

	public void setMCTAPort(int port) {
		byte[] bytes = Packet.intTo2Bytes(port);
		data[18] = bytes[0];
		data[19] = bytes[1];
	}

	public byte[] getMCTAddress() {
		return new byte[]{data[20], data[21], data[22], data[23]};
	}

	public void setMCTAAddress(byte[] bytes) {
		data[20] = bytes[0];
		data[21] = bytes[1];
		data[22] = bytes[2];
		data[23] = bytes[3];
	}

	public byte[] getCoding() {
		// Returns a new two-byte array; setCoding reads only the first two bytes of its argument.
		return new byte[]{data[24], data[25]};
	}

	public void setCoding(byte[] bytes) {
		data[24] = bytes[0];
		data[25] = bytes[1];
	}

	public byte[] getResolution() {
		return new byte[]{data[26], data[27]};
	}

	public void setResolution(byte[] bytes) {
		data[26] = bytes[0];
		data[27] = bytes[1];
	}

	public byte getLinkedCoder() {
		return data[28];
	}

	public void setLinkedCoder(byte linkedCoder) {
		data[28] = linkedCoder;
	}

	public byte getLinkedLine() {
		return data[29];
	}

	public void setLinkedLine(byte linkedLine) {
		data[29] = linkedLine;
	}

	public int getBandwidth() {
		return Packet.bytesToInt(data, 30, 2);
	}

	public void setBandwidth(int bandwidth) {
		byte[] bytes = Packet.intTo2Bytes(bandwidth);
		data[30] = bytes[0];
		data[31] = bytes[1];
	}

	@Override
	public String toString() {
		return CLASS_DEBUG_NAME;
	}

	public String toStringReq() {
		String method = isMethodGet() ? "get" : "put";
		String mep = getMEP() == MEP_RTPOVERTCP ? "Tcp" : "Udp";
		mep += (" " + getMTAPort());
		// Method and coding text are joined with no separator. For example, GET, MEP 4, port 0,
		// video, MPEG4 gives "[ Tcp 0, getVideo, [Mpeg4_Elem] ]".
		return "[ " + mep + ", " + method + toString_Coding() + " ]";
	}

	public String toStringRsp() {
		String method = isMethodGet() ? "get" : "put";
		String mep = getMEP() == MEP_RTPOVERTCP ? "Tcp" : "Udp";
		mep += (" " + getMTAPort());
		String status = toStringStatus();
		// Same layout as toStringReq, with the status text added before the closing bracket and ",
		// " after it.
		return "[ " + mep + ", " + method + toString_Coding() + " " + status + " ], ";
	}

	public String toStringStatus() {
		String text;
		final byte status = getStatus();

		switch (status) {
			case STATUS_NOTAVAILABLE:
				text = "Interface not available";
				break;
			case STATUS_ACCESSGRANTED:
				text = "Access granted";
				break;
			case STATUS_ACCESSDENIED:
				text = "Access denied";
				break;
			case STATUS_IDIVALIDORTIMEOUT:
				text = "SessionID invalid or timed out";
				break;
			case STATUS_BADCODINGPARAMETERS:
				text = "coding parameters incompatible";
				break;
			case STATUS_SUPPLIEDBYANOTHERMD:
				text = "data supplied by another descriptor";
				break;
			default:
				text = "Unknown message";
				break;
		}

		// Whatever text the switch picks, the raw status byte is appended in brackets via
		// Packet.hexString.
		text += "[" + Packet.hexString(status) + "]";
		return text;
	}

	public String toString_Coding() {
		String codingString = "";

		byte[] coding = getCoding();
		// DONTCARE
		if (coding[0] == CODING_DONTCARE[0] && coding[1] == CODING_DONTCARE[1]) {
			codingString = "coding don't care";
		} else {
			// Since the first byte of these masks is 0, this test only checks bit 0 of coding[1].
			// For example, coding {0x00,0x0C} matches the MPEG4 and MPEG2 video masks and gives
			// "Mpeg4_Elem|Mpeg2_Video".
			if ((coding[0] & CODING_G711[0]) != 0 || (coding[1] & CODING_G711[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "G711";
			}
			if ((coding[0] & CODING_H263[0]) != 0 || (coding[1] & CODING_H263[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "H263";
			}
			if ((coding[0] & CODING_MPEG4_ELEM[0]) != 0 || (coding[1] & CODING_MPEG4_ELEM[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "Mpeg4_Elem";
			}
			if ((coding[0] & CODING_MPEG2_VIDEO[0]) != 0 || (coding[1] & CODING_MPEG2_VIDEO[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "Mpeg2_Video";
			}
			if ((coding[0] & CODING_RECORDED[0]) != 0 || (coding[1] & CODING_RECORDED[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "Recorded";
			}
			if ((coding[0] & CODING_MPEG2_PROGRAM[0]) != 0 || (coding[1] & CODING_MPEG2_PROGRAM[1]) != 0) {
				if (!codingString.isEmpty()) {
					codingString += "|";
				}
				codingString += "Mpeg2_Program";
			}
		}

		// The media byte decides the prefix. For data, or any unmatched media byte, the coding
		// text built above is dropped.
		if (isMediaVideo()) {
			return "Video, [" + codingString + "]";
		} else if (isMediaAudio()) {
			return "Audio, [" + codingString + "]";
		} else {
			return "Data";
		}
	}

}
