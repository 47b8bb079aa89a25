package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every isSupport element is optional. Their element names come straight from the field names, so
 * renaming a field renames the XML element and must be mirrored in propOrder. The order listed
 * here is the order the elements are written in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isSupportHDFull",
    "isSupportHDError",
    "isSupportNicBroken",
    "isSupportIpConflict",
    "isSupportIllAccess",
    "isSupportViException",
    "isSupportViMismatch",
    "isSupportRecordException",
    "isSupportRaidException",
    "isSupportSpareException",
    "isSupportPoePowerException",
    "isSupportTriggerFocus",
    "extention"
})
@XmlRootElement(name = "EventCap")
public class EventCap {

    // A null field means the element was absent from the document. Callers must check for null
    // before reading the BooleanCap inside.
    protected BooleanCap isSupportHDFull;
    protected BooleanCap isSupportHDError;
    protected BooleanCap isSupportNicBroken;
    protected BooleanCap isSupportIpConflict;
    // Element names such as isSupportIllAccess must match the document case-sensitively. The
    // getters and setters are not consulted when binding.
    protected BooleanCap isSupportIllAccess;
    protected BooleanCap isSupportViException;
    protected BooleanCap isSupportViMismatch;
    protected BooleanCap isSupportRecordException;
    protected BooleanCap isSupportRaidException;
    protected BooleanCap isSupportSpareException;
    // Like the fields around it, this one is unannotated, so it is optional in the schema and
    // omitted on output while null.
    protected BooleanCap isSupportPoePowerException;
    // This is the last capability flag before Extention in propOrder. A field added to the class
    // but not to propOrder makes the JAXB context fail to build.
    protected BooleanCap isSupportTriggerFocus;
    // The explicit name maps the upper-case element Extention to this lower-case field.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema but never defaulted here. A new instance marshals without the
    // attribute until setVersion is called, and unmarshalling without validation accepts documents
    // that lack it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the isSupportHDFull property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportHDFull() {
        return isSupportHDFull;
    }

    /**
     * Sets the value of the isSupportHDFull property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportHDFull(BooleanCap value) {
        this.isSupportHDFull = value;
    }

    /**
     * Gets the value of the isSupportHDError property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportHDError() {
        return isSupportHDError;
    }

    /**
     * Sets the value of the isSupportHDError property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportHDError(BooleanCap value) {
        this.isSupportHDError = value;
    }

    /**
     * Gets the value of the isSupportNicBroken property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportNicBroken() {
        return isSupportNicBroken;
    }

    /**
     * Sets the value of the isSupportNicBroken property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportNicBroken(BooleanCap value) {
        this.isSupportNicBroken = value;
    }

    /**
     * Gets the value of the isSupportIpConflict property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportIpConflict() {
        return isSupportIpConflict;
    }

    /**
     * Sets the value of the isSupportIpConflict property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportIpConflict(BooleanCap value) {
        this.isSupportIpConflict = value;
    }

    /**
     * Gets the value of the isSupportIllAccess property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportIllAccess() {
        return isSupportIllAccess;
    }

    /**
     * Sets the value of the isSupportIllAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportIllAccess(BooleanCap value) {
        this.isSupportIllAccess = value;
    }

    /**
     * Gets the value of the isSupportViException property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportViException() {
        return isSupportViException;
    }

    /**
     * Sets the value of the isSupportViException property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportViException(BooleanCap value) {
        this.isSupportViException = value;
    }

    /**
     * Gets the value of the isSupportViMismatch property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportViMismatch() {
        return isSupportViMismatch;
    }

    /**
     * Sets the value of the isSupportViMismatch property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportViMismatch(BooleanCap value) {
        this.isSupportViMismatch = value;
    }

    /**
     * Gets the value of the isSupportRecordException property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportRecordException() {
        return isSupportRecordException;
    }

    /**
     * Sets the value of the isSupportRecordException property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportRecordException(BooleanCap value) {
        this.isSupportRecordException = value;
    }

    /**
     * Gets the value of the isSupportRaidException property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportRaidException() {
        return isSupportRaidException;
    }

    /**
     * Sets the value of the isSupportRaidException property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportRaidException(BooleanCap value) {
        this.isSupportRaidException = value;
    }

    /**
     * Gets the value of the isSupportSpareException property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportSpareException() {
        return isSupportSpareException;
    }

    /**
     * Sets the value of the isSupportSpareException property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportSpareException(BooleanCap value) {
        this.isSupportSpareException = value;
    }

    /**
     * Gets the value of the isSupportPoePowerException property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportPoePowerException() {
        return isSupportPoePowerException;
    }

    /**
     * Sets the value of the isSupportPoePowerException property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportPoePowerException(BooleanCap value) {
        this.isSupportPoePowerException = value;
    }

    /**
     * Gets the value of the isSupportTriggerFocus property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportTriggerFocus() {
        return isSupportTriggerFocus;
    }

    /**
     * Sets the value of the isSupportTriggerFocus property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportTriggerFocus(BooleanCap value) {
        this.isSupportTriggerFocus = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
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
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
