/*
 * Reads and writes a 10-byte timestamp segment: a next-payload byte, a timestamp type byte and an
 * 8-byte NTP value. The value is kept both as raw bytes and as an Apache Commons Net TimeStamp.
 * The no-argument constructor stamps the current time with type 0. getData rebuilds the 8 bytes
 * from the TimeStamp, not from the stored raw copy.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.net.ntp.TimeStamp;

public class Timestamp extends MikeySegment {
	
	private byte timestampType;
	private TimeStamp timestamp;
	private byte[] time;
	
	public Timestamp() {
		
		this.timestampType = 0;
		this.timestamp = TimeStamp.getCurrentTime();
		this.time = Basic.int8ToByteArray(timestamp.ntpValue(),8);
		
	}
	
	public Timestamp(byte[] input) {
		
		this.nextPayload = Payload.getPayloadByNumber(input[0]);
		this.timestampType = input[1];
		this.time = new byte[8];
		System.arraycopy(input, 2, time, 0, 8);
		// The same 8 bytes decode into the 64-bit NTP value: 32-bit seconds since 1900 followed by
		// a 32-bit fraction.
		this.timestamp = new TimeStamp(Basic.byteArrayToInt8(input, 2, 8));
		// Ten bytes: the two header bytes plus the eight timestamp bytes.
		this.length = 10;
	}
	
	public byte getTimestampType() {
		return timestampType;
	}
	
	public long getTimestampAsNtp() {
		return timestamp.ntpValue();
	}
	
	public byte[] getTimestampAsByteArray() {
		return time;
	}

	@Override
	public byte[] getData() throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		baos.write(nextPayload.getType());
		baos.write(timestampType);
		baos.write(Basic.int8ToByteArray((timestamp.ntpValue())));
	 
		return baos.toByteArray();
	}

	@Override
	public String toString() {
		
		return "Timestamp: \r\n" +
				"\tNext Payload: " + nextPayload + "\r\n" + 
				"\tTimestamp type: " + timestampType + "\r\n" +
				"\tTimestamp: " + timestamp + "\r\n";
				
	}
	
	
	
}
