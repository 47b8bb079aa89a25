package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "priority",
    "vlanID",
    "trafficType",
    "extention"
})
@XmlRootElement(name = "CoS")
public class CoS {

    // The propOrder names are Java field names and must cover every bound field. Renaming a field
    // without updating the list makes creating the JAXBContext fail. The list also fixes the order
    // in which elements are written.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // priority is an IntegerCap object, not an int, so an absent element stays null rather than
    // becoming 0.
    @XmlElement(required = true)
    protected IntegerCap priority;
    // Bound under the element name "vlanID". XML names are case-sensitive, so a differently
    // capitalised element would be ignored by default and this would stay null.
    @XmlElement(required = true)
    protected StringCap vlanID;
    // TrafficType is a subclass with no fields of its own and maps exactly as StringCap does. The
    // separate type only distinguishes this element in Java.
    @XmlElement(required = true)
    protected TrafficType trafficType;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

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
     * Gets the value of the priority property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getPriority() {
        return priority;
    }

    /**
     * Sets the value of the priority property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setPriority(IntegerCap value) {
        this.priority = value;
    }

    /**
     * Gets the value of the vlanID property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getVlanID() {
        return vlanID;
    }

    /**
     * Sets the value of the vlanID property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setVlanID(StringCap value) {
        this.vlanID = value;
    }

    /**
     * Gets the value of the trafficType property.
     * 
     * @return
     *     possible object is
     *     {@link TrafficType }
     *     
     */
    public TrafficType getTrafficType() {
        return trafficType;
    }

    /**
     * Sets the value of the trafficType property.
     * 
     * @param value
     *     allowed object is
     *     {@link TrafficType }
     *     
     */
    public void setTrafficType(TrafficType value) {
        this.trafficType = value;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TrafficType
        extends StringCap
    {


    }

}
