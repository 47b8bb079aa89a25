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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "chromaSuppressLevel",
    "extention"
})
@XmlRootElement(name = "ChromaSuppress")
public class ChromaSuppress {

    // With field access JAXB reads and writes these fields directly, so the setters below run no
    // checks and are skipped while parsing. An element without an explicit name binds under the
    // field name, "enabled" here.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(name = "ChromaSuppressLevel", required = true)
    protected IntegerCap chromaSuppressLevel;
    // The XML element is spelled "Extention". The name is fixed here, so renaming the Java field
    // leaves the XML unchanged, but this string must match what the device sends.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required only shapes a generated schema. Without a schema on the unmarshaller, a missing
    // version attribute leaves this null.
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
     * Gets the value of the chromaSuppressLevel property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getChromaSuppressLevel() {
        return chromaSuppressLevel;
    }

    /**
     * Sets the value of the chromaSuppressLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setChromaSuppressLevel(IntegerCap value) {
        this.chromaSuppressLevel = value;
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
