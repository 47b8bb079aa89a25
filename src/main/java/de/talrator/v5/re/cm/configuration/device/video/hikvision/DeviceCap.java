package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Top-level capability document. Every child capability is optional, so any getter here may return
 * null when the input omits that block. propOrder fixes the output order of all twelve elements
 * and must name each element field, or JAXB rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sysCap", "voicetalkNums", "isSupportSnapshot", "securityCap", "eventCap", "imageCap", "racmCap", "smartCap", "intelliCap", "wlAlarmCap", "thermalCap", "extention"})
@XmlRootElement(name = "DeviceCap")
public class DeviceCap {

    // Most children set an explicit element name. voicetalkNums and isSupportSnapshot do not, so
    // their XML names are the field names and change if the fields are renamed.
    @XmlElement(name = "SysCap")
    protected SysCap sysCap;
    // The field name is the element name here.
    protected IntegerCap voicetalkNums;
    protected BooleanCap isSupportSnapshot;
    @XmlElement(name = "SecurityCap")
    protected SecurityCap securityCap;
    @XmlElement(name = "EventCap")
    protected EventCap eventCap;
    @XmlElement(name = "ImageCap")
    protected ImageCap imageCap;
    @XmlElement(name = "RacmCap")
    protected RacmCap racmCap;
    @XmlElement(name = "SmartCap")
    protected SmartCap smartCap;
    @XmlElement(name = "IntelliCap")
    protected IntelliCap intelliCap;
    // The element is WLAlarmCap while the field is wlAlarmCap. With field access, the getter name
    // getWLAlarmCap has no effect on the mapping.
    @XmlElement(name = "WLAlarmCap")
    protected WLAlarmCap wlAlarmCap;
    @XmlElement(name = "ThermalCap")
    protected ThermalCap thermalCap;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The only required member of this class. A missing version still unmarshals as null unless a
    // schema is set for validation.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the sysCap property.
     * 
     * @return
     *     possible object is
     *     {@link SysCap }
     *     
     */
    public SysCap getSysCap() {
        return sysCap;
    }

    /**
     * Sets the value of the sysCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link SysCap }
     *     
     */
    public void setSysCap(SysCap value) {
        this.sysCap = value;
    }

    /**
     * Gets the value of the voicetalkNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getVoicetalkNums() {
        return voicetalkNums;
    }

    /**
     * Sets the value of the voicetalkNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setVoicetalkNums(IntegerCap value) {
        this.voicetalkNums = value;
    }

    /**
     * Gets the value of the isSupportSnapshot property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupportSnapshot() {
        return isSupportSnapshot;
    }

    /**
     * Sets the value of the isSupportSnapshot property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupportSnapshot(BooleanCap value) {
        this.isSupportSnapshot = value;
    }

    /**
     * Gets the value of the securityCap property.
     * 
     * @return
     *     possible object is
     *     {@link SecurityCap }
     *     
     */
    public SecurityCap getSecurityCap() {
        return securityCap;
    }

    /**
     * Sets the value of the securityCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link SecurityCap }
     *     
     */
    public void setSecurityCap(SecurityCap value) {
        this.securityCap = value;
    }

    /**
     * Gets the value of the eventCap property.
     * 
     * @return
     *     possible object is
     *     {@link EventCap }
     *     
     */
    public EventCap getEventCap() {
        return eventCap;
    }

    /**
     * Sets the value of the eventCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventCap }
     *     
     */
    public void setEventCap(EventCap value) {
        this.eventCap = value;
    }

    /**
     * Gets the value of the imageCap property.
     * 
     * @return
     *     possible object is
     *     {@link ImageCap }
     *     
     */
    public ImageCap getImageCap() {
        return imageCap;
    }

    /**
     * Sets the value of the imageCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImageCap }
     *     
     */
    public void setImageCap(ImageCap value) {
        this.imageCap = value;
    }

    /**
     * Gets the value of the racmCap property.
     * 
     * @return
     *     possible object is
     *     {@link RacmCap }
     *     
     */
    public RacmCap getRacmCap() {
        return racmCap;
    }

    /**
     * Sets the value of the racmCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link RacmCap }
     *     
     */
    public void setRacmCap(RacmCap value) {
        this.racmCap = value;
    }

    /**
     * Gets the value of the smartCap property.
     * 
     * @return
     *     possible object is
     *     {@link SmartCap }
     *     
     */
    public SmartCap getSmartCap() {
        return smartCap;
    }

    /**
     * Sets the value of the smartCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link SmartCap }
     *     
     */
    public void setSmartCap(SmartCap value) {
        this.smartCap = value;
    }

    /**
     * Gets the value of the intelliCap property.
     * 
     * @return
     *     possible object is
     *     {@link IntelliCap }
     *     
     */
    public IntelliCap getIntelliCap() {
        return intelliCap;
    }

    /**
     * Sets the value of the intelliCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntelliCap }
     *     
     */
    public void setIntelliCap(IntelliCap value) {
        this.intelliCap = value;
    }

    /**
     * Gets the value of the wlAlarmCap property.
     * 
     * @return
     *     possible object is
     *     {@link WLAlarmCap }
     *     
     */
    public WLAlarmCap getWLAlarmCap() {
        return wlAlarmCap;
    }

    /**
     * Sets the value of the wlAlarmCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link WLAlarmCap }
     *     
     */
    public void setWLAlarmCap(WLAlarmCap value) {
        this.wlAlarmCap = value;
    }

    /**
     * Gets the value of the thermalCap property.
     * 
     * @return
     *     possible object is
     *     {@link ThermalCap }
     *     
     */
    public ThermalCap getThermalCap() {
        return thermalCap;
    }

    /**
     * Sets the value of the thermalCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ThermalCap }
     *     
     */
    public void setThermalCap(ThermalCap value) {
        this.thermalCap = value;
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
