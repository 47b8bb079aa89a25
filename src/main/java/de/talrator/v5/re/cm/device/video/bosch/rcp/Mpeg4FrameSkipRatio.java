/*
 * Carries an integer skip ratio for CMD_MPEG4_FRAME_SKIP_RATIO. It is encoded as four bytes for
 * action requests and decoded with Packet.bytesToInt when a body is received.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class Mpeg4FrameSkipRatio extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP Mpeg4FrameSkipRatio";

	public Mpeg4FrameSkipRatio() {
		setCommand(CMD_MPEG4_FRAME_SKIP_RATIO);
		setDataType((byte) 8); // Integer
	}

	/**
	 * Stays -1 until set or decoded; an empty or null body keeps the previous value.
	 */
	private int value = -1;

	public void setSkipRatio(int distance) {
		this.value = distance;
	}

	public int getSkipRatio() {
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
		// Any other kind of packet gets a zero-length body.
		return isActionRequest() ? intTo4Bytes(value) : new byte[0];
	}

	/* debug helper */

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		String text;
		// If exactly one of the two flags is true, the value is left out.
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			text = "Encoder [ " + toStringNumdesc() + " ], Value [ " + getSkipRatio() + " ]";
		}
		return text;
	}

}
