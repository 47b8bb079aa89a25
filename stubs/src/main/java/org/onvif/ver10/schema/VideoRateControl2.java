// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoRateControl2")
public class VideoRateControl2 {
    @XmlAttribute(name = "ConstantBitRate")
    protected Boolean constantBitRate;
    @XmlElement(name = "FrameRateLimit")
    protected float frameRateLimit;
    @XmlElement(name = "BitrateLimit")
    protected int bitrateLimit;

    public Boolean isConstantBitRate() { return constantBitRate; }
    public void setConstantBitRate(Boolean value) { this.constantBitRate = value; }
    public float getFrameRateLimit() { return frameRateLimit; }
    public void setFrameRateLimit(float value) { this.frameRateLimit = value; }
    public int getBitrateLimit() { return bitrateLimit; }
    public void setBitrateLimit(int value) { this.bitrateLimit = value; }
}
