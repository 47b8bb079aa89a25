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
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IdCap"/>
 *         <element name="addressingFormatType" type="{http://www.isapi.org/ver20/XMLSchema}AddressingFormatCap"/>
 *         <element name="hostName" type="{http://www.isapi.org/ver20/XMLSchema}StringCap" minOccurs="0"/>
 *         <element name="ipAddress" type="{http://www.isapi.org/ver20/XMLSchema}StringCap" minOccurs="0"/>
 *         <element name="ipv6Address" type="{http://www.isapi.org/ver20/XMLSchema}StringCap" minOccurs="0"/>
 *         <element name="portNo" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         <element name="synchronizeInterval" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "addressingFormatType", "hostName", "ipAddress", "ipv6Address", "portNo",
        "synchronizeInterval", "extention"})
@XmlRootElement(name = "NTPServer")
public class NTPServer {

    // id and addressingFormatType are required by the schema, but nothing here checks them. A null
    // value is left out on output.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected AddressingFormatCap addressingFormatType;
    // hostName, ipAddress and ipv6Address are all optional. Nothing here ties which of them is set
    // to addressingFormatType, so all three may be set or all may be null.
    protected StringCap hostName;
    protected StringCap ipAddress;
    protected StringCap ipv6Address;
    // portNo is optional here, unlike in NTPTestDescription. A missing port reads as null, not 0.
    protected IntegerCap portNo;
    // Optional; null means the element is absent.
    protected IntegerCap synchronizeInterval;
    // Keep the schema spelling Extention, or the device's element will not bind.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required by the schema, not checked here; a null version leaves the attribute out.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link IdCap }
     *
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link IdCap }
     *
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the addressingFormatType property.
     *
     * @return possible object is {@link AddressingFormatCap }
     *
     */
    public AddressingFormatCap getAddressingFormatType() {
        return addressingFormatType;
    }

    /**
     * Sets the value of the addressingFormatType property.
     *
     * @param value allowed object is {@link AddressingFormatCap }
     *
     */
    public void setAddressingFormatType(AddressingFormatCap value) {
        this.addressingFormatType = value;
    }

    /**
     * Gets the value of the hostName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setHostName(StringCap value) {
        this.hostName = value;
    }

    /**
     * Gets the value of the ipAddress property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the ipv6Address property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    /**
     * Sets the value of the ipv6Address property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
    }

    /**
     * Gets the value of the portNo property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getPortNo() {
        return portNo;
    }

    /**
     * Sets the value of the portNo property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    /**
     * Gets the value of the synchronizeInterval property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getSynchronizeInterval() {
        return synchronizeInterval;
    }

    /**
     * Sets the value of the synchronizeInterval property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setSynchronizeInterval(IntegerCap value) {
        this.synchronizeInterval = value;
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
        return version;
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
