// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkInterfaceSetConfiguration")
public class NetworkInterfaceSetConfiguration {
    @XmlElement(name = "Enabled")
    protected Boolean enabled;
    @XmlElement(name = "IPv4")
    protected IPv4NetworkInterfaceSetConfiguration iPv4;

    public Boolean isEnabled() { return enabled; }
    public void setEnabled(Boolean value) { this.enabled = value; }
    public IPv4NetworkInterfaceSetConfiguration getIPv4() { return iPv4; }
    public void setIPv4(IPv4NetworkInterfaceSetConfiguration value) { this.iPv4 = value; }
}
