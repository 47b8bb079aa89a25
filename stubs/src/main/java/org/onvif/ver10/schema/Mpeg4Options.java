// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Holds MPEG-4 encoder options. Both list getters create an empty live list on first call, and
 * callers add to it because there is no setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mpeg4Options")
public class Mpeg4Options {
    @XmlElement(name = "ResolutionsAvailable")
    protected java.util.List<VideoResolution> resolutionsAvailable;
    @XmlElement(name = "GovLengthRange")
    protected IntRange govLengthRange;
    @XmlElement(name = "FrameRateRange")
    protected IntRange frameRateRange;
    @XmlElement(name = "EncodingIntervalRange")
    protected IntRange encodingIntervalRange;
    @XmlElement(name = "Mpeg4ProfilesSupported")
    protected java.util.List<Mpeg4Profile> mpeg4ProfilesSupported;

    public java.util.List<VideoResolution> getResolutionsAvailable() { if (resolutionsAvailable == null) resolutionsAvailable = new java.util.ArrayList<>(); return resolutionsAvailable; }
    public IntRange getGovLengthRange() { return govLengthRange; }
    public void setGovLengthRange(IntRange value) { this.govLengthRange = value; }
    public IntRange getFrameRateRange() { return frameRateRange; }
    public void setFrameRateRange(IntRange value) { this.frameRateRange = value; }
    public IntRange getEncodingIntervalRange() { return encodingIntervalRange; }
    public void setEncodingIntervalRange(IntRange value) { this.encodingIntervalRange = value; }
    public java.util.List<Mpeg4Profile> getMpeg4ProfilesSupported() { if (mpeg4ProfilesSupported == null) mpeg4ProfilesSupported = new java.util.ArrayList<>(); return mpeg4ProfilesSupported; }
}
