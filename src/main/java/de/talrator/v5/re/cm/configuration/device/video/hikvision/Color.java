package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "brightnessLevel",
    "contrastLevel",
    "saturationLevel",
    "hueLevel",
    "grayScale",
    "extention"
})
@XmlRootElement(name = "Color")
public class Color {

    // The four levels have no @XmlElement, so their element names are the field names exactly,
    // e.g. "brightnessLevel". They are boxed Integer, so a missing element stays null and is
    // omitted on write, where a primitive would default to 0.
    @XmlSchemaType(name = "integer")
    protected Integer brightnessLevel;
    @XmlSchemaType(name = "integer")
    protected Integer contrastLevel;
    @XmlSchemaType(name = "integer")
    protected Integer saturationLevel;
    @XmlSchemaType(name = "integer")
    protected Integer hueLevel;
    // GrayScale is a subclass with no fields of its own and maps exactly as StringCap does. It
    // binds under the element name "grayScale".
    protected GrayScale grayScale;
    // propOrder refers to the field name "extention", while the XML element is "Extention".
    // Renaming the field means updating propOrder as well.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required only affects schema generation. A document without a version attribute still
    // unmarshals with this null, and marshalling then omits it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the brightnessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBrightnessLevel() {
        return brightnessLevel;
    }

    /**
     * Sets the value of the brightnessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBrightnessLevel(Integer value) {
        // No range is enforced. Any Integer, including null, is stored as given.
        this.brightnessLevel = value;
    }

    /**
     * Gets the value of the contrastLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getContrastLevel() {
        return contrastLevel;
    }

    /**
     * Sets the value of the contrastLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setContrastLevel(Integer value) {
        this.contrastLevel = value;
    }

    /**
     * Gets the value of the saturationLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSaturationLevel() {
        return saturationLevel;
    }

    /**
     * Sets the value of the saturationLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSaturationLevel(Integer value) {
        this.saturationLevel = value;
    }

    /**
     * Gets the value of the hueLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHueLevel() {
        return hueLevel;
    }

    /**
     * Sets the value of the hueLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHueLevel(Integer value) {
        this.hueLevel = value;
    }

    /**
     * Gets the value of the grayScale property.
     * 
     * @return
     *     possible object is
     *     {@link GrayScale }
     *     
     */
    public GrayScale getGrayScale() {
        return grayScale;
    }

    /**
     * Sets the value of the grayScale property.
     * 
     * @param value
     *     allowed object is
     *     {@link GrayScale }
     *     
     */
    public void setGrayScale(GrayScale value) {
        this.grayScale = value;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class GrayScale
        extends StringCap
    {


    }

}
