// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frame")
public class Frame {
    @XmlAttribute(name = "Colorspace")
    protected String colorspace;
    @XmlElement(name = "Object")
    protected java.util.List<OnvifObject> object;

    public String getColorspace() { return colorspace; }
    public void setColorspace(String value) { this.colorspace = value; }
    public java.util.List<OnvifObject> getObject() { if (object == null) object = new java.util.ArrayList<>(); return object; }
}
