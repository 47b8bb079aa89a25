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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "absoluteHigh", "extention" })
@XmlRootElement(name = "PTZStatus")
public class PTZStatus {

    // Both elements are optional. An instance with only version set marshals as an empty PTZStatus
    // element carrying that attribute. The element name AbsoluteHigh is given explicitly and must
    // keep its capital first letter.
    @XmlElement(name = "AbsoluteHigh")
    protected AbsoluteHigh absoluteHigh;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only in the schema sense: a null version is omitted on marshal and accepted on
    // unmarshal without validation.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the absoluteHigh property.
     * 
     * @return
     *             possible object is
     *             {@link AbsoluteHigh }
     * 
     */
    public AbsoluteHigh getAbsoluteHigh() {
        return absoluteHigh;
    }

    /**
     * Sets the value of the absoluteHigh property.
     * 
     * @param value
     *            allowed object is
     *            {@link AbsoluteHigh }
     * 
     */
    public void setAbsoluteHigh(AbsoluteHigh value) {
        this.absoluteHigh = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *             possible object is
     *             {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is
     *            {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *             possible object is
     *             {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
