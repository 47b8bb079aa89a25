package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "extention"
})
@XmlRootElement(name = "IrLightSwitch")
public class IrLightSwitch {

    // This Mode is IrLightSwitch's own nested type, not IrLight.Mode. Unlike IrLight, this class
    // has no version attribute, so only mode and Extention are bound.
    @XmlElement(required = true)
    protected Mode mode;
    // Optional, and the element name is capitalised explicitly to match "Extention".
    @XmlElement(name = "Extention")
    protected Extention extention;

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
    public static class Mode
        extends StringCap
    {


    }

}
