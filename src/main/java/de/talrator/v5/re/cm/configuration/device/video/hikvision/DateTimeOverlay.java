package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * None of these element fields sets a name, so the XML element names are the field names, and
 * renaming a field renames the element. propOrder fixes the order in which they are written and
 * must list every element field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enabled", "positionX", "positionY", "dateStyle", "timeStyle", "displayWeek"})
@XmlRootElement(name = "DateTimeOverlay")
public class DateTimeOverlay {

    // required only marks the element as mandatory in the schema sense. Unmarshalling without a
    // schema set leaves the field null when the element is missing.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected IntegerCap positionX;
    @XmlElement(required = true)
    protected IntegerCap positionY;
    // No annotation is needed here: with field access, every non-static, non-transient field is
    // mapped as an element. This one is optional and null when absent.
    protected DateStyle dateStyle;
    protected TimeStyle timeStyle;
    protected BooleanCap displayWeek;
    // Written as the version attribute of the root element. A missing attribute still unmarshals,
    // with this left null, unless a schema is validated.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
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
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the positionX property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getPositionX() {
        return positionX;
    }

    /**
     * Sets the value of the positionX property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setPositionX(IntegerCap value) {
        this.positionX = value;
    }

    /**
     * Gets the value of the positionY property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getPositionY() {
        return positionY;
    }

    /**
     * Sets the value of the positionY property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setPositionY(IntegerCap value) {
        this.positionY = value;
    }

    /**
     * Gets the value of the dateStyle property.
     * 
     * @return
     *     possible object is
     *     {@link DateStyle }
     *     
     */
    public DateStyle getDateStyle() {
        return dateStyle;
    }

    /**
     * Sets the value of the dateStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateStyle }
     *     
     */
    public void setDateStyle(DateStyle value) {
        this.dateStyle = value;
    }

    /**
     * Gets the value of the timeStyle property.
     * 
     * @return
     *     possible object is
     *     {@link TimeStyle }
     *     
     */
    public TimeStyle getTimeStyle() {
        return timeStyle;
    }

    /**
     * Sets the value of the timeStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeStyle }
     *     
     */
    public void setTimeStyle(TimeStyle value) {
        this.timeStyle = value;
    }

    /**
     * Gets the value of the displayWeek property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getDisplayWeek() {
        return displayWeek;
    }

    /**
     * Sets the value of the displayWeek property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setDisplayWeek(BooleanCap value) {
        this.displayWeek = value;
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
