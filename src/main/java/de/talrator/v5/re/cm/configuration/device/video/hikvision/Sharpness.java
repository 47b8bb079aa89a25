package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SharpnessLevel"/>
 *         &lt;element ref="{}SharpnessMode" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sharpnessLevel",
    "sharpnessMode",
    "extention"
})
@XmlRootElement(name = "Sharpness")
public class Sharpness {

    // This element is required by the schema and comes first in propOrder. Marshalling writes
    // elements in propOrder sequence, and every name there must match a field. Renaming this field
    // without updating propOrder makes the JAXB context fail to build.
    @XmlElement(name = "SharpnessLevel", required = true)
    protected PercentageCap sharpnessLevel;
    @XmlElement(name = "SharpnessMode")
    protected SharpnessMode sharpnessMode;
    // The element name keeps the spelling Extention used in the XML. Correcting the spelling in
    // the annotation would stop the element from binding.
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the sharpnessLevel property.
     *
     * @return
     *     possible object is
     *     {@link PercentageCap }
     *
     */
    public PercentageCap getSharpnessLevel() {
        return sharpnessLevel;
    }

    /**
     * Sets the value of the sharpnessLevel property.
     *
     * @param value
     *     allowed object is
     *     {@link PercentageCap }
     *
     */
    public void setSharpnessLevel(PercentageCap value) {
        this.sharpnessLevel = value;
    }

    /**
     * Gets the value of the sharpnessMode property.
     *
     * @return
     *     possible object is
     *     {@link SharpnessMode }
     *
     */
    public SharpnessMode getSharpnessMode() {
        return sharpnessMode;
    }

    /**
     * Sets the value of the sharpnessMode property.
     *
     * @param value
     *     allowed object is
     *     {@link SharpnessMode }
     *
     */
    public void setSharpnessMode(SharpnessMode value) {
        this.sharpnessMode = value;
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
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    // An empty subclass whose only job is to give SharpnessMode its own type while it inherits
    // StringCap's binding unchanged. The empty type name keeps it anonymous. It has no root
    // element annotation, so it is only read or written inside Sharpness.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SharpnessMode extends StringCap {

    }

}
