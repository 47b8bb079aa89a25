// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZStatus")
public class PTZStatus {
    @XmlElement(name = "Position")
    protected PTZVector position;

    public PTZVector getPosition() { return position; }
    public void setPosition(PTZVector value) { this.position = value; }
}
