// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FocusConfiguration20")
public class FocusConfiguration20 {
    @XmlElement(name = "AutoFocusMode")
    protected AutoFocusMode autoFocusMode;
    @XmlElement(name = "DefaultSpeed")
    protected Float defaultSpeed;

    public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }
    public void setAutoFocusMode(AutoFocusMode value) { this.autoFocusMode = value; }
    public Float getDefaultSpeed() { return defaultSpeed; }
    public void setDefaultSpeed(Float value) { this.defaultSpeed = value; }
}
