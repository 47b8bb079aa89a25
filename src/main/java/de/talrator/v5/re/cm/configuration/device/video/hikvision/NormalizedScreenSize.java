package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element name starts lowercase, normalizedScreenSize. Unlike most types in this package
 * it has no version attribute, so none is read or written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "normalizedScreenWidth",
    "normalizedScreenHeight",
    "extention"
})
@XmlRootElement(name = "normalizedScreenSize")
public class NormalizedScreenSize {

    // Width and height are required only for schema generation. Either may be null after
    // unmarshalling a document that omits it.
    @XmlElement(required = true)
    protected IntegerCap normalizedScreenWidth;
    @XmlElement(required = true)
    protected IntegerCap normalizedScreenHeight;
    // Optional, and null when the element is absent.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the normalizedScreenWidth property.
     *
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *
     */
    public IntegerCap getNormalizedScreenWidth() {
        return normalizedScreenWidth;
    }

    /**
     * Sets the value of the normalizedScreenWidth property.
     *
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *
     */
    public void setNormalizedScreenWidth(IntegerCap value) {
        this.normalizedScreenWidth = value;
    }

    /**
     * Gets the value of the normalizedScreenHeight property.
     *
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *
     */
    public IntegerCap getNormalizedScreenHeight() {
        return normalizedScreenHeight;
    }

    /**
     * Sets the value of the normalizedScreenHeight property.
     *
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *
     */
    public void setNormalizedScreenHeight(IntegerCap value) {
        this.normalizedScreenHeight = value;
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

}
