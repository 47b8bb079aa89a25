/*
 * Binds the portsStatus XML element with JAXB, reporting LAN and WAN router addresses and a port
 * status list. Unlike in Ports, every child except the Extention element is marked required, and
 * both address types carry a required version attribute of their own. The two address classes have
 * the same fields but stay separate types, so a NatRouterLanAddr cannot be set where a
 * NatRouterWanAddr is expected, nor can Ports.NatRouterLanAddr be used here.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder names must match the field names exactly; a field left out or misnamed makes JAXB
 * context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "enabled",
        "natRouterLanAddr",
        "natRouterWanAddr",
        "portStatusList",
        "extention"
})
@XmlRootElement(name = "portsStatus")
public class PortsStatus {

    // These required flags are not enforced when unmarshalling without a schema, so any of these
    // fields may still be null after reading a document that omits them.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected PortsStatus.NatRouterLanAddr natRouterLanAddr;
    @XmlElement(required = true)
    protected PortsStatus.NatRouterWanAddr natRouterWanAddr;
    @XmlElement(required = true)
    protected PortStatusList portStatusList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The root's version attribute is independent of the version attributes on the nested address
    // elements; setting one does not set the others.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public PortsStatus.NatRouterLanAddr getNatRouterLanAddr() {
        return natRouterLanAddr;
    }

    public void setNatRouterLanAddr(PortsStatus.NatRouterLanAddr value) {
        this.natRouterLanAddr = value;
    }

    public PortsStatus.NatRouterWanAddr getNatRouterWanAddr() {
        return natRouterWanAddr;
    }

    public void setNatRouterWanAddr(PortsStatus.NatRouterWanAddr value) {
        this.natRouterWanAddr = value;
    }

    public PortStatusList getPortStatusList() {
        return portStatusList;
    }

    public void setPortStatusList(PortStatusList value) {
        this.portStatusList = value;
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

    // Elements are written as ipVersion, ipAddress, ipv6Address; the two address elements are
    // optional, so their getters may return null.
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
        // Bound as an attribute on the natRouterLanAddr element, so it appears in that start tag
        // rather than on portsStatus.
        @XmlAttribute(name = "version", required = true)
        protected String version;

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

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

    }


    // Shape and element order match NatRouterLanAddr; this type fills the natRouterWanAddr element
    // and has its own version attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "ipVersion",
            "ipAddress",
            "ipv6Address"
    })
    public static class NatRouterWanAddr {

        @XmlElement(required = true)
        protected IpVersion ipVersion;
        protected StringCap ipAddress;
        protected StringCap ipv6Address;
        @XmlAttribute(name = "version", required = true)
        protected String version;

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

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

    }

}
