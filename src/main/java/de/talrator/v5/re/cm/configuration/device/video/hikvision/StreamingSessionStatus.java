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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "clientAddress",
    "extention"
})
@XmlRootElement(name = "StreamingSessionStatus")
public class StreamingSessionStatus {

    // Root element of its own, and also the entry type of StreamingSessionStatusList.
    // clientAddress is marked required but is not enforced on read without a schema, so it may be
    // null.
    @XmlElement(required = true)
    protected ClientAddress clientAddress;
    // The element name must be spelled "Extention" exactly to bind.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // An attribute, so it is outside propOrder. It is null when absent.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the clientAddress property.
     * 
     * @return possible object is
     *         {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingSessionStatus.ClientAddress }
     * 
     */
    public ClientAddress getClientAddress() {
        return clientAddress;
    }

    /**
     * Sets the value of the clientAddress property.
     * 
     * @param value
     *            allowed object is
     *            {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingSessionStatus.ClientAddress }
     * 
     */
    public void setClientAddress(ClientAddress value) {
        this.clientAddress = value;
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
     * @param value
     *            allowed object is {@link Extention }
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
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ipAddress",
        "ipv6Address"
    })
    public static class ClientAddress {

        // ipAddress is marked required and ipv6Address is optional. Both element names come from
        // the field names, and no address format is checked here.
        @XmlElement(required = true)
        protected StringCap ipAddress;
        protected StringCap ipv6Address;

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
         * @param value
         *            allowed object is {@link StringCap }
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
         * @param value
         *            allowed object is {@link StringCap }
         * 
         */
        public void setIpv6Address(StringCap value) {
            this.ipv6Address = value;
        }

    }

}
