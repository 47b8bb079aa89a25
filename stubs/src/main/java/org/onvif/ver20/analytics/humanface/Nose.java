// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Nose")
public class Nose {
    @XmlElement(name = "NoseEnd")
    protected String noseEnd;
    @XmlElement(name = "NoseBridge")
    protected String noseBridge;
    @XmlElement(name = "NoseWing")
    protected String noseWing;
    @XmlElement(name = "Length")
    protected String length;

    public String getNoseEnd() { return noseEnd; }
    public void setNoseEnd(String value) { this.noseEnd = value; }
    public String getNoseBridge() { return noseBridge; }
    public void setNoseBridge(String value) { this.noseBridge = value; }
    public String getNoseWing() { return noseWing; }
    public void setNoseWing(String value) { this.noseWing = value; }
    public String getLength() { return length; }
    public void setLength(String value) { this.length = value; }
}
