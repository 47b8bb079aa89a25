// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The ONVIF ShapeDescriptor also has an Extension element, which this stub lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeDescriptor")
public class ShapeDescriptor {
    @XmlElement(name = "BoundingBox")
    protected Rectangle boundingBox;
    @XmlElement(name = "CenterOfGravity")
    protected Vector centerOfGravity;
    @XmlElement(name = "Polygon")
    protected java.util.List<Polygon> polygon;

    public Rectangle getBoundingBox() { return boundingBox; }
    public void setBoundingBox(Rectangle value) { this.boundingBox = value; }
    public Vector getCenterOfGravity() { return centerOfGravity; }
    public void setCenterOfGravity(Vector value) { this.centerOfGravity = value; }
    public java.util.List<Polygon> getPolygon() { if (polygon == null) polygon = new java.util.ArrayList<>(); return polygon; }
}
