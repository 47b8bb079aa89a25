package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class provides the recording interface to start or stop a recording.
 */
public final class RecordingEvent
{
	private static final String CLASS_NAME = RecordingEvent.class.getName();

	/**
	 * All fields start at -1 until init or the setters assign them.
	 */
	private long eventType = -1;
	private long actionID = -1;
	private long alarmScriptID = -1;
	private long alarmInstanceID = -1;
	private long maxRecording = -1;
	private byte[] genericData = null;
	/**
	 * Set once at construction, not by init.
	 */
	private final long timestamp = System.currentTimeMillis();
	//framerate is given for alarm HLRecord
	private long alarmFramerate = -1;

	/**
	 * This method only saves the parameters to local variables to allow to access it using the associated getter methods.
	 *
	 * @param eventType - the type of the event
	 * @param actionID - ID of the assigned action
	 * @param alarmScriptID - ID of the assigned alarm script
	 * @param alarmInstanceID - ID of the assigned alarm instance
	 * @param maxRecording - time stamp when the recording for the assigned event will end
	 * @param genericData - the data that is used for the event
	 */
	public final int init(long eventType, long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData)
	{
		// eventType is stored before the check, so a negative type is kept even when -21601 is
		// returned. The other fields then keep their previous values.
		this.eventType = eventType;

		if (eventType < 0)
		{
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.actionID = actionID;
		this.alarmScriptID = alarmScriptID;
		this.alarmInstanceID = alarmInstanceID;
		this.maxRecording = maxRecording;
		// The array is stored as passed, and getGenericData returns that same array.
		this.genericData = genericData;

		return 0;
	}

	/**
	 * This method is used to save a new max recording time. This can occur if a new recording will
	 * prolong another running recording.
	 *
	 * @param maxRecordingTime - the new max recording time
	 */
	public final int setMaxRecording(long maxRecordingTime)
	{
		// No check is made, so the new time may also be earlier than the current one.
		this.maxRecording = maxRecordingTime;
		return 0;
	}

	/**
	 *  Returns the type of this event.
	 *
	 * @return the event type
	 */
	public final long getEventType()
	{
		return eventType;
	}

	/**
	 *  Returns the ID of the action assigned to this alarm.
	 *
	 * @return the alarm action ID
	 */
	public final long getActionID()
	{
		return actionID;
	}

	/**
	 *  Returns the ID of this alarm.
	 *
	 * @return the alarm script ID
	 */
	public final long getAlarmScriptID()
	{
		return alarmScriptID;
	}

	/**
	 *  Returns the ID of the alarm instance assigned to this event.
	 *
	 * @return the alarm instance ID
	 */
	public final long getAlarmInstanceID()
	{
		return alarmInstanceID;
	}

	/**
	 *  Returns the timestamp until this recording event is allowed to be recorded.
	 *
	 * @return the max recording time stamp
	 */
	public final long getMaxRecording()
	{
		return maxRecording;
	}

	/**
	 *  Returns the timestamp when this object was created
	 *
	 * @return the time when this event was created
	 */
	public final long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * Returns the data that is associated with this recording event.
	 * 
	 * @return the data of this event
	 */
	public final byte[] getGenericData()
	{
		return genericData;
	}

	/**
	 * Returns the framerate associated with the alarm
	 * 
	 * @return the alarm framerate
	 */
	public final long getAlarmFramerate()
	{
		return alarmFramerate;
	}

	/**
	 * Sets the Framerate assigned to the alarm
	 */
	public final void setAlarmFramerate(long alarmFramerate)
	{
		this.alarmFramerate = alarmFramerate;
	}

	/**
	 *  This compiles all variables of this instance as a string.
	 *
	 *  @return This instance as a string
	 */
	@Override
	public final String toString()
	{
		final String thisAsString = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());

		// Strips the package from the class name. Example:
		// "de.talrator.v5.re.cm.shared.communication.RecordingEvent@1f" becomes "RecordingEvent@1f".
		return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) +
				", EventType=[" + Basic.longToFormattedString(eventType) + "]" +
				", ActionID=[" + actionID + "]" +
				", AlarmScriptID=[" + alarmScriptID + "]" +
				", AlarmInstanceID=[" + alarmInstanceID + "]" +
				", MaxRecording=[" + Basic.longToFormattedString(maxRecording) + "]" +
				", Timestamp=[" + Basic.longToFormattedString(timestamp) + "]" +
				", AlarmFramerate=[" + Basic.longToFormattedString(alarmFramerate) + "]" +
				"]";
	}
}
