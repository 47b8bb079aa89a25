/*
 * Reads the device's alarm overview; writing is refused. After PacketXML performs the exchange,
 * the hex text result is turned into bytes, the first four bytes are dropped, and the rest is
 * split into consecutive AlarmEntry records. alarmEntries stays null until a read completes.
 * toString then prints each entry's name, type and source after the base description.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.List;

/**
 * responsible for reading alarm data
 */
public class AlarmOverviewXML extends PacketXML {

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmOverviewXML";

	private List<AlarmEntry> alarmEntries;

	public List<AlarmEntry> getAlarmEntries() {
		return alarmEntries;
	}

	@SuppressWarnings("unused")
	public AlarmOverviewXML() {
		super();
		this.type = Type.TYPE_P_OCTET;
		this.command = Command.CMD_ALARM_OVERVIEW;
	}

	/**
	 * Each step advances by the entry's own length, which AlarmEntry guarantees is at least 8.
	 * Empty data gives an empty list. A malformed entry throws IllegalArgumentException and no
	 * list is stored.
	 */
	private List<AlarmEntry> getAlarmEntries(byte []alarmEntryData){
		List<AlarmEntry> res = new ArrayList<>();
		AlarmEntry alarmEntry;
		for (int offset = 0; offset < alarmEntryData.length; offset += alarmEntry.getEntryLength()) {
			alarmEntry = new AlarmEntry(alarmEntryData, offset);
			res.add(alarmEntry);
		}
		return res;
	}

	@Override
	public void send(BoschDevice device, Direction  direction) throws Exception {

		if(direction == Direction.WRITE)
			throw new Exception("Writing Alarms is not allowed");
		super.send(device, direction);

		final String result = getResultAsString();
		// Line breaks and spaces are stripped first, so text such as "0001 0014\r\n..." decodes as
		// one continuous hex string.
		byte []resultData = Basic.hexStringToByteArray(result
				.replace("\r", "")
				.replace("\n", "")
				.replace(" ",""));

		// we need to cut off the first longWord, since it is not belonging to the alarm entries
		byte [] alarmEntryData = new byte[resultData.length-4];
		// A result shorter than four bytes makes the array size negative, and the allocation above
		// throws before any entry is parsed.
		System.arraycopy(resultData, 4, alarmEntryData, 0, alarmEntryData.length);

		alarmEntries = getAlarmEntries(alarmEntryData);
	}

	@Override
	public String toString() {
		StringBuilder res = new StringBuilder();

		if(alarmEntries != null && alarmEntries.size() > 0) {
			res.append("\r\nAlarm Entries: ");
			for(AlarmEntry alarmEntry : alarmEntries) {
				res.append("\r\n Name: ");
				res.append(alarmEntry.getAlarmName());
				res.append(" Type: ");
				res.append(alarmEntry.getAlarmType());
				res.append(" Source: ");
				res.append(alarmEntry.getAlarmSource());
			}
		}

		return super.toString() + "\r\n" + res.toString();
	}
}
