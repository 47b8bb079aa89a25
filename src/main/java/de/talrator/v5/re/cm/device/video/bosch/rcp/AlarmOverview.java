package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmEntry;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a RCP+ AlarmOverview packet.
 */
public class AlarmOverview extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP AlarmOverview";

	/**
	 * The flags. 
	 */
	private int flags;
	
	/**
	 * The alarmEntries.
	 */
	private List<AlarmEntry> alarmEntries;

	/**
	 * Instantiates a new AlarmOverview packet.
	 */
	public AlarmOverview() {
		setCommand(CMD_ALARM_OVERVIEW);
		setDataType((byte) 12);
		setRead();
	}
	
	/**
	 * Returns the alarmEntries.
	 *
	 * @return the alarmEntries
	 */
	public List<AlarmEntry> getAlarmEntries() {
		return this.alarmEntries;
	}

	/**
	 * Returns the bit flags.
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}
	

	/**
	 * (non-Javadoc).
	 *
	 * @param val
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] val) {
		
		flags = (int) Basic.byteArrayToInt8(val, 0, 2);
		
		byte[] linkedByteArray = new byte[val.length - 4];
		
		System.arraycopy(val, 4, linkedByteArray, 0, linkedByteArray.length);
		
		alarmEntries = getAlarmEntries(linkedByteArray);
	}
	
	/**
	 * (non-Javadoc).
	 *
	 * @return the string
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		
		StringBuilder res = new StringBuilder(super.toString());
		
		if (alarmEntries != null && alarmEntries.size() > 0) {
			res.append("\r\nAlarm Entries: ");
			
			for (AlarmEntry alarmEntry : alarmEntries) {
				res.append("\r\n Name: ");
				res.append(alarmEntry.getAlarmName());
				res.append(" Type: ");
				res.append(alarmEntry.getAlarmType());
				res.append(" Source: ");
				res.append(alarmEntry.getAlarmSource());									
			}			
		}
		
		return res.toString();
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

		return "n/a";
	}


	/**
	 * 
	 * @param data - array of bytes representing the linked entries of alarmOverview data
	 * @return - alarmEntry objects
	 */
	private List<AlarmEntry> getAlarmEntries(byte[] data) {
		List<AlarmEntry> res = new ArrayList<AlarmEntry>();
		
		AlarmEntry alarmEntry = null;
		int offset = 0;
		
		while (offset < data.length) { 

			alarmEntry = new AlarmEntry(data, offset);
			
			res.add(alarmEntry);
			
			if (alarmEntry.getEntryLength() <= 0) {
				break;
			}
			
			offset += alarmEntry.getEntryLength();
		}
		
		return res;
	}

}
