// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Vector2D")
public class Vector2D {
    @XmlAttribute(name = "x")
    protected float x;
    @XmlAttribute(name = "y")
    protected float y;
    @XmlAttribute(name = "space")
    protected String space;

    public float getX() { return x; }
    public void setX(float value) { this.x = value; }
    public float getY() { return y; }
    public void setY(float value) { this.y = value; }
    public String getSpace() { return space; }
    public void setSpace(String value) { this.space = value; }
}
