package de.talrator.v5.re.cm.device.video.onvif.generic;

/**
 * A recording start or stop found in the event search of an ONVIF device. Events sort by
 * timestamp, the order in which GenericOnvifHelper.getTimeRangeList pairs starts with stops.
 */
public class RecordingEvent implements Comparable<RecordingEvent> {

    private boolean start;

    private long timestamp;

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(RecordingEvent other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
