package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ispmodeSchedule", propOrder = {
        "scheduleType",
        "timeRange",
        "extention"
})
public class IspmodeSchedule {

    // The element name falls back to "scheduleType". Its type is the nested ScheduleType, an empty
    // StringCap subclass with an anonymous type name.
    @XmlElement(required = true)
    protected ScheduleType scheduleType;
    // Written as capitalized "TimeRange", while its own children keep lowercase field names.
    @XmlElement(name = "TimeRange", required = true)
    protected TimeRange timeRange;
    // Comes last in propOrder. It is optional and stays null when absent.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Ruft den Wert der scheduleType-Eigenschaft ab.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    /**
     * Legt den Wert der scheduleType-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setScheduleType(ScheduleType value) {
        this.scheduleType = value;
    }

    /**
     * Ruft den Wert der timeRange-Eigenschaft ab.
     *
     * @return possible object is
     * {@link TimeRange }
     */
    public TimeRange getTimeRange() {
        return timeRange;
    }

    /**
     * Legt den Wert der timeRange-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link TimeRange }
     */
    public void setTimeRange(TimeRange value) {
        this.timeRange = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     * <p>
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}StringCap">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ScheduleType
            extends StringCap {

    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     * <p>
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="beginTime" type="{}TimeCap" minOccurs="0"/>
     *         &lt;element name="endTime" type="{}TimeCap" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "beginTime",
            "endTime"
    })
    public static class TimeRange {

        // Both bounds are optional in the schema fragment above, so either may be null after
        // unmarshalling. Code reading a range has to handle an open start or end.
        protected TimeCap beginTime;
        protected TimeCap endTime;

        /**
         * Ruft den Wert der beginTime-Eigenschaft ab.
         *
         * @return possible object is
         * {@link TimeCap }
         */
        public TimeCap getBeginTime() {
            return beginTime;
        }

        /**
         * Legt den Wert der beginTime-Eigenschaft fest.
         *
         * @param value allowed object is
         *              {@link TimeCap }
         */
        public void setBeginTime(TimeCap value) {
            this.beginTime = value;
        }

        /**
         * Ruft den Wert der endTime-Eigenschaft ab.
         *
         * @return possible object is
         * {@link TimeCap }
         */
        public TimeCap getEndTime() {
            return endTime;
        }

        /**
         * Legt den Wert der endTime-Eigenschaft fest.
         *
         * @param value allowed object is
         *              {@link TimeCap }
         */
        public void setEndTime(TimeCap value) {
            this.endTime = value;
        }

    }

}
