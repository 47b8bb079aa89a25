/*
 * Plain JAXB data holder for one camera content: JAXB reads and writes the fields directly, so the
 * accessors below play no part in the mapping. The propOrder list fixes the order in which the
 * elements are written and must name every mapped field. Each getter and setter only returns or
 * stores its field, with no checks and no copies.
 */
package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Statistics of one camera content, bound to the schema type "Content". The media database fills
 * the source, the sequence count and the tracks; the device manager adds the camera's data, its
 * recording status and packet loss.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Content", propOrder = {
    "cameraSourceID",
    "cameraName",
    "cameraModel",
    "cameraModelName",
    "cameraManufacturer",
    "cameraFirmware",
    "cameraIP",
    "statusOfRecording",
    "packetLossRatio",
    "amountOfSequences",
    "standardTrack",
    "alarmTrack",
    "preAlarmTrack"
})
public class ContentStatistic {

    // This is a primitive, so a missing CameraSourceID element unmarshals as 0, which cannot be
    // told apart from an explicit 0.
    @XmlElement(name = "CameraSourceID")
    protected long cameraSourceID;
    // The String fields from here to cameraIP stay null when their element is missing, and a null
    // field leaves its element out when marshalling.
    @XmlElement(name = "CameraName")
    protected String cameraName;
    // Entity type of the camera
    @XmlElement(name = "CameraModel")
    protected Long cameraModel;
    @XmlElement(name = "CameraModelName")
    protected String cameraModelName;
    @XmlElement(name = "CameraManufacturer")
    protected String cameraManufacturer;
    @XmlElement(name = "CameraFirmware")
    protected String cameraFirmware;
    @XmlElement(name = "CameraIP")
    protected String cameraIP;
    // Entity status, -1 when the camera is unknown
    @XmlElement(name = "StatusOfRecording")
    protected Integer statusOfRecording;
    // Thousandths, like the frame statistics it comes from
    @XmlElement(name = "PacketLossRatio")
    protected long packetLossRatio;
    // Like cameraSourceID, this primitive is always written, as 0 when never set.
    @XmlElement(name = "AmountOfSequences")
    protected long amountOfSequences;
    // The three tracks share one type. Any of them may be null, which leaves its element out of
    // the output.
    @XmlElement(name = "StandardTrack")
    protected TrackStatistic standardTrack;
    @XmlElement(name = "AlarmTrack")
    protected TrackStatistic alarmTrack;
    @XmlElement(name = "PreAlarmTrack")
    protected TrackStatistic preAlarmTrack;

    public long getCameraSourceID() {
        return cameraSourceID;
    }

    public void setCameraSourceID(long value) {
        this.cameraSourceID = value;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String value) {
        this.cameraName = value;
    }

    // Returns a Long that may be null. Unboxing it into a long without a null check throws
    // NullPointerException.
    public Long getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(Long value) {
        this.cameraModel = value;
    }

    public String getCameraModelName() {
        return cameraModelName;
    }

    public void setCameraModelName(String value) {
        this.cameraModelName = value;
    }

    public String getCameraManufacturer() {
        return cameraManufacturer;
    }

    public void setCameraManufacturer(String value) {
        this.cameraManufacturer = value;
    }

    public String getCameraFirmware() {
        return cameraFirmware;
    }

    public void setCameraFirmware(String value) {
        this.cameraFirmware = value;
    }

    public String getCameraIP() {
        return cameraIP;
    }

    public void setCameraIP(String value) {
        this.cameraIP = value;
    }

    // May be null when the element was missing, so check for null before unboxing.
    public Integer getStatusOfRecording() {
        return statusOfRecording;
    }

    public void setStatusOfRecording(Integer value) {
        this.statusOfRecording = value;
    }

    // The value is in thousandths, so 25 means a ratio of 0.025, that is 2.5 percent.
    public long getPacketLossRatio() {
        return packetLossRatio;
    }

    public void setPacketLossRatio(long value) {
        this.packetLossRatio = value;
    }

    public long getAmountOfSequences() {
        return amountOfSequences;
    }

    public void setAmountOfSequences(long value) {
        this.amountOfSequences = value;
    }

    public TrackStatistic getStandardTrack() {
        return standardTrack;
    }

    // Stores the given reference as is, so later changes to that TrackStatistic show up here too.
    public void setStandardTrack(TrackStatistic value) {
        this.standardTrack = value;
    }

    public TrackStatistic getAlarmTrack() {
        return alarmTrack;
    }

    public void setAlarmTrack(TrackStatistic value) {
        this.alarmTrack = value;
    }

    public TrackStatistic getPreAlarmTrack() {
        return preAlarmTrack;
    }

    public void setPreAlarmTrack(TrackStatistic value) {
        this.preAlarmTrack = value;
    }

}
