// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContinuousFocus")
public class ContinuousFocus {
    @XmlElement(name = "Speed")
    protected float speed;

    public float getSpeed() { return speed; }
    public void setSpeed(float value) { this.speed = value; }
}
