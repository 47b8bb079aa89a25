package de.talrator.v5.shared.configuration.authorization.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same element layout as the user package's Right, but a distinct Java type; values must be copied
 * field by field between them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Right", propOrder = {
    "type",
    "entityID",
    "branchGroupId"
})
public class Right {

    // Required but not enforced without validation, so Type can be null after unmarshalling.
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Primitive, so a missing EntityID reads as 0 and 0 is always written.
    @XmlElement(name = "EntityID")
    protected long entityID;
    // Nullable wrapper: null means absent, and the element is then omitted on output.
    @XmlElement(name = "BranchGroupId")
    protected Long branchGroupId;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the entityID property.
     * 
     */
    public long getEntityID() {
        return entityID;
    }

    /**
     * Sets the value of the entityID property.
     * 
     */
    public void setEntityID(long value) {
        this.entityID = value;
    }

    /**
     * Gets the value of the branchGroupId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBranchGroupId() {
        return branchGroupId;
    }

    /**
     * Sets the value of the branchGroupId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBranchGroupId(Long value) {
        this.branchGroupId = value;
    }

}
