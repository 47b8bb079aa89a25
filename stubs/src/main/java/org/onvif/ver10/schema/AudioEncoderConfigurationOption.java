// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * JAXB bean pairing one AudioEncoding with its allowed bitrate and sample-rate lists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioEncoderConfigurationOption")
public class AudioEncoderConfigurationOption {
    @XmlElement(name = "Encoding")
    protected AudioEncoding encoding;
    @XmlElement(name = "BitrateList")
    protected IntItems bitrateList;
    @XmlElement(name = "SampleRateList")
    protected IntItems sampleRateList;

    public AudioEncoding getEncoding() { return encoding; }
    public void setEncoding(AudioEncoding value) { this.encoding = value; }
    public IntItems getBitrateList() { return bitrateList; }
    public void setBitrateList(IntItems value) { this.bitrateList = value; }
    public IntItems getSampleRateList() { return sampleRateList; }
    public void setSampleRateList(IntItems value) { this.sampleRateList = value; }
}
