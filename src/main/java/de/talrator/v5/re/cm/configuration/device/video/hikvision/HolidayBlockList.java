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
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence maxOccurs="unbounded">
 *         &lt;element name="TimeBlock">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="TimeRange">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="beginTime" type="{}timeCap"/>
 *                             &lt;element name="endTime" type="{}timeCap"/>
 *                             &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "timeBlock"
})
@XmlRootElement(name = "HolidayBlockList")
public class HolidayBlockList {

    // The schema requires at least one TimeBlock, but an empty or null list simply writes none,
    // and unmarshalling does not enforce the rule either.
    @XmlElement(name = "TimeBlock", required = true)
    protected List<TimeBlock> timeBlock;
    // The schema requires this. It is null if missing and is omitted on output when null.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // These are optional limit attributes, each null when absent, and min and max keep decimal
    // precision.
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
    // These are Boolean wrappers. Null means absent, and unboxing null throws
    // NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Catches attributes not bound above, keyed by QName including namespace, and writes them
    // back. It is never null because it is created here and has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the timeBlock property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the timeBlock property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTimeBlock().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HolidayBlockList.TimeBlock }
     * 
     * 
     */
    public List<TimeBlock> getTimeBlock() {
        // A document without TimeBlock children leaves the field null. The first call creates an
        // empty list, so this getter never returns null.
        if (timeBlock == null) {
            // ArrayList keeps insertion order, and blocks are marshalled in that order.
            timeBlock = new ArrayList<TimeBlock>();
        }
        // Returns the same live list on every call, so adding or removing blocks changes the
        // output.
        return this.timeBlock;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        // No check is made here, and the given string is stored as is.
        this.version = value;
    }

    /**
     * Ruft den Wert der min-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMin() {
        // min is not compared with max here, so min may exceed max.
        return min;
    }

    /**
     * Legt den Wert der min-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Ruft den Wert der max-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Legt den Wert der max-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Ruft den Wert der range-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRange() {
        // range is kept as raw text and is not parsed.
        return range;
    }

    /**
     * Legt den Wert der range-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Ruft den Wert der opt-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Legt den Wert der opt-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpt(String value) {
        // opt is stored as raw text and is not split or parsed.
        this.opt = value;
    }

    /**
     * Ruft den Wert der def-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDef() {
        return def;
    }

    /**
     * Legt den Wert der def-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDef(String value) {
        // def is only stored and is not applied to any field.
        this.def = value;
    }

    /**
     * Ruft den Wert der reqReboot-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReqReboot() {
        // This may be null, so compare it with Boolean.TRUE instead of unboxing.
        return reqReboot;
    }

    /**
     * Legt den Wert der reqReboot-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReqReboot(Boolean value) {
        // Accepts null, which removes the reqReboot attribute from the output.
        this.reqReboot = value;
    }

    /**
     * Ruft den Wert der dynamic-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Legt den Wert der dynamic-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDynamic(Boolean value) {
        // Accepts null, which removes the dynamic attribute from the output.
        this.dynamic = value;
    }

    /**
     * Ruft den Wert der size-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSize() {
        // This is a BigInteger, so a large size attribute reads without overflow.
        return size;
    }

    /**
     * Legt den Wert der size-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSize(BigInteger value) {
        // There is no range check, so negative values are stored as given.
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
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Entries put here come out as extra attributes on HolidayBlockList.
        return otherAttributes;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     *
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="TimeRange">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="beginTime" type="{}timeCap"/>
     *                   &lt;element name="endTime" type="{}timeCap"/>
     *                   &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "timeRange",
        "extention"
    })
    public static class TimeBlock {

        // This TimeRange is the class nested inside TimeBlock, not a package-level type with the
        // same simple name. Java resolves the nested one first here.
        @XmlElement(name = "TimeRange", required = true)
        protected TimeRange timeRange;
        // Extention can appear both on the block and on its TimeRange, and these are separate
        // fields.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Ruft den Wert der timeRange-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link HolidayBlockList.TimeBlock.TimeRange }
         *     
         */
        public TimeRange getTimeRange() {
            // This is null when the block had no TimeRange element, though the schema requires
            // one.
            return timeRange;
        }

        /**
         * Legt den Wert der timeRange-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link HolidayBlockList.TimeBlock.TimeRange }
         *     
         */
        public void setTimeRange(TimeRange value) {
            // Stores the given range itself, and null drops TimeRange from the output.
            this.timeRange = value;
        }

        /**
         * Ruft den Wert der extention-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link Extention }
         *     
         */
        public Extention getExtention() {
            // This is null unless the block itself carried an Extention element.
            return extention;
        }

        /**
         * Legt den Wert der extention-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link Extention }
         *     
         */
        public void setExtention(Extention value) {
            // Null removes the block-level Extention from the output.
            this.extention = value;
        }


        /**
         * <p>Java-Klasse für anonymous complex type.
         *
         * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="beginTime" type="{}timeCap"/>
         *         &lt;element name="endTime" type="{}timeCap"/>
         *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "beginTime",
            "endTime",
            "extention"
        })
        public static class TimeRange {

            // The schema requires beginTime and endTime, but each arrives as null if missing.
            // Nothing here checks that beginTime precedes endTime.
            @XmlElement(required = true)
            protected TimeCap beginTime;
            @XmlElement(required = true)
            protected TimeCap endTime;
            // This is an optional extension at range level, distinct from the block's own
            // extention.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Ruft den Wert der beginTime-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link TimeCap }
             *     
             */
            public TimeCap getBeginTime() {
                // Returns the stored TimeCap itself, so edits through it change this range.
                return beginTime;
            }

            /**
             * Legt den Wert der beginTime-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link TimeCap }
             *     
             */
            public void setBeginTime(TimeCap value) {
                // Accepts null, in which case the beginTime element is left out when marshalling.
                this.beginTime = value;
            }

            /**
             * Ruft den Wert der endTime-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link TimeCap }
             *     
             */
            public TimeCap getEndTime() {
                // This is null when endTime was absent.
                return endTime;
            }

            /**
             * Legt den Wert der endTime-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link TimeCap }
             *     
             */
            public void setEndTime(TimeCap value) {
                // Any TimeCap is accepted, including one equal to or earlier than beginTime.
                this.endTime = value;
            }

            /**
             * Ruft den Wert der extention-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link Extention }
             *     
             */
            public Extention getExtention() {
                // This is null unless the TimeRange carried its own Extention element.
                return extention;
            }

            /**
             * Legt den Wert der extention-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link Extention }
             *     
             */
            public void setExtention(Extention value) {
                // Null removes the range-level Extention from the output.
                this.extention = value;
            }

        }

    }

}
