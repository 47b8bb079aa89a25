// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Hair")
public class Hair {
    @XmlElement(name = "Color")
    protected org.onvif.ver10.schema.ColorDescriptor color;
    @XmlElement(name = "Length")
    protected String length;
    @XmlElement(name = "Style")
    protected String style;
    @XmlElement(name = "Bangs")
    protected Boolean bangs;

    public org.onvif.ver10.schema.ColorDescriptor getColor() { return color; }
    public void setColor(org.onvif.ver10.schema.ColorDescriptor value) { this.color = value; }
    public String getLength() { return length; }
    public void setLength(String value) { this.length = value; }
    public String getStyle() { return style; }
    public void setStyle(String value) { this.style = value; }
    public Boolean isBangs() { return bangs; }
    public void setBangs(Boolean value) { this.bangs = value; }
}
