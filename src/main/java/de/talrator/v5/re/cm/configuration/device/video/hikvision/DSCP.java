package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "priorityValue", "trafficType", "extention" })
@XmlRootElement(name = "DSCP")
public class DSCP {

    // This entry carries no attributes, not even version. id, priorityValue and trafficType are
    // required only through the schema and are null if missing.
    @XmlElement(required = true)
    protected IdCap id;
    // enabled is optional. Null means the element was absent, not that DSCP is off.
    protected BooleanCap enabled;
    // priorityValue is carried as received, with no range check in this class.
    @XmlElement(required = true)
    protected IntegerCap priorityValue;
    // TrafficType only subclasses StringCap. The element gets its own anonymous type while reusing
    // StringCap's content.
    @XmlElement(required = true)
    protected DSCP.TrafficType trafficType;
    // The element name keeps the Extention spelling.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link IdCap }
     *
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *            allowed object is {@link IdCap }
     *
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value
     *            allowed object is {@link BooleanCap }
     *
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the priorityValue property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getPriorityValue() {
        return priorityValue;
    }

    /**
     * Sets the value of the priorityValue property.
     *
     * @param value
     *            allowed object is {@link IntegerCap }
     *
     */
    public void setPriorityValue(IntegerCap value) {
        this.priorityValue = value;
    }

    /**
     * Gets the value of the trafficType property.
     *
     * @return possible object is {@link DSCP.TrafficType }
     *
     */
    public DSCP.TrafficType getTrafficType() {
        return trafficType;
    }

    /**
     * Sets the value of the trafficType property.
     *
     * @param value
     *            allowed object is {@link DSCP.TrafficType }
     *
     */
    public void setTrafficType(DSCP.TrafficType value) {
        this.trafficType = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value
     *            allowed object is {@link Extention }
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TrafficType extends StringCap {

    }

}
