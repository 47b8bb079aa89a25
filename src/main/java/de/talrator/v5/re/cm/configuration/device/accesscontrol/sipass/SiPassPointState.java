package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiPassPointState complex type.
 * 
 * The last known state of a SiPass point: the object state and state type codes as SiPass
 * reports them, when and where the state was reported.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiPassPointState", propOrder = {
    "id",
    "name",
    "objState",
    "stateType",
    "timestamp",
    "location",
    "description"
})
public class SiPassPointState {

    @XmlElement(name = "Id")
    protected int id;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "ObjState")
    protected int objState;
    @XmlElement(name = "StateType")
    protected int stateType;
    @XmlElement(name = "Timestamp")
    protected long timestamp;
    @XmlElement(name = "Location")
    protected String location;
    @XmlElement(name = "Description")
    protected String description;

    /**
     * Gets the value of the id property.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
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
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the objState property.
     */
    public int getObjState() {
        return objState;
    }

    /**
     * Sets the value of the objState property.
     * 
     */
    public void setObjState(int value) {
        this.objState = value;
    }

    /**
     * Gets the value of the stateType property.
     */
    public int getStateType() {
        return stateType;
    }

    /**
     * Sets the value of the stateType property.
     * 
     */
    public void setStateType(int value) {
        this.stateType = value;
    }

    /**
     * Gets the value of the timestamp property.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     */
    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
