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
    "mode",
    "brightnessLevel",
    "sensitivityLevel",
    "brightnessLimit",
    "triggerMode",
    "extention"
})
@XmlRootElement(name = "IrLight")
public class IrLight {

    // Only mode is marked required. The three percentage fields, triggerMode and Extention may be
    // absent and then stay null. Mode and TriggerMode are nested StringCap subclasses owned by
    // IrLight, distinct from IrLightSwitch.Mode, so a value cannot be assigned across the two
    // classes.
    @XmlElement(required = true)
    protected Mode       mode;
    // brightnessLevel, sensitivityLevel and brightnessLimit share the PercentageCap type but are
    // independent elements. propOrder writes them in this order, between mode and triggerMode.
    protected PercentageCap brightnessLevel;
    protected PercentageCap sensitivityLevel;
    protected PercentageCap brightnessLimit;
    protected TriggerMode    triggerMode;
    // Capitalised "Extention" is set explicitly, because the field name alone would bind to
    // lowercase.
    @XmlElement(name = "Extention")
    protected Extention      extention;
    // Marked required, but only schema validation enforces it; without a schema a missing
    // attribute leaves version null.
    @XmlAttribute(name = "version", required = true)
    protected String         version;

    /**
     * Gets the value of the mode property.
     * 
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     */
    public void setMode(Mode value) {
        this.mode = value;
    }

    /**
     * Gets the value of the brightnessLevel property.
     * 
     */
    public PercentageCap getBrightnessLevel() {
        return brightnessLevel;
    }

    /**
     * Sets the value of the brightnessLevel property.
     * 
     */
    public void setBrightnessLevel(PercentageCap value) {
        this.brightnessLevel = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     * 
     */
    public PercentageCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     * 
     */
    public void setSensitivityLevel(PercentageCap value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the brightnessLimit property.
     * 
     */
    public PercentageCap getBrightnessLimit() {
        return brightnessLimit;
    }

    /**
     * Sets the value of the brightnessLimit property.
     * 
     */
    public void setBrightnessLimit(PercentageCap value) {
        this.brightnessLimit = value;
    }

    /**
     * Gets the value of the triggerMode property.
     * 
     */
    public TriggerMode getTriggerMode() {
        return triggerMode;
    }

    /**
     * Sets the value of the triggerMode property.
     * 
     */
    public void setTriggerMode(TriggerMode value) {
        this.triggerMode = value;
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
    @XmlType(name = "")
    public static class Mode
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TriggerMode
        extends StringCap
    {


    }

}
