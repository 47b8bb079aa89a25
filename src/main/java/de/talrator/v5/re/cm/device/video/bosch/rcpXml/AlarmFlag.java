/*
 * Single-bit masks for an alarm entry's flag byte, tested independently by AlarmEntry.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public enum AlarmFlag {
	ADD(0x80),
	DELETE(0x40),
	STATE(0x20),
	STATE_SET(0x10),
	;
	private final int alarmFlagNumber;
	public  int getAlarmFlagNumber() {
		return alarmFlagNumber;
	}

	AlarmFlag(int alarmNumber) {
		this.alarmFlagNumber = alarmNumber;
	}

	/**
	 * Matches only an exact single mask, so a combined value such as 0xC0 returns null.
	 */
	public static AlarmFlag valueOf(int flagNumber) {
		AlarmFlag alarmFlag = null;
		for(AlarmFlag t : values()){
			if(flagNumber == t.getAlarmFlagNumber()) {
				alarmFlag = t;
				break;
			}
		}
		return alarmFlag;
	}

}
