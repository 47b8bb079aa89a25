package de.talrator.v5.shared.configuration.events.status;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface
 * and Java element interface in this package.
 */
@XmlRegistry
public class ObjectFactory {
    private static final QName _Status_QNAME = new QName("", "Status");

    public ObjectFactory() {

    }

    /**
     * Create an instance of StatusEvent.
     */
    public StatusEvent createStatusEvent() {
        return new StatusEvent();
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "Status")
    public JAXBElement<Integer> createStatus(Integer value) {
        return new JAXBElement<Integer>(_Status_QNAME, Integer.class, null, value);
    }
}
