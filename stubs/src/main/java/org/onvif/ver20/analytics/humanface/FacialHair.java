// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacialHair")
public class FacialHair {
    @XmlElement(name = "Mustache")
    protected Boolean mustache;
    @XmlElement(name = "Beard")
    protected Boolean beard;
    @XmlElement(name = "Sideburn")
    protected Boolean sideburn;

    public Boolean isMustache() { return mustache; }
    public void setMustache(Boolean value) { this.mustache = value; }
    public Boolean isBeard() { return beard; }
    public void setBeard(Boolean value) { this.beard = value; }
    public Boolean isSideburn() { return sideburn; }
    public void setSideburn(Boolean value) { this.sideburn = value; }
}
