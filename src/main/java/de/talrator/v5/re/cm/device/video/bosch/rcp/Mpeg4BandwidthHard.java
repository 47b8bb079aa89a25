/*
 * Same integer exchange as the plain bandwidth packet, but for CMD_MPEG4_BANDWIDTH_HARD. It writes
 * four bytes only when isActionRequest() is true and decodes a received body with
 * Packet.bytesToInt.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class Mpeg4BandwidthHard extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP Mpeg4Bandwidth";

	public Mpeg4BandwidthHard() {
		setCommand(CMD_MPEG4_BANDWIDTH_HARD);
		setDataType((byte) 8); // int
	}

	/**
	 * Stays -1 until set, or until a non-empty body arrives.
	 */
	private int value = -1;

	public void setBandwidth(int bandwidth) {
		this.value = bandwidth;
	}

	public int getBandwidth() {
		return value;
	}

	@Override
	protected void deserializeBody(byte[] data) {
		if (data != null && data.length > 0) {
			value = Packet.bytesToInt(data);
		}
	}

	@Override
	public byte[] serializeBody() {
		byte[] data;
		// Any other kind of packet goes out with an empty body, so the stored value is not sent.
		if (isActionRequest()) {
			data = intTo4Bytes(value);
		} else {
			data = new byte[0];
		}
		return data;
	}

	/* debug helper */

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		String text;
		// The XOR is true when the two flags differ, and then only the numdesc is shown.
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			text = "Encoder [ " + toStringNumdesc() + " ], Value [ " + getBandwidth() + " ]";
		}
		return text;
	}

}
