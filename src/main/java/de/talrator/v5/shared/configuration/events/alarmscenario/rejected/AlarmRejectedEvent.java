package de.talrator.v5.shared.configuration.events.alarmscenario.rejected;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Storage bean for alarm rejected event.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userComment",
    "activeDirectoryUser"
})
@XmlRootElement(name = "root")
public class AlarmRejectedEvent {

    // The XML name UserComment differs in case from the field, and XML names are case-sensitive,
    // so this annotation is required.
    @XmlElement(name = "UserComment")
    protected String userComment;
    // Both fields are plain strings and stay null when their element is absent from the document.
    @XmlElement(name = "AD")
    protected String activeDirectoryUser;

    /**
     * Gets the value of the userComment property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserComment() {
        return userComment;
    }

    /**
     * Sets the value of the userComment property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserComment(String value) {
        this.userComment = value;
    }

    /**
     * Gets the value of the activeDirectoryUser property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getActiveDirectoryUser() {
        return activeDirectoryUser;
    }

    /**
     * Sets the value of the activeDirectoryUser property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setActiveDirectoryUser(String value) {
        this.activeDirectoryUser = value;
    }

}
