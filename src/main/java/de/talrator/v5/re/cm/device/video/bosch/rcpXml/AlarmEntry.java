/*
 * Parses one variable-length alarm record from a byte buffer, starting at a given offset. The
 * record holds a two-byte ID, a two-byte total length, a flag byte at offset+4, a source byte at
 * +6, a type byte at +7, and then the name for the rest of the record. The header and length are
 * checked before any field is read. Because of that check, a caller walking concatenated records
 * can safely advance by getEntryLength.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.shared.Basic;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class AlarmEntry {

	private final int entryID;
	private final int entryLength;
	private final AlarmSource alarmSource;
	private final AlarmType alarmType;
	private final String alarmName;
	private final List<AlarmFlag> flags;

	public int getEntryID() {
		return entryID;
	}

	public int getEntryLength() {
		return entryLength;
	}

	public AlarmSource getAlarmSource() {
		return alarmSource;
	}

	public AlarmType getAlarmType() {
		return alarmType;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public AlarmEntry(byte[] alarmData, int offset){
		flags  = new ArrayList<>();

		// At least the eight header bytes must remain after offset, or the fixed-position reads
		// below would overrun.
		if (offset < 0 || alarmData.length - offset < 8) {
			throw new IllegalArgumentException("Alarm entry header exceeds alarm data at offset " + offset);
		}

		entryID = (int) Basic.byteArrayToInt8(alarmData, offset , 2);
		entryLength = (int) Basic.byteArrayToInt8(alarmData, offset + 2, 2);

		// Rejecting lengths under 8 also guarantees that a caller advancing by this length always
		// moves forward; a zero length would loop forever.
		if (entryLength < 8 || entryLength > alarmData.length - offset) {
			throw new IllegalArgumentException("Invalid alarm entry length " + entryLength + " at offset " + offset);
		}

		// Each mask is tested on its own, so several flags can be set at once; a flag byte of 0xA0
		// yields STATE and ADD.
		if ((alarmData[offset + 4] & AlarmFlag.STATE_SET.getAlarmFlagNumber()) == AlarmFlag.STATE_SET.getAlarmFlagNumber()) {
			flags.add(AlarmFlag.STATE_SET);
		}

		if ((alarmData[offset + 4] & AlarmFlag.STATE.getAlarmFlagNumber()) == AlarmFlag.STATE.getAlarmFlagNumber()) {
			flags.add(AlarmFlag.STATE);
		}

		if ((alarmData[offset + 4] & AlarmFlag.DELETE.getAlarmFlagNumber()) == AlarmFlag.DELETE.getAlarmFlagNumber()) {
			flags.add(AlarmFlag.DELETE);
		}

		if ((alarmData[offset + 4] & AlarmFlag.ADD.getAlarmFlagNumber()) == AlarmFlag.ADD.getAlarmFlagNumber()) {
			flags.add(AlarmFlag.ADD);
		}

		// The signed byte widens to int, so the numeric valueOf overload is chosen; unmatched
		// codes give null.
		alarmSource = AlarmSource.valueOf(alarmData[offset + 6]);
		alarmType = AlarmType.valueOf(alarmData[offset + 7]);
		// "UNICODE" is a Java alias for UTF-16, so a 20-byte entry leaves 12 name bytes, which
		// decode to six characters.
		alarmName = new String(alarmData, offset + 8, entryLength-8, Charset.forName("UNICODE"));
	}

	public boolean containsFlag(AlarmFlag alarmFlag) {
		for (AlarmFlag flag : flags) {
			if (flag == alarmFlag) {
				return true;
			}
		}
		return false;
	}

	public boolean containsAnyFlag() {
		return flags != null && !flags.isEmpty();
	}

	public boolean isDeviceAlarm() {
		// True for codes 0x00 to 0x05 (UNKNOWN through VITUAL_INPUT); false when the source byte
		// matched no constant.
		return getAlarmSource() != null && getAlarmSource().getAlarmSourceNumber() <= 0x05;
	}
}
