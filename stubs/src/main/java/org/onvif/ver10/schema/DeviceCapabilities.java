// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceCapabilities")
public class DeviceCapabilities {
    @XmlElement(name = "XAddr")
    protected String xAddr;
    @XmlElement(name = "IO")
    protected IOCapabilities io;
    @XmlElement(name = "System")
    protected SystemCapabilities system;

    public String getXAddr() { return xAddr; }
    public void setXAddr(String value) { this.xAddr = value; }
    public IOCapabilities getIO() { return io; }
    public void setIO(IOCapabilities value) { this.io = value; }
    public SystemCapabilities getSystem() { return system; }
    public void setSystem(SystemCapabilities value) { this.system = value; }
}
