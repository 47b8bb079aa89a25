// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnvifObject")
public class OnvifObject {
    @XmlElement(name = "Appearance")
    protected Appearance appearance;
    @XmlElement(name = "Behaviour")
    protected Behaviour behaviour;

    public Appearance getAppearance() { return appearance; }
    public void setAppearance(Appearance value) { this.appearance = value; }
    public Behaviour getBehaviour() { return behaviour; }
    public void setBehaviour(Behaviour value) { this.behaviour = value; }
}
