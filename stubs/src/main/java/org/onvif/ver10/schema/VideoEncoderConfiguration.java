// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoEncoderConfiguration")
public class VideoEncoderConfiguration {
    /**
     * This stub declares token directly and omits Name and UseCount, which the schema class
     * inherits from ConfigurationEntity, so JAXB skips those elements when unmarshalling and
     * cannot marshal them.
     */
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Encoding")
    protected VideoEncoding encoding;
    @XmlElement(name = "Resolution")
    protected VideoResolution resolution;
    @XmlElement(name = "Quality")
    protected float quality;
    @XmlElement(name = "RateControl")
    protected VideoRateControl rateControl;
    @XmlElement(name = "MPEG4")
    protected Mpeg4Configuration mpeg4;
    @XmlElement(name = "H264")
    protected H264Configuration h264;
    @XmlElement(name = "Multicast")
    protected MulticastConfiguration multicast;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public VideoEncoding getEncoding() { return encoding; }
    public void setEncoding(VideoEncoding value) { this.encoding = value; }
    public VideoResolution getResolution() { return resolution; }
    public void setResolution(VideoResolution value) { this.resolution = value; }
    public float getQuality() { return quality; }
    public void setQuality(float value) { this.quality = value; }
    public VideoRateControl getRateControl() { return rateControl; }
    public void setRateControl(VideoRateControl value) { this.rateControl = value; }
    public Mpeg4Configuration getMPEG4() { return mpeg4; }
    public void setMPEG4(Mpeg4Configuration value) { this.mpeg4 = value; }
    public H264Configuration getH264() { return h264; }
    public void setH264(H264Configuration value) { this.h264 = value; }
    public MulticastConfiguration getMulticast() { return multicast; }
    public void setMulticast(MulticastConfiguration value) { this.multicast = value; }
}
