/*
 * Holds the time span of one alarm for one content item and writes it as a fixed-size binary
 * record. AlarmProcessor creates these objects, changes tsAlarmEnd and alarmInstanceID in place
 * while the alarm runs, and later copies the fields into rows for the database.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class AlarmOccurrence
{
	private static final String CLASS_NAME = "AlarmOccurrence";

	//***************************************************************************
	// Members
	//***************************************************************************
	public long contentID        = -1;
	public long alarmScriptID    = -1;
	public long alarmInstanceID  = 1;

	public long tsAlarmStart     = 1;
	public long tsAlarmEnd       = 1;

	//***************************************************************************
	// Constructor
	//***************************************************************************
	AlarmOccurrence(long contentID, long alarmScriptID, long alarmInstanceID, Long tsAlarmStart, Long tsAlarmEnd)
	{
		// The start and end arrive as Long and are unboxed here, so both must be non-null.
		this.contentID       = contentID;
		this.alarmScriptID   = alarmScriptID;
		this.alarmInstanceID = alarmInstanceID;

		this.tsAlarmStart    = tsAlarmStart;
		this.tsAlarmEnd      = tsAlarmEnd;

		return;
	}

	//***************************************************************************
	// Methods
	//***************************************************************************
	/***************************************************************************
	 * Serialize this AlarmOccurrence into some ByteArray.
	 * 
	 * @param  tsAbsolute absolute timing reference [ms]
	 * @param  baos target ByteArray
	 */
	public void serialize(long tsAbsolute, ByteArrayOutputStream baos) throws IOException
	{
		// The start is stored as an offset from tsAbsolute and the end as a duration. For example,
		// start 10500, end 12000 and tsAbsolute 10000 give 500 and 1500.
		long tsRelative = tsAlarmStart - tsAbsolute;
		long timerange  = tsAlarmEnd - tsAlarmStart;

		// The three IDs take 8 bytes each, the offset 5 and the duration 4, so each call adds 33
		// bytes to baos.
		baos.write(Basic.int8ToByteArray(contentID,       8));
		baos.write(Basic.int8ToByteArray(alarmScriptID,   8));
		baos.write(Basic.int8ToByteArray(alarmInstanceID, 8));
		baos.write(Basic.int8ToByteArray(tsRelative,      5)); // AlarmStart = XYZ (offset [ms] - not absolute!)
		baos.write(Basic.int8ToByteArray(timerange,       4)); // Timerange  = ...

		return;
	}

	//***************************************************************************
	// Methods (Object)
	//***************************************************************************
	public String toString()
	{
		String sThis = "AlarmOccurrence@" + Integer.toHexString(this.hashCode());
				// The literal contains no '.', so lastIndexOf returns -1 and substring(0) keeps
				// the whole "AlarmOccurrence@..." text.
				sThis = "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
		        ", ContentID=["     + this.contentID +
		        "], AlarmScriptID=[" + this.alarmScriptID +
		        "], AlarmInstanceID=[" + this.alarmInstanceID +
		        "], AlarmStart=["   + this.tsAlarmStart +
		        "], AlarmEnd=["     + this.tsAlarmEnd +
		        "]]";

		return(sThis);
	}
}
