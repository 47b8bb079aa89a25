package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so propOrder must name the fields. Name, EventGroupType and
 * EventTypes are written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "eventGroupType", "eventTypes"})
@XmlRootElement(name = "EventNotificationGroup")
public class EventNotificationGroup {

    // Required only in the schema sense: null is still accepted by the constructor and the setter.
    @XmlElement(name = "Name", required = true)
    protected String name;

    // This is a primitive int: a missing EventGroupType reads as 0.
    @XmlElement(name = "EventGroupType")
    protected int eventGroupType;

    @XmlElement(name = "EventTypes", required = true)
    protected EventTypes eventTypes;

    /**
     * Default no-arg constructor
     * 
     */
    public EventNotificationGroup() {
        // JAXB needs this constructor to create instances while unmarshalling.
        super();
    }

    /**
     * Fully-initialising value constructor
     * 
     */
    public EventNotificationGroup(final String name, final int eventGroupType, final EventTypes eventTypes) {
        // The arguments are stored as given. The EventTypes instance is shared with the caller.
        this.name = name;
        this.eventGroupType = eventGroupType;
        this.eventTypes = eventTypes;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(final String value) {
        this.name = value;
    }

    /**
     * Gets the value of the eventGroupType property.
     * 
     */
    public int getEventGroupType() {
        return eventGroupType;
    }

    /**
     * Sets the value of the eventGroupType property.
     * 
     */
    public void setEventGroupType(final int value) {
        this.eventGroupType = value;
    }

    /**
     * Gets the value of the eventTypes property.
     * 
     * @return
     *     possible object is
     *     {@link EventTypes }
     *     
     */
    public EventTypes getEventTypes() {
        return eventTypes;
    }

    /**
     * Sets the value of the eventTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventTypes }
     *     
     */
    public void setEventTypes(final EventTypes value) {
        this.eventTypes = value;
    }

}
