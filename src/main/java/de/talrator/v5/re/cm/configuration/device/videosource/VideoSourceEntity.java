/*
 * Root XML element VideoSourceEntity, describing one video source: a required version string,
 * optional standard and alarm recording blocks, an archive block, a numeric ID, a third-party
 * identifier and an optional audio flag. Unmarshalling fills the nested VsStandardRecording,
 * VsAlarmRecording and VideoSourceArchive objects, and marshalling writes them back in propOrder.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the type anonymous in a generated schema, declared inline inside the
 * VideoSourceEntity root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "standardRecording",
    "alarmRecording",
    "archive",
    "multiMediaDBID",
    "uniqueThirdPartyId",
    "audioEnabled"
})
@XmlRootElement(name = "VideoSourceEntity")
public class VideoSourceEntity {

    @XmlElement(name = "Version", required = true)
    protected String version;
    // Each nested block stays null when its element is absent from the input, so callers must
    // check it before reading from it.
    @XmlElement(name = "StandardRecording")
    protected VsStandardRecording standardRecording;
    @XmlElement(name = "AlarmRecording")
    protected VsAlarmRecording alarmRecording;
    @XmlElement(name = "Archive")
    protected VideoSourceArchive archive;
    // This is a primitive long, so a missing element yields 0 rather than null.
    @XmlElement(name = "MultiMediaDBID")
    protected long multiMediaDBID;
    @XmlElement(name = "UniqueThirdPartyId")
    protected String uniqueThirdPartyId;
    // Unlike the other flags this is a boxed Boolean, so absence stays null and unset is distinct
    // from false; isAudioEnabled can return null, and unboxing that result directly throws
    // NullPointerException.
    @XmlElement(name = "AudioEnabled")
    protected Boolean audioEnabled;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public VsStandardRecording getStandardRecording() {
        return standardRecording;
    }

    public void setStandardRecording(VsStandardRecording value) {
        this.standardRecording = value;
    }

    public VsAlarmRecording getAlarmRecording() {
        return alarmRecording;
    }

    public void setAlarmRecording(VsAlarmRecording value) {
        this.alarmRecording = value;
    }

    public VideoSourceArchive getArchive() {
        return archive;
    }

    public void setArchive(VideoSourceArchive value) {
        this.archive = value;
    }

    public long getMultiMediaDBID() {
        return multiMediaDBID;
    }

    public void setMultiMediaDBID(long value) {
        this.multiMediaDBID = value;
    }

    public String getUniqueThirdPartyId() {
        return uniqueThirdPartyId;
    }

    public void setUniqueThirdPartyId(String value) {
        this.uniqueThirdPartyId = value;
    }

    public Boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(Boolean value) {
        this.audioEnabled = value;
    }
}
