// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MediaProfile")
public class MediaProfile {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Configurations")
    protected ConfigurationSet configurations;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public ConfigurationSet getConfigurations() { return configurations; }
    public void setConfigurations(ConfigurationSet value) { this.configurations = value; }
}
