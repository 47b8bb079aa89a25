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
@XmlType(name = "", propOrder = { "id", "enabled", "provider", "serverAddress", "portNo", "deviceDomainName", "userName", "password", "extention" })
@XmlRootElement(name = "DDNS")
public class DDNS {

    // propOrder writes id, enabled, provider, serverAddress, portNo, deviceDomainName, userName,
    // password, Extention in that order. The four required fields are enforced only by the schema
    // and can be null after unmarshalling.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Provider only subclasses StringCap. It gives this element its own anonymous type while
    // reusing StringCap's content.
    @XmlElement(required = true)
    protected DDNS.Provider provider;
    // serverAddress is a nested element with its own children, defined by the static ServerAddress
    // class below.
    @XmlElement(required = true)
    protected DDNS.ServerAddress serverAddress;
    // portNo, deviceDomainName, userName and password are optional and map to elements named
    // exactly like the fields. Each is null when its element is missing.
    protected IntegerCap portNo;
    protected StringCap deviceDomainName;
    protected StringCap userName;
    protected StringCap password;
    // The Extention spelling is part of the element name. It must not be corrected.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The version attribute is required in the schema only. A document without it unmarshals with
    // this null.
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
     * @param value
     *            allowed object is {@link IdCap }
     *
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value
     *            allowed object is {@link BooleanCap }
     *
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the provider property.
     *
     * @return possible object is {@link DDNS.Provider }
     *
     */
    public DDNS.Provider getProvider() {
        return provider;
    }

    /**
     * Sets the value of the provider property.
     *
     * @param value
     *            allowed object is {@link DDNS.Provider }
     *
     */
    public void setProvider(DDNS.Provider value) {
        this.provider = value;
    }

    /**
     * Gets the value of the serverAddress property.
     *
     * @return possible object is {@link DDNS.ServerAddress }
     *
     */
    public DDNS.ServerAddress getServerAddress() {
        return serverAddress;
    }

    /**
     * Sets the value of the serverAddress property.
     *
     * @param value
     *            allowed object is {@link DDNS.ServerAddress }
     *
     */
    public void setServerAddress(DDNS.ServerAddress value) {
        this.serverAddress = value;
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
     * @param value
     *            allowed object is {@link IntegerCap }
     *
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    /**
     * Gets the value of the deviceDomainName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getDeviceDomainName() {
        return deviceDomainName;
    }

    /**
     * Sets the value of the deviceDomainName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setDeviceDomainName(StringCap value) {
        this.deviceDomainName = value;
    }

    /**
     * Gets the value of the userName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setUserName(StringCap value) {
        this.userName = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setPassword(StringCap value) {
        this.password = value;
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
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Provider extends StringCap {

    }

    /**
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "addressingFormatType", "hostName", "ipAddress", "ipv6Address", "extention" })
    public static class ServerAddress {

        // addressingFormatType is the only required child. hostName, ipAddress and ipv6Address are
        // all optional, and this class does not tie which one is present to the format value.
        @XmlElement(required = true)
        protected AddressingFormatCap addressingFormatType;
        // These three element names equal the field names. Renaming a field changes the XML it
        // reads and writes.
        protected StringCap hostName;
        protected StringCap ipAddress;
        protected StringCap ipv6Address;
        // The element name stays spelled Extention, matching the other types.
        @XmlElement(name = "Extention")
        protected Extention extention;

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
         * @param value
         *            allowed object is {@link AddressingFormatCap }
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
         * @param value
         *            allowed object is {@link StringCap }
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

    }

}
