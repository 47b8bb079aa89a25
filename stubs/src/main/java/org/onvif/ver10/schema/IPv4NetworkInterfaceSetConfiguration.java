// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The Boolean fields stay null unless set, and the Manual list is created empty on first get.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IPv4NetworkInterfaceSetConfiguration")
public class IPv4NetworkInterfaceSetConfiguration {
    @XmlElement(name = "Enabled")
    protected Boolean enabled;
    @XmlElement(name = "Manual")
    protected java.util.List<PrefixedIPv4Address> manual;
    @XmlElement(name = "DHCP")
    protected Boolean dhcp;

    public Boolean isEnabled() { return enabled; }
    public void setEnabled(Boolean value) { this.enabled = value; }
    public java.util.List<PrefixedIPv4Address> getManual() { if (manual == null) manual = new java.util.ArrayList<>(); return manual; }
    public Boolean isDHCP() { return dhcp; }
    public void setDHCP(Boolean value) { this.dhcp = value; }
}
