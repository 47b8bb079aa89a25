// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamIDSettings")
public class StreamIDSettings {
    @XmlElement(name = "stream", namespace = "")
    protected StreamID stream;
    @XmlElement(name = "settings", namespace = "")
    protected StreamSettings settings;

    public StreamID getStream() { return stream; }
    public void setStream(StreamID value) { this.stream = value; }
    public StreamSettings getSettings() { return settings; }
    public void setSettings(StreamSettings value) { this.settings = value; }
}
