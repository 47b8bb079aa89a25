// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transport")
public class Transport {
    @XmlElement(name = "Protocol")
    protected TransportProtocol protocol;
    @XmlElement(name = "Tunnel")
    protected Transport tunnel;

    public TransportProtocol getProtocol() { return protocol; }
    public void setProtocol(TransportProtocol value) { this.protocol = value; }
    public Transport getTunnel() { return tunnel; }
    public void setTunnel(Transport value) { this.tunnel = value; }
}
