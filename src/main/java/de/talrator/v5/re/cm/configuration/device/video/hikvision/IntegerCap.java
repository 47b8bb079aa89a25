package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java-Klasse für IntegerCap complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="IntegerCap">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>integer">
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerCap", propOrder = {
    "value"
})
@XmlSeeAlso({
    // Lists the subclasses so a JAXB context built from IntegerCap also knows them. A subclass
    // left off this list is known only if some other bound class reaches it. Removing an entry can
    // make the context stop recognizing that type.
    de.talrator.v5.re.cm.configuration.device.video.hikvision.DeviceInfo.TelecontrolID.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Link.Speed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.AccessPoint.Speed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.WEP.WepKeyLength.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.WPA.WpaKeyLength.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.UploadPath.PathDepth.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.SIPServer.LocalPort.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PrivacyMaskRegion.Zoomdoorlimit.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TamperDetection.TampersensitivityLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.UserCheck.StatusValue.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel.Video.RotationDegree.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TimeBlockList.TimeBlock.DayOfWeek.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.RotationDegree.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChannel.PresetSpeed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChannel.AutoPatrolSpeed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChannel.KeyBoardControlSpeed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChannel.ControlAddress.Address.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChanelCap.ControlAddress.Address.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Continuous.Pan.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Continuous.Tilt.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Continuous.Zoom.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Relative.RelativeZoom.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.AbsoluteHigh.Elevation.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.AbsoluteHigh.Azimuth.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.AbsoluteHigh.AbsoluteZoom.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Digital.DigitalZoomLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZPattern.Space.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.ParkAction.Action.ActionNum.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TimeTaskBlock.DayOfWeek.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TimeTaskBlock.TimeTaskRange.Task.TaskNum.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TimeTaskCopy.CurDayOfWeek.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.TimeTaskCopy.CopyDayOfWeek.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.AutoPanData.AutoPan.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.FocusConfiguration.FocusLimited.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.FocusConfiguration.FocusPosition.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.FocusConfiguration.FocusSpeed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.WDR.WDRLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.WDR.WDRContrastLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.WDR.WDRLevel1.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.BLC.BLCLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageEnhancement.ImageEnhancementLevel.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.Iris.IrisSpeed.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.ROIRegion.Id.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.IntelliTrace.Tracktime.class,
    de.talrator.v5.re.cm.configuration.device.video.hikvision.QualityLevelOfROI.class
})
public class IntegerCap {

    // value is an unbounded xs:integer, so any number of digits fits. Calling intValue or
    // longValue on a large value silently truncates it. Fields are protected so the subclasses
    // listed above can read them directly.
    @XmlValue
    protected BigInteger value;
    // The bounds are decimal while the value is an integer, so compare with new
    // BigDecimal(value).compareTo(max). For value 10 and max "10.0", compareTo returns 0 but
    // equals returns false, because the scales differ.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    // range, opt and def are stored as raw text. def stays a String even though the value is
    // numeric, so new BigInteger(def) throws NumberFormatException for text like "1.5".
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    // Null means the attribute was absent. Unboxing it unchecked throws NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // size is an integer unrelated to value. Nothing here checks value against size, min or max.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Private, so subclasses reach the unbound attributes only through the getter. The map
    // collects attributes this class does not bind, so they survive a round trip.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Ruft den Wert der value-Eigenschaft ab.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Legt den Wert der value-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setValue(BigInteger value) {
        // No range check against min or max happens here. BigInteger is immutable, so the stored
        // reference cannot change under this object.
        this.value = value;
    }

    /**
     * Ruft den Wert der min-Eigenschaft ab.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Legt den Wert der min-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Ruft den Wert der max-Eigenschaft ab.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Legt den Wert der max-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Ruft den Wert der range-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Legt den Wert der range-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Ruft den Wert der opt-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Legt den Wert der opt-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Ruft den Wert der def-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Legt den Wert der def-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Ruft den Wert der reqReboot-Eigenschaft ab.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        return reqReboot;
    }

    /**
     * Legt den Wert der reqReboot-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Ruft den Wert der dynamic-Eigenschaft ab.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Legt den Wert der dynamic-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Ruft den Wert der size-Eigenschaft ab.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Legt den Wert der size-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
