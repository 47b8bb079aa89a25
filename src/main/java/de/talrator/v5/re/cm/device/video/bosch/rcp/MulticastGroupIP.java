/*
 * Carries a text value for CMD_MULTICAST_GROUP_IP (data type 0x10), exchanged as ASCII bytes that
 * end in a zero byte. The terminator is stripped when a body is received and added when one is
 * sent.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import java.io.UnsupportedEncodingException;

public class MulticastGroupIP extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP MulticastGroupIP";

	public MulticastGroupIP() {
		setCommand(CMD_MULTICAST_GROUP_IP);
		setDataType((byte) 0x10); // String
	}

	/**
	 * Null until set or received; package-private, so classes in this package can read it
	 * directly.
	 */
	String value;

	public void setIp(String ip) {
		value = ip;
	}

	public String getIp() {
		return value;
	}

	@Override
	protected void deserializeBody(byte[] data) {
		if (data != null && data.length > 0) {
			// remove trailing 0
			if (data[data.length - 1] == 0) {
				byte[] temp = new byte[data.length - 1];
				System.arraycopy(data, 0, temp, 0, temp.length);
				data = temp;
			}
			try {
				value = new String(data, "ASCII");
			} catch (UnsupportedEncodingException ex) {
				// On failure the previous value is kept.
				logger.warn("Bad Encoding", ex);
			}
		}
	}

	@Override
	public byte[] serializeBody() {
		byte[] bytes;

		if (isActionRequest() && value != null) {
			try {
				bytes = value.getBytes("ASCII");
				// add trailing 0 ?
				if (bytes.length == 0 || bytes[bytes.length - 1] != 0) {
					byte[] temp = new byte[bytes.length + 1];
					System.arraycopy(bytes, 0, temp, 0, bytes.length);
					temp[bytes.length] = 0;
					bytes = temp;
				}
			} catch (UnsupportedEncodingException ex) {
				logger.warn("Bad Encoding", ex);
				return new byte[0];
			}
		} else {
			// A null value, or any packet that is not an action request, gives an empty body.
			return new byte[0];
		}
		return bytes;
	}

	/* debug helper */

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		String text;
		// When exactly one of the action and write flags is true, only the numdesc is printed;
		// otherwise the value is printed too, possibly as "null".
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			text = "Encoder [ " + toStringNumdesc() + " ], Value [ " + value + " ]";
		}
		return text;
	}

}
