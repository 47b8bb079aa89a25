// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Eye")
public class Eye {
    @XmlElement(name = "Shape")
    protected String shape;
    @XmlElement(name = "Eyelid")
    protected String eyelid;
    @XmlElement(name = "Eyeball")
    protected String eyeball;

    public String getShape() { return shape; }
    public void setShape(String value) { this.shape = value; }
    public String getEyelid() { return eyelid; }
    public void setEyelid(String value) { this.eyelid = value; }
    public String getEyeball() { return eyeball; }
    public void setEyeball(String value) { this.eyeball = value; }
}
