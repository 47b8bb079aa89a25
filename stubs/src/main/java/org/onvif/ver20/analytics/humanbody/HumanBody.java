// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HumanBody")
public class HumanBody {
    @XmlElement(name = "BodyMetric")
    protected BodyMetric bodyMetric;
    @XmlElement(name = "Clothing")
    protected Clothing clothing;
    @XmlElement(name = "Belonging")
    protected Belonging belonging;
    @XmlElement(name = "Behaviour")
    protected Behaviour behaviour;

    public BodyMetric getBodyMetric() { return bodyMetric; }
    public void setBodyMetric(BodyMetric value) { this.bodyMetric = value; }
    public Clothing getClothing() { return clothing; }
    public void setClothing(Clothing value) { this.clothing = value; }
    public Belonging getBelonging() { return belonging; }
    public void setBelonging(Belonging value) { this.belonging = value; }
    public Behaviour getBehaviour() { return behaviour; }
    public void setBehaviour(Behaviour value) { this.behaviour = value; }
}
