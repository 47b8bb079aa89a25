// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MediaCapabilities")
public class MediaCapabilities {
    @XmlElement(name = "XAddr")
    protected String xAddr;
    @XmlElement(name = "StreamingCapabilities")
    protected RealTimeStreamingCapabilities streamingCapabilities;

    public String getXAddr() { return xAddr; }
    public void setXAddr(String value) { this.xAddr = value; }
    public RealTimeStreamingCapabilities getStreamingCapabilities() { return streamingCapabilities; }
    public void setStreamingCapabilities(RealTimeStreamingCapabilities value) { this.streamingCapabilities = value; }
}
