package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enabled", "name", "qualityLevelOfROI", "extention"})
@XmlRootElement(name = "FaceTrace")
public class FaceTrace {

    // Unlike the other detection types here, FaceTrace has no id element. The first child written
    // is enabled, followed by name, qualityLevelOfROI and Extention.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // name is optional and is left out of the output while null.
    protected StringCap name;
    // Marked required in the schema only. A document without this element still unmarshals with
    // null here.
    @XmlElement(required = true)
    protected QualityLevelOfROI qualityLevelOfROI;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is an attribute, not an element, and is therefore absent from propOrder.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setName(StringCap value) {
        this.name = value;
    }

    /**
     * Gets the value of the qualityLevelOfROI property.
     *
     * @return possible object is
     * {@link QualityLevelOfROI }
     */
    public QualityLevelOfROI getQualityLevelOfROI() {
        return qualityLevelOfROI;
    }

    /**
     * Sets the value of the qualityLevelOfROI property.
     *
     * @param value allowed object is
     *              {@link QualityLevelOfROI }
     */
    public void setQualityLevelOfROI(QualityLevelOfROI value) {
        this.qualityLevelOfROI = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
