// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamIDSettingsList")
public class StreamIDSettingsList {
    @XmlElement(name = "streamIDSettings", namespace = "")
    protected java.util.List<StreamIDSettings> streamIDSettings;

    public java.util.List<StreamIDSettings> getStreamIDSettings() { if (streamIDSettings == null) streamIDSettings = new java.util.ArrayList<>(); return streamIDSettings; }
}
