// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioEncoderConfigurationOptions")
public class AudioEncoderConfigurationOptions {
    @XmlElement(name = "Options")
    protected java.util.List<AudioEncoderConfigurationOption> options;

    public java.util.List<AudioEncoderConfigurationOption> getOptions() { if (options == null) options = new java.util.ArrayList<>(); return options; }
}
