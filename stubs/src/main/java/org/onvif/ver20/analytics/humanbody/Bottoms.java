// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Bottoms")
public class Bottoms {
    @XmlElement(name = "Category")
    protected String category;
    @XmlElement(name = "Color")
    protected org.onvif.ver10.schema.ColorDescriptor color;
    @XmlElement(name = "Grain")
    protected String grain;
    @XmlElement(name = "Style")
    protected String style;

    public String getCategory() { return category; }
    public void setCategory(String value) { this.category = value; }
    public org.onvif.ver10.schema.ColorDescriptor getColor() { return color; }
    public void setColor(org.onvif.ver10.schema.ColorDescriptor value) { this.color = value; }
    public String getGrain() { return grain; }
    public void setGrain(String value) { this.grain = value; }
    public String getStyle() { return style; }
    public void setStyle(String value) { this.style = value; }
}
