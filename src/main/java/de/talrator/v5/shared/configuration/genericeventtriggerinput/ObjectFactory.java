/*
 * JAXB registry for GenericEventTriggerInput: it creates the empty root object and declares its
 * five child elements, Version, DeadTime, RecordOnMotion, GenericEventType and SourceNumber, in
 * the empty namespace. Each create method wraps one value in a JAXBElement named by a static
 * QName, so that child can be marshalled alone.
 */
package de.talrator.v5.shared.configuration.genericeventtriggerinput;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _DeadTime_QNAME = new QName("", "DeadTime");
    private final static QName _RecordOnMotion_QNAME = new QName("", "RecordOnMotion");
    private final static QName _GenericEventType_QNAME = new QName("", "GenericEventType");
    private final static QName _SourceNumber_QNAME = new QName("", "SourceNumber");

    public ObjectFactory() {
    }

    public GenericEventTriggerInput createGenericEventTriggerInput() {
        return new GenericEventTriggerInput();
    }

    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // Passing null as the scope makes JAXBElement use its global scope, which matches the
        // global XmlElementDecl above.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "DeadTime")
    public JAXBElement<Long> createDeadTime(Long value) {
        // DeadTime, RecordOnMotion and SourceNumber take wrapper types here, as do the matching
        // fields in GenericEventTriggerInput, so a caller may pass null.
        return new JAXBElement<Long>(_DeadTime_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "RecordOnMotion")
    public JAXBElement<Boolean> createRecordOnMotion(Boolean value) {
        return new JAXBElement<Boolean>(_RecordOnMotion_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "GenericEventType")
    public JAXBElement<String> createGenericEventType(String value) {
        return new JAXBElement<String>(_GenericEventType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SourceNumber")
    public JAXBElement<Integer> createSourceNumber(Integer value) {
        return new JAXBElement<Integer>(_SourceNumber_QNAME, Integer.class, null, value);
    }

}
