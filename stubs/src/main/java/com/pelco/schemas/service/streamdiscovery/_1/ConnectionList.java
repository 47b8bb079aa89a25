// Stand-in for the generated web-service API (Pelco StreamDiscovery service); only the members the project calls.
package com.pelco.schemas.service.streamdiscovery._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionList")
public class ConnectionList {
    @XmlElement(name = "connectionURL", namespace = "")
    protected java.util.List<ConnectionURL> connectionURL;

    public java.util.List<ConnectionURL> getConnectionURL() { if (connectionURL == null) connectionURL = new java.util.ArrayList<>(); return connectionURL; }
}
