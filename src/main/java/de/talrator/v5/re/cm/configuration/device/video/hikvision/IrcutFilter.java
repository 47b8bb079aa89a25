package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ircutFilterType",
    "ircutFilterLevel",
    "ircutFilterTime",
    "nightToDayFilterLevel",
    "nightToDayFilterTime",
    "schedule",
    "eventTrigger",
    "extention"
})
@XmlRootElement(name = "IrcutFilter")
public class IrcutFilter {

    // The first three fields take capitalised element names from explicit @XmlElement names.
    // nightToDayFilterLevel and nightToDayFilterTime take their lowercase field names instead.
    // Keep this mix as it is, since each element name must match the document exactly. No field
    // here is required, so any of them may be null.
    @XmlElement(name = "IrcutFilterType")
    protected IrcutFilterType    ircutFilterType;
    @XmlElement(name = "IrcutFilterLevel")
    protected IrcutFilterLevel   ircutFilterLevel;
    // Both time fields are plain IntegerCap, whereas the two level fields are nested StringCap
    // subclasses. The type decides which content each element can carry.
    @XmlElement(name = "IrcutFilterTime")
    protected IntegerCap         ircutFilterTime;
    // NightToDayFilterLevel is IrcutFilter's own nested type, distinct from
    // IrcutFilterExt.NightToDayFilterLevel even though both extend StringCap.
    protected NightToDayFilterLevel nightToDayFilterLevel;
    protected IntegerCap            nightToDayFilterTime;
    @XmlElement(name = "Schedule")
    protected IspmodeSchedule        schedule;
    // The EventTrigger element is optional here, but if it is present its eventType and
    // IrcutFilterAction children are both marked required.
    @XmlElement(name = "EventTrigger")
    protected EventTrigger           eventTrigger;
    @XmlElement(name = "Extention")
    protected Extention              extention;
    // required is schema metadata only; without a schema a missing attribute unmarshals as null.
    @XmlAttribute(name = "version", required = true)
    protected String                 version;

    /**
     * Gets the value of the ircutFilterType property.
     * 
     */
    public IrcutFilterType getIrcutFilterType() {
        return ircutFilterType;
    }

    /**
     * Sets the value of the ircutFilterType property.
     * 
     */
    public void setIrcutFilterType(IrcutFilterType value) {
        this.ircutFilterType = value;
    }

    /**
     * Gets the value of the ircutFilterLevel property.
     * 
     */
    public IrcutFilterLevel getIrcutFilterLevel() {
        return ircutFilterLevel;
    }

    /**
     * Sets the value of the ircutFilterLevel property.
     * 
     */
    public void setIrcutFilterLevel(IrcutFilterLevel value) {
        this.ircutFilterLevel = value;
    }

    /**
     * Gets the value of the ircutFilterTime property.
     * 
     */
    public IntegerCap getIrcutFilterTime() {
        return ircutFilterTime;
    }

    /**
     * Sets the value of the ircutFilterTime property.
     * 
     */
    public void setIrcutFilterTime(IntegerCap value) {
        this.ircutFilterTime = value;
    }

    /**
     * Gets the value of the nightToDayFilterLevel property.
     * 
     */
    public NightToDayFilterLevel getNightToDayFilterLevel() {
        return nightToDayFilterLevel;
    }

    /**
     * Sets the value of the nightToDayFilterLevel property.
     * 
     */
    public void setNightToDayFilterLevel(NightToDayFilterLevel value) {
        this.nightToDayFilterLevel = value;
    }

    /**
     * Gets the value of the nightToDayFilterTime property.
     * 
     */
    public IntegerCap getNightToDayFilterTime() {
        return nightToDayFilterTime;
    }

    /**
     * Sets the value of the nightToDayFilterTime property.
     * 
     */
    public void setNightToDayFilterTime(IntegerCap value) {
        this.nightToDayFilterTime = value;
    }

    /**
     * Gets the value of the schedule property.
     * 
     */
    public IspmodeSchedule getSchedule() {
        return schedule;
    }

    /**
     * Sets the value of the schedule property.
     * 
     */
    public void setSchedule(IspmodeSchedule value) {
        this.schedule = value;
    }

    /**
     * Gets the value of the eventTrigger property.
     * 
     */
    public EventTrigger getEventTrigger() {
        return eventTrigger;
    }

    /**
     * Sets the value of the eventTrigger property.
     * 
     */
    public void setEventTrigger(EventTrigger value) {
        this.eventTrigger = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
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
     * Sets the value of the version property.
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
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "eventType",
        "ircutFilterAction",
        "extention"
    })
    public static class EventTrigger {

        // eventType keeps its lowercase field name as the element name, while IrcutFilterAction
        // below is capitalised through an explicit name.
        @XmlElement(required = true)
        protected EventType           eventType;
        @XmlElement(name = "IrcutFilterAction", required = true)
        protected IrcutFilterAction   ircutFilterAction;
        // This Extention belongs to the trigger and is separate from the outer IrcutFilter's
        // Extention field.
        @XmlElement(name = "Extention")
        protected Extention           extention;

        /**
         * Gets the value of the eventType property.
         * 
         */
        public EventType getEventType() {
            return eventType;
        }

        /**
         * Sets the value of the eventType property.
         * 
         */
        public void setEventType(EventType value) {
            this.eventType = value;
        }

        /**
         * Gets the value of the ircutFilterAction property.
         * 
         */
        public IrcutFilterAction getIrcutFilterAction() {
            return ircutFilterAction;
        }

        /**
         * Sets the value of the ircutFilterAction property.
         * 
         */
        public void setIrcutFilterAction(IrcutFilterAction value) {
            this.ircutFilterAction = value;
        }

        /**
         * Gets the value of the extention property.
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class EventType
            extends StringCap
        {


        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class IrcutFilterAction
            extends StringCap
        {


        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IrcutFilterLevel
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IrcutFilterType
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NightToDayFilterLevel
        extends StringCap
    {


    }

}
