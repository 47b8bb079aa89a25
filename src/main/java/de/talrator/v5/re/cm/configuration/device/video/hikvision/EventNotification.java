package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Notification root with three optional children, written in the listed order, plus a required
 * version attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "eventTriggerList",
    "eventNotificationMethods",
    "extention"
})
@XmlRootElement(name = "EventNotification")
public class EventNotification {

    // Explicit names map the upper-case element names to these lower-case fields. Without them,
    // field access would expect elements named eventTriggerList and eventNotificationMethods.
    @XmlElement(name = "EventTriggerList")
    protected EventTriggerList eventTriggerList;
    @XmlElement(name = "EventNotificationMethods")
    protected EventNotificationMethods eventNotificationMethods;
    // Extention is optional and is written after the two lists.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema only. It stays null until set, and a null attribute is omitted on
    // output.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the eventTriggerList property.
     * 
     * @return
     *     possible object is
     *     {@link EventTriggerList }
     *     
     */
    public EventTriggerList getEventTriggerList() {
        return eventTriggerList;
    }

    /**
     * Sets the value of the eventTriggerList property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventTriggerList }
     *     
     */
    public void setEventTriggerList(EventTriggerList value) {
        this.eventTriggerList = value;
    }

    /**
     * Gets the value of the eventNotificationMethods property.
     * 
     * @return
     *     possible object is
     *     {@link EventNotificationMethods }
     *     
     */
    public EventNotificationMethods getEventNotificationMethods() {
        return eventNotificationMethods;
    }

    /**
     * Sets the value of the eventNotificationMethods property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventNotificationMethods }
     *     
     */
    public void setEventNotificationMethods(EventNotificationMethods value) {
        this.eventNotificationMethods = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
