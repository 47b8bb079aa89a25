// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Eyebrow")
public class Eyebrow {
    @XmlElement(name = "Space")
    protected String space;
    @XmlElement(name = "Width")
    protected String width;
    @XmlElement(name = "Color")
    protected org.onvif.ver10.schema.ColorDescriptor color;

    public String getSpace() { return space; }
    public void setSpace(String value) { this.space = value; }
    public String getWidth() { return width; }
    public void setWidth(String value) { this.width = value; }
    public org.onvif.ver10.schema.ColorDescriptor getColor() { return color; }
    public void setColor(org.onvif.ver10.schema.ColorDescriptor value) { this.color = value; }
}
