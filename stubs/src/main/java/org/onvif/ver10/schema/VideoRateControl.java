// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoRateControl")
public class VideoRateControl {
    @XmlElement(name = "FrameRateLimit")
    protected int frameRateLimit;
    @XmlElement(name = "EncodingInterval")
    protected int encodingInterval;
    @XmlElement(name = "BitrateLimit")
    protected int bitrateLimit;

    public int getFrameRateLimit() { return frameRateLimit; }
    public void setFrameRateLimit(int value) { this.frameRateLimit = value; }
    public int getEncodingInterval() { return encodingInterval; }
    public void setEncodingInterval(int value) { this.encodingInterval = value; }
    public int getBitrateLimit() { return bitrateLimit; }
    public void setBitrateLimit(int value) { this.bitrateLimit = value; }
}
