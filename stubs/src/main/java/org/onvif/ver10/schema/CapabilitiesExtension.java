// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CapabilitiesExtension")
public class CapabilitiesExtension {
    @XmlElement(name = "DeviceIO")
    protected DeviceIOCapabilities deviceIO;

    public DeviceIOCapabilities getDeviceIO() { return deviceIO; }
    public void setDeviceIO(DeviceIOCapabilities value) { this.deviceIO = value; }
}
