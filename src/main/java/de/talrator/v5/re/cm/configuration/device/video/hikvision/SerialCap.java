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
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}rs485PortNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}supportRS232Config" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}rs422PortNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}rs232PortNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver20/XMLSchema}referenceDataVersion" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rs485PortNums",
    "supportRS232Config",
    "rs422PortNums",
    "rs232PortNums",
    "extention"
})
@XmlRootElement(name = "SerialCap")
public class SerialCap {

    // All four port elements are optional and null when absent, so a missing count is not the same
    // as zero. With no @XmlElement, each element name is the field name as written, including the
    // rs485, rs422 and rs232 casing. A rename changes the XML and must be mirrored in propOrder.
    protected IntegerCap rs485PortNums;
    // A BooleanCap placed between the integer counts. Its position follows propOrder, which fixes
    // the written order of elements.
    protected BooleanCap supportRS232Config;
    protected IntegerCap rs422PortNums;
    // rs232PortNums and supportRS232Config are separate elements; nothing here keeps them
    // consistent with each other.
    protected IntegerCap rs232PortNums;
    // The name is matched literally; null when absent.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required attribute, but only a schema check enforces it, and it is omitted from the output
    // when null. Field access means setters are never used while binding.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the rs485PortNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getRs485PortNums() {
        return rs485PortNums;
    }

    /**
     * Sets the value of the rs485PortNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setRs485PortNums(IntegerCap value) {
        this.rs485PortNums = value;
    }

    /**
     * Gets the value of the supportRS232Config property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getSupportRS232Config() {
        return supportRS232Config;
    }

    /**
     * Sets the value of the supportRS232Config property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setSupportRS232Config(BooleanCap value) {
        this.supportRS232Config = value;
    }

    /**
     * Gets the value of the rs422PortNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getRs422PortNums() {
        return rs422PortNums;
    }

    /**
     * Sets the value of the rs422PortNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setRs422PortNums(IntegerCap value) {
        this.rs422PortNums = value;
    }

    /**
     * Gets the value of the rs232PortNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getRs232PortNums() {
        return rs232PortNums;
    }

    /**
     * Sets the value of the rs232PortNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setRs232PortNums(IntegerCap value) {
        this.rs232PortNums = value;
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
