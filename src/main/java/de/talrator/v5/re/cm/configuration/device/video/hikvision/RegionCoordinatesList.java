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
 * Definition of wrapped region coordinate list.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "regionCoordinates"
})
@XmlRootElement(name = "RegionCoordinatesList")
public class RegionCoordinatesList {

    // The explicit name keeps the capitalised element name; without it, field access would use the
    // field name regionCoordinates. Each repeated RegionCoordinates child becomes one list entry,
    // kept in document order.
    @XmlElement(name = "RegionCoordinates")
    protected List<RegionCoordinatesList.RegionCoordinates> regionCoordinates;
    // Attributes use wrapper types, so an absent attribute reads as null rather than as 0 or
    // false. A null attribute is left out when marshalling.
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
    // BigInteger holds any positive count the attribute may carry without overflow.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Any attribute without a field of its own lands here on unmarshal and is written back on
    // marshal. The schema's version attribute has no field in this class, so it ends up here. The
    // map is created with the object, so the getter never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the regionCoordinates property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the regionCoordinates property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:</p>
     *
     * <pre>
     *    getRegionCoordinates().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RegionCoordinatesList.RegionCoordinates }</p>
     *
     *
     */
    public List<RegionCoordinatesList.RegionCoordinates> getRegionCoordinates() {
        // The list is created on first access, so an element with no RegionCoordinates children
        // yields an empty list, never null.
        if (regionCoordinates == null) {
            regionCoordinates = new ArrayList<RegionCoordinatesList.RegionCoordinates>();
        }
        // This is the stored list, not a copy, so adding or removing entries changes what is
        // marshalled.
        return this.regionCoordinates;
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
        // Changes to this map are marshalled as attributes, so only put string values under valid
        // attribute names.
        return otherAttributes;
    }

    /**
     * Synchronized region coordinates.
     *
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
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
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "positionX",
        "positionY",
        "extention"
    })
    public static class RegionCoordinates {

        // One polygon vertex; the schema asks for at least three per list. The list does not check
        // this count. required=true marks the element as mandatory in a generated schema, but it
        // does not stop a null from being set here.
        @XmlElement(required = true)
        protected IntegerCap positionX;
        @XmlElement(required = true)
        protected IntegerCap positionY;
        // Optional; this stays null when the element is absent.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the positionX property.
         *
         * @return
         * possible object is
         * {@link IntegerCap }
         *
         */
        public IntegerCap getPositionX() {
            return positionX;
        }

        /**
         * Sets the value of the positionX property.
         *
         * @param value
         * allowed object is
         * {@link IntegerCap }
         *
         */
        public void setPositionX(IntegerCap value) {
            this.positionX = value;
        }

        /**
         * Gets the value of the positionY property.
         *
         * @return
         * possible object is
         * {@link IntegerCap }
         *
         */
        public IntegerCap getPositionY() {
            return positionY;
        }

        /**
         * Sets the value of the positionY property.
         *
         * @param value
         * allowed object is
         * {@link IntegerCap }
         *
         */
        public void setPositionY(IntegerCap value) {
            this.positionY = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return
         * possible object is
         * {@link Extention }
         *
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value
         * allowed object is
         * {@link Extention }
         *
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

}
