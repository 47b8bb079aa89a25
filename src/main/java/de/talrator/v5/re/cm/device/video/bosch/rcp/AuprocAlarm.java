package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.shared.Basic;

/**
 * Bosch audio alarm detection.
 */
public class AuprocAlarm extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP AuprocAlarm";

	/**
	 * Instantiates a new AuprocAlarm packet.
	 */
	public AuprocAlarm() {
		setCommand(CMD_AUPROC_ALARM);
		setDataType((byte) 12);
	}

	/**
	 * The value.
	 */
	private final byte[] value = new byte[4];

	/**
	 * Returns whether an audio alarm was detected.
	 *
	 * @return true if the value is not zero
	 */
	public boolean isAudioAlarmDetected() {
		int alarmDetected = (int) Basic.byteArrayToInt8(value);
		
		return (alarmDetected != 0);
	}
	
	/**
	 * (non-Javadoc).
	 *
	 * @param data
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] data) {
		if (data.length >= 4) {
			System.arraycopy(data, 0, value, 0, 4);
		}
	}

	/**
	 * Returns the class Debug Name.
	 *
	 * @return the class Debug Name
	 */
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	/**
	 * Returns the Class Debug Info.
	 *
	 * @return the class Debug Info
	 */
	protected String getClassDebugInfo() {
		return "Value: " + Basic.byteArrayToHexString(value);
	}
}
