package de.talrator.v5.re.cm.configuration.device.other.schneideritc.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface 
 * generated in the de.talrator.v5.re.cm.configuration.device.other.schneideritc.service package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Empty-namespace names that match the element names on SchneiderIntercomTrigger. Each factory
     * method declares its element with a null scope, so the element is global.
     */
    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _EventType_QNAME = new QName("", "EventType");
    private final static QName _Caller_QNAME = new QName("", "Caller");
    private final static QName _Callee_QNAME = new QName("", "Callee");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.re.cm.configuration.device.other.schneideritc.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SchneiderIntercomTrigger }
     * 
     */
    public SchneiderIntercomTrigger createSchneiderIntercomTrigger() {
        // Fresh trigger: the strings are null and EventType is 0 until set or read.
        return new SchneiderIntercomTrigger();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "EventType")
    public JAXBElement<Integer> createEventType(Integer value) {
        // EventType is wrapped as an Integer and may be null here. The field it pairs with is a
        // primitive int, and no meaning is given to its values in this package.
        return new JAXBElement<Integer>(_EventType_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Caller")
    public JAXBElement<String> createCaller(String value) {
        return new JAXBElement<String>(_Caller_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Callee")
    public JAXBElement<String> createCallee(String value) {
        return new JAXBElement<String>(_Callee_QNAME, String.class, null, value);
    }

}
