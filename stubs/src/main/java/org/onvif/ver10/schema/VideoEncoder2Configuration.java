// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoEncoder2Configuration")
public class VideoEncoder2Configuration {
    /**
     * Unlike the schema class, which extends ConfigurationEntity, this stub declares token
     * directly and has no Name or UseCount, so JAXB skips those elements on unmarshalling.
     */
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Encoding")
    protected String encoding;
    @XmlElement(name = "Resolution")
    protected VideoResolution2 resolution;
    @XmlElement(name = "RateControl")
    protected VideoRateControl2 rateControl;
    @XmlElement(name = "Quality")
    protected float quality;
    @XmlAttribute(name = "GovLength")
    protected Integer govLength;
    @XmlAttribute(name = "Profile")
    protected String profile;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getEncoding() { return encoding; }
    public void setEncoding(String value) { this.encoding = value; }
    public VideoResolution2 getResolution() { return resolution; }
    public void setResolution(VideoResolution2 value) { this.resolution = value; }
    public VideoRateControl2 getRateControl() { return rateControl; }
    public void setRateControl(VideoRateControl2 value) { this.rateControl = value; }
    public float getQuality() { return quality; }
    public void setQuality(float value) { this.quality = value; }
    public Integer getGovLength() { return govLength; }
    public void setGovLength(Integer value) { this.govLength = value; }
    public String getProfile() { return profile; }
    public void setProfile(String value) { this.profile = value; }
}
