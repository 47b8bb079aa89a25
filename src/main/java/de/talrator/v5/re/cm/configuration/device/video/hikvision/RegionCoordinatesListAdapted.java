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
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Definition of wrapped region coordinate list.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionCoordinatesList", propOrder = {
    "regionCoordinates"
})
public class RegionCoordinatesListAdapted {

    // Unlike RegionCoordinatesList, this class has no root element annotation. It is only bound
    // where a field names it as its element, as RegionEntranceRegion does. The named type
    // RegionCoordinatesList gives it a type of its own, while the element name comes from the
    // referring field.
    @XmlElement(name = "RegionCoordinates")
    protected List<RegionCoordinatesListAdapted.RegionCoordinates> regionCoordinates;
    // An absent attribute reads as null, and a null one is omitted on marshal. The schema marks
    // min and max as required, but nothing here checks that.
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
    // The schema types size as positiveInteger; zero or negative values are not rejected by this
    // field.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Unmapped attributes, including version, are collected here and written back on marshal.
    // Because the map is created eagerly, the getter never returns null.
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
     * {@link RegionCoordinatesListAdapted.RegionCoordinates }</p>
     *
     *
     */
    public List<RegionCoordinatesListAdapted.RegionCoordinates> getRegionCoordinates() {
        // This creates the list on first access, so a list without children reads as empty rather
        // than null.
        if (regionCoordinates == null) {
            regionCoordinates = new ArrayList<RegionCoordinatesListAdapted.RegionCoordinates>();
        }
        // This is the live stored list; changes to it go straight into the next marshal.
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
        // The Boolean wrapper may be null, and unboxing it then throws NullPointerException.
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

        // These elements carry no required flag, so unlike RegionCoordinatesList.RegionCoordinates
        // they are optional in a generated schema. Element names default to the field names
        // positionX and positionY, and a missing one just leaves its field null.
        protected IntegerCap positionX;
        protected IntegerCap positionY;
        // The element name must match Extention exactly as written for the value to bind.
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
