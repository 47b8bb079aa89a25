package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "dssLevel", "extention" })
@XmlRootElement(name = "DSS")
public class DSS {

    // enabled and DSSLevel are required only in the schema. Either can be null after
    // unmarshalling.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The element name DSSLevel differs in case from the field. Renaming the field leaves the XML
    // unchanged, but dropping the name attribute would switch to a dssLevel element.
    @XmlElement(name = "DSSLevel", required = true)
    protected StringCap dssLevel;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The version attribute is not in propOrder. A missing attribute leaves this null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value
     *            allowed object is {@link BooleanCap }
     *
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the dssLevel property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getDSSLevel() {
        return dssLevel;
    }

    /**
     * Sets the value of the dssLevel property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setDSSLevel(StringCap value) {
        this.dssLevel = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value
     *            allowed object is {@link Extention }
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
