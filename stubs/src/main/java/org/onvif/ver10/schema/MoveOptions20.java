// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MoveOptions20")
public class MoveOptions20 {
    @XmlElement(name = "Continuous")
    protected ContinuousFocusOptions continuous;

    public ContinuousFocusOptions getContinuous() { return continuous; }
    public void setContinuous(ContinuousFocusOptions value) { this.continuous = value; }
}
