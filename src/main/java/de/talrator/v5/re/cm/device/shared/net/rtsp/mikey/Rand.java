/*
 * Reads and writes a RAND segment made of a next-payload byte, a length byte and that many value
 * bytes. The inherited length field holds the value size plus 2 for the two header bytes. getData
 * emits the bytes in the order the byte-array constructor reads them.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;

public class Rand extends MikeySegment{
	
	private byte randLength;
	private byte[] randValue;
	
	public Rand() {
		randLength = 0;
		this.length = randLength + 2;
		this.randValue = new byte[0];
	}
	
	public Rand(byte[] input) {
		
		this.nextPayload = Payload.getPayloadByNumber(input[0]);
		this.randLength = input[1];
		// The length byte is signed in Java, so it is masked to 0 to 255. A byte of 0x80 gives 128
		// value bytes, and all 130 bytes must be in input or the constructor throws.
		int valueLength = randLength & 0xFF;
		if (valueLength + 2 > input.length)
			throw new IllegalArgumentException("Invalid RAND length: " + valueLength);
		randValue = new byte[valueLength];
		System.arraycopy(input, 2, randValue, 0, valueLength);
		this.length = valueLength + 2;		
	}
	
	public byte getRandLength() {
		return randLength;
	}
	
	public byte[] getRandValue() {
		return randValue;
	}
	
	public void setRandValue(byte[] value) {
		randValue = value;
		randLength = (byte)value.length;
		this.length = value.length + 2;
	}
	
	@Override
	public byte[] getData() throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		baos.write(nextPayload.getType());
		baos.write(randLength);
		baos.write(randValue);
	 
		return baos.toByteArray();
	}

	@Override
	public String toString() {
		
		return "RAND: \r\n" +
				"\tNext Payload: " + nextPayload + "\r\n" + 
				"\tLength: " + randLength + "\r\n" +
				(randValue != null ? "\tRand: " + Basic.byteArrayToHexString(randValue) + "\r\n" : "");
	}	
}
