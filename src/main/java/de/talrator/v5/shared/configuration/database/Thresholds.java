package de.talrator.v5.shared.configuration.database;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 * <p>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Enabled"/>
 *         &lt;element ref="{}StandardRecordingMilliFpsDelta"/>
 *         &lt;element ref="{}StandardRecordingMaximumFramesDropped"/>
 *         &lt;element ref="{}AlarmRecordingMilliFpsDelta"/>
 *         &lt;element ref="{}AlarmRecordingMaximumFramesDropped"/>
 *         &lt;element ref="{}MaximumPacketLossMilliPercentage"/>
 *         &lt;element ref="{}MDBStatisticsNotificationsTimeRange"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enabled", "standardRecordingMilliFpsDelta", "standardRecordingMaximumFramesDropped", "alarmRecordingMilliFpsDelta", "alarmRecordingMaximumFramesDropped", "maximumPacketLossMilliPercentage", "mdbStatisticsNotificationsTimeRange"})
@XmlRootElement(name = "Thresholds")
public class Thresholds {

    // Every field is primitive, so a missing element leaves false or 0, and that looks the same as
    // an explicit value. Setters store any int, negatives included, with no range check. The root
    // element lets a Thresholds block be marshalled alone, and the same element name nests inside
    // CameraManagement.
    @XmlElement(name = "Enabled")
    protected boolean enabled;
    // Standard and alarm recording keep separate delta and dropped-frame limits. No ordering
    // between the two sets is enforced here.
    @XmlElement(name = "StandardRecordingMilliFpsDelta")
    protected int standardRecordingMilliFpsDelta;
    @XmlElement(name = "StandardRecordingMaximumFramesDropped")
    protected int standardRecordingMaximumFramesDropped;
    @XmlElement(name = "AlarmRecordingMilliFpsDelta")
    protected int alarmRecordingMilliFpsDelta;
    @XmlElement(name = "AlarmRecordingMaximumFramesDropped")
    protected int alarmRecordingMaximumFramesDropped;
    @XmlElement(name = "MaximumPacketLossMilliPercentage")
    protected int maximumPacketLossMilliPercentage;
    // The field name begins with mdb, while the element and the accessors use MDB. propOrder
    // refers to the field name, so renaming the field requires the same change there.
    @XmlElement(name = "MDBStatisticsNotificationsTimeRange")
    protected int mdbStatisticsNotificationsTimeRange;

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     */
    public boolean isEnabled() {
        // Nothing in this class ties the other thresholds to this flag. They are stored and
        // written whatever its value.
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der standardRecordingMilliFpsDelta-Eigenschaft ab.
     */
    public int getStandardRecordingMilliFpsDelta() {
        return standardRecordingMilliFpsDelta;
    }

    /**
     * Legt den Wert der standardRecordingMilliFpsDelta-Eigenschaft fest.
     */
    public void setStandardRecordingMilliFpsDelta(int value) {
        this.standardRecordingMilliFpsDelta = value;
    }

    /**
     * Ruft den Wert der standardRecordingMaximumFramesDropped-Eigenschaft ab.
     */
    public int getStandardRecordingMaximumFramesDropped() {
        return standardRecordingMaximumFramesDropped;
    }

    /**
     * Legt den Wert der standardRecordingMaximumFramesDropped-Eigenschaft fest.
     */
    public void setStandardRecordingMaximumFramesDropped(int value) {
        this.standardRecordingMaximumFramesDropped = value;
    }

    /**
     * Ruft den Wert der alarmRecordingMilliFpsDelta-Eigenschaft ab.
     */
    public int getAlarmRecordingMilliFpsDelta() {
        return alarmRecordingMilliFpsDelta;
    }

    /**
     * Legt den Wert der alarmRecordingMilliFpsDelta-Eigenschaft fest.
     */
    public void setAlarmRecordingMilliFpsDelta(int value) {
        this.alarmRecordingMilliFpsDelta = value;
    }

    /**
     * Ruft den Wert der alarmRecordingMaximumFramesDropped-Eigenschaft ab.
     */
    public int getAlarmRecordingMaximumFramesDropped() {
        return alarmRecordingMaximumFramesDropped;
    }

    /**
     * Legt den Wert der alarmRecordingMaximumFramesDropped-Eigenschaft fest.
     */
    public void setAlarmRecordingMaximumFramesDropped(int value) {
        this.alarmRecordingMaximumFramesDropped = value;
    }

    /**
     * Ruft den Wert der maximumPacketLossMilliPercentage-Eigenschaft ab.
     */
    public int getMaximumPacketLossMilliPercentage() {
        return maximumPacketLossMilliPercentage;
    }

    /**
     * Legt den Wert der maximumPacketLossMilliPercentage-Eigenschaft fest.
     */
    public void setMaximumPacketLossMilliPercentage(int value) {
        this.maximumPacketLossMilliPercentage = value;
    }

    /**
     * Ruft den Wert der mdbStatisticsNotificationsTimeRange-Eigenschaft ab.
     */
    public int getMDBStatisticsNotificationsTimeRange() {
        return mdbStatisticsNotificationsTimeRange;
    }

    /**
     * Legt den Wert der mdbStatisticsNotificationsTimeRange-Eigenschaft fest.
     */
    public void setMDBStatisticsNotificationsTimeRange(int value) {
        this.mdbStatisticsNotificationsTimeRange = value;
    }

}
