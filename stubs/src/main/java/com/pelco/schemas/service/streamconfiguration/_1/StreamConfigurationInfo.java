// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamConfigurationInfo")
public class StreamConfigurationInfo {
    @XmlElement(name = "stream", namespace = "")
    protected StreamID stream;
    @XmlElement(name = "result", namespace = "")
    protected QueryResult result;

    public StreamID getStream() { return stream; }
    public void setStream(StreamID value) { this.stream = value; }
    public QueryResult getResult() { return result; }
    public void setResult(QueryResult value) { this.result = value; }
}
