// Stand-in for the generated web-service API (ONVIF ver10 device service); only the members the project calls.
package org.onvif.ver10.device.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Service")
public class Service {
    @XmlElement(name = "Namespace")
    protected String namespace;
    @XmlElement(name = "XAddr")
    protected String xAddr;

    public String getNamespace() { return namespace; }
    public void setNamespace(String value) { this.namespace = value; }
    public String getXAddr() { return xAddr; }
    public void setXAddr(String value) { this.xAddr = value; }
}
