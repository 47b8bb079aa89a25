/*
 * Carries the reply to a MarkAsAlarmRecording call across the SRPC layer as a four-element GObject
 * list. createGObject writes the result code, alarm instance ID, start timestamp and end timestamp
 * in that order, and parseGObject reads them back by the same fixed indices 0 to 3, so the two
 * methods must change together. The fields are package-visible and mutable, and the setters let a
 * handler fill an empty instance before it is serialized.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Response to MarkAsAlarmRecording: a result code, the alarm instance ID and its start and end
 * timestamps.
 */
public class RspMarkAsAlarmRecording extends ResponseWrapper {
    static final String MethodName = "MarkAsAlarmRecording";

    Integer resultCode = null;

    Long alarmInstanceID = null;
    Long startTimestamp = null;
    Long endTimestamp = null;

    /**
     * An empty response, filled through the setters by the one who handles the request.
     */
    public RspMarkAsAlarmRecording() {
        super();
    }

    public RspMarkAsAlarmRecording(Integer resultCode) {
        // -1 fills the three values so the wire form always has four children; parseGObject reads
        // all four without checking the count.
        this(resultCode, Long.valueOf(-1), Long.valueOf(-1), Long.valueOf(-1));
    }

    /**
     * Stores the arguments without checks, so any of them may be null and stays null until a
     * setter replaces it.
     */
    public RspMarkAsAlarmRecording(Integer resultCode, Long alarmInstanceID, Long startTimestamp, Long endTimestamp) {
        super();

        this.resultCode = resultCode;
        this.alarmInstanceID = alarmInstanceID;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    /**
     * Reads each child purely by position, with no lookup by name, so a sender that writes the
     * values in a different order is misread without any error.
     */
    public static RspMarkAsAlarmRecording parseGObject(GObject goResponse) {
        Integer resultCode = goResponse.getChildAt(0).getAsInt();
        Long alarmInstanceID = goResponse.getChildAt(1).getAsLong();
        Long startTimestamp = goResponse.getChildAt(2).getAsLong();
        Long endTimestamp = goResponse.getChildAt(3).getAsLong();

        return new RspMarkAsAlarmRecording(resultCode, alarmInstanceID, startTimestamp, endTimestamp);
    }

    /**
     * The order here defines the wire layout that parseGObject expects. Fields still null, for
     * example after the no-arg constructor, are passed to addChild as they are.
     */
    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);
        goResponse.addChild(alarmInstanceID);
        goResponse.addChild(startTimestamp);
        goResponse.addChild(endTimestamp);

        return goResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setAlarmInstanceID(Long alarmInstanceID) {
        this.alarmInstanceID = alarmInstanceID;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Long getAlarmInstanceID() {
        return alarmInstanceID;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * String concatenation prints any null field as the text "null".
     */
    public String toString() {
        return "["
                + MethodName
                + ", ResultCode=[" + resultCode + "]"
                + ", AlarmInstanceID=[" + alarmInstanceID + "]"
                + ", StartTimestamp=[" + startTimestamp + "]"
                + ", EndTimestamp=[" + endTimestamp + "]" + "]";
    }
}
