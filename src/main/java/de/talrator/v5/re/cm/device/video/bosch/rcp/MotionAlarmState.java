/*
 * Holds a boolean state for CMD_MOTION_ALARM_STATE (data type 0), carried as a single body byte of
 * 1 or 0.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class MotionAlarmState extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP MotionAlarmState";

	public MotionAlarmState() {
		setCommand(CMD_MOTION_ALARM_STATE);
		setDataType((byte) 0); // bool
	}

	private boolean value = false;

	public void setState(boolean b) {
		this.value = b;
	}

	public boolean getState() {
		return this.value;
	}

	@Override
	protected void deserializeBody(byte[] data) {
		// Expects at least one byte. Only 1 gives true, so 0x02 or 0xFF read as false.
		value = (data[0] == 1);
	}

	@Override
	public byte[] serializeBody() {
		final byte[] data;
		// Unlike the integer packets, a body byte is produced whatever isActionRequest() returns.
		if (value) {
			data = new byte[]{1};
		} else {
			data = new byte[]{0};
		}
		return data;
	}

	/* debugging */

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		String text;
		// When exactly one of isActionRequest() and getWrite() is true, only the numdesc is
		// printed; otherwise the state is printed too.
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			text = "Numdesc [ " + toStringNumdesc() + " ], Value [ " + getState() + " ]";
		}
		return text;
	}

}
