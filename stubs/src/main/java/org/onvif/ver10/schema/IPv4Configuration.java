// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IPv4Configuration")
public class IPv4Configuration {
    @XmlElement(name = "Manual")
    protected java.util.List<PrefixedIPv4Address> manual;
    @XmlElement(name = "FromDHCP")
    protected PrefixedIPv4Address fromDHCP;
    @XmlElement(name = "DHCP")
    protected boolean dhcp;

    public java.util.List<PrefixedIPv4Address> getManual() { if (manual == null) manual = new java.util.ArrayList<>(); return manual; }
    public PrefixedIPv4Address getFromDHCP() { return fromDHCP; }
    public boolean isDHCP() { return dhcp; }
    public void setDHCP(boolean value) { this.dhcp = value; }
}
