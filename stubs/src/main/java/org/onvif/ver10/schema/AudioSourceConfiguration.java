// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioSourceConfiguration")
public class AudioSourceConfiguration {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "SourceToken")
    protected String sourceToken;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getSourceToken() { return sourceToken; }
    public void setSourceToken(String value) { this.sourceToken = value; }
}
