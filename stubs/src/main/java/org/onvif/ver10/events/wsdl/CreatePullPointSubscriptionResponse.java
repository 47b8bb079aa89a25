// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CreatePullPointSubscriptionResponse")
public class CreatePullPointSubscriptionResponse {
    @XmlElement(name = "SubscriptionReference")
    protected javax.xml.ws.wsaddressing.W3CEndpointReference subscriptionReference;
    @XmlElement(name = "CurrentTime", namespace = "http://docs.oasis-open.org/wsn/b-2")
    protected javax.xml.datatype.XMLGregorianCalendar currentTime;
    @XmlElement(name = "TerminationTime", namespace = "http://docs.oasis-open.org/wsn/b-2")
    protected javax.xml.datatype.XMLGregorianCalendar terminationTime;

    public javax.xml.ws.wsaddressing.W3CEndpointReference getSubscriptionReference() { return subscriptionReference; }
    public void setSubscriptionReference(javax.xml.ws.wsaddressing.W3CEndpointReference value) { this.subscriptionReference = value; }
    public javax.xml.datatype.XMLGregorianCalendar getCurrentTime() { return currentTime; }
    public void setCurrentTime(javax.xml.datatype.XMLGregorianCalendar value) { this.currentTime = value; }
    public javax.xml.datatype.XMLGregorianCalendar getTerminationTime() { return terminationTime; }
    public void setTerminationTime(javax.xml.datatype.XMLGregorianCalendar value) { this.terminationTime = value; }
}
