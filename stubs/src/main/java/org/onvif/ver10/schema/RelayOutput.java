// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelayOutput")
public class RelayOutput {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Properties")
    protected RelayOutputSettings properties;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public RelayOutputSettings getProperties() { return properties; }
    public void setProperties(RelayOutputSettings value) { this.properties = value; }
}
