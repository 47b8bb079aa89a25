// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import javax.xml.bind.annotation.*;

/**
 * Unlike the ONVIF ver20 media schema's ConfigurationSet, this stub has no AudioEncoder or
 * Analytics elements, so those two configurations of a profile cannot be read here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationSet")
public class ConfigurationSet {
    @XmlElement(name = "VideoSource")
    protected org.onvif.ver10.schema.VideoSourceConfiguration videoSource;
    @XmlElement(name = "AudioSource")
    protected org.onvif.ver10.schema.AudioSourceConfiguration audioSource;
    @XmlElement(name = "VideoEncoder")
    protected org.onvif.ver10.schema.VideoEncoder2Configuration videoEncoder;
    @XmlElement(name = "Metadata")
    protected org.onvif.ver10.schema.MetadataConfiguration metadata;
    @XmlElement(name = "PTZ")
    protected org.onvif.ver10.schema.PTZConfiguration ptz;

    public org.onvif.ver10.schema.VideoSourceConfiguration getVideoSource() { return videoSource; }
    public void setVideoSource(org.onvif.ver10.schema.VideoSourceConfiguration value) { this.videoSource = value; }
    public org.onvif.ver10.schema.AudioSourceConfiguration getAudioSource() { return audioSource; }
    public void setAudioSource(org.onvif.ver10.schema.AudioSourceConfiguration value) { this.audioSource = value; }
    public org.onvif.ver10.schema.VideoEncoder2Configuration getVideoEncoder() { return videoEncoder; }
    public void setVideoEncoder(org.onvif.ver10.schema.VideoEncoder2Configuration value) { this.videoEncoder = value; }
    public org.onvif.ver10.schema.MetadataConfiguration getMetadata() { return metadata; }
    public void setMetadata(org.onvif.ver10.schema.MetadataConfiguration value) { this.metadata = value; }
    public org.onvif.ver10.schema.PTZConfiguration getPTZ() { return ptz; }
    public void setPTZ(org.onvif.ver10.schema.PTZConfiguration value) { this.ptz = value; }
}
