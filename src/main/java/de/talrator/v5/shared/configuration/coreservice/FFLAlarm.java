package de.talrator.v5.shared.configuration.coreservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FFLAlarm settings. They can be used as their own root element and are also nested inside the
 * EntityManager document through CoreService.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "draftLocation",
    "outboxLocation",
    "numberOfFiles",
    "fileExtension"
})
@XmlRootElement(name = "FFLAlarm")
public class FFLAlarm {

    // A missing Enabled element reads as false.
    @XmlElement(name = "Enabled")
    protected boolean enabled;
    // Both locations are kept as plain strings; no path check happens here.
    @XmlElement(name = "DraftLocation")
    protected String draftLocation;
    @XmlElement(name = "OutboxLocation")
    protected String outboxLocation;
    // Primitive int: a missing element gives 0, and negative counts are stored as given.
    @XmlElement(name = "NumberOfFiles")
    protected int numberOfFiles;
    // Stored exactly as given; this class does not settle whether it carries a leading dot.
    @XmlElement(name = "FileExtension")
    protected String fileExtension;

    /**
     * Gets the value of the enabled property.
     * 
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the draftLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDraftLocation() {
        return draftLocation;
    }

    /**
     * Sets the value of the draftLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDraftLocation(String value) {
        this.draftLocation = value;
    }

    /**
     * Gets the value of the outboxLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutboxLocation() {
        return outboxLocation;
    }

    /**
     * Sets the value of the outboxLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutboxLocation(String value) {
        this.outboxLocation = value;
    }

    /**
     * Gets the value of the numberOfFiles property.
     * 
     */
    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    /**
     * Sets the value of the numberOfFiles property.
     * 
     */
    public void setNumberOfFiles(int value) {
        this.numberOfFiles = value;
    }

    /**
     * Gets the value of the fileExtension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * Sets the value of the fileExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileExtension(String value) {
        this.fileExtension = value;
    }

}
