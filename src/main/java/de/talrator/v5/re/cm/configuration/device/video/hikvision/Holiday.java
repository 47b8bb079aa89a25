package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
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
 *       &lt;sequence>
 *         &lt;element name="id" type="{}idCap"/>
 *         &lt;element name="enabled" type="{}booleanCap"/>
 *         &lt;element name="holidayMode" type="{}holidayTypeCap"/>
 *         &lt;element name="holidayName" type="{}stringCap"/>
 *         &lt;element name="holidayDate" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="startDate" type="{}dateTimeCap"/>
 *                   &lt;element name="endDate" type="{}dateTimeCap"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="holidayWeek" type="{}holidayWeek" minOccurs="0"/>
 *         &lt;element name="holidayMonth" type="{}holidayMonth" minOccurs="0"/>
 *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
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
    "id",
    "enabled",
    "holidayMode",
    "holidayName",
    "holidayDate",
    "holidayWeek",
    "holidayMonth",
    "extention"
})
@XmlRootElement(name = "holiday")
public class Holiday {

    // Field access means JAXB fills these fields directly and never calls the setters. The four
    // required elements arrive as null if the device omits them.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // holidayMode is a separate element from holidayDate, holidayWeek and holidayMonth, and
    // nothing here checks which of those is set.
    @XmlElement(required = true)
    protected HolidayTypeCap holidayMode;
    @XmlElement(required = true)
    protected StringCap holidayName;
    // All three are optional and may all be null or all be present, so callers must check each
    // before use.
    protected HolidayDate holidayDate;
    // HolidayWeek and HolidayMonth resolve to types outside this class, unlike HolidayDate, which
    // is nested below.
    protected HolidayWeek holidayWeek;
    protected HolidayMonth holidayMonth;
    // This is written as Extention, per this name, while propOrder uses the field name extention.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The schema requires this. It is null when missing and is then omitted on output.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // The attributes from min to size are all optional and null when absent. The Boolean ones must
    // not be unboxed without a null check.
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
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects attributes not bound above, keyed by QName, and writes them back on output. It is
    // created here and never replaced, so it is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        // Returns the stored IdCap itself, so edits through it change this holiday.
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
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
     * Ruft den Wert der enabled-Eigenschaft ab.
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
     * Legt den Wert der enabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        // enabled is a BooleanCap element, not a Boolean, and a null here means the element is
        // missing.
        this.enabled = value;
    }

    /**
     * Ruft den Wert der holidayMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link HolidayTypeCap }
     *     
     */
    public HolidayTypeCap getHolidayMode() {
        return holidayMode;
    }

    /**
     * Legt den Wert der holidayMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link HolidayTypeCap }
     *     
     */
    public void setHolidayMode(HolidayTypeCap value) {
        // Any HolidayTypeCap is accepted, and nothing here updates the date, week or month parts
        // to match.
        this.holidayMode = value;
    }

    /**
     * Ruft den Wert der holidayName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getHolidayName() {
        return holidayName;
    }

    /**
     * Legt den Wert der holidayName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setHolidayName(StringCap value) {
        // The name is kept as a StringCap, with no length or content check here.
        this.holidayName = value;
    }

    /**
     * Ruft den Wert der holidayDate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Holiday.HolidayDate }
     *     
     */
    public HolidayDate getHolidayDate() {
        // This is null when the holiday has no holidayDate element.
        return holidayDate;
    }

    /**
     * Legt den Wert der holidayDate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Holiday.HolidayDate }
     *     
     */
    public void setHolidayDate(HolidayDate value) {
        // Pass null to drop the holidayDate element from the output.
        this.holidayDate = value;
    }

    /**
     * Ruft den Wert der holidayWeek-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link HolidayWeek }
     *     
     */
    public HolidayWeek getHolidayWeek() {
        // This is null unless the holidayWeek element was present.
        return holidayWeek;
    }

    /**
     * Legt den Wert der holidayWeek-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link HolidayWeek }
     *     
     */
    public void setHolidayWeek(HolidayWeek value) {
        this.holidayWeek = value;
    }

    /**
     * Ruft den Wert der holidayMonth-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link HolidayMonth }
     *     
     */
    public HolidayMonth getHolidayMonth() {
        // This is null unless the holidayMonth element was present.
        return holidayMonth;
    }

    /**
     * Legt den Wert der holidayMonth-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link HolidayMonth }
     *     
     */
    public void setHolidayMonth(HolidayMonth value) {
        this.holidayMonth = value;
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
        this.extention = value;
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
        // Returns whatever was read or set, possibly null.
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
        // min and max are BigDecimal, so fractional limits are kept exactly.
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
        // range is the raw attribute text, and nothing here parses it.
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
        // opt and def are also raw strings, and def is not applied to any field.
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
        // This may be null, and unboxing it directly throws NullPointerException.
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
        // This is a BigInteger, so any integer size from the document fits without overflow.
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
        // This is a live map, so entries put here appear as extra attributes when this holiday is
        // marshalled.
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
     *         &lt;element name="startDate" type="{}dateTimeCap"/>
     *         &lt;element name="endDate" type="{}dateTimeCap"/>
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
        "startDate",
        "endDate"
    })
    public static class HolidayDate {

        // Both dates are required inside holidayDate but are null if missing. Nothing here checks
        // that startDate comes before endDate.
        @XmlElement(required = true)
        protected DateTimeCap startDate;
        // The same rule as startDate applies: the schema requires it, but it is null if missing.
        @XmlElement(required = true)
        protected DateTimeCap endDate;

        /**
         * Ruft den Wert der startDate-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link DateTimeCap }
         *     
         */
        public DateTimeCap getStartDate() {
            // Returns the stored DateTimeCap itself, not a copy.
            return startDate;
        }

        /**
         * Legt den Wert der startDate-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link DateTimeCap }
         *     
         */
        public void setStartDate(DateTimeCap value) {
            // Stores the reference as given, and null drops startDate from the output.
            this.startDate = value;
        }

        /**
         * Ruft den Wert der endDate-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link DateTimeCap }
         *     
         */
        public DateTimeCap getEndDate() {
            // This is null when endDate was absent inside holidayDate.
            return endDate;
        }

        /**
         * Legt den Wert der endDate-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link DateTimeCap }
         *     
         */
        public void setEndDate(DateTimeCap value) {
            // Accepts any DateTimeCap, including one earlier than startDate.
            this.endDate = value;
        }

    }

}
