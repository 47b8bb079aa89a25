package de.talrator.v5.shared.configuration.events.alarmscenario;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the de.talrator.v5.shared.configuration.events.alarmscenario package.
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

    private final static QName _V_QNAME = new QName("", "V");
    private final static QName _P_QNAME = new QName("", "P");
    private final static QName _C_QNAME = new QName("", "C");
    private final static QName _AC_QNAME = new QName("", "AC");
    private final static QName _L_QNAME = new QName("", "L");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.events.alarmscenario
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AlarmScenarioEvent }}
     *
     */
    public AlarmScenarioEvent createAlarmScenarioEvent() {
        // Lists on the new instance start null and are created by their getters on first use.
        return new AlarmScenarioEvent();
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link Integer }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "V")
    public JAXBElement<Integer> createV(Integer value) {
        // A null scope declares V as a global element, so a single value can be marshalled as its
        // own document, e.g. <V>3</V>, outside the root wrapper.
        return new JAXBElement<Integer>(_V_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link Long }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "P")
    public JAXBElement<Long> createP(Long value) {
        // Wraps one ID only. The event's list holds plain Longs, and each of them becomes one P
        // element.
        return new JAXBElement<Long>(_P_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link Long }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "C")
    public JAXBElement<Long> createC(Long value) {
        return new JAXBElement<Long>(_C_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "AC")
    public JAXBElement<String> createAC(String value) {
        return new JAXBElement<String>(_AC_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "L")
    public JAXBElement<String> createL(String value) {
        return new JAXBElement<String>(_L_QNAME, String.class, null, value);
    }
}
