// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The generated class inherits token from ConfigurationEntity; this stub has no superclass and
 * declares token itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioEncoder2Configuration")
public class AudioEncoder2Configuration {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlElement(name = "Encoding")
    protected String encoding;
    @XmlElement(name = "Bitrate")
    protected int bitrate;
    @XmlElement(name = "SampleRate")
    protected int sampleRate;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public String getEncoding() { return encoding; }
    public void setEncoding(String value) { this.encoding = value; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int value) { this.bitrate = value; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int value) { this.sampleRate = value; }
}
