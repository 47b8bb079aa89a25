package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. Child order comes from propOrder, not from the order in which the
 * fields are declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "qualityLevelOfROI",
    "extention"
})
@XmlRootElement(name = "ObjectTrace")
public class ObjectTrace {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The element name is the field name, qualityLevelOfROI, in exact case. Required is not
    // enforced on unmarshalling, so both this field and enabled may be null.
    @XmlElement(required = true)
    protected QualityLevelOfROI qualityLevelOfROI;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is required in the same schema-only sense and is null when the attribute is missing.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the qualityLevelOfROI property.
     *
     * @return
     *     possible object is
     *     {@link QualityLevelOfROI }
     *
     */
    public QualityLevelOfROI getQualityLevelOfROI() {
        return qualityLevelOfROI;
    }

    /**
     * Sets the value of the qualityLevelOfROI property.
     *
     * @param value
     *     allowed object is
     *     {@link QualityLevelOfROI }
     *
     */
    public void setQualityLevelOfROI(QualityLevelOfROI value) {
        this.qualityLevelOfROI = value;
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
