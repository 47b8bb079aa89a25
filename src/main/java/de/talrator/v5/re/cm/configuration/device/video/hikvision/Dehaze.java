package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * None of the three elements is required, so any of the getters may return null after
 * unmarshalling. Only the version attribute is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dehazeMode", "dehazeLevel", "extention"})
@XmlRootElement(name = "Dehaze")
public class Dehaze {

    // The element name DehazeMode is set explicitly. The field's type is the nested DehazeMode
    // class, which adds nothing to StringCap. It must stay a static class so JAXB can create it
    // without an enclosing Dehaze instance.
    @XmlElement(name = "DehazeMode")
    protected DehazeMode dehazeMode;
    @XmlElement(name = "DehazeLevel")
    protected IntegerCap dehazeLevel;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // A missing version still unmarshals, with this left null, unless a schema is validated.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the dehazeMode property.
     * 
     * @return
     *     possible object is
     *     {@link DehazeMode }
     *     
     */
    public DehazeMode getDehazeMode() {
        return dehazeMode;
    }

    /**
     * Sets the value of the dehazeMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DehazeMode }
     *     
     */
    public void setDehazeMode(DehazeMode value) {
        this.dehazeMode = value;
    }

    /**
     * Gets the value of the dehazeLevel property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getDehazeLevel() {
        return dehazeLevel;
    }

    /**
     * Sets the value of the dehazeLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setDehazeLevel(IntegerCap value) {
        this.dehazeLevel = value;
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
     * <p>Java class for anonymous complex type based on {@link StringCap}.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DehazeMode
        extends StringCap
    {


    }

}
