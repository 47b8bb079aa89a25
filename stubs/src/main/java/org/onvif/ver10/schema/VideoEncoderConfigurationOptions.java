// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoEncoderConfigurationOptions")
public class VideoEncoderConfigurationOptions {
    @XmlElement(name = "QualityRange")
    protected IntRange qualityRange;
    @XmlElement(name = "JPEG")
    protected JpegOptions jpeg;
    @XmlElement(name = "MPEG4")
    protected Mpeg4Options mpeg4;
    @XmlElement(name = "H264")
    protected H264Options h264;

    public IntRange getQualityRange() { return qualityRange; }
    public void setQualityRange(IntRange value) { this.qualityRange = value; }
    public JpegOptions getJPEG() { return jpeg; }
    public void setJPEG(JpegOptions value) { this.jpeg = value; }
    public Mpeg4Options getMPEG4() { return mpeg4; }
    public void setMPEG4(Mpeg4Options value) { this.mpeg4 = value; }
    public H264Options getH264() { return h264; }
    public void setH264(H264Options value) { this.h264 = value; }
}
