// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZPreset")
public class PTZPreset {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Name")
    protected String name;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
}
