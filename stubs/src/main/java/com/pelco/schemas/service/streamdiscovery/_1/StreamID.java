// Stand-in for the generated web-service API (Pelco StreamDiscovery service); only the members the project calls.
package com.pelco.schemas.service.streamdiscovery._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamID")
public class StreamID {
    @XmlElement(name = "type", namespace = "")
    protected String type;
    @XmlElement(name = "id", namespace = "")
    protected int id;

    public String getType() { return type; }
    public void setType(String value) { this.type = value; }
    public int getId() { return id; }
    public void setId(int value) { this.id = value; }
}
