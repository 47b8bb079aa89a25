package de.talrator.v5.shared.configuration.events.alarmscenario.rejected;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the de.talrator.v5.shared.configuration.events.alarmscenario.rejected package.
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

    private final static QName _UserComment_QNAME = new QName("", "UserComment");
    private final static QName _AD_QNAME = new QName("", "AD");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.events.alarmscenario.rejected
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AlarmRejectedEvent }}
     *
     */
    public AlarmRejectedEvent createAlarmRejectedEvent() {
        return new AlarmRejectedEvent();
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "UserComment")
    public JAXBElement<String> createUserComment(String value) {
        // A null scope makes UserComment a global element that can be marshalled on its own, apart
        // from the root wrapper.
        return new JAXBElement<String>(_UserComment_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "AD")
    public JAXBElement<String> createAD(String value) {
        // AD is the same local name used by the other event packages, always without a namespace.
        return new JAXBElement<String>(_AD_QNAME, String.class, null, value);
    }

}
