package de.talrator.v5.shared.configuration.events.loggingevent;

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
    private static final QName _EC_QNAME = new QName("", "EC");
    private static final QName _S_QNAME = new QName("", "S");
    private static final QName _B_QNAME = new QName("", "B");
    private static final QName _I_QNAME = new QName("", "I");

    public ObjectFactory() {

    }

    /**
     * Create an instance of LoggingEvent.
     */
    public LoggingEvent createLoggingEvent() {
        return new LoggingEvent();
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "EC")
    public JAXBElement<Integer> createEC(Integer value) {
        return new JAXBElement<>(_EC_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "S")
    @XmlJavaTypeAdapter(Adapter1.class)
    public JAXBElement<String> createS(String value) {
        return new JAXBElement<>(_S_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "B")
    @XmlJavaTypeAdapter(Adapter1.class)
    public JAXBElement<String> createB(String value) {
        return new JAXBElement<>(_B_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of the JAXBElement corresponding to the XML Schema element
     */
    @XmlElementDecl(namespace = "", name = "I")
    public JAXBElement<Long> createI(Long value) {
        return new JAXBElement<>(_I_QNAME, Long.class, null, value);
    }
}
