// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Exposure20")
public class Exposure20 {
    @XmlElement(name = "Mode")
    protected ExposureMode mode;

    public ExposureMode getMode() { return mode; }
    public void setMode(ExposureMode value) { this.mode = value; }
}
