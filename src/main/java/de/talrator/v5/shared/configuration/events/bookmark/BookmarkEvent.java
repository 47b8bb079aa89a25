package de.talrator.v5.shared.configuration.events.bookmark;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All fields map to children of root in propOrder sequence, so reordering propOrder changes the
 * written XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "activeDirectoryUser", "name", "comment", "actionType", "readOnly" })
@XmlRootElement(name = "root")
public class BookmarkEvent {

    // AD is optional, so a null user omits the element. Name, Comment and ActionAsInt are marked
    // required in the schema, but nothing here checks them for null.
    @XmlElement(name = "AD")
    protected String activeDirectoryUser;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Comment", required = true)
    protected String comment;
    // Written as the integer code, e.g. MANUALRECORDINGSTOP becomes <ActionAsInt>2</ActionAsInt>.
    @XmlElement(name = "ActionAsInt", required = true)
    protected ActionType actionType;
    // Because this is a primitive, it is always written, and it reads as false when the element is
    // absent.
    @XmlElement(name = "ReadOnly")
    protected boolean readOnly;

    // JAXB needs a no-arg constructor to create instances when unmarshalling.
    public BookmarkEvent() {}

    public BookmarkEvent(String activeDirectoryUser, String name, String comment, ActionType actionType, boolean readOnly) {
        this.activeDirectoryUser = activeDirectoryUser;
        this.name = name;
        this.comment = comment;
        this.actionType = actionType;
        this.readOnly = readOnly;
    }

    /**
     * Gets the value of the activeDirectoryUser property.
     */
    public String getActiveDirectoryUser() {
        return activeDirectoryUser;
    }

    /**
     * Sets the value of the activeDirectoryUser property.
     */
    public void setActiveDirectoryUser(String value) {
        this.activeDirectoryUser = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the comment property.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the actionType property.
     */
    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Sets the value of the actionType property.
     */
    public void setActionType(ActionType value) {
        this.actionType = value;
    }

    /**
     * Gets the value of the readOnly property.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sets the value of the readOnly property.
     */
    public void setReadOnly(boolean value) {
        this.readOnly = value;
    }

}
