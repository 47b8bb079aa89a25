// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The ONVIF PTZNode also carries Name, HomeSupported and AuxiliaryCommands, which this stub drops.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZNode")
public class PTZNode {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "SupportedPTZSpaces")
    protected PTZSpaces supportedPTZSpaces;
    @XmlElement(name = "MaximumNumberOfPresets")
    protected int maximumNumberOfPresets;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public PTZSpaces getSupportedPTZSpaces() { return supportedPTZSpaces; }
    public void setSupportedPTZSpaces(PTZSpaces value) { this.supportedPTZSpaces = value; }
    public int getMaximumNumberOfPresets() { return maximumNumberOfPresets; }
    public void setMaximumNumberOfPresets(int value) { this.maximumNumberOfPresets = value; }
}
