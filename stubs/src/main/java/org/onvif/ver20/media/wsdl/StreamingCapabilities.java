// Stand-in for the generated web-service API (ONVIF ver20 media service); only the members the project calls.
package org.onvif.ver20.media.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamingCapabilities")
public class StreamingCapabilities {
    @XmlAttribute(name = "RTPMulticast")
    protected Boolean rtpMulticast;
    @XmlAttribute(name = "RTSPStreaming")
    protected Boolean rtspStreaming;
    @XmlAttribute(name = "RTP_RTSP_TCP")
    protected Boolean rtprtsptcp;

    public Boolean isRTPMulticast() { return rtpMulticast; }
    public void setRTPMulticast(Boolean value) { this.rtpMulticast = value; }
    public Boolean isRTSPStreaming() { return rtspStreaming; }
    public void setRTSPStreaming(Boolean value) { this.rtspStreaming = value; }
    public Boolean isRTPRTSPTCP() { return rtprtsptcp; }
    public void setRTPRTSPTCP(Boolean value) { this.rtprtsptcp = value; }
}
