// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Unlike the generated ONVIF class, this stub has no Extension element and no
 * GuaranteedFrameRateSupported attribute, so JAXB drops both when unmarshalling a response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceConfiguration")
public class VideoSourceConfiguration {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "SourceToken")
    protected String sourceToken;
    @XmlElement(name = "Extension")
    protected VideoSourceConfigurationExtension extension;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getSourceToken() { return sourceToken; }
    public void setSourceToken(String value) { this.sourceToken = value; }
    public VideoSourceConfigurationExtension getExtension() { return extension; }
    public void setExtension(VideoSourceConfigurationExtension value) { this.extension = value; }
}
