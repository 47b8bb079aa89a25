/*
 * Carries an integer resolution code for CMD_MPEG4_RESOLUTION. It is sent as four bytes on action
 * requests, decoded with Packet.bytesToInt, and rendered for debugging through ResolutionMapping.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.mpeg.ResolutionMapping;

public class Mpeg4Resolution extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP Mpeg4Resolution";

	/**
	 * Stays -1 until set or received; a null or empty body leaves it as is.
	 */
	private int value = -1;

	public Mpeg4Resolution() {
		setCommand(CMD_MPEG4_RESOLUTION);
		setDataType((byte) 8); // int
	}

	public void setResolution(int resolution) {
		value = resolution;
	}

	public int getResolution() {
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
		// Any other packet gets an empty body.
		if (isActionRequest()) {
			return intTo4Bytes(value);
		} else {
			return new byte[0];
		}
	}

	/* debugParams helper */

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		final String text;
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			// The raw code is passed to ResolutionMapping.valueOf, and the result is concatenated
			// as text.
			text = "Encoder [ " + toStringNumdesc() + " ], Value [ " + ResolutionMapping.valueOf(value) + " ]";
		}
		return text;
	}

}
