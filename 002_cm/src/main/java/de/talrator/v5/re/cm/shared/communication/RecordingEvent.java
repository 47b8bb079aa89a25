package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.Basic;

/**
 * The RecordingEvent containing all the information needed for the decision.
 */
public final class RecordingEvent {

    /**
     * The class name.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.shared.communication.RecordingEvent";

    /**
     * The type of the event.
     */
    private long eventType = -1;

    /**
     * The ID of the action requiring the event.
     */
    private long actionID = -1;

    /**
     * The ID of the parent alarm script if the event was requested by an alarm script.
     */
    private long alarmScriptID = -1;

    /**
     * The ID of the alarm instance if the event was requested by an alarm instace.
     */
    private long alarmInstanceID = -1;

    /**
     * The maxRecording time.
     */
    private long maxRecording = -1;

    /**
     * The generic data.
     */
    private byte[] genericData = null;

    /**
     * The creation time of the event.
     */
    private final long timestamp = System.currentTimeMillis();

    /**
     * The virtual framerate.
     */
    private long alarmFramerate = -1;

    /**
     * Intializing the RecordingEvent.
     *
     * @param type The event type.
     * @param id The action id.
     * @param scriptId The id of the parent alarmScript, in case of an alarm instance.
     * @param instanceId The id of the alarm instance, which started the sequence.
     * @param maxRecSeconds The maximum amount of recording.
     * @param genericEventData The generic data for the event.
     *
     * @return Error code (0 is success)
     */
    public int init(
            final long type,
            final long id,
            final long scriptId,
            final long instanceId,
            final long maxRecSeconds,
            final byte[] genericEventData) {

        // The type is stored before it is checked, so a rejected call still overwrites eventType
        // while every other field keeps its earlier value (-1 or null on a fresh object).
        eventType = type;

        // Only the type is validated. Ids, maxRecSeconds and the data are stored as given,
        // including negative values and null.
        if (eventType < 0) {
            return -21601;
        }

        actionID = id;
        alarmScriptID = scriptId;
        alarmInstanceID = instanceId;
        maxRecording = maxRecSeconds;
        // The array is kept by reference, so later changes the caller makes to it show up here.
        genericData = genericEventData;
        return 0;
    }

    /**
     * Sets the maximum sequence length.
     *
     * @param maxRecSeconds The maximum amount of recording.
     *
     * @return Error code.
     */
    public int setMaxRecording(final long maxRecSeconds) {

        // Always returns 0. No range check is made on the value.
        maxRecording = maxRecSeconds;
        return 0;
    }


    /**
     * Gets the event type.
     *
     * @return The type.
     */
    public long getEventType() {
        return eventType;
    }

    /**
     * Gets the action id.
     *
     * @return The action id.
     */
    public long getActionID() {
        return actionID;
    }

    /**
     * Gets the alarm script id.
     *
     * @return The alarm script id.
     */
    public long getAlarmScriptID() {
        return alarmScriptID;
    }

    /**
     * Gets the alarm instance id.
     *
     * @return The alarm instance id.
     */
    public long getAlarmInstanceID() {
        return alarmInstanceID;
    }

    /**
     * Gets the max recording length.
     * @return the max recording length
     */
    public long getMaxRecording() {
        return maxRecording;
    }

    /**
     * Gets the timestamp of the RecordingEvent.
     * @return the timestamp of the recording
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gets the generic data.
     *
     * @return the generic data.
     */
    public byte[] getGenericData() {
        // Returns the stored array itself, not a copy.
        return genericData;
    }

    /**
     * Gets the alarm frame rate.
     * @return the framerate
     */
    public long getAlarmFramerate() {
        return alarmFramerate;
    }

    /**
     * Sets the alarm frame rate.
     *
     * @param value the framerate
     */
    public void setAlarmFramerate(final long value) {
        this.alarmFramerate = value;
    }

    /**
     * Returns the object as string.
     *
     * @return The object as string
     */
    public String toString() {
        String thisAsString = getClass().getName() + "@" + Integer.toHexString(hashCode());
        // Strips the package from the class name, e.g. "RecordingEvent@1b6d3586".
        return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1)
                + ", EventType=[" + Basic.longToFormattedString(eventType)
                + "], ActionID=[" + actionID
                + "], AlarmScriptID=[" + alarmScriptID
                + "], AlarmInstanceID=[" + alarmInstanceID
                + "], MaxRecording=[" + Basic.longToFormattedString(maxRecording)
                + "], Timestamp=[" + Basic.longToFormattedString(timestamp)
                + "], AlarmFramerate=["  + Basic.longToFormattedString(alarmFramerate)
                + "]]";

    }
}
