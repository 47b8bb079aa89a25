package de.talrator.v5.shared.configuration.events.alarmscenario.confirmed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Several event classes share the root element name "root", so the document alone does not say
 * which class it is; the caller picks the class to unmarshal with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userComment",
    "activeDirectoryUser"
})
@XmlRootElement(name = "root")
public class AlarmConfirmedEvent {

    // The XML name UserComment differs in case from the field, and XML names are case-sensitive,
    // so this annotation cannot be dropped.
    @XmlElement(name = "UserComment")
    protected String userComment;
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
