// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamSetup")
public class StreamSetup {
    @XmlElement(name = "Stream")
    protected StreamType stream;
    @XmlElement(name = "Transport")
    protected Transport transport;

    public StreamType getStream() { return stream; }
    public void setStream(StreamType value) { this.stream = value; }
    public Transport getTransport() { return transport; }
    public void setTransport(Transport value) { this.transport = value; }
}
