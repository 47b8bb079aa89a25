/*
 * Alarm recording settings: the shared VsRecording fields plus a pre-alarm time, a post-event time
 * and a stream index, all primitive longs that read as 0 when absent.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder covers only this subclass's fields; JAXB writes the inherited VsRecording elements
 * first, followed by these three.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VsAlarmRecording", propOrder = {
    "preAlarmTime",
    "postEventTime",
    "alarmRecordingStreamIndex"
})
public class VsAlarmRecording extends VsRecording {

    @XmlElement(name = "PreAlarmTime")
    protected long preAlarmTime;
    @XmlElement(name = "PostEventTime")
    protected long postEventTime;
    @XmlElement(name = "AlarmRecordingStreamIndex")
    protected long alarmRecordingStreamIndex;

    public long getPreAlarmTime() {
        return preAlarmTime;
    }

    public void setPreAlarmTime(long value) {
        this.preAlarmTime = value;
    }

    public long getPostEventTime() {
        return postEventTime;
    }

    public void setPostEventTime(long value) {
        this.postEventTime = value;
    }

    public long getAlarmRecordingStreamIndex() {
        return alarmRecordingStreamIndex;
    }

    public void setAlarmRecordingStreamIndex(long value) {
        this.alarmRecordingStreamIndex = value;
    }
}
