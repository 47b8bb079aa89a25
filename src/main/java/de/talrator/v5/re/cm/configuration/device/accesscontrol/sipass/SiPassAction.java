package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * An action on a SiPass door: the action entity type (allow access, lock, unlock) and the door ID
 * of the doorset it acts on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "type",
    "doorsetId"
})
@XmlRootElement(name = "SiPassAction")
public class SiPassAction {

    @XmlElement(name = "Type")
    protected long type;
    @XmlElement(name = "DoorsetId")
    protected long doorsetId;

    /**
     * Gets the value of the type property.
     */
    public long getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(long value) {
        this.type = value;
    }

    /**
     * Gets the value of the doorsetId property.
     */
    public long getDoorsetId() {
        return doorsetId;
    }

    /**
     * Sets the value of the doorsetId property.
     * 
     */
    public void setDoorsetId(long value) {
        this.doorsetId = value;
    }

}
