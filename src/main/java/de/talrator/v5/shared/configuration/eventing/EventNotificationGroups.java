package de.talrator.v5.shared.configuration.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"eventNotificationGroup"})
@XmlRootElement(name = "EventNotificationGroups")
public class EventNotificationGroups {

    // Each entry is written as its own EventNotificationGroup element, with no extra wrapper
    // element. The field stays null until the getter or the constructor sets it.
    @XmlElement(name = "EventNotificationGroup")
    protected List<EventNotificationGroup> eventNotificationGroup;

    /**
     * Default no-arg constructor
     * 
     */
    public EventNotificationGroups() {
        super();
    }

    /**
     * Fully-initialising value constructor
     * 
     */
    public EventNotificationGroups(final List<EventNotificationGroup> eventNotificationGroup) {
        // The given list is kept, not copied, so later changes by the caller show up when
        // marshalling. A null list is allowed and is replaced on first access.
        this.eventNotificationGroup = eventNotificationGroup;
    }

    /**
     * Gets the value of the eventNotificationGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventNotificationGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEventNotificationGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EventNotificationGroup }
     * 
     * 
     */
    public List<EventNotificationGroup> getEventNotificationGroup() {
        // Lazy creation means callers never get null. An empty list marshals to no child elements
        // at all.
        if (eventNotificationGroup == null) {
            eventNotificationGroup = new ArrayList<EventNotificationGroup>();
        }
        return this.eventNotificationGroup;
    }

}
