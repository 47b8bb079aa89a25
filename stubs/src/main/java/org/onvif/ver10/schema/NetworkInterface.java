// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The public class also has Link and IPv6 members, which this stub lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkInterface")
public class NetworkInterface {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Enabled")
    protected boolean enabled;
    @XmlElement(name = "Info")
    protected NetworkInterfaceInfo info;
    @XmlElement(name = "IPv4")
    protected IPv4NetworkInterface iPv4;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { this.enabled = value; }
    public NetworkInterfaceInfo getInfo() { return info; }
    public void setInfo(NetworkInterfaceInfo value) { this.info = value; }
    public IPv4NetworkInterface getIPv4() { return iPv4; }
    public void setIPv4(IPv4NetworkInterface value) { this.iPv4 = value; }
}
