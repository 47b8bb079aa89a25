package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. propOrder fixes the child order and uses field names, so ipAddress
 * here refers to the field even though the element is IPAddress.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "ipAddress",
    "wireless",
    "discovery",
    "link",
    "defaultConnection",
    "extention"
})
@XmlRootElement(name = "NetworkInterface")
public class NetworkInterface {

    // id is required in the schema sense only, so a parsed interface without it has id null.
    @XmlElement(required = true)
    protected IdCap id;
    // The element is IPAddress and the accessors are getIPAddress and setIPAddress. JAXB uses the
    // field, so the accessor names have no effect on the XML. Required is not checked on
    // unmarshalling, so this can be null.
    @XmlElement(name = "IPAddress", required = true)
    protected IPAddress ipAddress;
    // Wireless, Discovery and Link are optional and capitalised in the XML. Each is null when the
    // interface does not report it.
    @XmlElement(name = "Wireless")
    protected Wireless wireless;
    @XmlElement(name = "Discovery")
    protected Discovery discovery;
    @XmlElement(name = "Link")
    protected Link link;
    // Unlike its neighbours, this element keeps the lowercase field name defaultConnection.
    protected BooleanCap defaultConnection;
    @XmlElement(name = "Extention")
    protected Extention extention;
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
     * Gets the value of the ipAddress property.
     *
     * @return
     *     possible object is
     *     {@link IPAddress }
     *
     */
    public IPAddress getIPAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     *
     * @param value
     *     allowed object is
     *     {@link IPAddress }
     *
     */
    public void setIPAddress(IPAddress value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the wireless property.
     *
     * @return
     *     possible object is
     *     {@link Wireless }
     *
     */
    public Wireless getWireless() {
        return wireless;
    }

    /**
     * Sets the value of the wireless property.
     *
     * @param value
     *     allowed object is
     *     {@link Wireless }
     *
     */
    public void setWireless(Wireless value) {
        this.wireless = value;
    }

    /**
     * Gets the value of the discovery property.
     *
     * @return
     *     possible object is
     *     {@link Discovery }
     *
     */
    public Discovery getDiscovery() {
        return discovery;
    }

    /**
     * Sets the value of the discovery property.
     *
     * @param value
     *     allowed object is
     *     {@link Discovery }
     *
     */
    public void setDiscovery(Discovery value) {
        this.discovery = value;
    }

    /**
     * Gets the value of the link property.
     *
     * @return
     *     possible object is
     *     {@link Link }
     *
     */
    public Link getLink() {
        return link;
    }

    /**
     * Sets the value of the link property.
     *
     * @param value
     *     allowed object is
     *     {@link Link }
     *
     */
    public void setLink(Link value) {
        this.link = value;
    }

    /**
     * Gets the value of the defaultConnection property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Sets the value of the defaultConnection property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setDefaultConnection(BooleanCap value) {
        this.defaultConnection = value;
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
