package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "durationTime",
    "sensitivityLevel",
    "detectionTarget",
    "humanMisinfoFilterEnabled",
    "vehicleMisinfoFilterEnabled"
})
@XmlRootElement(name = "FieldDetectionParam")
public class FieldDetectionParam {

    // Elements are written in the order given by propOrder, not in declaration order. Any bound
    // field added here must also be listed there, or building the JAXB context fails.
    @XmlElement(required = true)
    protected BigInteger durationTime;

    // Without an explicit name, the element takes the field name, so this maps to a lowercase
    // sensitivityLevel element. Renaming the field changes the XML.
    @XmlElement(required = true)
    protected BigInteger sensitivityLevel;

    // required = true only shapes a generated schema. Without schema validation, a missing element
    // still unmarshals to null.
    @XmlElement(required = true)
    protected String detectionTarget;

    // null means the element was absent, and a null field is left out when marshalling. Check it
    // before unboxing to boolean.
    protected Boolean humanMisinfoFilterEnabled;

    protected Boolean vehicleMisinfoFilterEnabled;

    /**
     * Gets the value of the durationTime property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getDurationTime() {
        return durationTime;
    }

    /**
     * Sets the value of the durationTime property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setDurationTime(BigInteger value) {
        this.durationTime = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setSensitivityLevel(BigInteger value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the detectionTarget property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDetectionTarget() {
        return detectionTarget;
    }

    /**
     * Sets the value of the detectionTarget property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDetectionTarget(String value) {
        this.detectionTarget = value;
    }

    /**
     * Gets the value of the humanMisinfoFilterEnabled property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isHumanMisinfoFilterEnabled() {
        return humanMisinfoFilterEnabled;
    }

    /**
     * Sets the value of the humanMisinfoFilterEnabled property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setHumanMisinfoFilterEnabled(Boolean value) {
        this.humanMisinfoFilterEnabled = value;
    }

    /**
     * Gets the value of the vehicleMisinfoFilterEnabled property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isVehicleMisinfoFilterEnabled() {
        return vehicleMisinfoFilterEnabled;
    }

    /**
     * Sets the value of the vehicleMisinfoFilterEnabled property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setVehicleMisinfoFilterEnabled(Boolean value) {
        this.vehicleMisinfoFilterEnabled = value;
    }

}
