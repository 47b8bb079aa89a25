// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Vector1D")
public class Vector1D {
    @XmlAttribute(name = "x")
    protected float x;
    @XmlAttribute(name = "space")
    protected String space;

    public float getX() { return x; }
    public void setX(float value) { this.x = value; }
    public String getSpace() { return space; }
    public void setSpace(String value) { this.space = value; }
}
