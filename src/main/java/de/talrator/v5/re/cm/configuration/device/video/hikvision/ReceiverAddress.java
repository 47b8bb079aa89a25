package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "addressingFormatType",
    "hostName",
    "ipAddress",
    "ipv6Address",
    "portNo",
    "extention"
})
@XmlRootElement(name = "ReceiverAddress")
public class ReceiverAddress {

    // Only the addressing format is marked required. Host name, IPv4 address, IPv6 address and
    // port are each optional, so any mix of them may be null after reading. On output they follow
    // propOrder: format first, then host name, addresses, port and extension.
    @XmlElement(required = true)
    protected AddressingFormatCap addressingFormatType;
    // All three address fields share one type, so nothing in the types stops a host name, an IPv4
    // address and an IPv6 address from being set at once.
    protected StringCap hostName;
    protected StringCap ipAddress;
    protected StringCap ipv6Address;
    protected IntegerCap portNo;
    // The capital-E element name Extention must match the document exactly. A tag cased
    // differently is not bound and leaves this field null.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the addressingFormatType property.
     *
     * @return
     *     possible object is
     *     {@link AddressingFormatCap }
     *
     */
    public AddressingFormatCap getAddressingFormatType() {
        return addressingFormatType;
    }

    /**
     * Sets the value of the addressingFormatType property.
     *
     * @param value
     *     allowed object is
     *     {@link AddressingFormatCap }
     *
     */
    public void setAddressingFormatType(AddressingFormatCap value) {
        this.addressingFormatType = value;
    }

    /**
     * Gets the value of the hostName property.
     *
     * @return
     *     possible object is
     *     {@link StringCap }
     *
     */
    public StringCap getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     *
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *
     */
    public void setHostName(StringCap value) {
        this.hostName = value;
    }

    /**
     * Gets the value of the ipAddress property.
     *
     * @return
     *     possible object is
     *     {@link StringCap }
     *
     */
    public StringCap getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     *
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *
     */
    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the ipv6Address property.
     *
     * @return
     *     possible object is
     *     {@link StringCap }
     *
     */
    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    /**
     * Sets the value of the ipv6Address property.
     *
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *
     */
    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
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

}
