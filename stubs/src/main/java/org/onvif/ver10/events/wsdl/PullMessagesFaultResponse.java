// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PullMessagesFaultResponse")
public class PullMessagesFaultResponse {
    @XmlElement(name = "MaxTimeout")
    protected javax.xml.datatype.Duration maxTimeout;
    @XmlElement(name = "MaxMessageLimit")
    protected int maxMessageLimit;

    public javax.xml.datatype.Duration getMaxTimeout() { return maxTimeout; }
    public void setMaxTimeout(javax.xml.datatype.Duration value) { this.maxTimeout = value; }
    public int getMaxMessageLimit() { return maxMessageLimit; }
    public void setMaxMessageLimit(int value) { this.maxMessageLimit = value; }
}
