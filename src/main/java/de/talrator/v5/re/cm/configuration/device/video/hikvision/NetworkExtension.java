package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is networkExtension, with a lowercase first letter, unlike NetworkCap and
 * NetworkInterface. A document whose root is spelled NetworkExtension will not unmarshal to this
 * class. Fields are bound directly, and propOrder lists field names in the order the children are
 * written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "multicastAddress",
    "enVirtualHost",
    "extention"
})
@XmlRootElement(name = "networkExtension")
public class NetworkExtension {

    // There is no @XmlElement name, so the child element is multicastAddress in exactly that case.
    // Its content is the nested MulticastAddress type, and the field is null when the element is
    // absent.
    protected MulticastAddress multicastAddress;
    protected BooleanCap enVirtualHost;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only for schema generation. An unmarshalled document without the attribute leaves
    // version null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the multicastAddress property.
     *
     * @return
     *     possible object is
     *     {@link MulticastAddress }
     *
     */
    public MulticastAddress getMulticastAddress() {
        return multicastAddress;
    }

    /**
     * Sets the value of the multicastAddress property.
     *
     * @param value
     *     allowed object is
     *     {@link MulticastAddress }
     *
     */
    public void setMulticastAddress(MulticastAddress value) {
        this.multicastAddress = value;
    }

    /**
     * Gets the value of the enVirtualHost property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getEnVirtualHost() {
        return enVirtualHost;
    }

    /**
     * Sets the value of the enVirtualHost property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setEnVirtualHost(BooleanCap value) {
        this.enVirtualHost = value;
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

    // An anonymous nested type that appears only inside networkExtension. It has no root element
    // of its own, so it cannot be unmarshalled from a standalone document.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ipVersion",
        "ipAddress",
        "ipv6Address",
        "extention"
    })
    public static class MulticastAddress {

        // ipVersion is marked required but is not enforced on unmarshalling. ipAddress and
        // ipv6Address are both optional, so the address matching ipVersion may be absent.
        @XmlElement(required = true)
        protected IpVersion ipVersion;
        protected StringCap ipAddress;
        protected StringCap ipv6Address;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the ipVersion property.
         *
         * @return
         *     possible object is
         *     {@link IpVersion }
         *
         */
        public IpVersion getIpVersion() {
            return ipVersion;
        }

        /**
         * Sets the value of the ipVersion property.
         *
         * @param value
         *     allowed object is
         *     {@link IpVersion }
         *
         */
        public void setIpVersion(IpVersion value) {
            this.ipVersion = value;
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

}
