package de.talrator.v5.shared.configuration.database;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Version"/>
 *         &lt;element ref="{}StoreMediaLiveAccess"/>
 *         &lt;element ref="{}StoreMediaArchiveAccess"/>
 *         &lt;element ref="{}StoreAlarmIDs"/>
 *         &lt;element ref="{}FailoverID"/>
 *         &lt;element ref="{}RedundantRecording"/>
 *         &lt;element ref="{}MaxStoredDataAge"/>
 *         &lt;element ref="{}SIPMessagePort"/>
 *         &lt;element ref="{}Thresholds"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "storeMediaLiveAccess", "storeMediaArchiveAccess", "storeAlarmIDs", "failoverID", "mirroredRecording", "maxStoredDataAge", "sipMessagePort", "thresholds"})
@XmlRootElement(name = "CameraManagement")
public class DMConfigurationOnDatabase {

    // With field access, JAXB reads and writes these fields directly. The getters and setters
    // below, including the upper-case getSIPMessagePort, never change the XML. The document root
    // is CameraManagement, not a name taken from this class.
    @XmlElement(name = "Version", required = true)
    protected String version;
    // Primitive fields are left at false or 0 when their element is missing, so a missing element
    // looks the same as an explicit false or 0. Only version and thresholds can be null.
    @XmlElement(name = "StoreMediaLiveAccess")
    protected boolean storeMediaLiveAccess;
    @XmlElement(name = "StoreMediaArchiveAccess")
    protected boolean storeMediaArchiveAccess;
    @XmlElement(name = "StoreAlarmIDs")
    protected boolean storeAlarmIDs;
    @XmlElement(name = "FailoverID")
    protected long failoverID;
    // The XML element is RedundantRecording, but the field, its propOrder entry and its accessors
    // say mirroredRecording. propOrder lists field names, so renaming this field means changing
    // propOrder too. The XML content follows only the element name.
    @XmlElement(name = "RedundantRecording")
    protected boolean mirroredRecording;
    @XmlElement(name = "MaxStoredDataAge")
    protected int maxStoredDataAge;
    @XmlElement(name = "SIPMessagePort")
    protected int sipMessagePort;
    // The schema marks this as required, but nothing in this class checks it. After unmarshalling
    // it can still be null, so callers must handle null.
    @XmlElement(name = "Thresholds", required = true)
    protected Thresholds thresholds;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Ruft den Wert der storeMediaLiveAccess-Eigenschaft ab.
     *
     *
     */
    public boolean isStoreMediaLiveAccess() {
        return storeMediaLiveAccess;
    }

    /**
     * Legt den Wert der storeMediaLiveAccess-Eigenschaft fest.
     *
     *
     */
    public void setStoreMediaLiveAccess(boolean value) {
        this.storeMediaLiveAccess = value;
    }

    /**
     * Ruft den Wert der storeMediaArchiveAccess-Eigenschaft ab.
     *
     *
     */
    public boolean isStoreMediaArchiveAccess() {
        return storeMediaArchiveAccess;
    }

    /**
     * Legt den Wert der storeMediaArchiveAccess-Eigenschaft fest.
     *
     *
     */
    public void setStoreMediaArchiveAccess(boolean value) {
        this.storeMediaArchiveAccess = value;
    }

    /**
     * Ruft den Wert der storeAlarmIDs-Eigenschaft ab.
     *
     *
     */
    public boolean isStoreAlarmIDs() {
        return storeAlarmIDs;
    }

    /**
     * Legt den Wert der storeAlarmIDs-Eigenschaft fest.
     *
     *
     */
    public void setStoreAlarmIDs(boolean value) {
        this.storeAlarmIDs = value;
    }

    /**
     * Ruft den Wert der failoverID-Eigenschaft ab.
     *
     */
    public long getFailoverID() {
        return failoverID;
    }

    /**
     * Legt den Wert der failoverID-Eigenschaft fest.
     *
     */
    public void setFailoverID(long value) {
        this.failoverID = value;
    }

    /**
     * Ruft den Wert der mirroredRecording-Eigenschaft ab.
     *
     */
    public boolean isMirroredRecording() {
        return mirroredRecording;
    }

    /**
     * Legt den Wert der mirroredRecording-Eigenschaft fest.
     *
     */
    public void setMirroredRecording(boolean value) {
        this.mirroredRecording = value;
    }

    /**
     * Ruft den Wert der maxStoredDataAge-Eigenschaft ab.
     *
     */
    public int getMaxStoredDataAge() {
        return maxStoredDataAge;
    }

    /**
     * Legt den Wert der maxStoredDataAge-Eigenschaft fest.
     *
     */
    public void setMaxStoredDataAge(int value) {
        this.maxStoredDataAge = value;
    }

    /**
     * Ruft den Wert der sipMessagePort-Eigenschaft ab.
     *
     */
    public int getSIPMessagePort() {
        return sipMessagePort;
    }

    /**
     * Legt den Wert der sipMessagePort-Eigenschaft fest.
     *
     */
    public void setSIPMessagePort(int value) {
        // Any int is stored as given; no port range is enforced here.
        this.sipMessagePort = value;
    }

    /**
     * Ruft den Wert der thresholds-Eigenschaft ab.
     */
    public Thresholds getThresholds() {
        // Returns the held object itself, not a copy, so changes made through it change this
        // configuration.
        return thresholds;
    }

    /**
     * Legt den Wert der thresholds-Eigenschaft fest.
     */
    public void setThresholds(Thresholds value) {
        this.thresholds = value;
    }

}
