// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rotate")
public class Rotate {
    @XmlElement(name = "Mode")
    protected RotateMode mode;
    @XmlElement(name = "Degree")
    protected Integer degree;

    public RotateMode getMode() { return mode; }
    public void setMode(RotateMode value) { this.mode = value; }
    public Integer getDegree() { return degree; }
    public void setDegree(Integer value) { this.degree = value; }
}
