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
@XmlType(name = "", propOrder = {
    "focusStyle",
    "focusLimited",
    "extention"
})
@XmlRootElement(name = "Focus")
public class Focus {

    // Unlike FocusConfiguration, these elements use explicit capitalized names, FocusStyle and
    // FocusLimited, so the two classes read and write differently named children.
    @XmlElement(name = "FocusStyle", required = true)
    protected StringCap focusStyle;

    // Optional. Absent means null, and a null field is not written.
    @XmlElement(name = "FocusLimited")
    protected StringCap focusLimited;

    // The element name keeps the spelling Extention. The string, not the field name, decides what
    // is matched.
    @XmlElement(name = "Extention")
    protected Extention extention;

    // An attribute on the Focus root. required is only a schema hint, so version can be null after
    // reading, and the attribute is then omitted.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the focusStyle property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getFocusStyle() {
        return this.focusStyle;
    }

    /**
     * Sets the value of the focusStyle property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setFocusStyle(StringCap value) {
        this.focusStyle = value;
    }

    /**
     * Gets the value of the focusLimited property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getFocusLimited() {
        return this.focusLimited;
    }

    /**
     * Sets the value of the focusLimited property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setFocusLimited(StringCap value) {
        this.focusLimited = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     *
     */
    public Extention getExtention() {
        return this.extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is {@link Extention }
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
        return this.version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
