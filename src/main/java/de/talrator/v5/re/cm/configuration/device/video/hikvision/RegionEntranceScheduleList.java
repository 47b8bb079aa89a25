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
 * Intelligent Schedule Configuration List.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="Schedule" type="{http://www.isapi.org/ver20/XMLSchema}Schedule" maxOccurs="8"/>
 * &lt;/sequence>
 * &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="2.0" />
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "schedule"
})
@XmlRootElement(name = "RegionEntranceScheduleList")
public class RegionEntranceScheduleList {

    // The schema allows at most eight Schedule elements, but this list has no limit of its own.
    @XmlElement(name = "Schedule")
    protected List<Schedule> schedule;
    // Unlike the other list classes, version has its own field here, so it never ends up in
    // otherAttributes. The schema fixes it at 2.0, but no default is set, so it stays null until
    // set or read.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // min and max are held as decimals, so attribute text that is not a decimal number cannot be
    // stored in these fields.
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
    // Wrapper types: an absent attribute reads as null, and a null one is omitted on marshal.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Unmapped attributes are collected here and written back on marshal; the map is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Returns the live list, so changes to it are marshalled.
    public List<Schedule> getSchedule() {
        // The list is created on first access, so an element with no Schedule children yields an
        // empty list.
        if (schedule == null) {
            schedule = new ArrayList<Schedule>();
        }
        return this.schedule;
    }

    /**
     * Gets the value of the version property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getVersion() {
        // This is null until it is set or read from XML.
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the min property.
     *
     * @return
     * possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @param value
     * allowed object is
     * {@link BigDecimal }
     *
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @return
     * possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @param value
     * allowed object is
     * {@link BigDecimal }
     *
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     *
     * @return
     * possible object is
     * {@link Boolean }
     *
     */
    public Boolean isReqReboot() {
        // Unboxing this Boolean into a boolean throws NullPointerException when the attribute was
        // absent.
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     *
     * @param value
     * allowed object is
     * {@link Boolean }
     *
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     *
     * @return
     * possible object is
     * {@link Boolean }
     *
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     *
     * @param value
     * allowed object is
     * {@link Boolean }
     *
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     *
     * @return
     * possible object is
     * {@link BigInteger }
     *
     */
    public BigInteger getSize() {
        // This is null when the size attribute was absent.
        return size;
    }

    /**
     * Sets the value of the size property.
     *
     * @param value
     * allowed object is
     * {@link BigInteger }
     *
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     *
     * <p>
     * the map is keyed by the name of the attribute and
     * the value is the string value of the attribute.
     *
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     *
     *
     * @return
     * always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Returns the live map; entries added here are marshalled as extra attributes.
        return otherAttributes;
    }

}
