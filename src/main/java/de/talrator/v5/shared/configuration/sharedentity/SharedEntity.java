/*
 * Binds the SharedEntity XML element: five long ids or values, two strings and a nested
 * ArrayOfLong. JAXB reads and writes the fields directly, in propOrder order. The five numeric
 * fields are primitive, so an absent element leaves 0, and 0 cannot be told apart from a missing
 * value. The nested group list is another type, so it is marshalled as its own repeated long
 * elements under GroupsOfSecureId.
 */
package de.talrator.v5.shared.configuration.sharedentity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sharingId",
    "entityId",
    "start",
    "stop",
    "sharedBy",
    "sharedBySecureId",
    "nameOfSecureId",
    "groupsOfSecureId"
})
@XmlRootElement(name = "SharedEntity")
public class SharedEntity {

    @XmlElement(name = "SharingId")
    protected long sharingId;
    @XmlElement(name = "EntityId")
    protected long entityId;
    @XmlElement(name = "Start")
    protected long start;
    @XmlElement(name = "Stop")
    protected long stop;
    @XmlElement(name = "SharedBy")
    protected long sharedBy;
    // required = true only marks the element as mandatory in a schema made from this class; the
    // field can still be null here.
    @XmlElement(name = "SharedBySecureId", required = true)
    protected String sharedBySecureId;
    @XmlElement(name = "NameOfSecureId", required = true)
    protected String nameOfSecureId;
    @XmlElement(name = "GroupsOfSecureId")
    protected ArrayOfLong groupsOfSecureId;

    public SharedEntity() {
    }

    // Copies each argument as given; groupsOfSecureId keeps the caller's reference, not a copy.
    public SharedEntity(long sharingId, long entityId, long start, long stop, long sharedBy, String sharedBySecureId, String nameOfSecureId, ArrayOfLong groupsOfSecureId) {
        this.sharingId = sharingId;
        this.entityId = entityId;
        this.start = start;
        this.stop = stop;
        this.sharedBy = sharedBy;
        this.sharedBySecureId = sharedBySecureId;
        this.nameOfSecureId = nameOfSecureId;
        this.groupsOfSecureId = groupsOfSecureId;
    }

    public long getSharingId() {
        return sharingId;
    }

    public void setSharingId(long value) {
        this.sharingId = value;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long value) {
        this.entityId = value;
    }

    // Returns 0 when the Start element was missing, like the other long getters.
    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        this.start = value;
    }

    public long getStop() {
        return stop;
    }

    public void setStop(long value) {
        this.stop = value;
    }

    public long getSharedBy() {
        return sharedBy;
    }

    public void setSharedBy(long value) {
        this.sharedBy = value;
    }

    public String getSharedBySecureId() {
        return sharedBySecureId;
    }

    public void setSharedBySecureId(String value) {
        this.sharedBySecureId = value;
    }

    public String getNameOfSecureId() {
        return nameOfSecureId;
    }

    public void setNameOfSecureId(String value) {
        this.nameOfSecureId = value;
    }

    // Unlike ArrayOfLong.getLong, this getter does not create a value lazily and returns null when
    // GroupsOfSecureId was absent.
    public ArrayOfLong getGroupsOfSecureId() {
        return groupsOfSecureId;
    }

    public void setGroupsOfSecureId(ArrayOfLong value) {
        this.groupsOfSecureId = value;
    }
}
