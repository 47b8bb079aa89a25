package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="SensorType" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}hor"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}ver"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}fold"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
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
    "sensorType",
    "hor",
    "ver",
    "fold",
    "extention"
})
@XmlRootElement(name = "Sensor")
public class Sensor {

    // Optional, and the only element here whose XML name, SensorType, differs from the field name;
    // the explicit name keeps the capital S. Null when absent. Its nested type adds nothing to
    // StringCap. Order matters: SensorType is written before hor, ver and fold, as propOrder
    // fixes.
    @XmlElement(name = "SensorType")
    protected SensorType sensorType;
    // hor, ver and fold are all required, but only schema validation enforces that. Without it,
    // any of them may be null after unmarshalling. Field access binds them directly, bypassing the
    // setters.
    @XmlElement(required = true)
    protected FloatCap hor;
    // The element names hor, ver and fold come from the field names. Renaming a field renames the
    // element and must be mirrored in propOrder.
    @XmlElement(required = true)
    protected FloatCap ver;
    @XmlElement(required = true)
    protected FloatCap fold;
    // Optional, and the name is matched literally against the XML. This type has no version
    // attribute, unlike many of its siblings.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the sensorType property.
     * 
     * @return
     *     possible object is
     *     {@link SensorType }
     *     
     */
    public SensorType getSensorType() {
        return sensorType;
    }

    /**
     * Sets the value of the sensorType property.
     * 
     * @param value
     *     allowed object is
     *     {@link SensorType }
     *     
     */
    public void setSensorType(SensorType value) {
        this.sensorType = value;
    }

    /**
     * Gets the value of the hor property.
     * 
     * @return
     *     possible object is
     *     {@link FloatCap }
     *     
     */
    public FloatCap getHor() {
        return hor;
    }

    /**
     * Sets the value of the hor property.
     * 
     * @param value
     *     allowed object is
     *     {@link FloatCap }
     *     
     */
    public void setHor(FloatCap value) {
        this.hor = value;
    }

    /**
     * Gets the value of the ver property.
     * 
     * @return
     *     possible object is
     *     {@link FloatCap }
     *     
     */
    public FloatCap getVer() {
        return ver;
    }

    /**
     * Sets the value of the ver property.
     * 
     * @param value
     *     allowed object is
     *     {@link FloatCap }
     *     
     */
    public void setVer(FloatCap value) {
        this.ver = value;
    }

    /**
     * Gets the value of the fold property.
     * 
     * @return
     *     possible object is
     *     {@link FloatCap }
     *     
     */
    public FloatCap getFold() {
        return fold;
    }

    /**
     * Sets the value of the fold property.
     * 
     * @param value
     *     allowed object is
     *     {@link FloatCap }
     *     
     */
    public void setFold(FloatCap value) {
        this.fold = value;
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
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SensorType
        extends StringCap
    {


    }

}
