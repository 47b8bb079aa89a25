// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZConfiguration")
public class PTZConfiguration {
    /**
     * Unlike the schema class, this stub has no Name or UseCount, so JAXB drops those elements.
     */
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "NodeToken")
    protected String nodeToken;
    @XmlElement(name = "DefaultAbsolutePantTiltPositionSpace")
    protected String defaultAbsolutePantTiltPositionSpace;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getNodeToken() { return nodeToken; }
    public void setNodeToken(String value) { this.nodeToken = value; }
    public String getDefaultAbsolutePantTiltPositionSpace() { return defaultAbsolutePantTiltPositionSpace; }
    public void setDefaultAbsolutePantTiltPositionSpace(String value) { this.defaultAbsolutePantTiltPositionSpace = value; }
}
