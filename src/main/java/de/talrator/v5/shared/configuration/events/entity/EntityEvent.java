/*
 * Carries one numeric entity type that JAXB binds to a root element, accessed through its field.
 */
package de.talrator.v5.shared.configuration.events.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "entityType"
})
@XmlRootElement(name = "root")
public class EntityEvent {

    // Bound to element entityType by field name; as a primitive, it stays 0 when that element is
    // absent.
    protected long entityType;

    // JAXB needs this no-argument constructor to create instances while unmarshalling.
    public EntityEvent()
    {
    }

    public EntityEvent(long entityType)
    {
        this.entityType = entityType;
    }

    /**
     * Gets the value of the entityType property.
     *
     */
    public long getEntityType() {
        return entityType;
    }

    /**
     * Sets the value of the entityType property.
     *
     */
    public void setEntityType(long value) {
        this.entityType = value;
    }

}
