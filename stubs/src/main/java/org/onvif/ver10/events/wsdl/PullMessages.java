// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PullMessages")
public class PullMessages {
    @XmlElement(name = "Timeout")
    protected javax.xml.datatype.Duration timeout;
    @XmlElement(name = "MessageLimit")
    protected int messageLimit;

    public javax.xml.datatype.Duration getTimeout() { return timeout; }
    public void setTimeout(javax.xml.datatype.Duration value) { this.timeout = value; }
    public int getMessageLimit() { return messageLimit; }
    public void setMessageLimit(int value) { this.messageLimit = value; }
}
