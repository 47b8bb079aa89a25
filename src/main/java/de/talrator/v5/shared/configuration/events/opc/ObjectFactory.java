package de.talrator.v5.shared.configuration.events.opc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface
 * and Java element interface in this package.
 */
@XmlRegistry
public class ObjectFactory {
    private static final QName _V_QNAME = new QName("", "V");
    private static final QName _L_QNAME = new QName("", "L");

    public ObjectFactory() {

    }

    /**
     * Create an instance of OPCEvent.
     */
    public OPCEvent createOPCEvent() {
        return new OPCEvent();
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "V")
    @XmlJavaTypeAdapter(Adapter1.class)
    public JAXBElement<String> createV(String value) {
        return new JAXBElement<>(_V_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "L")
    public JAXBElement<Long> createL(Long value) {
        return new JAXBElement<>(_L_QNAME, Long.class, null, value);
    }
}
