/*
 * Builds an RTP packet: a 12-byte fixed header with version 2 and zero padding, extension, CSRC
 * count, marker and payload type, followed by the payload.
 */
package de.talrator.v5.re.cm.device.shared.net.rtp;

import de.talrator.v5.shared.Basic;

public class RtpSenderPacket {
	private byte version      = (byte) 0x80;
	private byte padding      = (byte) 0x00;
	private byte extension    = (byte) 0x00;
	private byte csrcCount    = (byte) 0x00;
	private byte marker       = (byte) 0x00;
	private byte payloadType  = (byte) 0x00;
	
	byte[] content;
	
	public RtpSenderPacket(byte[] payload, int sequenceNumber, int timestamp, int ssrc) {
		content = new byte[payload.length+12];

		content[0] = (byte)(version | padding | extension | csrcCount);
		content[1] = (byte)(marker  | payloadType);
		
		// Only bytes 2 and 3 of the converted value are copied, as the sequence field is 16 bits.
		System.arraycopy(Basic.int4ToByteArray(sequenceNumber), 2, content, 2, 2);
		System.arraycopy(Basic.int4ToByteArray(timestamp), 0, content, 4, 4);
		System.arraycopy(Basic.int4ToByteArray(ssrc), 0, content, 8, 4);
		System.arraycopy(payload, 0, content, 12, payload.length);
	}
	
	public byte[] getData() {
		// Returns a copy so callers cannot alter content.
		byte[] ret = new byte[content.length];
		System.arraycopy(content, 0, ret, 0, content.length);
		return ret;
	}
}
