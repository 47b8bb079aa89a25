package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Recording statistics of a media database, bound to the root element "CameraRecordingStatistic":
 * the period they cover, the server time they were taken at, the storage zones and one entry per
 * camera content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "granularity",
    "serverTimestamp",
    "zones",
    "contents"
})
@XmlRootElement(name = "CameraRecordingStatistic")
public class CameraRecordingStatistic {

    @XmlElement(name = "Granularity")
    protected long granularity;
    @XmlElement(name = "ServerTimestamp")
    protected long serverTimestamp;
    @XmlElement(name = "Zones")
    protected Zones zones;
    @XmlElement(name = "Contents")
    protected Contents contents;

    public long getGranularity() {
        return granularity;
    }

    public void setGranularity(long value) {
        this.granularity = value;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(long value) {
        this.serverTimestamp = value;
    }

    public Zones getZones() {
        return zones;
    }

    public void setZones(Zones value) {
        this.zones = value;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents value) {
        this.contents = value;
    }

}
