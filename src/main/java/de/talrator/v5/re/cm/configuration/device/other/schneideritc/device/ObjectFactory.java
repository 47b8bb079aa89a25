package de.talrator.v5.re.cm.configuration.device.other.schneideritc.device;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface 
 * generated in the de.talrator.v5.re.cm.configuration.device.other.schneideritc.device package. 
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
     * Every name here is in the empty namespace, matching the unqualified element names on the
     * SchneiderITCDevice fields. Putting a namespace on one of these QNames would make the
     * declared element differ from the one the class reads and writes.
     */
    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _REID_QNAME = new QName("", "REID");
    private final static QName _RemoteHost_QNAME = new QName("", "RemoteHost");
    private final static QName _RemotePort_QNAME = new QName("", "RemotePort");
    private final static QName _UseAuthentication_QNAME = new QName("", "UseAuthentication");
    private final static QName _Password_QNAME = new QName("", "Password");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.re.cm.configuration.device.other.schneideritc.device
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SchneiderITCDevice }
     * 
     */
    public SchneiderITCDevice createSchneiderITCDevice() {
        // Uses the no-argument constructor. Strings start null, REID and RemotePort start at 0,
        // and UseAuthentication starts false.
        return new SchneiderITCDevice();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // The scope argument is null, so Version is declared as a global element, not tied to
        // SchneiderDevice. The value is wrapped as given, including null.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "REID")
    public JAXBElement<Long> createREID(Long value) {
        // The wrapper takes a Long, so null can be passed here. The matching field on
        // SchneiderITCDevice is a primitive long, which cannot hold null.
        return new JAXBElement<Long>(_REID_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "RemoteHost")
    public JAXBElement<String> createRemoteHost(String value) {
        return new JAXBElement<String>(_RemoteHost_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "RemotePort")
    public JAXBElement<Integer> createRemotePort(Integer value) {
        return new JAXBElement<Integer>(_RemotePort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UseAuthentication")
    public JAXBElement<Boolean> createUseAuthentication(Boolean value) {
        return new JAXBElement<Boolean>(_UseAuthentication_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Password")
    public JAXBElement<String> createPassword(String value) {
        return new JAXBElement<String>(_Password_QNAME, String.class, null, value);
    }

}
