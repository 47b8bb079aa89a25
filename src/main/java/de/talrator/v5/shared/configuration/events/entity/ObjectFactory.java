package de.talrator.v5.shared.configuration.events.entity;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the de.talrator.v5.shared.configuration.events.entity package.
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

    private final static QName _EntityType_QNAME = new QName("", "entityType");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.events.entity
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EntityEvent }}
     *
     */
    public EntityEvent createEntityEvent() {
        return new EntityEvent();
    }

    /**
     * Create an instance of {@link JAXBElement }}{@code <}{@link Long }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "entityType")
    public JAXBElement<Long> createEntityType(Long value) {
        // Takes a boxed Long unlike the primitive field, so a null value can be wrapped here,
        // while the field itself can never be null.
        return new JAXBElement<Long>(_EntityType_QNAME, Long.class, null, value);
    }

}
