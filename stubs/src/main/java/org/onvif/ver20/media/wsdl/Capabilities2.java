// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Capabilities2")
public class Capabilities2 {
    @XmlElement(name = "StreamingCapabilities")
    protected StreamingCapabilities streamingCapabilities;

    public StreamingCapabilities getStreamingCapabilities() { return streamingCapabilities; }
    public void setStreamingCapabilities(StreamingCapabilities value) { this.streamingCapabilities = value; }
}
