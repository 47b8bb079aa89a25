package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element TimeRange with beginTime and endTime as TimeCap children and an optional Extention.
 * The nested TimeBlockList.TimeBlock.TimeRange has the same shape but is a separate class, and
 * TimeBlock uses that one, not this.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "beginTime",
        "endTime",
        "extention"
})
@XmlRootElement(name = "TimeRange")
public class TimeRange {

    // required is not enforced without schema validation, so a missing beginTime or endTime leaves
    // the field null. No ordering between the two times is checked here.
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
