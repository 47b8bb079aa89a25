// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IPAddress")
public class IPAddress {
    @XmlElement(name = "Type")
    protected IPType type;
    @XmlElement(name = "IPv4Address")
    protected String iPv4Address;

    public IPType getType() { return type; }
    public void setType(IPType value) { this.type = value; }
    public String getIPv4Address() { return iPv4Address; }
    public void setIPv4Address(String value) { this.iPv4Address = value; }
}
