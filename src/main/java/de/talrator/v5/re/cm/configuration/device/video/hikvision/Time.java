package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element Time with a version attribute. On marshal the children are written in the order
 * timeMode, localTime, timeZone, Extention. The first three take their names from the fields. The
 * last keeps the annotated spelling "Extention", which must match the device document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "timeMode",
    "localTime",
    "timeZone",
    "extention"
})
@XmlRootElement(name = "Time")
public class Time {

    @XmlElement(required = true)
    protected Time.TimeMode timeMode;
    @XmlElement(required = true)
    protected DateTimeCap localTime;
    @XmlElement(required = true)
    protected StringCap timeZone;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required=true does not stop unmarshalling when the attribute is absent, so version may be
    // null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der timeMode-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link Time.TimeMode }
     *
     */
    public Time.TimeMode getTimeMode() {
        // Returns null when the timeMode element is absent, as every child getter here does.
        return timeMode;
    }

    /**
     * Legt den Wert der timeMode-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link Time.TimeMode }
     *
     */
    public void setTimeMode(Time.TimeMode value) {
        this.timeMode = value;
    }

    /**
     * Ruft den Wert der localTime-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link DateTimeCap }
     *
     */
    public DateTimeCap getLocalTime() {
        return localTime;
    }

    /**
     * Legt den Wert der localTime-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link DateTimeCap }
     *
     */
    public void setLocalTime(DateTimeCap value) {
        this.localTime = value;
    }

    /**
     * Ruft den Wert der timeZone-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link StringCap }
     *
     */
    public StringCap getTimeZone() {
        return timeZone;
    }

    /**
     * Legt den Wert der timeZone-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *
     */
    public void setTimeZone(StringCap value) {
        this.timeZone = value;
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


    // This is an anonymous-type subclass, so timeMode gets a type of its own while keeping
    // StringCap's content and attributes. It is static so JAXB can instantiate it without an
    // enclosing Time.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TimeMode
        extends StringCap
    {


    }

}
