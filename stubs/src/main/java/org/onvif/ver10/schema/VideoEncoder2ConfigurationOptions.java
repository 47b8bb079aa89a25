// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoEncoder2ConfigurationOptions")
public class VideoEncoder2ConfigurationOptions {
    @XmlElement(name = "Encoding")
    protected String encoding;
    @XmlElement(name = "QualityRange")
    protected FloatRange qualityRange;
    @XmlElement(name = "ResolutionsAvailable")
    protected java.util.List<VideoResolution2> resolutionsAvailable;
    @XmlElement(name = "BitrateRange")
    protected IntRange bitrateRange;
    @XmlAttribute(name = "GovLengthRange")
    protected java.util.List<Integer> govLengthRange;
    @XmlAttribute(name = "FrameRatesSupported")
    protected java.util.List<Float> frameRatesSupported;
    @XmlAttribute(name = "ProfilesSupported")
    protected java.util.List<String> profilesSupported;
    @XmlAttribute(name = "ConstantBitRateSupported")
    protected Boolean constantBitRateSupported;

    public String getEncoding() { return encoding; }
    public void setEncoding(String value) { this.encoding = value; }
    public FloatRange getQualityRange() { return qualityRange; }
    public void setQualityRange(FloatRange value) { this.qualityRange = value; }
    public java.util.List<VideoResolution2> getResolutionsAvailable() { if (resolutionsAvailable == null) resolutionsAvailable = new java.util.ArrayList<>(); return resolutionsAvailable; }
    public IntRange getBitrateRange() { return bitrateRange; }
    public void setBitrateRange(IntRange value) { this.bitrateRange = value; }
    public java.util.List<Integer> getGovLengthRange() { if (govLengthRange == null) govLengthRange = new java.util.ArrayList<>(); return govLengthRange; }
    public java.util.List<Float> getFrameRatesSupported() { if (frameRatesSupported == null) frameRatesSupported = new java.util.ArrayList<>(); return frameRatesSupported; }
    public java.util.List<String> getProfilesSupported() { if (profilesSupported == null) profilesSupported = new java.util.ArrayList<>(); return profilesSupported; }
    public Boolean isConstantBitRateSupported() { return constantBitRateSupported; }
    public void setConstantBitRateSupported(Boolean value) { this.constantBitRateSupported = value; }
}
