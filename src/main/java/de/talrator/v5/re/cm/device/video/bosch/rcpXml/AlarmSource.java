/*
 * Maps an alarm entry's source byte to a named source. Codes 0x01 and 0x0C have no constant.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public enum AlarmSource {
	UNKNOWN(0x00),
	RELAIS(0x02),
	DIGITAL_INPUT(0x03),
	AUDIO(0x04),
	VITUAL_INPUT(0x05),
	TAMPER(0x06),
	MOTION(0x07),
	FLOW(0x08),
	INTELLIGENT_VIDEO_ANALYTICS(0x09),
	FIRE(0x0A),
	MAN_OVER_BOARD(0x0B),
	STORAGE(0x0D),
	RECORDER(0x0E);

	private final int alarmSourceNumber;

	public int getAlarmSourceNumber() {
		return alarmSourceNumber;
	}

	AlarmSource(int alarmNumber) {
		this.alarmSourceNumber = alarmNumber;
	}
	/**
	 * Linear scan returning null when nothing matches. AlarmEntry stores that null, and
	 * isDeviceAlarm then reports false.
	 */
	public static AlarmSource valueOf(int sourceNumber) {
		AlarmSource alarmSource = null;
		for(AlarmSource t : values()){
			if(sourceNumber == t.getAlarmSourceNumber()) {
				alarmSource = t;
				break;
			}
		}
		return alarmSource;
	}

}
