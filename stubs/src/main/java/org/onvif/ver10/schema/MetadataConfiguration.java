// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataConfiguration")
public class MetadataConfiguration {
    @XmlAttribute(name = "token")
    protected String token;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
}
