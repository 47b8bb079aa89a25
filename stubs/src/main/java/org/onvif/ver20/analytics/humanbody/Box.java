// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Box")
public class Box {
    @XmlElement(name = "Lug")
    protected Boolean lug;
    @XmlElement(name = "Color")
    protected org.onvif.ver10.schema.ColorDescriptor color;

    public Boolean isLug() { return lug; }
    public void setLug(Boolean value) { this.lug = value; }
    public org.onvif.ver10.schema.ColorDescriptor getColor() { return color; }
    public void setColor(org.onvif.ver10.schema.ColorDescriptor value) { this.color = value; }
}
