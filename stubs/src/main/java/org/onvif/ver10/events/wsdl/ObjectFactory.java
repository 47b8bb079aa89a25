// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    @XmlElementDecl(namespace = "http://www.onvif.org/ver10/events/wsdl", name = "InitialTerminationTime", scope = CreatePullPointSubscription.class)
    public JAXBElement<String> createCreatePullPointSubscriptionInitialTerminationTime(String value) { return new JAXBElement<>(new QName("http://www.onvif.org/ver10/events/wsdl", "InitialTerminationTime"), String.class, CreatePullPointSubscription.class, value); }
}
