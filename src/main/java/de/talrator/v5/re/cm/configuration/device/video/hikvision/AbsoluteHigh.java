package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This element indicates the camera's absolute position with the absoluteHigh coordinate system.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="elevation">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;>integerCap">
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="azimuth">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;>integerCap">
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="absoluteZoom">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;>integerCap">
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "elevation",
    "azimuth",
    "absoluteZoom"
})
@XmlRootElement(name = "AbsoluteHigh")
public class AbsoluteHigh {

    // No @XmlElement, so the element names default to the field names elevation, azimuth and
    // absoluteZoom. The schema requires all three, but nothing here enforces that; a null field is
    // simply left out on output.
    protected AbsoluteHigh.Elevation elevation;
    // Each coordinate has its own nested subtype of IntegerCap. The setters therefore accept only
    // that subtype, not a plain IntegerCap or another coordinate's type.
    protected AbsoluteHigh.Azimuth azimuth;
    // The zoom value uses the same IntegerCap attributes as the two angles. No range is checked
    // here.
    protected AbsoluteHigh.AbsoluteZoom absoluteZoom;

    /**
     * Gets the value of the elevation property.
     * 
     * @return
     *     possible object is
     *     {@link AbsoluteHigh.Elevation }
     *     
     */
    public AbsoluteHigh.Elevation getElevation() {
        return elevation;
    }

    /**
     * Sets the value of the elevation property.
     * 
     * @param value
     *     allowed object is
     *     {@link AbsoluteHigh.Elevation }
     *     
     */
    public void setElevation(AbsoluteHigh.Elevation value) {
        // The reference is stored as passed. If one instance is shared between two AbsoluteHigh
        // objects, a change through either one shows up in both.
        this.elevation = value;
    }

    /**
     * Gets the value of the azimuth property.
     * 
     * @return
     *     possible object is
     *     {@link AbsoluteHigh.Azimuth }
     *     
     */
    public AbsoluteHigh.Azimuth getAzimuth() {
        return azimuth;
    }

    /**
     * Sets the value of the azimuth property.
     * 
     * @param value
     *     allowed object is
     *     {@link AbsoluteHigh.Azimuth }
     *     
     */
    public void setAzimuth(AbsoluteHigh.Azimuth value) {
        this.azimuth = value;
    }

    /**
     * Gets the value of the absoluteZoom property.
     * 
     * @return
     *     possible object is
     *     {@link AbsoluteHigh.AbsoluteZoom }
     *     
     */
    public AbsoluteHigh.AbsoluteZoom getAbsoluteZoom() {
        return absoluteZoom;
    }

    /**
     * Sets the value of the absoluteZoom property.
     * 
     * @param value
     *     allowed object is
     *     {@link AbsoluteHigh.AbsoluteZoom }
     *     
     */
    public void setAbsoluteZoom(AbsoluteHigh.AbsoluteZoom value) {
        this.absoluteZoom = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>integerCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AbsoluteZoom
        extends IntegerCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>integerCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Azimuth
        extends IntegerCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>integerCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Elevation
        extends IntegerCap
    {


    }

}
