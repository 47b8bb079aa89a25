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
 * Root element TimeBlockList holding repeated TimeBlock elements. It carries the same attribute
 * set as TimeCap: min, max, range, opt, def, reqReboot, dynamic and size. Any other attribute
 * lands in otherAttributes instead of being dropped.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "timeBlock"
})
@XmlRootElement(name = "TimeBlockList")
public class TimeBlockList {

    // Each entry is written as a repeated TimeBlock element directly under the list. The field
    // stays null until unmarshalling fills it or getTimeBlock() creates it.
    @XmlElement(name = "TimeBlock")
    protected List<TimeBlockList.TimeBlock> timeBlock;
    // min and max are BigDecimal, so decimal text such as "0.5" is held without rounding. size is
    // BigInteger and holds whole numbers only.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    // range, opt and def are kept as raw strings; nothing in this class parses or checks them.
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    // A null Boolean means the attribute was absent. isReqReboot() and isDynamic() return that
    // null, and unboxing it into boolean throws NullPointerException, so compare with
    // Boolean.TRUE.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // This collects every attribute not bound to a typed field, keyed by qualified name, and
    // writes them back on marshal. Unknown attributes therefore survive a read-modify-write round
    // trip. The map is created here, and there is no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the timeBlock property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore, any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the timeBlock property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getTimeBlock().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link TimeBlockList.TimeBlock }
     */
    public List<TimeBlockList.TimeBlock> getTimeBlock() {
      // An empty list created here by a read-only check changes nothing on marshal, because no
      // TimeBlock elements are written for it.
      if (timeBlock == null) {
        timeBlock = new ArrayList<TimeBlockList.TimeBlock>();
      }
      return this.timeBlock;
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
     * <p>the map is keyed by the name of the attribute and the value is the string value of the
     * attribute.
     *
     * <p>the map returned by this method is live, and you can add new attribute by updating the map
     * directly. Because of this design, there's no setter.
     *
     *
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
      return otherAttributes;
    }


    // TimeBlock has no root element, so it is read and written only as a child of TimeBlockList.
    // Its children are written in the order dayOfWeek, TimeRange, Extention.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dayOfWeek",
        "timeRange",
        "extention"
    })
    public static class TimeBlock {

      // There is no annotation, so the element name is the field name dayOfWeek in lowercase,
      // unlike TimeRange and Extention below. The element is optional, and a missing dayOfWeek
      // leaves this null.
      protected TimeBlockList.TimeBlock.DayOfWeek dayOfWeek;
      // Inside TimeBlock the simple name TimeRange resolves to the nested
      // TimeBlockList.TimeBlock.TimeRange, which shadows the top-level TimeRange of this package.
      // Both produce the same XML shape but their instances are not interchangeable. Moving a
      // value between them means copying beginTime, endTime and extention.
      @XmlElement(name = "TimeRange", required = true)
      protected TimeRange timeRange;
      @XmlElement(name = "Extention")
      protected Extention extention;

      /**
       * Ruft den Wert der dayOfWeek-Eigenschaft ab.
       *
       * @return
       *     possible object is
       *     {@link TimeBlockList.TimeBlock.DayOfWeek }
       *
       */
      public TimeBlockList.TimeBlock.DayOfWeek getDayOfWeek() {
          return dayOfWeek;
      }

      /**
       * Legt den Wert der dayOfWeek-Eigenschaft fest.
       *
       * @param value
       *     allowed object is
       *     {@link TimeBlockList.TimeBlock.DayOfWeek }
       *
       */
      public void setDayOfWeek(TimeBlockList.TimeBlock.DayOfWeek value) {
          this.dayOfWeek = value;
      }

      /**
       * Ruft den Wert der timeRange-Eigenschaft ab.
       *
       * @return
       *     possible object is
       *     {@link TimeRange }
       *
       */
      public TimeRange getTimeRange() {
          return timeRange;
      }

      /**
       * Legt den Wert der timeRange-Eigenschaft fest.
       *
       * @param value
       *     allowed object is
       *     {@link TimeRange }
       *
       */
      public void setTimeRange(TimeRange value) {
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


      // This is an anonymous-type subclass of IntegerCap, so dayOfWeek gets its own type with
      // IntegerCap's content and attributes. It is static so JAXB can create it without an
      // enclosing TimeBlock.
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "")
      public static class DayOfWeek
          extends IntegerCap
      {


      }


      // It has the same elements and order as the top-level TimeRange but no root element, so it
      // appears only inside a TimeBlock.
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {
          "beginTime",
          "endTime",
          "extention"
      })
      public static class TimeRange {

          // required is not checked on plain unmarshalling, so beginTime and endTime may be null.
          // No ordering between them is checked here.
          @XmlElement(required = true)
          protected TimeCap beginTime;
          @XmlElement(required = true)
          protected TimeCap endTime;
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

      }

    }

}
