// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyMetric")
public class BodyMetric {
    @XmlElement(name = "Height")
    protected Integer height;
    @XmlElement(name = "BodyShape")
    protected String bodyShape;

    public Integer getHeight() { return height; }
    public void setHeight(Integer value) { this.height = value; }
    public String getBodyShape() { return bodyShape; }
    public void setBodyShape(String value) { this.bodyShape = value; }
}
