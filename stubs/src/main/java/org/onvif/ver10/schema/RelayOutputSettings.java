// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelayOutputSettings")
public class RelayOutputSettings {
    @XmlElement(name = "Mode")
    protected RelayMode mode;

    public RelayMode getMode() { return mode; }
    public void setMode(RelayMode value) { this.mode = value; }
}
