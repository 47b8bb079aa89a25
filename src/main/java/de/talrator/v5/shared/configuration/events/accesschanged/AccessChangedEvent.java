/*
 * JAXB binding for an XML document whose root element is root and holds one AffectedUsersOrGroups
 * child wrapping a list of long values, as in the sample above the class. Field access lets JAXB
 * read and write the field directly, and the getter and setter only expose it to callers.
 */
package de.talrator.v5.shared.configuration.events.accesschanged;

import de.talrator.v5.shared.configuration.sharedentity.ArrayOfLong;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

//<root>
//   <AffectedUsersOrGroups>
//      <long>0</long>
//      <long>0</long>
//   </AffectedUsersOrGroups>
//</root>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "affectedUsersOrGroups" })
@XmlRootElement(name = "root")
public class AccessChangedEvent {

    // Stays null after unmarshalling when the element is absent, so callers must check it before
    // reading values.
    @XmlElement(name = "AffectedUsersOrGroups")
    protected ArrayOfLong affectedUsersOrGroups;

    /**
     * Gets the value of the affectedUsersOrGroups property.
     */
    public ArrayOfLong getAffectedUsersOrGroups() {
        return affectedUsersOrGroups;
    }

    /**
     * Sets the value of the affectedUsersOrGroups property.
     */
    public void setAffectedUsersOrGroups(ArrayOfLong value) {
        this.affectedUsersOrGroups = value;
    }

}
