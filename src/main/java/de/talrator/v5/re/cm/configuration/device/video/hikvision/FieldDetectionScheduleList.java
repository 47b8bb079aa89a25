package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schedule"
})
@XmlRootElement(name = "FieldDetectionScheduleList")
public class FieldDetectionScheduleList {

    // Each entry becomes its own Schedule element directly under FieldDetectionScheduleList, with
    // no wrapper. A null or empty list writes no Schedule elements at all.
    @XmlElement(name = "Schedule")
    protected List<Schedule> schedule;

    // Unlike FieldDetectionRegionList, this root carries a version attribute. required = true is
    // not checked at runtime without schema validation, so a missing attribute reads as null and a
    // null one is not written.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    // BigDecimal keeps the attribute's decimal text exactly, with no float rounding.
    @XmlAttribute(name = "min")
    protected BigDecimal min;

    @XmlAttribute(name = "max")
    protected BigDecimal max;

    @XmlAttribute(name = "range")
    protected String range;

    @XmlAttribute(name = "opt")
    protected String opt;

    @XmlAttribute(name = "def")
    protected String def;

    // reqReboot and dynamic are tri-state. isReqReboot and isDynamic return null when the
    // attribute was absent, so unboxing them directly can throw.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;

    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;

    // size is only an attribute value. It is neither derived from nor checked against the number
    // of schedules in the list.
    @XmlAttribute(name = "size")
    protected BigInteger size;

    // Catch-all for attributes without a matching field, so they can be written back unchanged.
    // The map is created eagerly and has no setter, so callers edit it in place.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the schedule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the schedule property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSchedule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Schedule }
     * 
     * 
     */
    public List<Schedule> getSchedule() {
        // Lazy creation means an untouched instance keeps a null field until this is first called.
        if (schedule == null) {
            schedule = new ArrayList<>();
        }
        // Live list: changes made through this reference are what gets marshalled. Take a copy
        // before handing it to code that must not alter the schedules.
        return this.schedule;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * <p>
     * the map is keyed by the name of the attribute and the value is the string
     * value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute by
     * updating the map directly. Because of this design, there's no setter.
     *
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
