package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}id"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}eventType" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}outputIOPortID" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}inputIOPortID" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}videoInputChannelID"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}TimeBlockList" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}HolidayBlockList" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver20/XMLSchema}referenceDataVersion" />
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
    "eventType",
    "outputIOPortID",
    "inputIOPortID",
    "videoInputChannelID",
    "timeBlockList",
    "holidayBlockList",
    "extention"
})
@XmlRootElement(name = "Schedule")
public class Schedule {

    // Field access binds these fields directly, so setters are skipped on unmarshal. Elements are
    // read and written in propOrder order, and a renamed field must be renamed there too. Required
    // applies only when a schema validates the input; otherwise this may be null.
    @XmlElement(required = true)
    protected StringCap id;
    // These three optional elements carry no @XmlElement, so their XML names come from the field
    // names exactly. That includes the case of outputIOPortID and inputIOPortID, so renaming a
    // field renames the element. Each is null when absent.
    protected EventTypeCap eventType;
    protected IntegerCap outputIOPortID;
    protected IntegerCap inputIOPortID;
    // Required under schema validation only. A schedule read without that check may have this
    // null.
    @XmlElement(required = true)
    protected IntegerCap videoInputChannelID;
    // Both block lists are optional and null when absent. That differs from an element that is
    // present but empty, which still yields an object.
    @XmlElement(name = "TimeBlockList")
    protected TimeBlockList timeBlockList;
    @XmlElement(name = "HolidayBlockList")
    protected HolidayBlockList holidayBlockList;
    // The name is matched literally against the XML element.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required attribute, enforced only by schema validation. It is left out of the output when
    // null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setId(StringCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the eventType property.
     * 
     * @return
     *     possible object is
     *     {@link EventTypeCap }
     *     
     */
    public EventTypeCap getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventTypeCap }
     *     
     */
    public void setEventType(EventTypeCap value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the outputIOPortID property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getOutputIOPortID() {
        return outputIOPortID;
    }

    /**
     * Sets the value of the outputIOPortID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setOutputIOPortID(IntegerCap value) {
        this.outputIOPortID = value;
    }

    /**
     * Gets the value of the inputIOPortID property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getInputIOPortID() {
        return inputIOPortID;
    }

    /**
     * Sets the value of the inputIOPortID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setInputIOPortID(IntegerCap value) {
        this.inputIOPortID = value;
    }

    /**
     * Gets the value of the videoInputChannelID property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getVideoInputChannelID() {
        return videoInputChannelID;
    }

    /**
     * Sets the value of the videoInputChannelID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setVideoInputChannelID(IntegerCap value) {
        this.videoInputChannelID = value;
    }

    /**
     * Gets the value of the timeBlockList property.
     * 
     * @return
     *     possible object is
     *     {@link TimeBlockList }
     *     
     */
    public TimeBlockList getTimeBlockList() {
        return timeBlockList;
    }

    /**
     * Sets the value of the timeBlockList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeBlockList }
     *     
     */
    public void setTimeBlockList(TimeBlockList value) {
        this.timeBlockList = value;
    }

    /**
     * Gets the value of the holidayBlockList property.
     * 
     * @return
     *     possible object is
     *     {@link HolidayBlockList }
     *     
     */
    public HolidayBlockList getHolidayBlockList() {
        return holidayBlockList;
    }

    /**
     * Sets the value of the holidayBlockList property.
     * 
     * @param value
     *     allowed object is
     *     {@link HolidayBlockList }
     *     
     */
    public void setHolidayBlockList(HolidayBlockList value) {
        this.holidayBlockList = value;
    }

    /**
     * Gets the value of the extention property.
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
     * Sets the value of the extention property.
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

}
