// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Holds JPEG encoder options. The resolution list is created empty on first get and has no setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JpegOptions")
public class JpegOptions {
    @XmlElement(name = "ResolutionsAvailable")
    protected java.util.List<VideoResolution> resolutionsAvailable;
    @XmlElement(name = "FrameRateRange")
    protected IntRange frameRateRange;
    @XmlElement(name = "EncodingIntervalRange")
    protected IntRange encodingIntervalRange;

    public java.util.List<VideoResolution> getResolutionsAvailable() { if (resolutionsAvailable == null) resolutionsAvailable = new java.util.ArrayList<>(); return resolutionsAvailable; }
    public IntRange getFrameRateRange() { return frameRateRange; }
    public void setFrameRateRange(IntRange value) { this.frameRateRange = value; }
    public IntRange getEncodingIntervalRange() { return encodingIntervalRange; }
    public void setEncodingIntervalRange(IntRange value) { this.encodingIntervalRange = value; }
}
