/*
 * Binds a ports XML element to Java objects through JAXB, for reading and writing with a
 * JAXBContext. Fields are bound directly, so the getters and setters serve only application code,
 * and child elements are written in the order given by propOrder. The nested types hold the NAT
 * router LAN address and two string-valued settings, and they are distinct from the same-named
 * nested types in PortsStatus.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields, not the accessors. propOrder must name every
 * bound element field exactly, so adding, renaming or removing a field means changing this list
 * too, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "enabled",
        "natRouterLanAddr",
        "portList",
        "natType",
        "mapmode",
        "extention"
})
@XmlRootElement(name = "ports")
public class Ports {

    // required only shapes a generated schema; unmarshalling without a schema leaves this null
    // when the element is missing, so callers must not assume it is set.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Without @XmlElement the element takes the field name, natRouterLanAddr, and is optional; a
    // null field is left out when marshalling.
    protected Ports.NatRouterLanAddr natRouterLanAddr;
    protected PortList portList;
    @XmlElement(required = true)
    protected Ports.NatType natType;
    protected Ports.Mapmode mapmode;
    // Spelled with a capital E, unlike the other children, which take their lowercase field names.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Written as an attribute on the ports element itself, not as a child element.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public Ports.NatRouterLanAddr getNatRouterLanAddr() {
        return natRouterLanAddr;
    }

    public void setNatRouterLanAddr(Ports.NatRouterLanAddr value) {
        this.natRouterLanAddr = value;
    }

    public PortList getPortList() {
        return portList;
    }

    public void setPortList(PortList value) {
        this.portList = value;
    }

    public Ports.NatType getNatType() {
        return natType;
    }

    public void setNatType(Ports.NatType value) {
        this.natType = value;
    }

    public Ports.Mapmode getMapmode() {
        return mapmode;
    }

    public void setMapmode(Ports.Mapmode value) {
        this.mapmode = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Holds the address as a required IP version element followed by optional IPv4 and IPv6 string
    // elements, so either address getter may return null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "ipVersion",
            "ipAddress",
            "ipv6Address"
    })
    public static class NatRouterLanAddr {

        @XmlElement(required = true)
        protected IpVersion ipVersion;
        protected StringCap ipAddress;
        protected StringCap ipv6Address;

        public IpVersion getIpVersion() {
            return ipVersion;
        }

        public void setIpVersion(IpVersion value) {
            this.ipVersion = value;
        }

        public StringCap getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(StringCap value) {
            this.ipAddress = value;
        }

        public StringCap getIpv6Address() {
            return ipv6Address;
        }

        public void setIpv6Address(StringCap value) {
            this.ipv6Address = value;
        }

    }

    // Adds no members to StringCap; it exists so natType has an element type of its own, and
    // Mapmode below is built the same way.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NatType
            extends StringCap {

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mapmode
            extends StringCap {

    }

}
