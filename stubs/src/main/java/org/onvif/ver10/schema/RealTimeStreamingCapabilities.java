// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The ONVIF type also has an Extension element, which this stub lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RealTimeStreamingCapabilities")
public class RealTimeStreamingCapabilities {
    @XmlElement(name = "RTPMulticast")
    protected Boolean rtpMulticast;
    @XmlElement(name = "RTP_TCP")
    protected Boolean rtptcp;
    @XmlElement(name = "RTP_RTSP_TCP")
    protected Boolean rtprtsptcp;

    public Boolean isRTPMulticast() { return rtpMulticast; }
    public void setRTPMulticast(Boolean value) { this.rtpMulticast = value; }
    public Boolean isRTPTCP() { return rtptcp; }
    public void setRTPTCP(Boolean value) { this.rtptcp = value; }
    public Boolean isRTPRTSPTCP() { return rtprtsptcp; }
    public void setRTPRTSPTCP(Boolean value) { this.rtprtsptcp = value; }
}
