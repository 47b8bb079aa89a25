/*
 * Base recording settings shared by standard and alarm recording: an enabled flag, a time-based
 * flag, a maximum recording time and a frame rate. Both subclasses extend it, so their XML carries
 * these four elements before their own.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VsRecording", propOrder = {
    "recordingEnabled",
    "timeBasedRecording",
    "maxRecordingTime",
    "framerate"
})
@XmlSeeAlso({
    // XmlSeeAlso makes a context bootstrapped from VsRecording alone bind both subclasses as well.
    VsStandardRecording.class,
    VsAlarmRecording.class
})
public class VsRecording {

    @XmlElement(name = "RecordingEnabled")
    protected boolean recordingEnabled;
    @XmlElement(name = "TimeBasedRecording")
    protected boolean timeBasedRecording;
    @XmlElement(name = "MaxRecordingTime")
    protected long maxRecordingTime;
    // framerate is an int while the time field is a long; all four fields are primitives, so
    // absent elements read as false or 0.
    @XmlElement(name = "Framerate")
    protected int framerate;

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean value) {
        this.recordingEnabled = value;
    }

    public boolean isTimeBasedRecording() {
        return timeBasedRecording;
    }

    public void setTimeBasedRecording(boolean value) {
        this.timeBasedRecording = value;
    }

    public long getMaxRecordingTime() {
        return maxRecordingTime;
    }

    public void setMaxRecordingTime(long value) {
        this.maxRecordingTime = value;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int value) {
        this.framerate = value;
    }
}
