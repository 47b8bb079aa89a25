// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rectangle")
public class Rectangle {
    @XmlAttribute(name = "bottom")
    protected Float bottom;
    @XmlAttribute(name = "top")
    protected Float top;
    @XmlAttribute(name = "right")
    protected Float right;
    @XmlAttribute(name = "left")
    protected Float left;

    public Float getBottom() { return bottom; }
    public void setBottom(Float value) { this.bottom = value; }
    public Float getTop() { return top; }
    public void setTop(Float value) { this.top = value; }
    public Float getRight() { return right; }
    public void setRight(Float value) { this.right = value; }
    public Float getLeft() { return left; }
    public void setLeft(Float value) { this.left = value; }
}
