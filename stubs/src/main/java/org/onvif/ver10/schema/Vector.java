// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Vector")
public class Vector {
    @XmlAttribute(name = "x")
    protected Float x;
    @XmlAttribute(name = "y")
    protected Float y;

    public Float getX() { return x; }
    public void setX(Float value) { this.x = value; }
    public Float getY() { return y; }
    public void setY(Float value) { this.y = value; }
}
