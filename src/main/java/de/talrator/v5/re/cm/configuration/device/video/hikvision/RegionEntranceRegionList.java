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
 * Configuration of region entrance list.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RegionEntranceRegion" maxOccurs="5">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IDCap"/>
 * &lt;element name="sensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 * &lt;element name="RegionCoordinatesList">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RegionCoordinates" maxOccurs="unbounded" minOccurs="3">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="positionX" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element name="positionY" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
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
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;anyAttribute/>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "regionEntranceRegion"
})
@XmlRootElement(name = "RegionEntranceRegionList")
public class RegionEntranceRegionList {

    // Entries are declared Object but are bound as RegionEntranceRegion objects. The
    // schema allows at most five RegionEntranceRegion elements, but this list has no limit of its
    // own.
    @XmlElement(name = "RegionEntranceRegion", type = RegionEntranceRegion.class)
    protected List<Object> regionEntranceRegion;
    // Attributes are wrapper types: an absent attribute reads as null, and a null one is omitted
    // on marshal.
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
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // The schema types size as positiveInteger; this field does not reject zero or negative
    // values.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // This matches the schema's anyAttribute. Version and any other unmapped attribute are
    // collected here and written back on marshal. The map is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the regionEntranceRegion property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRegionEntranceRegion().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RegionEntranceRegion }
     */
    public List<Object> getRegionEntranceRegion() {
        // The list is created on first access, so an element with no children yields an empty list
        // rather than null.
        if (regionEntranceRegion == null) {
            regionEntranceRegion = new ArrayList<Object>();
        }
        // Returns the stored list, not a copy; changes to it are marshalled.
        return this.regionEntranceRegion;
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
        // This is null when the min attribute was absent, even though the schema marks it
        // required.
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
        // This is null when absent. No check is made that max is at least min.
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
        // This returns the Boolean wrapper. Unboxing it into a boolean throws NullPointerException
        // when the attribute was absent.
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
        // This is null when the dynamic attribute was absent.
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
     * <p>
     * <p>
     * the map is keyed by the name of the attribute and
     * the value is the string value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     *
     * @return
     * always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Returns the live map; entries added here are marshalled as extra attributes.
        return otherAttributes;
    }

}
