/*
 * Carries a motion alarm on/off state as one body byte: 0x01 deserializes to true, every other
 * byte to false, and serializing emits 0x01 or 0x00.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Final class for the RCP CMD_MOTION_ALARM_STATE
 * Motion alarm state of an encoder
 * 
 * direction: any
 * numdesc: varying
 * itemcount: 01
 * 
 */
public final class MotionAlarmState extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP MotionAlarmState";
	
	{
		setCommand(CMD_MOTION_ALARM_STATE);
		setDataType((byte)0x00);
	}
	
	private boolean value = false;

	public void setState(final boolean b) {
		value = b;
	}
	
	public boolean getState() {
		return value;
	}

	@Override
	protected void deserializeBody(final byte[] data) {
		value = data[0] == 0x01;
	}

	@Override
	public byte[] serializeBody() {
		if (value) {
			return new byte[]{0x01};
		} else {
			return new byte[]{0x00};
		}
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		// XOR holds for a read request or for a write response; those debug lines show just the
		// numdesc, others add the value.
		if (isActionRequest() ^ getWrite()) {
			return "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			return "Numdesc [ " + toStringNumdesc() + " ], Value [ " + getState() + " ]";
		}
	}
}
