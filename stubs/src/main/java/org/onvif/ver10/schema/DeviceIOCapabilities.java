// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceIOCapabilities")
public class DeviceIOCapabilities {
    @XmlElement(name = "XAddr")
    protected String xAddr;

    public String getXAddr() { return xAddr; }
    public void setXAddr(String value) { this.xAddr = value; }
}
