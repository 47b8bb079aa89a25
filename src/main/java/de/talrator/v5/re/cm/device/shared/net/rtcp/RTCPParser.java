/*
 * Walks a compound RTCP datagram packet by packet and, if a listener is set, calls it once per
 * receiver report, sender report, SDES item or BYE found. parsePackage reads each 4-byte header,
 * checks the version and type, and hands the offset to a process method that returns the offset
 * just past what it consumed; APP and unknown types are skipped by their length field. Parsing
 * stops at a short header, a wrong version or an offset that fails to advance.
 */
package de.talrator.v5.re.cm.device.shared.net.rtcp;

public class RTCPParser {
	private static final byte VERSION = 2;
	private final RTCPHandlerIntf rtcpActionListener;

	public RTCPParser(RTCPHandlerIntf rtcpActionListener) {
		this.rtcpActionListener = rtcpActionListener;
	}

	public void parsePackage(final byte[] data) {
		// The whole datagram is ignored unless its first packet is a sender or receiver report.
		if (!isFirstPayloadSenderOrReceiver(data)) {
			return;
		}
		int currentBytesRead = 0;
		for (int totalBytesRead = 0; totalBytesRead < data.length;) {
			if (currentBytesRead + 4 > data.length || !isCorrectVersion(data, currentBytesRead)) {
				return;
			}
			final int packetStart = currentBytesRead;
			// Length counts 32-bit words after the header, so a packet spans 4*(length+1) bytes.
			final short length = (short) (data[currentBytesRead + 2] << 8 | data[currentBytesRead + 3] & 0xff);
			final int payloadType = data[currentBytesRead + 1] & 0xff;
			if (null != RTCPMessageType.valueOf(payloadType)) {
				switch (RTCPMessageType.valueOf(payloadType)) {
				case SENDER_REPORT:
					currentBytesRead = processSenderReport(data, currentBytesRead, length);
					break;
				case RECEIVER_REPORT:
					currentBytesRead = processReceiverReport(data, currentBytesRead);
					break;
				case SDES:
					currentBytesRead = processSDES(length, data, currentBytesRead);
					break;
				case BYE:
					currentBytesRead = processBYE(data, currentBytesRead);
					break;
				case APP:
					currentBytesRead = processAPP(currentBytesRead, length);
					break;
				}
			} else {
				currentBytesRead = processAPP(currentBytesRead, length);
			}
			// Stopping when the offset does not move forward keeps a zero or negative step from
			// looping forever.
			if (currentBytesRead <= packetStart) {
				return;
			}
			totalBytesRead = currentBytesRead;

		}

	}

	private int processAPP(int currentBytesRead, final short length) {
		// Skips the whole packet: length 2 gives 12 bytes.
		currentBytesRead += 4 * (length + 1);
		return currentBytesRead;
	}

	private int processBYE(final byte[] data, int currentBytesRead) {
		final byte SC = readCount(data, currentBytesRead);
		// Skips the 4-byte header and SC 4-byte source ids; if the packet has room left, the next
		// byte is a reason length, then the reason text and zero padding are skipped. Example:
		// SC=1, length=1 gives packetEnd = start+8, reached right after the ids, so no reason is
		// read.
		final int packetEnd = currentBytesRead
				+ 4 * ((short) (data[currentBytesRead + 2] << 8 | data[currentBytesRead + 3] & 0xff) + 1);
		currentBytesRead += 4;
		currentBytesRead += SC * 4;
		if (currentBytesRead < packetEnd && currentBytesRead < data.length) {
			final byte lengthOfField = (byte) (data[currentBytesRead] & 0xff);
			currentBytesRead++;
			currentBytesRead += lengthOfField & 0xff;
			// skip padding zeros
			while (currentBytesRead < data.length && (byte) (data[currentBytesRead] & 0xff) == 0) {
				currentBytesRead++;
			}
		}
		if (rtcpActionListener != null) {
			rtcpActionListener.RTCPBYEReceived();
		}
		return currentBytesRead;
	}

	private int processSDES(final short length, final byte[] data, int currentBytesRead) {
		// len tracks body bytes left so item and padding loops stay inside the packet. Example:
		// one chunk with a 3-byte item and length 3: len 12, minus 4 for the SSRC, minus 5 for the
		// item, leaving 3 padding zeros, 16 bytes in all.
		int len = length * 4;
		final byte SC = readCount(data, currentBytesRead);
		currentBytesRead += 4;
		for (int j = 0; j < SC && currentBytesRead < data.length; j++) {
			currentBytesRead += 4;
			len -= 4;
			// A non-zero type byte starts an item of type, length byte and text; a zero type ends
			// the chunk's item list.
			while (len > 0 && currentBytesRead + 1 < data.length && data[currentBytesRead] != 0) {
				final byte lengthOfField = (byte) (data[currentBytesRead + 1] & 0xff);
				currentBytesRead += 2;
				len -= 2;
				currentBytesRead += lengthOfField & 0xff;
				len -= lengthOfField & 0xff;
				if (rtcpActionListener != null) {
					rtcpActionListener.RTCPSDESReceived();
				}
			}
			while (len > 0 && currentBytesRead < data.length && data[currentBytesRead] == 0) {
				currentBytesRead++;
				len--;
			}
		}
		return currentBytesRead;
	}

	private int processReceiverReport(final byte[] data, int currentBytesRead) {
		final byte RC = readCount(data, currentBytesRead);
		// Header and reporter SSRC take 8 bytes, each report block 24; RC=2 gives 56.
		currentBytesRead += 8;
		currentBytesRead += RC * 24;
		if (rtcpActionListener != null) {
			rtcpActionListener.RTCPReceiverReportReceived();
		}
		return currentBytesRead;
	}

	private int processSenderReport(final byte[] data, int currentBytesRead, final short length) {
		final byte RC = readCount(data, currentBytesRead);
		currentBytesRead += 8;
		// The 20-byte sender info is skipped unless length is 1 (header and SSRC only); RC=0 with
		// length 6 gives 8+20=28 bytes.
		if (length != 1) {
			currentBytesRead += 20;
		}
		currentBytesRead += RC * 24;
		if (rtcpActionListener != null) {
			rtcpActionListener.RTCPSenderReportReceived();
		}
		return currentBytesRead;
	}

	private boolean isFirstPayloadSenderOrReceiver(final byte[] data) {
		if (data.length < 4) {
			return false;
		}
		final int firstPayloadType = data[1] & 0xff;
		return firstPayloadType == RTCPMessageType.SENDER_REPORT.getType() || firstPayloadType == RTCPMessageType.RECEIVER_REPORT.getType();
	}

	private boolean isCorrectVersion(final byte[] data, final int currentBytesRead) {
		// Version is the top two bits of the first byte; 0x80 shifts to 2.
		return (byte) ((data[currentBytesRead] & 0xff) >> 6) == VERSION;
	}

	private byte readCount(final byte[] data, final int currentBytesRead) {
		// The low five bits of the first byte hold the report or source count.
		return (byte) (data[currentBytesRead] & 0xff & 0x1f);
	}

}
