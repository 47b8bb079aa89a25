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
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Schedule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="min" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="opt" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="def" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="reqReboot" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.hikvision.com/ver10/XMLSchema}integer" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "schedule" })
@XmlRootElement(name = "LoiteringScheduleList")
public class LoiteringScheduleList {

    // The explicit name is needed because the schema element is capitalised "Schedule" while the
    // field is lowercase. Without it JAXB would read and write "schedule", and no entry in a
    // device document would bind. Zero entries are allowed. With field access JAXB fills this
    // field directly and never calls the getter.
    @XmlElement(name = "Schedule")
    protected List<Schedule> schedule;
    // Marked required, but nothing here enforces it. The setter accepts null, and a null version
    // is simply left out when marshalled unless a schema is set for validation.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // min and max are independent optional values. No check keeps min at or below max, and either
    // is null when its attribute was absent.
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
    // Boxed so that an absent attribute stays null and can be told apart from an explicit false.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger has no upper bound, so narrowing it with intValue wraps silently. For example,
    // 2147483648 becomes -2147483648.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects every attribute that has no typed field here. The schema admits only attributes
    // from other namespaces. The map is created with the object, so getOtherAttributes never
    // returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the schedule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the schedule property.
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
        // Lazy creation means callers never see null, whether the document had no Schedule
        // elements or the object was built in code. An empty list marshals to no Schedule elements
        // at all.
        if (schedule == null) {
            schedule = new ArrayList<Schedule>();
        }
        // This is the live list, so adding to it changes what is marshalled.
        return this.schedule;
    }

    /**
     * Gets the value of the version property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        // Returns null when the attribute was absent, so unboxing the result directly in a
        // condition throws NullPointerException.
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        // Same as isReqReboot: null means absent, not false.
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * allowed objects are {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
