// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkProtocol")
public class NetworkProtocol {
    @XmlElement(name = "Name")
    protected NetworkProtocolType name;
    @XmlElement(name = "Port")
    protected java.util.List<Integer> port;

    public NetworkProtocolType getName() { return name; }
    public void setName(NetworkProtocolType value) { this.name = value; }
    public java.util.List<Integer> getPort() { if (port == null) port = new java.util.ArrayList<>(); return port; }
}
