// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkGateway")
public class NetworkGateway {
    @XmlElement(name = "IPv4Address")
    protected java.util.List<String> iPv4Address;
    @XmlElement(name = "IPv6Address")
    protected java.util.List<String> iPv6Address;

    public java.util.List<String> getIPv4Address() { if (iPv4Address == null) iPv4Address = new java.util.ArrayList<>(); return iPv4Address; }
    public java.util.List<String> getIPv6Address() { if (iPv6Address == null) iPv6Address = new java.util.ArrayList<>(); return iPv6Address; }
}
