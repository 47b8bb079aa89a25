// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkInterfaceInfo")
public class NetworkInterfaceInfo {
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "HwAddress")
    protected String hwAddress;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getHwAddress() { return hwAddress; }
    public void setHwAddress(String value) { this.hwAddress = value; }
}
