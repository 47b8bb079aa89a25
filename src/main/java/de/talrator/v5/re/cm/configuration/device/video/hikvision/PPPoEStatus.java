package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and child elements are written in this propOrder sequence. Renaming a
 * field without updating propOrder makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "ethernetIfId",
    "ipAddress",
    "subnetMask",
    "ipv6Address",
    "bitMask",
    "defaultGateway",
    "primaryDNS",
    "secondaryDNS",
    "extention"
})
@XmlRootElement(name = "PPPoEStatus")
public class PPPoEStatus {

    // id and enabled are required only in the schema. Without validation a document lacking them
    // loads with these fields null.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // ethernetIfId through bitMask are optional and may each be null. They are matched by their
    // exact lowercase-initial field names.
    protected StringCap ethernetIfId;
    protected StringCap ipAddress;
    protected StringCap subnetMask;
    protected StringCap ipv6Address;
    // bitMask is an IntegerCap, while the address fields are StringCap.
    protected IntegerCap bitMask;
    // The gateway and DNS elements use capitalized XML names. Each is held in its own nested class
    // with an IPv4 and an IPv6 slot.
    @XmlElement(name = "DefaultGateway")
    protected DefaultGateway defaultGateway;
    @XmlElement(name = "PrimaryDNS")
    protected PrimaryDNS primaryDNS;
    @XmlElement(name = "SecondaryDNS")
    protected SecondaryDNS secondaryDNS;
    // Matched only as "Extention" with this exact spelling.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema only. A null version is omitted when writing.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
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
     * Legt den Wert der id-Eigenschaft fest.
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
     * Ruft den Wert der enabled-Eigenschaft ab.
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
     * Legt den Wert der enabled-Eigenschaft fest.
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
     * Ruft den Wert der ethernetIfId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getEthernetIfId() {
        return ethernetIfId;
    }

    /**
     * Legt den Wert der ethernetIfId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setEthernetIfId(StringCap value) {
        this.ethernetIfId = value;
    }

    /**
     * Ruft den Wert der ipAddress-Eigenschaft ab.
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
     * Legt den Wert der ipAddress-Eigenschaft fest.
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
     * Ruft den Wert der subnetMask-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSubnetMask() {
        return subnetMask;
    }

    /**
     * Legt den Wert der subnetMask-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setSubnetMask(StringCap value) {
        this.subnetMask = value;
    }

    /**
     * Ruft den Wert der ipv6Address-Eigenschaft ab.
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
     * Legt den Wert der ipv6Address-Eigenschaft fest.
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
     * Ruft den Wert der bitMask-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getBitMask() {
        return bitMask;
    }

    /**
     * Legt den Wert der bitMask-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setBitMask(IntegerCap value) {
        this.bitMask = value;
    }

    /**
     * Ruft den Wert der defaultGateway-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PPPoEStatus.DefaultGateway }
     *     
     */
    public DefaultGateway getDefaultGateway() {
        // Returns null when the DefaultGateway element was absent. Even when present, both of its
        // addresses may be null, so callers must check both levels.
        return defaultGateway;
    }

    /**
     * Legt den Wert der defaultGateway-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PPPoEStatus.DefaultGateway }
     *     
     */
    public void setDefaultGateway(DefaultGateway value) {
        this.defaultGateway = value;
    }

    /**
     * Ruft den Wert der primaryDNS-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PPPoEStatus.PrimaryDNS }
     *     
     */
    public PrimaryDNS getPrimaryDNS() {
        // Same two-level null rule as getDefaultGateway: the element and either of its addresses
        // may be missing.
        return primaryDNS;
    }

    /**
     * Legt den Wert der primaryDNS-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PPPoEStatus.PrimaryDNS }
     *     
     */
    public void setPrimaryDNS(PrimaryDNS value) {
        this.primaryDNS = value;
    }

    /**
     * Ruft den Wert der secondaryDNS-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PPPoEStatus.SecondaryDNS }
     *     
     */
    public SecondaryDNS getSecondaryDNS() {
        // Same two-level null rule as getDefaultGateway and getPrimaryDNS.
        return secondaryDNS;
    }

    /**
     * Legt den Wert der secondaryDNS-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PPPoEStatus.SecondaryDNS }
     *     
     */
    public void setSecondaryDNS(SecondaryDNS value) {
        this.secondaryDNS = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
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
     * Legt den Wert der extention-Eigenschaft fest.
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
     * Ruft den Wert der version-Eigenschaft ab.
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
     * Legt den Wert der version-Eigenschaft fest.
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
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ipAddress",
        "ipv6Address"
    })
    public static class DefaultGateway {

        // DefaultGateway, PrimaryDNS and SecondaryDNS have the same fields but are separate
        // anonymous types. An instance of one cannot be passed to another's setter. Both addresses
        // are optional and may be null.
        protected StringCap ipAddress;
        protected StringCap ipv6Address;

        /**
         * Ruft den Wert der ipAddress-Eigenschaft ab.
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
         * Legt den Wert der ipAddress-Eigenschaft fest.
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
         * Ruft den Wert der ipv6Address-Eigenschaft ab.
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
         * Legt den Wert der ipv6Address-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link StringCap }
         *     
         */
        public void setIpv6Address(StringCap value) {
            this.ipv6Address = value;
        }

    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ipAddress",
        "ipv6Address"
    })
    public static class PrimaryDNS {

        // Same shape as DefaultGateway, kept as its own type so it binds only to the PrimaryDNS
        // element.
        protected StringCap ipAddress;
        protected StringCap ipv6Address;

        /**
         * Ruft den Wert der ipAddress-Eigenschaft ab.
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
         * Legt den Wert der ipAddress-Eigenschaft fest.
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
         * Ruft den Wert der ipv6Address-Eigenschaft ab.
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
         * Legt den Wert der ipv6Address-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link StringCap }
         *     
         */
        public void setIpv6Address(StringCap value) {
            this.ipv6Address = value;
        }

    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ipAddress",
        "ipv6Address"
    })
    public static class SecondaryDNS {

        // Same shape as DefaultGateway, kept as its own type so it binds only to the SecondaryDNS
        // element.
        protected StringCap ipAddress;
        protected StringCap ipv6Address;

        /**
         * Ruft den Wert der ipAddress-Eigenschaft ab.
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
         * Legt den Wert der ipAddress-Eigenschaft fest.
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
         * Ruft den Wert der ipv6Address-Eigenschaft ab.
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
         * Legt den Wert der ipv6Address-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link StringCap }
         *     
         */
        public void setIpv6Address(StringCap value) {
            this.ipv6Address = value;
        }

    }

}
