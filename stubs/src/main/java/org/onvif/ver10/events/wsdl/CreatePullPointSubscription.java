// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CreatePullPointSubscription")
public class CreatePullPointSubscription {
    @XmlElement(name = "Filter")
    protected org.oasis_open.docs.wsn.b_2.FilterType filter;
    @XmlElementRef(name = "InitialTerminationTime", namespace = "http://www.onvif.org/ver10/events/wsdl", type = javax.xml.bind.JAXBElement.class, required = false)
    protected javax.xml.bind.JAXBElement<String> initialTerminationTime;
    /**
     * Typed as Object in this stub, whereas the generated class uses its own nested
     * SubscriptionPolicy type holding an any-content list.
     */
    @XmlElement(name = "SubscriptionPolicy")
    protected Object subscriptionPolicy;

    public org.oasis_open.docs.wsn.b_2.FilterType getFilter() { return filter; }
    public void setFilter(org.oasis_open.docs.wsn.b_2.FilterType value) { this.filter = value; }
    public javax.xml.bind.JAXBElement<String> getInitialTerminationTime() { return initialTerminationTime; }
    public void setInitialTerminationTime(javax.xml.bind.JAXBElement<String> value) { this.initialTerminationTime = value; }
    public Object getSubscriptionPolicy() { return subscriptionPolicy; }
    public void setSubscriptionPolicy(Object value) { this.subscriptionPolicy = value; }
}
