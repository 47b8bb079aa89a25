// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContinuousFocusOptions")
public class ContinuousFocusOptions {
    @XmlElement(name = "Speed")
    protected FloatRange speed;

    public FloatRange getSpeed() { return speed; }
    public void setSpeed(FloatRange value) { this.speed = value; }
}
