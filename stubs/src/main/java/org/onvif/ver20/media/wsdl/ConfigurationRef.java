// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationRef")
public class ConfigurationRef {
    @XmlElement(name = "Type")
    protected String type;
    @XmlElement(name = "Token")
    protected String token;

    public String getType() { return type; }
    public void setType(String value) { this.type = value; }
    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
}
