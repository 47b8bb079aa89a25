// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The ONVIF Profile also has a fixed attribute, a VideoAnalyticsConfiguration and an Extension,
 * which this stub omits.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Profile")
public class Profile {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "VideoSourceConfiguration")
    protected VideoSourceConfiguration videoSourceConfiguration;
    @XmlElement(name = "AudioSourceConfiguration")
    protected AudioSourceConfiguration audioSourceConfiguration;
    @XmlElement(name = "VideoEncoderConfiguration")
    protected VideoEncoderConfiguration videoEncoderConfiguration;
    @XmlElement(name = "AudioEncoderConfiguration")
    protected AudioEncoderConfiguration audioEncoderConfiguration;
    @XmlElement(name = "PTZConfiguration")
    protected PTZConfiguration ptzConfiguration;
    @XmlElement(name = "MetadataConfiguration")
    protected MetadataConfiguration metadataConfiguration;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public VideoSourceConfiguration getVideoSourceConfiguration() { return videoSourceConfiguration; }
    public void setVideoSourceConfiguration(VideoSourceConfiguration value) { this.videoSourceConfiguration = value; }
    public AudioSourceConfiguration getAudioSourceConfiguration() { return audioSourceConfiguration; }
    public void setAudioSourceConfiguration(AudioSourceConfiguration value) { this.audioSourceConfiguration = value; }
    public VideoEncoderConfiguration getVideoEncoderConfiguration() { return videoEncoderConfiguration; }
    public void setVideoEncoderConfiguration(VideoEncoderConfiguration value) { this.videoEncoderConfiguration = value; }
    public AudioEncoderConfiguration getAudioEncoderConfiguration() { return audioEncoderConfiguration; }
    public void setAudioEncoderConfiguration(AudioEncoderConfiguration value) { this.audioEncoderConfiguration = value; }
    public PTZConfiguration getPTZConfiguration() { return ptzConfiguration; }
    public void setPTZConfiguration(PTZConfiguration value) { this.ptzConfiguration = value; }
    public MetadataConfiguration getMetadataConfiguration() { return metadataConfiguration; }
    public void setMetadataConfiguration(MetadataConfiguration value) { this.metadataConfiguration = value; }
}
