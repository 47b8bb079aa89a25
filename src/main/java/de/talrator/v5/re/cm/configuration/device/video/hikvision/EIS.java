package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * This root has three child elements and no version attribute. Output order is enabled, EISLevel,
 * Extention.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "eisLevel",
    "extention"
})
@XmlRootElement(name = "EIS")
public class EIS {

    // Mandatory only in the schema. Without validation, a document lacking enabled leaves this
    // null.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The field is an Integer, not an int, so a missing EISLevel stays null and is not written
    // back as 0. XmlSchemaType maps it to xs:integer in the generated schema.
    @XmlElement(name = "EISLevel")
    @XmlSchemaType(name = "integer")
    protected Integer eisLevel;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the eisLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getEISLevel() {
        return eisLevel;
    }

    /**
     * Sets the value of the eisLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setEISLevel(Integer value) {
        this.eisLevel = value;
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

}
