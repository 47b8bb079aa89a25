package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiPassPoint complex type.
 * 
 * A point of a SiPass doorset (frame, latch, passback or reader): its SiPass point ID and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiPassPoint", propOrder = {
    "id",
    "name"
})
public class SiPassPoint {

    @XmlElement(name = "Id")
    protected int id;
    @XmlElement(name = "Name", required = true)
    protected String name;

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

}
