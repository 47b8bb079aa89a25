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
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}protocol"/>
 *         &lt;element ref="{}portNo"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="1.0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "protocol",
    "portNo",
    "extention"
})
@XmlRootElement(name = "AdminAccessProtocol")
public class AdminAccessProtocol {

    // Content is written as id, protocol, portNo, then the optional Extention. The three required
    // fields stay null when missing, unless reading is validated against a schema.
    @XmlElement(required = true)
    protected IdCap id;
    // Protocol is a StringCap subtype, so the protocol name is free text. No list of protocols is
    // checked here.
    @XmlElement(required = true)
    protected AdminAccessProtocol.Protocol protocol;
    // The port is a plain IntegerCap. No 0 to 65535 range is applied to its value.
    @XmlElement(required = true)
    protected IntegerCap portNo;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The schema fixes it at "1.0", yet the field starts null and a null value writes no
    // attribute.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the protocol property.
     * 
     * @return
     *     possible object is
     *     {@link AdminAccessProtocol.Protocol }
     *     
     */
    public AdminAccessProtocol.Protocol getProtocol() {
        return protocol;
    }

    /**
     * Sets the value of the protocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminAccessProtocol.Protocol }
     *     
     */
    public void setProtocol(AdminAccessProtocol.Protocol value) {
        this.protocol = value;
    }

    /**
     * Gets the value of the portNo property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getPortNo() {
        return portNo;
    }

    /**
     * Sets the value of the portNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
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
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>stringCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Protocol
        extends StringCap
    {


    }

}
