/*
 * Maps an alarm entry's type byte to a named alarm type. Codes 0x06 to 0x0F, 0x14 to 0x16 and 0x1B
 * to 0x1F have no constant.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public enum AlarmType {
	UNKNOWN(0x00),
	VCA(0x01),
	RELAIS(0x02),
	DIGITAL_INPUT(0x03),
	AUDIO(0x04),
	VIRTUAL_INPUT(0x05),
	DEFAULT_TASK(0x10),
	GLOBAL_CHANGE(0x11),
	SIGNAL_TOO_BRIGHT(0x12),
	SIGNAL_TOO_DARK(0x13),
	REFERENCE_IMAGE_CHECK_FAILED(0x17),
	INVALID_CONFIGURATION(0x18),
	FLAME_DETECTED(0x19),
	SMOKE_DETECTED(0x1A),
	OBJECT_IN_FIELD(0x20),
	CROSSING_LINE(0x21),
	LOITERING(0x22),
	CONDITION_CHANGE(0x23),
	FOLLOWING_ROUTE(0x24),
	TAMPERING(0x25),
	REMOVED_OBJECT(0x26),
	IDLE_OBJECT(0x27),
	ENTERING_FIELD(0x28),
	LEAVING_FIELD(0x29),
	SIMILARITY_SEARCH(0x2A),
	CROWD_DETECTION(0x2B),
	FLOW_IN_FIELD(0x2C),
	COUNTER_FLOW_IN_FIELD(0x2D),
	MOTION_IN_FIELD(0x2E),
	MAN_OVER_BOARD(0x2F),
	COUNTER(0x30),
	BEV_PEOPLE_COUNTER(0x31),
	OCCUPACY(0x32),;

	/**
	 * Not final, but only the constructor assigns it.
	 */
	private int alarmTypeNumber;

	public int getAlarmTypeNumber() {
		return alarmTypeNumber;
	}

	AlarmType(int alarmTypeNumber) {
		this.alarmTypeNumber = alarmTypeNumber;
	}

	/**
	 * Returns null for unlisted codes. AlarmEntry passes a signed byte, so any code of 0x80 or
	 * above arrives negative and never matches; every code listed here is below 0x80.
	 */
	public static AlarmType valueOf(int alarmTypeNumber) {
		AlarmType alarmType = null;
		for(AlarmType t : values()){
			if(alarmTypeNumber == t.getAlarmTypeNumber()) {
				alarmType = t;
				break;
			}
		}
		return alarmType;
	}
}
